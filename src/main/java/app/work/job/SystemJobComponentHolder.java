package app.work.job;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.Clock;
import androidx.work.Logger;
import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobComponentHolder {
    public static final String logTag = Logger.tagWithPrefix("SystemJobInfoConverter");
    public final Clock clock;
    public final ComponentName jobComponent;

    public SystemJobComponentHolder(Context context, Clock clock) {
        this.clock = clock;
        // ComponentName keeps only the package and class name, so the application context serves
        // here as well as any other.
        Context context2 = context.getApplicationContext();
        this.jobComponent = new ComponentName(context2, (Class<?>) SystemJobService.class);
    }
}
