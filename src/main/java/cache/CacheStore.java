/*
 * Declares a keyed store with explicit lock and unlock calls. It offers both self-locking and
 * caller-locked access, conditional removal by identity, and a capacity hint.
 */
package cache;

public interface CacheStore {

    void clear();

    Object get(Object key);

    void lock();

    void put(Object key, Object value);

    void remove(Object key);

    void removeAll(Iterable keys);

    boolean removeIfSame(Object key, Object value);

    Object retrieve(Object key);

    void store(Object key, Object value);

    void reserveRoom(int count);

    void unlock();
}
