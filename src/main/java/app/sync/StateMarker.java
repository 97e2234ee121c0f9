package app.sync;

/**
 * Three distinct instances with no data, told apart by identity only.
 */
public final class StateMarker extends ApiError {
    public static final StateMarker FIRST = new StateMarker();
    public static final StateMarker SECOND = new StateMarker();
    public static final StateMarker THIRD = new StateMarker();
}
