package com.weldarix.c.media;

import com.weldarix.item.Article;
import com.weldarix.resource.sheet.MapData;

/**
 * Adds source, listener, playback, sound and jingle control to the silent mode of
 * SilentSwitch.
 */
public interface PlayerControl extends SilentSwitch {
    void sendCommand(byte cmd, int value);

    void setSource(Article source);

    void setListener(MapData listener);

    void setMusicEnabled(boolean enabled);

    void setEffectsEnabled(boolean enabled);

    void play();

    boolean isMusicEnabled();

    boolean areEffectsEnabled();

    void playSound(int index);

    void playJingle(int level);
}
