// Stand-in for AndroidX WorkManager's androidx.work.Logger (not served here): the log-tag helper used by
// the unreached app.work.job.SystemJobComponentHolder.
package androidx.work;

public final class Logger {
    private Logger() {
    }

    /** "WM-" + tag, cut to Android's 23-character log-tag limit. */
    public static String tagWithPrefix(String tag) {
        String t = "WM-" + tag;
        return t.length() > 23 ? t.substring(0, 23) : t;
    }
}
