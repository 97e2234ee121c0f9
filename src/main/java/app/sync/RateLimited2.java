/*
 * An ApiError that carries an optional retry delay in seconds. A null delay is allowed and hashes
 * to 0. SignInTask maps any instance to ServerError(429) without reading the delay.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class RateLimited2 extends ApiError {
    public final Long retryAfterSec;

    public RateLimited2(Long l) {
        this.retryAfterSec = l;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof RateLimited2) && Intrinsics.areEqual(this.retryAfterSec, ((RateLimited2) obj).retryAfterSec);
    }

    @Override
    public final int hashCode() {
        Long l = this.retryAfterSec;
        return l == null ? 0 : l.hashCode();
    }

    @Override
    public final String toString() {
        return "RateLimited(retryAfterSec=" + this.retryAfterSec + ")";
    }
}
