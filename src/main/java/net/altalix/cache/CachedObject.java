package net.altalix.cache;

import lombok.Getter;

public class CachedObject<T> {

	@Getter
	private long cachedMills;
	@Getter
	private T cachedValue;
	
	
	
	/**
	 * Setters are package-private, so code outside net.altalix.cache, including its impl subpackage,
	 * cannot change an entry.
	 */
	void setCachedMills(long cachedMills) {
		this.cachedMills = cachedMills;
	}
	void setCachedValue(T cachedValue) {
		this.cachedValue = cachedValue;
	}
	public CachedObject(long cachedMills, T cachedValue) {
		this.cachedMills = cachedMills;
		this.cachedValue = cachedValue;
	}
	
}
