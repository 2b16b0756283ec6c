/*
 * Keeps values under long keys as weak references in a LongHashMap guarded by a ReentrantLock, so
 * an entry can be collected and then read back as null. The CacheStore methods cast Object keys to
 * Long and forward to typed helpers. get, put, remove, removeAll, clear and removeIfSame take the
 * lock themselves. store, retrieve and reserveRoom do not, so when other threads share the cache
 * the caller must wrap them in lock() and unlock().
 */
package cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public class LockedWeakCache implements CacheStore {

	private final org.greenrobot.greendao.internal.LongHashMap cache = new org.greenrobot.greendao.internal.LongHashMap();
	private final ReentrantLock lock = new ReentrantLock();


	@Override
	public void removeAll(Iterable keys) {
		lock.lock();
		try {
			// Every element must be a Long, or the cast throws ClassCastException partway through,
			// after some keys are already removed.
			for (Long key : (Iterable<Long>) keys) {
				cache.remove(key);
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void store(Object key, Object value) {
		storeUnlocked((Long) key, value);
	}

	@Override
	public Object retrieve(Object key) {
		return retrieveUnboxed((Long) key);
	}

	@Override
	public void clear() {
		lock.lock();
		try {
			cache.clear();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void reserveRoom(int count) {
		cache.reserveRoom(count);
	}

	@Override
	public boolean removeIfSame(Object key, Object value) {
		return removeIfEqual((Long) key, value);
	}

	public boolean removeIfEqual(Long key, Object value) {
		lock.lock();
		try {
			// Compares by identity, not equals: after storing A, a call with an equal but distinct
			// object returns false. A null value also returns false, even when the entry has been
			// collected. getValue and removeLocked take the lock again, which the reentrant lock
			// allows.
			if (getValue(key) != value || value == null) {
				return false;
			}
			removeLocked(key);
			return true;
		} finally {
			lock.unlock();
		}
	}

	public Object getValue(Long key) {
		return getLocked(key);
	}

	@Override
	public Object get(Object key) {
		return getValue((Long) key);
	}

	public Object getLocked(long key) {
		Reference reference;
		lock.lock();
		try {
			reference = (Reference) cache.get(key);
		} finally {
			lock.unlock();
		}
		// The referent is read outside the lock. An entry whose value was collected returns null,
		// just like a missing key.
		if (reference != null) {
			return reference.get();
		}
		return null;
	}

	public Object getUnlocked(long key) {
		Reference reference = (Reference) cache.get(key);
		if (reference != null) {
			return reference.get();
		}
		return null;
	}

	public Object retrieveUnboxed(Long key) {
		return getUnlocked(key);
	}

	public void storeUnboxed(Long key, Object value) {
		putLocked(key, value);
	}

	public void putLocked(long key, Object value) {
		lock.lock();
		try {
			cache.put(key, new WeakReference<>(value));
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void lock() {
		lock.lock();
	}

	/**
	 * Takes no lock, so it depends on the caller holding lock().
	 */
	public void putUnlocked(long key, Object value) {
		cache.put(key, new WeakReference<>(value));
	}

	public void storeUnlocked(Long key, Object value) {
		putUnlocked(key, value);
	}

	public void removeLocked(Long key) {
		lock.lock();
		try {
			cache.remove(key);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void put(Object key, Object value) {
		storeUnboxed((Long) key, value);
	}

	@Override
	public void remove(Object key) {
		removeLocked((Long) key);
	}

	@Override
	public void unlock() {
		lock.unlock();
	}
}
