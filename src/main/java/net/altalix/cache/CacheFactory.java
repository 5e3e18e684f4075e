/*
 * Static factory that returns the local cache implementation typed as ResponseCache.
 */
package net.altalix.cache;

import net.altalix.cache.impl.LocalResponseCache;

public final class CacheFactory {

	public static <T> ResponseCache<T> createLocalResponseCache(long aliveTime){
		// aliveTime is handed unchanged to LocalResponseCache, which defines how it is used.
		return new LocalResponseCache<>(aliveTime);
	}
	
	private CacheFactory() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
