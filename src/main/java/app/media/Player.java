/*
 * Contract for a media player: listeners, the lifecycle steps, a state query and seeking, plus
 * control lookup.
 */
package app.media;

public interface Player extends ControlProvider {
	void addListener(PlayerListener listener);
	
	void close();
	
	void prefetch() throws PlayerException;
	
	void realize() throws PlayerException;
	
	void start() throws PlayerException;
	
	void stop() throws PlayerException;
	
	int getState();
	
	long setMediaTime(long time);
	
}
