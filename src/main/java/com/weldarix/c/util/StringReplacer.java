/*
 * Replaces literal substrings and numbered ${n} placeholders, and both fill methods build on
 * replaceAll.
 */
package com.weldarix.c.util;

public final class StringReplacer
{
  public static String fillPlaceholder(String s, String value) {
    return replaceAll(s, "${0}", value);
  }

  /**
   * Copies the text between matches and appends replace for each match; for example, ("a${0}b",
   * "${0}", "X") gives "aXb".
   */
  public static String replaceAll(String s, String search, String replace) {
    StringBuffer sb = new StringBuffer();
    int i = 0;
    int j = search.length();

    int k;

    while ((k = s.indexOf(search, i)) != -1) {
      sb.append(s.substring(i, k));
      sb.append(replace);
      i = k + j;
    }

    if (i < s.length()) {
      sb.append(s.substring(i));
    }

    return sb.toString();
  }

  /**
   * Fills ${0}, ${1} and so on in order, so an argument that contains a later placeholder is
   * itself replaced.
   */
  public static String fillPlaceholders(String s, String[] paramArrayOfString) {
    for (int i = 0; i < paramArrayOfString.length; i++) {
      s = replaceAll(s, "${" + i + "}", paramArrayOfString[i]);
    }

    return s;
  }
}
