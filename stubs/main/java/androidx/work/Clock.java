// Stand-in for AndroidX WorkManager's androidx.work.Clock (not served here): only a type held by the
// unreached app.work.job.SystemJobComponentHolder.
package androidx.work;

public interface Clock {
}
