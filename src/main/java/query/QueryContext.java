/*
 * Queues Runnables in a thread-safe queue and runs them in insertion order when close is called.
 */
package query;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class QueryContext {

    public ConcurrentLinkedQueue<Runnable> queue;

    public QueryContext(int kind) {
        super();
    }

    public final void close() {
        Runnable action;
        // Polls until the queue is empty, so an action queued by another action during close runs
        // in the same drain.
        while ((action = queue.poll()) != null) {
            action.run();
        }
    }
}
