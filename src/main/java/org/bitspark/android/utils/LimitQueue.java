/*
 * Linked list capped at a size limit. Each add drops the oldest elements first, so with limit 3,
 * adding 1 to 4 leaves 2, 3 and 4.
 */
package org.bitspark.android.utils;

import java.util.LinkedList;

public class LimitQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > this.limit) {
            removeFirst();
        }
        return true;
    }
}
