package app.sync;

public final class PendingState extends ApiError {

    /**
     * Four distinct instances with identity equality, so each is unequal to every other.
     */
    public static final PendingState first = new PendingState();
    public static final PendingState second = new PendingState();
    public static final PendingState third = new PendingState();
    public static final PendingState fourth = new PendingState();
}
