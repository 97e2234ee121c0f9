// Stand-in for AndroidX WorkManager's androidx.work.impl.WorkDatabase (not served here): only a type
// named by UiUpdate's unreached default branch and LoginController's unused seven-argument constructor.
package androidx.work.impl;

public abstract class WorkDatabase {
}
