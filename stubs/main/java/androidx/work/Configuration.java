// Stand-in for AndroidX WorkManager's androidx.work.Configuration (not served here): only a type named
// by UiUpdate's unreached default branch.
package androidx.work;

public final class Configuration {
}
