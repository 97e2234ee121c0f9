// Stand-in for androidx.concurrent.futures AbstractResolvableFuture's Listener (not served here,
// renamed app.concurrent.Listener in the app): only a type the unreached updaters compare and set.
package app.concurrent;

public final class Listener {
}
