/*
 * ApiError variant holding an integer code, with equality and hashing based only on that code.
 */
package app.sync;

public final class ServerError3 extends ApiError {
    public final int code;

    public ServerError3(int i) {
        this.code = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerError3)) {
            return false;
        }
        return this.code == ((ServerError3) obj).code;
    }

    public final int hashCode() {
        return Integer.hashCode(this.code);
    }

    public final String toString() {
        // Printed as Server(code=...).
        return "Server(code=" + this.code + ')';
    }
}
