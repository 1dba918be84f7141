/*
 * Looks up a media control object by its name.
 */
package app.media;

public interface ControlProvider {
	public Control getControl(String s);
}
