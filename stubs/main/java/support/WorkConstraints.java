// Stand-in for AndroidX WorkManager's Constraints (not served here, renamed support.WorkConstraints in
// the app). Only the network type is honoured (R8's unboxed enum: ordinal + 1; 1 = not required,
// anything else = a connected network); the other arguments are accepted and ignored.
package support;

import java.util.Set;

public final class WorkConstraints {
    public final int networkType;

    public WorkConstraints(int networkType, boolean requiresCharging, boolean requiresDeviceIdle,
            boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis,
            long contentTriggerMaxDelayMillis, Set contentUriTriggers) {
        this.networkType = networkType;
    }
}
