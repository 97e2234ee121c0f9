/*
 * Carries an int code as an ApiError and hashes to that code. equals accepts only this class, so a
 * ServerError and a ServerFault with the same code are unequal, although both print as
 * "Server(code=...)".
 */
package app.sync;

public final class ServerError extends ApiError {
    public final int code;

    public ServerError(int code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerError)) {
            return false;
        }
        if (this.code != ((ServerError) obj).code) {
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
