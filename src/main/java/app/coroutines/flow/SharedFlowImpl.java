package app.coroutines.flow;

import app.coroutines.channels.BufferOverflow;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A shared flow: it replays its last replay values to each new subscriber, and keeps up to
 * replay + bufferCapacity values for its slowest subscriber; when those are all waiting,
 * onBufferOverflow
 * decides whether the new value waits (tryEmit fails), replaces the oldest, or is dropped.
 */
public class SharedFlowImpl implements Flow {
    private final int replay;
    private final int bufferCapacity;
    private final BufferOverflow onBufferOverflow;
    /** Values by index: the first is at head. */
    private final ArrayDeque<Object> buffer = new ArrayDeque<>();
    private long head;
    private final List<Subscription> subscriptions = new ArrayList<>();

    public SharedFlowImpl(int replay, int bufferCapacity, BufferOverflow onBufferOverflow) {
        this.replay = replay;
        this.bufferCapacity = bufferCapacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    private long tail() {
        return head + buffer.size();
    }

    /** The index the slowest subscriber takes next. */
    private long slowest() {
        long min = tail();
        for (Subscription s : subscriptions) {
            min = Math.min(min, s.next);
        }
        return min;
    }

    public synchronized boolean tryEmit(Object value) {
        if (!subscriptions.isEmpty() && tail() - slowest() >= (long) replay + bufferCapacity) {
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                return false;
            }
            if (onBufferOverflow == BufferOverflow.DROP_LATEST) {
                return true;
            }
            long oldest = slowest();
            for (Subscription s : subscriptions) {
                if (s.next == oldest) {
                    s.next++;
                }
            }
        }
        buffer.addLast(value);
        trim();
        return true;
    }

    /** Drops what neither the replay nor a subscriber still needs. */
    private void trim() {
        long keep = Math.min(slowest(), tail() - replay);
        while (head < keep) {
            buffer.removeFirst();
            head++;
        }
    }

    /** The value emitted last; callers hold the lock. */
    protected Object getLastValueLocked() {
        return buffer.peekLast();
    }

    public synchronized List<Object> getReplayCache() {
        List<Object> all = new ArrayList<>(buffer);
        return new ArrayList<>(all.subList(Math.max(0, all.size() - replay), all.size()));
    }

    /** A subscriber that starts with the replayed values. */
    public synchronized Subscription subscribe() {
        Subscription s = new Subscription(Math.max(head, tail() - replay));
        subscriptions.add(s);
        return s;
    }

    public class Subscription {
        long next;

        Subscription(long next) {
            this.next = next;
        }

        /** The next value for this subscriber, or null when it has taken them all. */
        public Object poll() {
            synchronized (SharedFlowImpl.this) {
                if (next >= tail()) {
                    return null;
                }
                Object value = buffer.toArray()[(int) (next - head)];
                next++;
                trim();
                return value;
            }
        }

        public void cancel() {
            synchronized (SharedFlowImpl.this) {
                subscriptions.remove(this);
                trim();
            }
        }
    }
}
