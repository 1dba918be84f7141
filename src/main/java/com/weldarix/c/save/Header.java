/*
 * Shared base for Group and Profile: an ordinal plus title and description.
 */
package com.weldarix.c.save;

public class Header {

    public int ordinal;
    public String title, description;
}
