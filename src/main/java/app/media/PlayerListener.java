/*
 * Callback that receives each player event as a name string plus event data.
 */
package app.media;

public interface PlayerListener {
	void playerUpdate(Player player, String event, Object data);
}
