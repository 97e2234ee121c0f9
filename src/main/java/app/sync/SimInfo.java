/*
 * Value describing one SIM: account id, carrier, an optional number and a recent-call count,
 * compared field by field.
 */
package app.sync;

public final class SimInfo {
    public final String accountId;
    public final String carrier;
    public final String number;
    public final int recentCalls;

    /**
     * accountId and carrier must be non-null or these checks throw; number may be null.
     */
    public SimInfo(String accountId, String carrier, String str, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountId, "accountId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(carrier, "carrier");
        this.accountId = accountId;
        this.carrier = carrier;
        this.number = str;
        this.recentCalls = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SimInfo)) {
            return false;
        }
        SimInfo simInfo = (SimInfo) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.accountId, simInfo.accountId) && kotlin.jvm.internal.Intrinsics.areEqual(this.carrier, simInfo.carrier) && kotlin.jvm.internal.Intrinsics.areEqual(this.number, simInfo.number) && this.recentCalls == simInfo.recentCalls;
    }

    public final int hashCode() {
        // Folds the fields with multiplier 31 as ((hash(accountId) * 31 + hash(carrier)) * 31 +
        // hash(number)) * 31 + hash(recentCalls), with 0 for a null number.
        return Integer.hashCode(this.recentCalls) + (((this.accountId.hashCode() * 31 + this.carrier.hashCode()) * 31) + (this.number == null ? 0 : this.number.hashCode())) * 31;
    }

    public final String toString() {
        return "Sim(accountId=" + this.accountId + ", carrier=" + this.carrier + ", number=" + this.number + ", recentCalls=" + this.recentCalls + ')';
    }
}
