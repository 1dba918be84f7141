/*
 * Mutable holder pairing a text with three byte attributes (kind, tier, flags), with no
 * validation.
 */
package com.weldarix.core.schedule;

public final class Label {

    public String text;
    public byte kind;
    public byte tier;
    public byte flags;

    public Label(String text, byte kind, byte tier, byte flags) {
        this.text = text;
        this.kind = kind;
        this.tier = tier;
        this.flags = flags;
    }
}
