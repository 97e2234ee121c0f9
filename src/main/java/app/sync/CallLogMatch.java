/*
 * Immutable value holding a call-log id, an optional duration in seconds and a matched flag, with
 * equality, hashing and a text form built from all three fields.
 */
package app.sync;

import java.util.Objects;

public final class CallLogMatch {
    public final String callLogId;
    public final Long durationSec;
    public final boolean matched;

    public CallLogMatch(String callLogId, Long durationSec, boolean matched) {
        this.callLogId = callLogId;
        this.durationSec = durationSec;
        this.matched = matched;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallLogMatch)) {
            return false;
        }
        CallLogMatch other = (CallLogMatch) obj;
        if (!Objects.equals(this.callLogId, other.callLogId)) {
            return false;
        }
        if (!Objects.equals(this.durationSec, other.durationSec)) {
            return false;
        }
        return this.matched == other.matched;
    }

    @Override
    public final int hashCode() {
        String callLogId = this.callLogId;
        int callLogIdHash = (callLogId == null ? 0 : callLogId.hashCode()) * 31;
        Long durationSec = this.durationSec;
        // The hash is 31*(31*h(callLogId)+h(durationSec))+h(matched), with null counting as 0.
        // With both fields null and matched false it is Boolean.hashCode(false), which is 1237.
        return Boolean.hashCode(this.matched) + ((callLogIdHash + (durationSec != null ? durationSec.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The text form is labelled CallMeta, not the class name, for example
        // CallMeta(callLogId=null, durationSec=5, matched=true).
        StringBuilder sb = new StringBuilder("CallMeta(callLogId=");
        sb.append(this.callLogId);
        sb.append(", durationSec=");
        sb.append(this.durationSec);
        sb.append(", matched=");
        sb.append(this.matched);
        sb.append(')');
        return sb.toString();
    }
}
