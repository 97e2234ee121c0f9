/*
 * Holds one reminder task: its id, title, type, status and due time, an overdue flag, and optional
 * lead, call-log, number and URL values. Equality and hashing cover all eleven fields, so two
 * tasks are equal only when every field matches, including overdue.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class RemindTask {
    public final String callLogId;
    public final String dueAt;
    public final String id;
    public final String leadId;
    public final String leadName;
    public final String number;
    public final boolean overdue;
    public final String status;
    public final String title;
    public final String type;
    public final String url;

    public RemindTask(String id, String title, String type, String status, String dueAt, boolean overdue, String leadId, String leadName, String callLogId, String number, String url) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.status = status;
        this.dueAt = dueAt;
        this.overdue = overdue;
        this.leadId = leadId;
        this.leadName = leadName;
        this.callLogId = callLogId;
        this.number = number;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemindTask)) {
            return false;
        }
        RemindTask remindTask = (RemindTask) obj;
        if (!Intrinsics.areEqual(this.id, remindTask.id) || !Intrinsics.areEqual(this.title, remindTask.title) || !Intrinsics.areEqual(this.type, remindTask.type) || !Intrinsics.areEqual(this.status, remindTask.status) || !Intrinsics.areEqual(this.dueAt, remindTask.dueAt) || this.overdue != remindTask.overdue || !Intrinsics.areEqual(this.leadId, remindTask.leadId) || !Intrinsics.areEqual(this.leadName, remindTask.leadName) || !Intrinsics.areEqual(this.callLogId, remindTask.callLogId) || !Intrinsics.areEqual(this.number, remindTask.number) || !Intrinsics.areEqual(this.url, remindTask.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // id, title, type, status and dueAt are dereferenced and must be non-null to hash; leadId,
        // leadName, callLogId, number and url add 0 when null.
        int d = this.id.hashCode() * 31;
        d = (d + this.title.hashCode()) * 31;
        d = (d + this.type.hashCode()) * 31;
        d = (d + this.status.hashCode()) * 31;
        d = (d + this.dueAt.hashCode()) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a change in overdue alone
        // changes the hash.
        int i = (Boolean.hashCode(this.overdue) + d) * 31;
        String leadId = this.leadId;
        int i2 = 0;
        int hashCode = (i + (leadId == null ? 0 : leadId.hashCode())) * 31;
        String leadName = this.leadName;
        int hashCode2 = (hashCode + (leadName == null ? 0 : leadName.hashCode())) * 31;
        String callLogId = this.callLogId;
        int hashCode3 = (hashCode2 + (callLogId == null ? 0 : callLogId.hashCode())) * 31;
        String number = this.number;
        int hashCode4 = (hashCode3 + (number == null ? 0 : number.hashCode())) * 31;
        String url = this.url;
        if (url != null) {
            i2 = url.hashCode();
        }
        return hashCode4 + i2;
    }

    @Override
    public final String toString() {
        return "RemindTask(id=" + this.id + ", title=" + this.title + ", type=" + this.type + ", status=" + this.status + ", dueAt=" + this.dueAt + ", overdue=" + this.overdue + ", leadId=" + this.leadId + ", leadName=" + this.leadName + ", callLogId=" + this.callLogId + ", number=" + this.number + ", url=" + this.url + ")";
    }
}
