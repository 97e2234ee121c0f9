/*
 * Login response holding a list of organizations. Two instances are equal when their lists hold
 * equal elements in the same order.
 */
package app.sync;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NeedsOrg extends LoginResponse {

    public final List orgs;

    public NeedsOrg(List orgs) {
        this.orgs = orgs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NeedsOrg)) return false;
        NeedsOrg that = (NeedsOrg) other;
        if (!Intrinsics.areEqual(this.orgs, that.orgs)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // hashCode is called on orgs directly, so orgs must not be null here.
        return this.orgs.hashCode();
    }

    @Override
    public final String toString() {
        return "NeedsOrg(orgs=" + this.orgs + ')';
    }
}
