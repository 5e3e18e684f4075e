/*
 * Contract for a cache that stores, looks up and drops values by a primary-key object.
 */
package net.altalix.cache;

public interface ResponseCache<T> {

	public T get(Object primaryValue);
	
	public void put(Object primaryValue, T value);
	
	public void remove(Object primaryValue);
}
