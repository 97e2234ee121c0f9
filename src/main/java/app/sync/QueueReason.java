/*
 * Pairs a reason code with Arabic and English labels; all three take part in equality.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class QueueReason {
    public final String arabic;
    public final String code;
    public final String english;

    public QueueReason(String code, String arabic, String english) {
        this.code = code;
        this.arabic = arabic;
        this.english = english;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueueReason)) {
            return false;
        }
        QueueReason queueReason = (QueueReason) obj;
        if (!Intrinsics.areEqual(this.code, queueReason.code) || !Intrinsics.areEqual(this.arabic, queueReason.arabic) || !Intrinsics.areEqual(this.english, queueReason.english)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All three fields must be non-null to hash. The value is folded as (code hash * 31 +
        // arabic hash) * 31 + english hash.
        return this.english.hashCode() + (((this.code.hashCode() * 31) + this.arabic.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        // The labels print as ar and en.
        return "QueueReason(code=" + this.code + ", ar=" + this.arabic + ", en=" + this.english + ")";
    }
}
