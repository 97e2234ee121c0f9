/*
 * Immutable value holding an account id, an optional subscription id and a SIM flag, with
 * field-by-field equality, a matching hash and a readable string form.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class Account {
    public final String accountId;
    public final String subscriptionId;
    public final boolean isSim;

    public Account(String accountId, String subscriptionId, boolean isSim) {
        this.accountId = accountId;
        this.subscriptionId = subscriptionId;
        this.isSim = isSim;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Account)) {
            return false;
        }
        Account that = (Account) other;
        // All three fields must match; the ids use a null-tolerant comparison, so two null
        // subscription ids count as equal.
        return Intrinsics.areEqual(this.accountId, that.accountId) && Intrinsics.areEqual(this.subscriptionId, that.subscriptionId) && this.isSim == that.isSim;
    }

    @Override
    public final int hashCode() {
        int hash = this.accountId.hashCode() * 31;
        String str = this.subscriptionId;
        // The hash folds the fields in declaration order with multiplier 31 and uses 0 for a null
        // subscription id, which keeps it consistent with equals.
        return Boolean.hashCode(this.isSim) + (hash + (str == null ? 0 : str.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        return "Account(id=" + this.accountId + ", subscriptionId=" + this.subscriptionId + ", isSim=" + this.isSim + ")";
    }
}
