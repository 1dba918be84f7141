/*
 * Base record extended with a one-byte kind, set through setKind or directly by subclasses.
 */
package com.weldarix.cache;

public class TypedRecord extends BaseRecord {
    protected byte kind;

    TypedRecord() {
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final byte getKind() {
        return kind;
    }
}
