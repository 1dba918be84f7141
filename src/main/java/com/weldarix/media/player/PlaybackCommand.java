/*
 * One queued playback request for a ToneController, holding a command type byte and its integer
 * argument.
 */
package com.weldarix.media.player;

final class PlaybackCommand {
     final ToneController owner;
     byte type;
     int value;

     PlaybackCommand(ToneController controller, byte _type, int _value) {
          owner = controller;
          type = _type;
          value = _value;
     }
}
