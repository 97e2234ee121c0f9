/*
 * Immutable holder for a filter listing: a total count, a scope string and two lists, with value
 * equality over all four fields.
 */
package app.sync;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FiltersResponse {

    public final int total;
    public final String scope;
    public final List stages;

    public final List industries;

    public FiltersResponse(int total, String scope, List stages, List industries) {
        this.total = total;
        this.scope = scope;
        this.stages = stages;
        this.industries = industries;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FiltersResponse)) return false;
        FiltersResponse that = (FiltersResponse) other;
        if (this.total != that.total) return false;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the lists
        // compare element by element.
        if (!Intrinsics.areEqual(this.scope, that.scope)) return false;
        if (!Intrinsics.areEqual(this.stages, that.stages)) return false;
        if (!Intrinsics.areEqual(this.industries, that.industries)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.total);
        // The hash folds the fields in declaration order with multiplier 31. It calls hashCode on
        // scope and on both lists directly, so a null in any of them throws NullPointerException
        // here.
        result = 31 * result + this.scope.hashCode();
        result = 31 * result + this.stages.hashCode();
        result = 31 * result + this.industries.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "FiltersResponse(total=" + this.total + ", scope=" + this.scope + ", stages=" + this.stages + ", industries=" + this.industries + ')';
    }
}
