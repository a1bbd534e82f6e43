/*
 * Checks that a LimitQueue limited to 2 drops the oldest element on a third offer, leaving 2 then
 * 3 in that order.
 */
package org.bitspark.android.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class LimitQueueTest {

    @Test
    public void offerBeyondTheLimitDropsTheOldest() {
        LimitQueue<Integer> queue = new LimitQueue<>(2);
        queue.offer(1);
        queue.offer(2);
        queue.offer(3);
        assertEquals(Arrays.asList(2, 3), queue);
    }
}
