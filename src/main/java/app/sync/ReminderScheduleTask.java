/*
 * Coroutine body that reports on NameLeadActivity the outcome of a reminder request. A TaskCreated
 * result shows a confirmation toast chosen by the reminder type and enqueues a one-time
 * TaskReminderWorker that needs a connected network. That job goes under a unique name that
 * replaces any pending run. Known error kinds each show their own toast, TITLE_REQUIRED shows none
 * here, and anything else shows a generic failure toast. create copies the captured result,
 * activity and type into a fresh instance for each start, and invoke runs the body at once.
 */
package app.sync;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import dev.renvenix.callsync.NameLeadActivity;
import dev.renvenix.callsync.TaskReminderWorker;
import kotlin.jvm.functions.Function2;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import kotlin.ResultKt;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ReminderScheduleTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Outcome being reported: checked by type against TaskCreated and by equality against
     * ErrorKind constants.
     */
    public final ApiError result;
    public final NameLeadActivity activity;
    /**
     * Reminder choice string; only two values get their own message, and any other value, null
     * included, takes the third.
     */
    public final String reminderType;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance bound to the continuation and runs its body synchronously, with
        // Unit as the resume value.
        ReminderScheduleTask this_apply = (ReminderScheduleTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        this_apply.invokeSuspend(unit);
        return unit;
    }

    public ReminderScheduleTask(ApiError result, NameLeadActivity activity, String reminderType, Continuation d2) {
        super(2, d2);
        this.result = result;
        this.activity = activity;
        this.reminderType = reminderType;
    }

	@Override
    public final Continuation create(Object value, Continuation d) {
        NameLeadActivity a = this.activity;
        String str = this.reminderType;
        return new ReminderScheduleTask(this.result, a, str, d);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure passed in as the resume value before any UI work happens.
        ResultKt.throwOnFailure(obj);
        ApiError result = this.result;
        boolean z = result instanceof TaskCreated;
        NameLeadActivity nameLeadActivity = this.activity;
        if (z) {
            nameLeadActivity.getClass();
            String str = this.reminderType;
            
            String subject;
            
            if (Intrinsics.areEqual(str, "tomorrow_10")) {
            	subject = nameLeadActivity.getString(2131755200);            	
            } else if (Intrinsics.areEqual(str, "in_3_days")) {
                subject = nameLeadActivity.getString(2131755198);
            } else {
                subject = nameLeadActivity.getString(2131755199);
            }
            
            String string = subject;
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            Toast.makeText(nameLeadActivity, string, 1).show();
            
            // Schedule a one-off reminder job that needs a network connection.
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(TaskReminderWorker.class);
            Set set = CollectionsKt.toSet(new LinkedHashSet<>());
            // Only the network requirement is set: no charging, idle, battery or storage
            // requirement, -1 for both trigger delays, and an empty set of content URI triggers.
            Constraints constraints = new Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, set);
            builder.workSpec.constraints = constraints;
            
            OneTimeWorkRequest build = (OneTimeWorkRequest) builder.build();
            // REPLACE cancels any pending job under the same unique name, so at most one such
            // reminder job is queued at a time.
            WorkManager.getInstance(nameLeadActivity).enqueueUniqueWork("raqib-task-reminders-once", ExistingWorkPolicy.REPLACE, build);
        } else if (!Intrinsics.areEqual(result, ErrorKind.TITLE_REQUIRED)) {
            // Reached only for results other than TaskCreated and TITLE_REQUIRED; TITLE_REQUIRED
            // gets no toast from this task.
            if (Intrinsics.areEqual(result, ErrorKind.CALL_NOT_FOUND)) {
                Toast.makeText(nameLeadActivity, nameLeadActivity.getString(2131755203), 1).show();
            } else if (Intrinsics.areEqual(result, ErrorKind.NETWORK_ERROR)) {
                Toast.makeText(nameLeadActivity, nameLeadActivity.getString(2131755101), 1).show();
            } else if (Intrinsics.areEqual(result, ErrorKind.UNAUTHORIZED)) {
                Toast.makeText(nameLeadActivity, nameLeadActivity.getString(2131755097), 1).show();
            } else {
                Toast.makeText(nameLeadActivity, nameLeadActivity.getString(2131755201), 1).show();
            }
        }
        return Unit.INSTANCE;
    }
}
