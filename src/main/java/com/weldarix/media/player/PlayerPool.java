/*
 * Keeps realized media players keyed by integer id in a Hashtable, and runs start, rewind, silence
 * and removal against that map. loadPlayer builds a locator from the id in hex plus ".jet",
 * prefetches and realizes the player, registers this object as its listener, applies the volume
 * (80 by default) and stores it. On any exception it closes the player and returns null. A player
 * that reports an "error" event is dropped from the map and closed, and while silent no player is
 * started.
 */
package com.weldarix.media.player;

import app.media.Player;
import app.media.PlayerException;
import app.media.PlayerListener;
import app.media.SimplePlayer;
import app.media.control.VolumeControl;
import app.ui.ViewSwitcher;
import com.weldarix.c.media.SilentSwitch;

import java.util.Enumeration;
import java.util.Hashtable;

public class PlayerPool implements PlayerListener, SilentSwitch {
	private ViewSwitcher host;
	private boolean paused;
	private Hashtable players = new Hashtable();
	private int volume = 80;

	public PlayerPool(ViewSwitcher host) {
		super();
		this.host = host;
	}

	/**
	 * Reverse lookup by reference identity over every key. Returns -1 when the player is not
	 * pooled.
	 */
	public final int indexOfPlayer(Object player) {
		Object key;
		for (Enumeration e = players.keys(); e.hasMoreElements();) {
			key = e.nextElement();
			if (players.get(key) == player) {
				return ((Integer) key).intValue();
			}
		}
		return -1;
	}

	public final Object loadPlayer(int id) {
		SimplePlayer player = null;
		try {
			// Example: id 182 gives the locator "b6.jet".
			String locator = Integer.toHexString(id) + ".jet";
			if (locator == null) {
				throw new IllegalArgumentException(
						"locator can NOT be NULL.");
			}

			player = new SimplePlayer(locator);
			player.prefetch();
			player.realize();
			player.addListener(this);
			// If the player returns no such control, the call below throws. That exception is
			// caught below, and the player is then closed.
			VolumeControl vc = (VolumeControl) player
					.getControl("javax.microedition.media.control.VolumeControl");
			vc.setVolume(volume);

			// The player is stored only after every setup step has succeeded, so a failed load
			// leaves no entry.
			players.put(new Integer(id), player);
			return player;
		}
		catch (PlayerException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (player != null) {
			player.close();
		}
		return null;
	}

	@Override
	public void playerUpdate(Player player, String event, Object eventData) {
		// Only error events are handled here. ToneController reacts to the other events.
		if (!event.equals("error")) {
			return;
		}

		try {
			Object key;
			for (Enumeration e = players.keys(); e.hasMoreElements();) {
				key = e.nextElement();
				if (players.get(key) == player) {
					players.remove(key);
					break;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The player is closed whether or not it was found in the map, and the event data is
			// printed as the message.
			player.close();
			System.err.println((String) eventData);
		}
	}

	@Override
	public void setSilent(boolean paused) {
		// Setting silence either way rewinds and stops every pooled player. Only the flag decides
		// whether later starts go through.
		this.paused = paused;

		for (Enumeration e = players.elements(); e.hasMoreElements();) {
			Player p = (Player) e.nextElement();

			try {
				p.setMediaTime(0L);
				p.stop();
			}
			catch (IllegalStateException e2) {
				e2.printStackTrace();
			} catch (PlayerException e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	public final boolean isSilent() {
		return paused;
	}

	public final void startPlayer(int id) {
		Player player;
		if (!paused && (player = (Player) players.get(new Integer(id))) != null) {
			try {
				player.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (PlayerException e) {
				e.printStackTrace();
			}
		}
	}

	public final void restartPlayer(int id) {
		// Rewinds to zero and stops without starting again. Callers follow up with startPlayer.
		Player player = (Player) players.get(new Integer(id));

		if (player != null)
			try {
				player.setMediaTime(0L);
				player.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (PlayerException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Unknown ids, including -1, are ignored.
	 */
	public final void removePlayer(int id) {
		Integer key = new Integer(id);
		Player player = (Player) players.get(key);

		if (player != null) {
			players.remove(key);
			player.close();
		}
	}

	public final Object getPlayer(int id) {
		return players.get(new Integer(id));
	}
}
