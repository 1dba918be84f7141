/*
 * Checked exception that carries no message and no cause.
 */
package com.weldarix.c.o.listener;

public final class DataException extends Exception {
    public DataException() {}
}
