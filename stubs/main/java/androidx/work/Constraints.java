// Stand-in for AndroidX WorkManager's Constraints (not served here). Only the network type is
// honoured; the other arguments are accepted and ignored.
package androidx.work;

import java.util.Set;

public final class Constraints {
    public final NetworkType networkType;

    public Constraints(NetworkType networkType, boolean requiresCharging, boolean requiresDeviceIdle,
            boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis,
            long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
        this.networkType = networkType;
    }
}
