/*
 * Keeps values in a concurrent in-memory map, each stamped with the time it was stored; an entry
 * older than aliveTime milliseconds counts as absent and is dropped when it is read.
 */
package net.altalix.cache.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.RequiredArgsConstructor;

import net.altalix.cache.CachedObject;
import net.altalix.cache.ResponseCache;

@RequiredArgsConstructor
public class LocalResponseCache<T> implements ResponseCache<T> {

	private final long aliveTime;
	private final Map<Object, CachedObject<T>> cache = new ConcurrentHashMap<>();
	
	@Override
	public T get(Object primaryValue) {
		CachedObject<T> cached = cache.get(primaryValue);
		// An age of exactly aliveTime still counts as fresh: with aliveTime 1000, a value stored
		// at time t is returned up to t+1000.
		if (cached != null && System.currentTimeMillis() - cached.getCachedMills() <= aliveTime) {
			return cached.getCachedValue();
		}
		// The two-argument remove drops only the exact entry read above, so a newer put from
		// another thread is kept.
		cache.remove(primaryValue, cached);
		return null;
	}
	
	@Override
	public void put(Object primaryValue, T value) {
		cache.put(primaryValue, new CachedObject<>(System.currentTimeMillis(), value));
	}
	
	@Override
	public void remove(Object primaryValue) {
		cache.remove(primaryValue);
	}
}
