package app.error;

import java.io.IOException;

/**
 * It extends IOException, so existing IOException handlers also catch load failures.
 */
public final class LoadException extends IOException {
    public LoadException() {
    }

    public LoadException(String message) {
        super(message);
    }
}
