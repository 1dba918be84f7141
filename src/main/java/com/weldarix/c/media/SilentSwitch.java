/*
 * Silent-mode toggle, together with a constant list of audio MIME type strings.
 */
package com.weldarix.c.media;

public interface SilentSwitch {
    String[] mimeTypes = {"audio/x-wav", "audio/midi", "audio/mpeg", "audio/basic", "audio/x-tone-seq"};

    void setSilent(boolean silent);

    boolean isSilent();
}
