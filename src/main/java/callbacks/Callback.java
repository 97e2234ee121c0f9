package callbacks;

import app.sync.ApiClient;
import app.sync.SessionStore;
import dev.renvenix.callsync.DialerActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** kind 4 builds the dialer's ApiClient from the stored server address. */
public final class Callback extends Lambda implements Function0 {
    public final int kind;
    public final DialerActivity activity;

    public Callback(int kind, DialerActivity activity) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return new ApiClient(new SessionStore(activity, 1).serverAddress());
    }
}
