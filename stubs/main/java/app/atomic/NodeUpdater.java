// Stand-in for androidx.concurrent.futures AbstractResolvableFuture's AtomicHelper (not served here,
// renamed app.atomic.NodeUpdater in the app): the operations that the unreached
// app.concurrent.AtomicReferenceUpdaters and LockedReferenceUpdaters implement.
package app.atomic;

import app.concurrent.Listener;
import app.concurrent.Slot;
import app.concurrent.Waiter;

public abstract class NodeUpdater {
    public abstract void setThread(Waiter waiter, Thread thread);

    public abstract void setNext(Waiter waiter, Waiter next);

    public abstract boolean casWaiter(Slot slot, Waiter expected, Waiter update);

    public abstract boolean casListener(Slot slot, Listener expected, Listener update);

    public abstract boolean casState(Slot slot, Object expected, Object update);
}
