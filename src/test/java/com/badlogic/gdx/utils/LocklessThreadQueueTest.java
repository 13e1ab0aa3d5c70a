/*
 * prepare hands out a reused slot to fill and push publishes it; at capacity 3, prepare gives null
 * and that push adds nothing, and pop returns items in order, then null.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LocklessThreadQueueTest {
	@Test
	public void exactlySizeItemsFitAndPopInOrder() {
		LocklessThreadQueue<int[]> queue = new LocklessThreadQueue<int[]>(() -> new int[1], 3);
		assertNull(queue.pop());
		for(int i = 1; i <= 3; i++) {
			queue.prepare()[0] = i;
			queue.push();
		}
		assertNull(queue.prepare());
		queue.push();
		for(int i = 1; i <= 3; i++) {
			assertEquals(i, queue.pop()[0]);
		}
		assertNull(queue.pop());
	}
}
