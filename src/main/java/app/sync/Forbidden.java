/*
 * ApiError variant carrying a string code, compared and hashed by that code.
 */
package app.sync;

public final class Forbidden extends ApiError {
    public final String code;

    public Forbidden(String str) {
        this.code = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Forbidden)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.code, ((Forbidden) obj).code);
    }

    public final int hashCode() {
        // Calls code.hashCode() directly, so an instance built with a null code throws
        // NullPointerException when it is hashed.
        return this.code.hashCode();
    }

    public final String toString() {
        return "Forbidden(code=" + this.code + ')';
    }
}
