// Stand-in for AndroidX WorkManager's ExistingWorkPolicy (not served here): what WorkManager's
// enqueueUniqueWork does when work under that unique name is already pending or running.
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE,
    KEEP
}
