/*
 * Carries an int code as an ApiError and hashes to the code itself. It never equals a ServerError
 * that holds the same code, even though toString prints the same text for both.
 */
package app.sync;

public final class ServerFault extends ApiError {
    public final int code;

    public ServerFault(int code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerFault)) {
            return false;
        }
        if (this.code != ((ServerFault) obj).code) {
            return false;
        }
        return true;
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
