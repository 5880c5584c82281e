package app.crypto;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keyed pool of objects.
 */
public abstract class ObjectPool<T> {

    /**
     * This is a plain HashMap, safe only because acquire is synchronized.
     */
    Map<String, Queue<T>> queues = null;

    public ObjectPool() {

        queues = new HashMap<String, Queue<T>>();

    }

    /**
     * Takes a pooled object for the key, or creates a new one if none is available.
     */
    public synchronized T acquire(String key, byte[] aesKey, byte[] publicKeyBytes) {

        T value;
        Queue<T> queue = queues.get(key);

        if (queue == null) {
            queue = new ConcurrentLinkedQueue<T>();
            queues.put(key, queue);
        }

        value = queue.poll();

        if (value == null) {
            value = create(key, aesKey, publicKeyBytes);
        } else {
            reset(value, publicKeyBytes);
        }

        return value;

    }

    public abstract T create(String key, byte[] aesKey, byte[] publicKeyBytes);

    public abstract void reset(T t, byte[] publicKeyBytes);
}
