/*
 * A value that pairs a long date with an answered flag. Two rows are equal when both fields match.
 */
package app.sync;

public final class HistoryRow {
    public final long date;
    public final boolean answered;

    public HistoryRow(long date, boolean answered) {
        this.date = date;
        this.answered = answered;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HistoryRow)) {
            return false;
        }
        HistoryRow historyRow = (HistoryRow) obj;
        return this.date == historyRow.date && this.answered == historyRow.answered;
    }

    @Override
    public final int hashCode() {
        // Computed as Long.hashCode(date)*31 plus Boolean.hashCode(answered). Date 0 gives 1231
        // when answered is true and 1237 when it is false.
        return Boolean.hashCode(this.answered) + (Long.hashCode(this.date) * 31);
    }

    @Override
    public final String toString() {
        return "Row(date=" + this.date + ", answered=" + this.answered + ")";
    }
}
