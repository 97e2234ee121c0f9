/*
 * Immutable record of one call attempt on a queue lead, holding a number, an answered flag, a
 * note, a duration, a start time, a device call id and an earlier list index. CallActionTask reads
 * the lead id, answered flag, note, duration, start time and device call id to build the outcome
 * request. equals compares all eight fields, and hashCode folds them in the same order.
 */
package app.sync;

import java.util.Objects;

public final class PendingUndo {
    public final QueueLead lead;
    public final String number;
    public final boolean answered;
    public final String note;
    public final Long durationSec;
    /**
     * startedAt holds epoch milliseconds, which CallActionTask formats as a UTC timestamp string.
     */
    public final long startedAt;
    public final String deviceCallId;
    /**
     * The outcome request sends neither indexBefore nor number; here both take part only in
     * equality, hashing and text.
     */
    public final int indexBefore;

    /**
     * lead and number must be non-null, since hashCode dereferences both; the other reference
     * fields may be null.
     */
    public PendingUndo(QueueLead lead, String number, boolean answered, String note, Long durationSec, long startedAt, String deviceCallId, int indexBefore) {
        this.lead = lead;
        this.number = number;
        this.answered = answered;
        this.note = note;
        this.durationSec = durationSec;
        this.startedAt = startedAt;
        this.deviceCallId = deviceCallId;
        this.indexBefore = indexBefore;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingUndo)) {
            return false;
        }
        PendingUndo other = (PendingUndo) obj;
        if (!Objects.equals(this.lead, other.lead)) {
            return false;
        }
        if (!Objects.equals(this.number, other.number)) {
            return false;
        }
        if (this.answered != other.answered) {
            return false;
        }
        if (!Objects.equals(this.note, other.note)) {
            return false;
        }
        if (!Objects.equals(this.durationSec, other.durationSec)) {
            return false;
        }
        if (this.startedAt != other.startedAt) {
            return false;
        }
        if (!Objects.equals(this.deviceCallId, other.deviceCallId)) {
            return false;
        }
        return this.indexBefore == other.indexBefore;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field in declaration
        // order: lead, number, answered, note, durationSec, startedAt, deviceCallId, indexBefore.
        // A null optional field adds 0.
        int numberHash = (this.number.hashCode() + this.lead.hashCode() * 31) * 31;
        int answeredHash = Boolean.hashCode(this.answered);
        int withAnswered = (answeredHash + numberHash) * 31;
        String note = this.note;
        int withNote = (withAnswered + (note == null ? 0 : note.hashCode())) * 31;
        Long durationSec = this.durationSec;
        int withDuration = (withNote + (durationSec == null ? 0 : durationSec.hashCode())) * 31;
        int startedAtHash = Long.hashCode(this.startedAt);
        int withStartedAt = (startedAtHash + withDuration) * 31;
        String deviceCallId = this.deviceCallId;
        return Integer.hashCode(this.indexBefore) + ((withStartedAt + (deviceCallId != null ? deviceCallId.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The text form is labelled Attempt rather than the class name.
        StringBuilder sb = new StringBuilder("Attempt(lead=");
        sb.append(this.lead);
        sb.append(", number=");
        sb.append(this.number);
        sb.append(", answered=");
        sb.append(this.answered);
        sb.append(", note=");
        sb.append(this.note);
        sb.append(", durationSec=");
        sb.append(this.durationSec);
        sb.append(", startedAt=");
        sb.append(this.startedAt);
        sb.append(", deviceCallId=");
        sb.append(this.deviceCallId);
        sb.append(", indexBefore=");
        sb.append(this.indexBefore);
        sb.append(')');
        return sb.toString();
    }
}
