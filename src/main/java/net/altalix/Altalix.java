/*
 * Declares the library's entry contract: scan a package or class, switch debug mode, and build a
 * typed repository bound to a table name and a JDBC connection.
 */
package net.altalix;

import java.sql.Connection;

import lombok.NonNull;

import net.altalix.cache.ResponseCache;

public interface Altalix {

	public void scanPackage(@NonNull String packageName);
	
	public void scanClass(@NonNull Class<?> clazz);
	
	public default <T> TRepository<T> createRepository(@NonNull Class<T> clazz, 
										  	@NonNull String tableName, 
										  	@NonNull Connection connection){
		// Delegates to the four-argument overload, passing null as the cache.
		return this.createRepository(clazz, tableName, connection, null);
	}
	
	public void setDebug(boolean debug);
	
	
	
	
	
	public <T> TRepository<T> createRepository(@NonNull Class<T> clazz, 
										  	@NonNull String tableName, 
										  	@NonNull Connection connection,
										  	ResponseCache<T> cache);
}
