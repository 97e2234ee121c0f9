/*
 * Holds one lead in a call queue: its ids and contact details, company, stage and industry, the
 * last call's time and outcome, and an optional QueueReason. Equality compares all nine fields,
 * with reason compared through QueueReason.equals, so leads can be compared by content or kept in
 * hashed collections.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class QueueLead {
    public final String company;
    public final String industry;
    public final String lastCallAt;
    public final String lastCallOutcome;
    public final String leadId;
    public final String name;
    public final String phone;
    public final QueueReason reason;
    public final String stage;

    public QueueLead(String leadId, String name, String company, String phone, String stage, String industry, String lastCallAt, String lastCallOutcome, QueueReason reason) {
        this.leadId = leadId;
        this.name = name;
        this.company = company;
        this.phone = phone;
        this.stage = stage;
        this.industry = industry;
        this.lastCallAt = lastCallAt;
        this.lastCallOutcome = lastCallOutcome;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueueLead)) {
            return false;
        }
        QueueLead queueLead = (QueueLead) obj;
        if (!Intrinsics.areEqual(this.leadId, queueLead.leadId) || !Intrinsics.areEqual(this.name, queueLead.name) || !Intrinsics.areEqual(this.company, queueLead.company) || !Intrinsics.areEqual(this.phone, queueLead.phone) || !Intrinsics.areEqual(this.stage, queueLead.stage) || !Intrinsics.areEqual(this.industry, queueLead.industry) || !Intrinsics.areEqual(this.lastCallAt, queueLead.lastCallAt) || !Intrinsics.areEqual(this.lastCallOutcome, queueLead.lastCallOutcome) || !Intrinsics.areEqual(this.reason, queueLead.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // leadId, name, phone and stage are dereferenced and must be non-null to hash; company,
        // industry, lastCallAt, lastCallOutcome and reason add 0 when null.
        int hashCode = ((this.leadId.hashCode() * 31) + this.name.hashCode()) * 31;
        String company = this.company;
        int i = 0;
        int hashCode2 = (((((hashCode + (company == null ? 0 : company.hashCode())) * 31) + this.phone.hashCode()) * 31) + this.stage.hashCode()) * 31;
        String industry = this.industry;
        int hashCode3 = (hashCode2 + (industry == null ? 0 : industry.hashCode())) * 31;
        String lastCallAt = this.lastCallAt;
        int hashCode4 = (hashCode3 + (lastCallAt == null ? 0 : lastCallAt.hashCode())) * 31;
        String lastCallOutcome = this.lastCallOutcome;
        int hashCode5 = (hashCode4 + (lastCallOutcome == null ? 0 : lastCallOutcome.hashCode())) * 31;
        QueueReason queueReason = this.reason;
        if (queueReason != null) {
            i = queueReason.hashCode();
        }
        return hashCode5 + i;
    }

    @Override
    public final String toString() {
        // Fields are printed as stored, so null ones appear as "null".
        return "QueueLead(leadId=" + this.leadId + ", name=" + this.name + ", company=" + this.company + ", phone=" + this.phone + ", stage=" + this.stage + ", industry=" + this.industry + ", lastCallAt=" + this.lastCallAt + ", lastCallOutcome=" + this.lastCallOutcome + ", reason=" + this.reason + ")";
    }
}
