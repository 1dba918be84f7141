package app.platform.store;

/**
 * Failure of a record store operation: an unknown record id, a store that cannot be deleted, or a
 * file that cannot be read or written. It is unchecked, so the synchronous readers of
 * ResourceStore need no throws clause; the worker tasks catch it and print it.
 */
public final class RecordStoreException extends RuntimeException {
    public RecordStoreException() {
    }

    public RecordStoreException(String message) {
        super(message);
    }

    public RecordStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
