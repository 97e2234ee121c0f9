package app.sync;

/**
 * Forbidden outcome carrying a code string. Equality and hash depend only on that code.
 */
public final class Forbidden extends SyncUtils {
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
        return C0.i_2.a(this.code, ((Forbidden) obj).code);
    }

    public final int hashCode() {
        return this.code.hashCode();
    }

    public final String toString() {
        return "Forbidden(code=" + this.code + ')';
    }
}
