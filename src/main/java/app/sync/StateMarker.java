/*
 * Three field-less ApiError markers; without an equals override they compare by identity only.
 */
package app.sync;

public final class StateMarker extends ApiError {
    public static final StateMarker DEMO_READ_ONLY = new StateMarker();
    public static final StateMarker SERVER_ERROR = new StateMarker();
    public static final StateMarker BAD_RESPONSE = new StateMarker();
}
