/*
 * Mutable string key/value pair; Settings keeps its persisted entries as an array of these.
 */
package com.weldarix.c.settings;

public final class KeyValue
{
  public String key;
  public String value;

  public KeyValue(String k, String v)
  {
    this.key = k;
    this.value = v;
  }
}
