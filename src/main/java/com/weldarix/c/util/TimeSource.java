/*
 * Clock abstraction whose implementations return the current time as a long from now().
 */
package com.weldarix.c.util;

public abstract interface TimeSource
{
  public abstract long now();
}
