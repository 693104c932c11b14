/*
 * Keeps the next and prev links of a concurrent doubly linked list in volatile fields. These are
 * read and swapped through Unsafe at offsets looked up once when the class loads. getNext reports
 * a CLOSED marker as null, so a closed list ends like an unlinked one. helpRemove lets any thread
 * splice removed nodes out, pointing the nearest live successor back at the nearest live
 * predecessor and that predecessor forward at it.
 */
package unnamed;

import sun.misc.Unsafe;

// Node of a lock-free doubly linked list whose links are updated through Unsafe.
public abstract class LockFreeNode {
    public static final int STATE;
    public static final long NEXT_OFFSET;
    public static final long PREV_OFFSET;
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    static {
        try {
            STATE = 0;
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            NEXT_OFFSET = unsafe.objectFieldOffset(LockFreeNode.class.getDeclaredField("_next$volatile"));
            PREV_OFFSET = unsafe.objectFieldOffset(LockFreeNode.class.getDeclaredField("_prev$volatile"));
        } catch (Throwable cause) {
            // The erased cast in sneakyThrow lets checked reflection exceptions be rethrown from a
            // static block, which cannot declare them.
            throw sneakyThrow(cause);
        }
    }

    public LockFreeNode(ListSegment segment) {
        this._prev$volatile = segment;
    }

    public abstract boolean isRemoved();

    // Unlinks this node by joining its nearest live neighbours, retrying while they are removed concurrently.
    public final void helpRemove() {
        // A node with no next, meaning the tail or a closed link, has nothing to splice.
        if (getNext() == null) {
            return;
        }
        retry:
        while (true) {
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            long prevOffset = PREV_OFFSET;
            LockFreeNode prev;
            // Walks left until it reaches a live node or null.
            for (prev = (LockFreeNode) unsafe.getObjectVolatile(this, prevOffset);
                 prev != null && prev.isRemoved();
                 prev = (LockFreeNode) UnsafeHolder.UNSAFE.getObjectVolatile(prev, prevOffset)) {
            }
            LockFreeNode next = getNext();
            while (true) {
                LockFreeNode candidate = next;
                // Walks right past removed nodes, but stops at a removed node that has no
                // successor.
                if (candidate.isRemoved()) {
                    next = candidate.getNext();
                    if (next != null) {
                        continue;
                    }
                }
                while (true) {
                    Object oldPrev = UnsafeHolder.UNSAFE.getObjectVolatile(candidate, prevOffset);
                    // A null prev, as left by clearPrev, stays null rather than being relinked.
                    LockFreeNode newPrev = oldPrev == null ? null : prev;
                    Unsafe cas;
                    // A failed swap is retried while the field still holds oldPrev; once the field
                    // changes, oldPrev is reread.
                    do {
                        cas = UnsafeHolder.UNSAFE;
                        if (cas.compareAndSwapObject(candidate, PREV_OFFSET, oldPrev, newPrev)) {
                            if (prev != null) {
                                cas.putObjectVolatile(prev, NEXT_OFFSET, candidate);
                            }
                            // If either end was removed in the meantime, the links just written
                            // may involve a removed node, so the whole search restarts.
                            if (candidate.isRemoved() && candidate.getNext() != null || prev != null && prev.isRemoved()) {
                                continue retry;
                            }
                            return;
                        }
                    } while (cas.getObjectVolatile(candidate, prevOffset) == oldPrev);
                }
            }
        }
    }

    public final void clearPrev() {
        UnsafeHolder.UNSAFE.putObjectVolatile(this, PREV_OFFSET, null);
    }

    public final LockFreeNode getNext() {
        Object objectVolatile = UnsafeHolder.UNSAFE.getObjectVolatile(this, NEXT_OFFSET);
        if (objectVolatile == SharedSymbols.CLOSED) {
            return null;
        }
        return (LockFreeNode) objectVolatile;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable cause) throws T {
        throw (T) cause;
    }
}
