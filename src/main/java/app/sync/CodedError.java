/*
 * Error value carrying a UrlProblem reason, with equality and hash based only on that reason.
 */
package app.sync;

public final class CodedError extends ApiError {

    public final UrlProblem code;

    public CodedError(UrlProblem code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CodedError)) return false;
        CodedError that = (CodedError) other;
        // Enum constants are compared by identity, which is exact for enums, so two errors with
        // the same reason are equal.
        if (this.code != that.code) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.code.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(code=" + this.code + ')';
    }
}
