package net.altalix;

import java.util.Collection;
import java.util.function.Predicate;

import lombok.NonNull;

/**
 * Repository for one entity type; instances come from Altalix.createRepository.
 */
public interface TRepository<T> {

	public void save(@NonNull T entity);
	
	public void removeByPrimary(@NonNull Object primaryValue);
	
	public T getByPrimary(@NonNull Object primaryValue);
	
	public Collection<T> getAll();
	
	public Collection<T> getByFilter(Predicate<T> filter);
	
}
