/*
 * Plays an asset file named by the locator through an Android MediaPlayer, driven by a numeric
 * state. prefetch sets the data source and moves 100 to 200, realize prepares and moves to 300,
 * start moves to 400, stop goes back to 300, and close goes to 0. Each step runs the earlier ones
 * it needs, so calling start from state 100 also runs prefetch and realize. Listeners receive the
 * string events started, stopped, endOfMedia, volumeChanged and error. The player also acts as its
 * own volume control through getControl.
 */
package app.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.host.ActivityHolder;
import app.media.control.VolumeControl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SimplePlayer implements VolumeControl, Player,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private String locator;
	private MediaPlayer mediaPlayer;
	/**
	 * Listeners are notified in the order they were added.
	 */
	private List listeners = new LinkedList();
	/**
	 * Number of completions left before onCompletion stops the player.
	 */
	private int loopCount;
	// 0 closed, 100 unrealized, 200 data source set, 300 prepared, 400 started
	private int state;
	/**
	 * Stays -1 until setVolume is first called.
	 */
	private int volume;

	public SimplePlayer(String locator) {
		this.mediaPlayer = new MediaPlayer();
		this.locator = locator;
		this.state = 100;
		if (this.state == 400) {
			throw new IllegalStateException("STARTED");
		}
		if (this.state == 0) {
			throw new IllegalStateException("CLOSED");
		}

		// Looping is off, so repeats are counted through loopCount in onCompletion.
		this.mediaPlayer.setLooping(false);
		this.loopCount = 1;
		this.volume = -1;
	}

	private void notifyListeners(String event, Object data) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((PlayerListener) i.next()).playerUpdate(this, event, data);
		}
	}

	@Override
	public final int setVolume(int volume) {
		// Clamps the value to 0..100, so 150 becomes 100 and -5 becomes 0. The value is then
		// scaled to a MediaPlayer gain, so 50 gives 0.5 on both channels.
		if (volume < 0) {
			volume = 0;
		}
		else if (volume > 100) {
			volume = 100;
		}
		this.volume = volume;
		this.mediaPlayer.setVolume((float) volume / 100, (float) volume / 100);
		this.notifyListeners("volumeChanged", this);
		return volume;
	}

	@Override
	public final long setMediaTime(long microseconds) {
		long duration;

		if (this.state == 100) {
			throw new IllegalStateException("UNREALIZED");
		}
		if (this.state == 0) {
			throw new IllegalStateException("CLOSED");
		}
		// Clamps the time to 0..duration in microseconds. With a duration of 2000 ms, a request of
		// 3,000,000 becomes 2,000,000, the seek goes to 2000 ms and 2,000,000 is returned.
		if (microseconds < 0L) {
			microseconds = 0L;
		}
		else if (microseconds > (duration = this.mediaPlayer.getDuration() * 1000L)) {
			microseconds = duration;
		}

		this.mediaPlayer.seekTo((int) (microseconds / 1000L));
		return microseconds;
	}

	@Override
	public final Control getControl(String name) {
		if (!"javax.microedition.media.control.VolumeControl".equals(name)) {
			throw new IllegalArgumentException("illegal media control type: " + name);
		}
		return this;
	}

	@Override
	public final void prefetch() throws PlayerException {
		// Does anything only in state 100. Any failure is rethrown as a PlayerException carrying
		// the cause's toString, and the state stays at 100.
		if (this.state == 100) {
			try {
				AssetFileDescriptor localAfd = ActivityHolder.instance.getActivity().getAssets().openFd(
						this.locator);
				if (localAfd == null) {
					throw new PlayerException("can NOT open media: " + this.locator);
				}
				try {
					this.mediaPlayer.setDataSource(localAfd.getFileDescriptor(),
							localAfd.getStartOffset(), localAfd.getLength());
				}
				finally {
					// Closed in finally, so the descriptor is released even when setDataSource
					// throws.
					localAfd.close();
				}
				this.mediaPlayer.setOnCompletionListener(this);
				this.mediaPlayer.setOnErrorListener(this);
				this.state = 200;
			}
			catch (Exception ex) {
				throw new PlayerException(ex.toString());
			}
		}
	}

	@Override
	public final void addListener(PlayerListener listener) {
		if (this.state == 0) {
			throw new IllegalStateException("CLOSED");
		}
		listeners.add(listener);
	}

	@Override
	public final void realize() throws PlayerException {
		if (this.state == 0) {
			throw new IllegalStateException("CLOSED");
		}
		// If prepare fails, the state stays at 200 and a later call retries it.
		if (this.state == 100) {
			prefetch();
		}
		if (this.state == 200) {
			try {
				this.mediaPlayer.prepare();
				this.state = 300;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				throw new PlayerException(ex.getMessage());
			}
		}
	}

	@Override
	public final void start() throws PlayerException {
		// Calling start again while started does nothing.
		if (this.state == 400) {
			return;
		}
		if (this.state == 0) {
			throw new IllegalStateException("CLOSED");
		}
		if ((this.state == 100) || (this.state == 200)) {
			realize();
		}
		if (this.state == 300) {
			try {
				this.mediaPlayer.start();
				this.state = 400;
				// The event data is the playback position in milliseconds.
				this.notifyListeners("started", new Long(this.mediaPlayer.getCurrentPosition()));
			}
			catch (IllegalStateException ex) {
				ex.printStackTrace();
				throw new PlayerException(ex.getMessage());
			}
		}
	}

	@Override
	public final void stop() throws PlayerException {
		if (this.state == 0) {
			throw new IllegalStateException("CLOSED");
		}
		// Acts only in state 400. It pauses rather than stops the MediaPlayer, which keeps the
		// position and lets start resume from 300 without preparing again.
		if (this.state == 400) {
			try {
				if (this.mediaPlayer.isPlaying()) {
					this.mediaPlayer.pause();
				}
				this.state = 300;
				this.notifyListeners("stopped", new Long(this.mediaPlayer.getCurrentPosition()));
			}
			catch (IllegalStateException ex) {
				ex.printStackTrace();
				throw new PlayerException(ex.getMessage());
			}
		}
	}

	@Override
	public final void close() {
		// Repeated calls do nothing. After close, the methods that check the state throw CLOSED.
		if (this.state != 0) {
			this.mediaPlayer.release();
			this.state = 0;
			this.notifyListeners("stopped", null);
		}
	}

	@Override
	public final int getState() {
		return state;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
		notifyListeners("endOfMedia", new Long(mediaplayer.getCurrentPosition()));
		// With the default loopCount of 1, the first completion reaches 0 and stops the player,
		// unless a listener has closed it on endOfMedia (ToneController does, for the music).
		if (loopCount > 0) {
			loopCount--;
		}
		// The state check skips stop when a listener closed the player during endOfMedia, because
		// stop would otherwise throw CLOSED.
		if (loopCount == 0 && this.state != 0) {
			try {
				stop();
			}
			catch (PlayerException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public final boolean onError(MediaPlayer mediaplayer, int type, int extra) {
		// Only the error type is reported; the extra code is ignored.
		switch (type) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			notifyListeners("error", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			notifyListeners("error", "MEDIA_ERROR_SERVER_DIED");
			break;
		default:
			notifyListeners("error", "MEDIA_ERROR_UNKNOWN");
			break;
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}
}
