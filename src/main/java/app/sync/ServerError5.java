/*
 * ApiError case for a server failure carrying an integer status code; equality, hash and text
 * depend on that code alone.
 */
package app.sync;

public final class ServerError5 extends ApiError {
    public final int code;

    public ServerError5(int code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerError5)) {
            return false;
        }
        return this.code == ((ServerError5) obj).code;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.code);
    }

    @Override
    public final String toString() {
        // The text form is Server(code=N), for example Server(code=503) for code 503.
        StringBuilder sb = new StringBuilder("Server(code=");
        sb.append(this.code);
        sb.append(')');
        return sb.toString();
    }
}
