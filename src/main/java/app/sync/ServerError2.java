/*
 * ApiError that wraps a UrlProblem code. Two instances are equal exactly when they hold the same
 * constant.
 */
package app.sync;

public final class ServerError2 extends ApiError {

    public final UrlProblem code;

    public ServerError2(UrlProblem code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ServerError2)) return false;
        ServerError2 that = (ServerError2) other;
        if (this.code != that.code) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.code.hashCode();
    }

    @Override
    public final String toString() {
        // Printed with the label BadServer rather than the class name, so logs and debug output
        // show that label.
        return "BadServer(code=" + this.code + ')';
    }
}
