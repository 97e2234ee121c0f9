/*
 * An immutable value of four daily counters: calls, answered, synced and pending. Two values are
 * equal only when all four counters match.
 */
package app.sync;

public final class DailyStats {
    public final int calls;
    public final int answered;
    public final int synced;
    public final int pending;

    /**
     * Arguments are taken in the order calls, answered, synced, pending, with no range check.
     */
    public DailyStats(int i, int i2, int i3, int i4) {
        this.calls = i;
        this.answered = i2;
        this.synced = i3;
        this.pending = i4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DailyStats)) {
            return false;
        }
        DailyStats dailyStats = (DailyStats) obj;
        return this.calls == dailyStats.calls && this.answered == dailyStats.answered && this.synced == dailyStats.synced && this.pending == dailyStats.pending;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with 31 as the multiplier. For (1, 2, 3, 4):
        // (1*31+2)=33, 33*31+3=1026, 1026*31+4=31810.
        return Integer.hashCode(this.pending) + (((Integer.hashCode(this.calls) * 31 + Integer.hashCode(this.answered)) * 31) + Integer.hashCode(this.synced)) * 31;
    }

    @Override
    public final String toString() {
        return "TodayStats(calls=" + this.calls + ", answered=" + this.answered + ", synced=" + this.synced + ", pending=" + this.pending + ")";
    }
}
