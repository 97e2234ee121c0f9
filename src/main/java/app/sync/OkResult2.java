/*
 * Wraps a successful payload of any type as an ApiError. The payload may be null, and a null
 * payload hashes to 0. Equality compares payloads with areEqual.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class OkResult2 extends ApiError {
    /**
     * SignInTask casts this to the type it expects for each call: JSONObject for the raw reply and
     * SessionInfo after conversion.
     */
    public final Object value;

    public OkResult2(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OkResult2) && Intrinsics.areEqual(this.value, ((OkResult2) obj).value);
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        return obj == null ? 0 : obj.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(value=" + this.value + ")";
    }
}
