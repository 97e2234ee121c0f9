package app.sync;

import kotlin.jvm.functions.Function0;

/** One row of the dashboard's settings card; ContextTask kind 2 runs its task. */
public final class SettingItem {
    public final String label;
    public final Function0 task;

    public SettingItem(String label, Function0 task) {
        this.label = label;
        this.task = task;
    }
}
