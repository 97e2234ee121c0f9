// Stand-in for AndroidX WorkManager's OneTimeWorkRequest (not served here, renamed
// support.OneTimeRequest in the app): one run of a worker under the spec's constraints.
package support;

import specs.WorkSpecRecord;

public final class OneTimeRequest {
    public final WorkSpecRecord workSpec;

    OneTimeRequest(WorkSpecRecord workSpec) {
        this.workSpec = workSpec;
    }
}
