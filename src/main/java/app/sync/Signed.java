/*
 * Login response pairing a token string with its SessionInfo. equals compares both null-safely,
 * and the hash folds the token and then the session with multiplier 31.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

/** Signed in. */
public final class Signed extends LoginResponse {

    public final String token;

    public final SessionInfo session;

    public Signed(String token, SessionInfo session) {
        this.token = token;
        this.session = session;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Signed)) return false;
        Signed that = (Signed) other;
        if (!Intrinsics.areEqual(this.token, that.token)) return false;
        if (!Intrinsics.areEqual(this.session, that.session)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Both fields are hashed without null checks, so token and session must be non-null for
        // hashCode to work.
        int result = this.token.hashCode();
        result = 31 * result + this.session.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "Signed(token=" + this.token + ", session=" + this.session + ')';
    }
}
