// Stand-in for AndroidX WorkManager's TaskExecutor (not served here, renamed app.support.TaskRunner in the app):
// only a type named by LoginController's unused seven-argument constructor (WorkerWrapper.Builder's shape).
package app.support;

public final class TaskRunner {
}
