/*
 * Applies the same weak-value cache contract as the long-keyed cache, but over a HashMap, so keys
 * can be of any type. get, put, remove, removeAll, clear and removeIfSame lock internally. store
 * and retrieve skip the lock and rely on the caller's lock() and unlock() pairing.
 */
package cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class SimpleWeakCache implements CacheStore {

	private final HashMap map = new HashMap();
	private final ReentrantLock lock = new ReentrantLock();

	@Override
	public void removeAll(Iterable keys) {
		lock.lock();
		try {
			for (Object key : keys) {
				map.remove(key);
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void store(Object key, Object value) {
		// Writes to the HashMap without the lock, and HashMap is not thread-safe, so the caller
		// must hold lock() while the map is shared.
		map.put(key, new WeakReference<>(value));
	}

	@Override
	public Object retrieve(Object key) {
		Reference reference = (Reference) map.get(key);
		if (reference != null) {
			return reference.get();
		}
		return null;
	}

	@Override
	public void clear() {
		lock.lock();
		try {
			map.clear();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * A HashMap makes room by itself, so nothing is reserved here.
	 */
	@Override
	public void reserveRoom(int count) {

	}

	@Override
	public boolean removeIfSame(Object key, Object value) {
		lock.lock();
		try {
			// An identity check: an equal but distinct value, or a null value, leaves the entry in
			// place and returns false. get and remove re-enter the reentrant lock that is already
			// held.
			if (get(key) != value || value == null) {
				return false;
			}
			remove(key);
			return true;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public Object get(Object key) {
		Reference reference;
		lock.lock();
		try {
			reference = (Reference) map.get(key);
		} finally {
			lock.unlock();
		}
		// A value the collector has cleared reads as null, the same as an absent key.
		if (reference != null) {
			return reference.get();
		}
		return null;
	}

	@Override
	public void lock() {
		lock.lock();
	}

	@Override
	public void put(Object key, Object value) {
		lock.lock();
		try {
			map.put(key, new WeakReference<>(value));
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void remove(Object key) {
		lock.lock();
		try {
			map.remove(key);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void unlock() {
		lock.unlock();
	}
}
