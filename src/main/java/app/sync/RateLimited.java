/*
 * ApiError variant carrying an optional duration in minutes, compared by that value.
 */
package app.sync;

public final class RateLimited extends ApiError {
    /**
     * May be null; equals treats two null durations as equal.
     */
    public final Long minutes;

    public RateLimited(Long l) {
        this.minutes = l;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RateLimited)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.minutes, ((RateLimited) obj).minutes);
    }

    public final int hashCode() {
        Long l = this.minutes;
        // A null duration hashes to 0.
        if (l == null) {
            return 0;
        }
        return l.hashCode();
    }

    public final String toString() {
        return "RateLimited(minutes=" + this.minutes + ')';
    }
}
