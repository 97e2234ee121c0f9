package common;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** A filter chip: choosing one that isn't selected hands its value (null: no filter) on. */
public final class ChipClick implements View.OnClickListener {
    public final boolean active;
    public final Function1 callback;
    public final String value;

    public ChipClick(boolean active, Function1 callback, String value) {
        this.active = active;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        if (!active) callback.invoke(value);
    }
}
