package app.sync;

/**
 * Singleton outcomes that SignInTask compares with Intrinsics.areEqual, which here amounts to
 * reference equality.
 */
public final class AuthState2 extends ApiError {
    public static final AuthState2 REVOKED = new AuthState2();
    public static final AuthState2 EXPIRED = new AuthState2();
    public static final AuthState2 VALID = new AuthState2();
}
