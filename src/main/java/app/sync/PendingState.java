/*
 * Four fixed ApiError constants with no fields, told apart only by which instance is referenced.
 */
package app.sync;

public final class PendingState extends ApiError {

    public static final PendingState BAD_CREDENTIALS = new PendingState();
    public static final PendingState OFFLINE = new PendingState();
    public static final PendingState SESSION_ENDED = new PendingState();
    public static final PendingState NO_MOBILE_API = new PendingState();
}
