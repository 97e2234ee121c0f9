/*
 * Sign-in screen state with an optional ApiError. Equality is null-safe and a null error hashes to
 * 0, so all error-free SignIn values are equal and share hash 0.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

/** Sign-in screen; error may be null. */
public final class SignIn extends ScreenState {

    public final ApiError error;

    public SignIn(ApiError error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SignIn)) return false;
        SignIn that = (SignIn) other;
        if (!Intrinsics.areEqual(this.error, that.error)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.error == null ? 0 : this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "SignIn(error=" + this.error + ')';
    }
}
