// Stand-in for androidx.concurrent.futures AbstractResolvableFuture's Waiter (not served here, renamed
// app.concurrent.Waiter in the app): the two fields the unreached updaters write.
package app.concurrent;

public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;
}
