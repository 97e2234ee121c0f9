/*
 * Implements the same NodeUpdater operations without field updaters. The setters write the fields
 * directly, and each compare-and-set locks the slot's monitor, compares by reference and writes
 * only on a match.
 */
package app.concurrent;

import app.atomic.NodeUpdater;

public final class LockedReferenceUpdaters extends NodeUpdater {
    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final boolean casListener(Slot slot, Listener expected, Listener update) {
        // Every swap on a slot locks that slot's monitor, so two concurrent swaps on one slot
        // cannot both observe the same old value and both succeed.
        synchronized (slot) {
            if (slot.listener != expected) {
                return false;
            }
            slot.listener = update;
            return true;
        }
    }

    @Override
    public final boolean casState(Slot slot, Object expected, Object update) {
        synchronized (slot) {
            if (slot.state != expected) {
                return false;
            }
            slot.state = update;
            return true;
        }
    }

    @Override
    public final boolean casWaiter(Slot slot, Waiter expected, Waiter update) {
        synchronized (slot) {
            if (slot.waiter != expected) {
                return false;
            }
            slot.waiter = update;
            return true;
        }
    }
}
