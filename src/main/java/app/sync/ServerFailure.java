/*
 * An ApiError that holds an integer code. SignInTask turns it into a ServerError with the same
 * code. Two instances are equal when their codes match.
 */
package app.sync;

public final class ServerFailure extends ApiError {
    public final int code;

    public ServerFailure(int code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof ServerFailure) && this.code == ((ServerFailure) obj).code);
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
