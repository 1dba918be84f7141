/*
 * Header subtype holding Record entries; enabled starts true, dirty starts false.
 */
package com.weldarix.c.save;

public final class Profile extends Header {

    public Record[] records;
    public boolean enabled = true;
    public boolean dirty;
}
