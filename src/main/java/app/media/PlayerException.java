/*
 * Checked exception thrown when a player lifecycle step fails.
 */
package app.media;

public final class PlayerException extends Exception {
	
	public PlayerException() {
		super();
	}

	public PlayerException(String msg) {
		super(msg);
	}
}
