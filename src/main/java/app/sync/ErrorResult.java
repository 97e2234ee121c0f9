/*
 * Wraps another ApiError as a failure result; equality follows the wrapped error.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult extends ApiError {
    public final ApiError error;

    public ErrorResult(ApiError error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResult)) {
            return false;
        }
        ErrorResult errorResult = (ErrorResult) obj;
        if (Intrinsics.areEqual(this.error, errorResult.error)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // equals accepts a null wrapped error, but hashing calls error.hashCode(), so the error
        // must be non-null here.
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Err(error=" + this.error + ")";
    }
}
