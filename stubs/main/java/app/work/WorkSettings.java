// Stand-in for AndroidX WorkManager's Configuration (not served here, renamed app.work.WorkSettings in the app):
// only a type named by LoginController's unused seven-argument constructor (WorkerWrapper.Builder's shape).
package app.work;

public final class WorkSettings {
}
