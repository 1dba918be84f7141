package app.media;

/**
 * A control a player hands out by its type name (see ControlProvider.getControl).
 */
public interface Control {
}
