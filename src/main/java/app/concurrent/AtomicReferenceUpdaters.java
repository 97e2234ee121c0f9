/*
 * Implements NodeUpdater's field operations on Waiter and Slot objects through five
 * caller-supplied AtomicReferenceFieldUpdater instances, one per field. The two setters write with
 * lazySet. The three compare-and-set methods share one loop that retries only while the field
 * still holds the expected reference.
 */
package app.concurrent;

import app.atomic.NodeUpdater;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicReferenceUpdaters extends NodeUpdater {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waiterUpdater;
    public final AtomicReferenceFieldUpdater listenerUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;

    /**
     * Each updater must target the matching field of Waiter or Slot; nothing is checked here, so a
     * mismatched updater only fails when a method first uses it.
     */
    public AtomicReferenceUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waiterUpdater, AtomicReferenceFieldUpdater listenerUpdater, AtomicReferenceFieldUpdater stateUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waiterUpdater = waiterUpdater;
        this.listenerUpdater = listenerUpdater;
        this.stateUpdater = stateUpdater;
    }

    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        // lazySet keeps this write ordered after earlier writes but, unlike a volatile write, does
        // not promise that other threads see it at once.
        this.nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean casListener(Slot slot, Listener expected, Listener update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.listenerUpdater;
            if (updater.compareAndSet(slot, expected, update)) {
                return true;
            }
        } while (updater.get(slot) == expected);
        // This is reached only when the re-read finds a reference other than expected; a failed
        // compareAndSet while the field still equals expected loops back instead. casState and
        // casWaiter follow the same rule.
        return false;
    }

    @Override
    public final boolean casState(Slot slot, Object expected, Object update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.stateUpdater;
            if (updater.compareAndSet(slot, expected, update)) {
                return true;
            }
        } while (updater.get(slot) == expected);
        return false;
    }

    @Override
    public final boolean casWaiter(Slot slot, Waiter expected, Waiter update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.waiterUpdater;
            if (updater.compareAndSet(slot, expected, update)) {
                return true;
            }
        } while (updater.get(slot) == expected);
        return false;
    }
}
