/*
 * Immutable value for a non-null subscription id and an optional ICC id, with equality on both
 * fields and a matching hash.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class Subscription {
    public final String subscriptionId;
    public final String iccId;

    public Subscription(String id, String iccId) {
        // A null id throws at construction; iccId may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        this.subscriptionId = id;
        this.iccId = iccId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Subscription)) {
            return false;
        }
        Subscription that = (Subscription) other;
        return Intrinsics.areEqual(this.subscriptionId, that.subscriptionId) && Intrinsics.areEqual(this.iccId, that.iccId);
    }

    @Override
    public final int hashCode() {
        // The hash is subscriptionId's hash times 31, plus the iccId hash, or plus 0 when iccId is
        // null.
        return (this.iccId == null ? 0 : this.iccId.hashCode()) + (this.subscriptionId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Subscription(id=" + this.subscriptionId + ", iccId=" + this.iccId + ")";
    }
}
