// Stand-in for AndroidX WorkManager's ForegroundProcessor (not served here, renamed app.foreground.ForegroundHandler in the app):
// only a type named by LoginController's unused seven-argument constructor (WorkerWrapper.Builder's shape).
package app.foreground;

public final class ForegroundHandler {
}
