/*
 * Wraps a failing ApiError as an ApiError of its own. Equality and hash come from the wrapped
 * error. SignInTask reads the error field to choose a recovery path.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult2 extends ApiError {
    public final ApiError error;

    public ErrorResult2(ApiError apiError) {
        this.error = apiError;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ErrorResult2) && Intrinsics.areEqual(this.error, ((ErrorResult2) obj).error);
    }

    @Override
    public final int hashCode() {
        // This requires a non-null error because hashCode is called on it directly. equals goes
        // through areEqual instead.
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Err(error=" + this.error + ")";
    }
}
