/*
 * Pairs a filter value with its count; two options are equal only when both match.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class FilterOption {
    public final int count;
    public final String value;

    public FilterOption(int count, String value) {
        this.value = value;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterOption)) {
            return false;
        }
        FilterOption filterOption = (FilterOption) obj;
        if (Intrinsics.areEqual(this.value, filterOption.value) && this.count == filterOption.count) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For example, value "a" (hash 97) and count 3 give 97 * 31 + 3 = 3010. value must be
        // non-null.
        return Integer.hashCode(this.count) + (this.value.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "FilterOption(value=" + this.value + ", count=" + this.count + ")";
    }
}
