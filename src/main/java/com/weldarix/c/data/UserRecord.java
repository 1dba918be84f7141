/*
 * Plain mutable holder of a string key, a text and an integer rank.
 */
package com.weldarix.c.data;

public final class UserRecord
{
  public String key;
  public String text;
  public int rank;
}
