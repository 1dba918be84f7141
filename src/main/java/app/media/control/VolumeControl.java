package app.media.control;

import app.media.Control;

/**
 * The volume of a player, served under the name "javax.microedition.media.control.VolumeControl".
 */
public interface VolumeControl extends Control {
	/**
	 * Sets the volume from 0 to 100 and returns the volume that was set.
	 */
	int setVolume(int volume);
}
