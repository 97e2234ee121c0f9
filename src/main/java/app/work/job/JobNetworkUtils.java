package app.work.job;

import android.app.job.JobParameters;
import android.net.Network;

public abstract class JobNetworkUtils {
    /**
     * The result can be null when the job has no usable network.
     */
    public static Network getJobNetwork(JobParameters jobParameters) {
        return jobParameters.getNetwork();
    }
}
