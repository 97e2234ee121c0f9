/*
 * Holds one queue fetch: a count, a scope string and the list of queued items. count is stored as
 * given and never checked against the list size. Equality compares the count, the scope and the
 * list element by element.
 */
package app.sync;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class QueueResponse {
    public final int count;
    public final List queue;
    public final String scope;

    /**
     * The ArrayList argument is stored directly in the List field, so later changes to that list
     * show through this object.
     */
    public QueueResponse(int count, String scope, ArrayList queue) {
        this.count = count;
        this.scope = scope;
        this.queue = queue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueueResponse)) {
            return false;
        }
        QueueResponse queueResponse = (QueueResponse) obj;
        if (this.count != queueResponse.count || !Intrinsics.areEqual(this.scope, queueResponse.scope) || !Intrinsics.areEqual(this.queue, queueResponse.queue)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // scope and queue must be non-null; the list hash depends on each element's own hashCode.
        return this.queue.hashCode() + (((Integer.hashCode(this.count) * 31) + this.scope.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "QueueResponse(count=" + this.count + ", scope=" + this.scope + ", queue=" + this.queue + ")";
    }
}
