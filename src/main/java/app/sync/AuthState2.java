/*
 * Holds three shared ApiError instances that SignInTask matches server errors against through
 * areEqual.
 */
package app.sync;

public final class AuthState2 extends ApiError {
    public static final AuthState2 NOT_FOUND = new AuthState2();
    public static final AuthState2 NETWORK_ERROR = new AuthState2();
    public static final AuthState2 UNAUTHORIZED = new AuthState2();
}
