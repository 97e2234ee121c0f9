/*
 * Screen state carrying a list of organizations. Equality compares the list contents null-safely,
 * while hashCode calls orgs.hashCode and so needs a non-null list.
 */
package app.sync;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PickOrg extends ScreenState {

    public final List orgs;

    public PickOrg(List orgs) {
        this.orgs = orgs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PickOrg)) return false;
        PickOrg that = (PickOrg) other;
        if (!Intrinsics.areEqual(this.orgs, that.orgs)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.orgs.hashCode();
    }

    @Override
    public final String toString() {
        return "PickOrg(orgs=" + this.orgs + ')';
    }
}
