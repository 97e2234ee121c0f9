// Stand-in for AndroidX WorkManager's SystemJobService (not served here): only the class named by the
// unreached app.work.job.SystemJobComponentHolder; a bare service that binds to nothing.
package androidx.work.impl.background.systemjob;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SystemJobService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
