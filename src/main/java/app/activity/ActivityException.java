package app.activity;

/**
 * Thrown while the activity releases its engine. It is unchecked, so release() declares nothing
 * and onDestroy still catches it.
 */
public final class ActivityException extends RuntimeException {
    public ActivityException() {
    }

    public ActivityException(String message) {
        super(message);
    }
}
