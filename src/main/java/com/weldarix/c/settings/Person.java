/*
 * Mutable person record that Settings matches by number against its selected index and by name
 * against its default key; toString prints labelled name, address and state.
 */
package com.weldarix.c.settings;

public final class Person
{
  public int number;
  public String name;
  public String address;
  public byte state;

  @Override
  public final String toString()
  {
    return "<name>:" + this.name + " <address>:" + this.address + " <state>:" + this.state;
  }
}
