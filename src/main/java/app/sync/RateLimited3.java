/*
 * ApiError case for a rate-limited response, carrying an optional retry delay in seconds, with
 * value equality on that delay.
 */
package app.sync;

import java.util.Objects;

public final class RateLimited3 extends ApiError {
    public final Long retryAfterSec;

    public RateLimited3(Long retryAfterSec) {
        this.retryAfterSec = retryAfterSec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RateLimited3)) {
            return false;
        }
        return Objects.equals(this.retryAfterSec, ((RateLimited3) obj).retryAfterSec);
    }

    @Override
    public final int hashCode() {
        Long retryAfterSec = this.retryAfterSec;
        // A null delay hashes to 0 and equals only another RateLimited3 whose delay is also null.
        if (retryAfterSec == null) {
            return 0;
        }
        return retryAfterSec.hashCode();
    }

    @Override
    public final String toString() {
        // When no delay is known this prints RateLimited(retryAfterSec=null).
        StringBuilder sb = new StringBuilder("RateLimited(retryAfterSec=");
        sb.append(this.retryAfterSec);
        sb.append(')');
        return sb.toString();
    }
}
