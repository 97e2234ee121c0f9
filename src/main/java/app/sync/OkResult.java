/*
 * A success ApiError that carries any value, null included; equality uses Kotlin's null-safe
 * areEqual.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class OkResult extends ApiError {
    public final Object value;

    public OkResult(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OkResult)) {
            return false;
        }
        OkResult okResult = (OkResult) obj;
        if (Intrinsics.areEqual(this.value, okResult.value)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        // A null value hashes to 0, which agrees with equals, under which two null values are
        // equal.
        return obj == null ? 0 : obj.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(value=" + this.value + ")";
    }
}
