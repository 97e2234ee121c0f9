/*
 * An ApiError that holds an integer status code. Equality and hash depend only on the code, and
 * toString prints it as Server(code=...).
 */
package app.sync;

public final class ServerError4 extends ApiError {
    public final int code;

    public ServerError4(int i) {
        this.code = i;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof ServerError4) && this.code == ((ServerError4) obj).code);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.code);
    }

    @Override
    public final String toString() {
        return "Server(code=" + this.code + ")";
    }
}
