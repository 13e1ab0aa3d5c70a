/*
 * Fixed-capacity ring buffer of reusable objects, all built up front by the factory. A producer
 * calls prepare to get the slot at head, fills it, then calls push, which publishes it by
 * advancing head. A consumer's pop advances tail and returns that slot. Only push writes head and
 * only pop writes tail.
 */
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LocklessThreadQueue<T> {
        
        public interface ObjectFactory<T>
        {
        		T createObject();
        }
        
        protected int queueSize;
        protected List<T> queueBuffer;
        
        protected AtomicInteger head;
        protected AtomicInteger tail;
        
        public LocklessThreadQueue(ObjectFactory<T> factory, int size) {
                // Two extra slots keep full and empty apart. With size 3, queueSize is 5, tail
                // starts at 4 and head at 0. Then tail+1 wraps to head, which means empty, and
                // head can advance to 3, so the buffer holds 3 items.
                queueSize = size + 2;
                queueBuffer = new ArrayList<T>(queueSize);
                head = new AtomicInteger(0);
                tail = new AtomicInteger(size+1);
                
                for (int i = 0; i < queueSize; i++)
                {
                        queueBuffer.add(factory.createObject());
                }
                
        }

        public T prepare() {
                int currHead = head.get();
                int nextHead = (currHead + 1) % queueSize;
                if (nextHead == tail.get()) {
                        return null;
                }
                
                return queueBuffer.get(currHead);
        }
        
        public void push() { 
                int nextHead = (head.get() + 1) % queueSize;
               
                if (nextHead != tail.get()) {
                        head.set(nextHead);
                }
        }
        
        public T pop() { 
                int nextTail = (tail.get() + 1) % queueSize;
               
                T value;
                if (head.get() == nextTail) {
                        value = null;
                }

                else {
                        value = queueBuffer.get(nextTail);
                        tail.set(nextTail); 
                }
                
                return value;
        }
}
