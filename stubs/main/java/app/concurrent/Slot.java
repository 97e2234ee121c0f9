// Stand-in for androidx.concurrent.futures AbstractResolvableFuture (not served here, renamed
// app.concurrent.Slot in the app): the three fields the unreached updaters compare and set.
package app.concurrent;

public final class Slot {
    public volatile Object state;
    public volatile Listener listener;
    public volatile Waiter waiter;
}
