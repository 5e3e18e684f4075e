/*
 * Maps classes annotated with InitateEntity to SQL tables over JDBC. Scanning records the
 * InitateColumn fields of each class, and createRepository needs that record to run CREATE TABLE
 * IF NOT EXISTS and return a repository bound to one table and connection. Every column is
 * VARCHAR: values are written as text, with non-String values turned into JSON and Hashing fields
 * replaced by an MD5 hex digest, and JSON is parsed back on read. An optional ResponseCache uses
 * the same text form of the primary value as its key; it is filled by reads by primary and cleared
 * by saves and deletes through the same repository.
 */
package net.altalix.impl;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.sql.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;
import lombok.*;

import net.altalix.Altalix;
import net.altalix.TRepository;
import net.altalix.annotation.InitateEntity;
import net.altalix.annotation.field.*;
import net.altalix.cache.ResponseCache;
import net.altalix.sql.ResponseHandler;
import net.altalix.util.JsonUtil;

public class AltalixImpl implements Altalix {

	/**
	 * Filled by scanClass and read by createRepository; scanning a class again replaces its field
	 * list.
	 */
	private final Map<Class<?>, List<Field>> entities = new ConcurrentHashMap<>();
	/**
	 * Every repository made by this instance reads this flag, because TableRepository is an inner
	 * class, so turning it on or off affects all of them at once.
	 */
	@Setter
	private boolean debug;
	
	@Override
	public void scanPackage(@NonNull String packageName) {
		try (ScanResult result = new ClassGraph().enableAnnotationInfo().acceptPackages(packageName).scan()) {
			result.getClassesWithAnnotation(InitateEntity.class).loadClasses().forEach(this::scanClass);
		}
	}
	
	@Override
	public void scanClass(@NonNull Class<?> clazz) {
		if (!clazz.isAnnotationPresent(InitateEntity.class)) {
			return;
		}
		// Only fields declared on the class itself are taken, not inherited ones; setAccessible
		// lets private fields be read and written later.
		List<Field> fields = new ArrayList<>();
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(InitateColumn.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		entities.put(clazz, fields);
	}
	
	@Override
	public <T> TRepository<T> createRepository(@NonNull Class<T> clazz, @NonNull String tableName, @NonNull Connection connection, ResponseCache<T> cache) {
		List<Field> fields = entities.get(clazz);
		if (fields == null) {
			throw new IllegalArgumentException(clazz.getName() + " was never scanned");
		}
		// Example: the test's note field, with RetentionDefault("it's"), yields note VARCHAR(n)
		// DEFAULT 'it''s', where the quote is doubled so it stays inside the SQL literal.
		StringJoiner columns = new StringJoiner(", ", "CREATE TABLE IF NOT EXISTS " + tableName + " (", ")");
		for (Field field : fields) {
			RetentionDefault value = field.getAnnotation(RetentionDefault.class);
			columns.add(column(field) + " VARCHAR(" + field.getAnnotation(InitateColumn.class).lenght() + ")"
					+ (field.isAnnotationPresent(RetentionFilled.class) ? " NOT NULL" : "")
					+ (value == null ? "" : " DEFAULT '" + value.value().replace("'", "''") + "'")
					+ (field.isAnnotationPresent(RetentionPrimary.class) ? " PRIMARY KEY" : ""));
		}
		// Running the DDL through the repository also prints it when debug is on.
		TableRepository<T> repository = new TableRepository<>(clazz, fields, tableName, connection, cache);
		repository.execute(columns.toString());
		return repository;
	}
	
	private static String column(Field field) {
		return field.getAnnotation(InitateColumn.class).name();
	}
	
	@SneakyThrows
	private static String text(Field field, Object value) {
		String text = value instanceof String ? (String) value : JsonUtil.to(value);
		return field.isAnnotationPresent(Hashing.class) ? HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) : text;
	}
	
	@RequiredArgsConstructor
	private class TableRepository<T> implements TRepository<T>, ResponseHandler<T, ResultSet, SQLException> {
		
		private final Class<T> clazz;
		private final List<Field> fields;
		private final String tableName;
		private final Connection connection;
		private final ResponseCache<T> cache;
		
		/**
		 * Throws NoSuchElementException when no field has RetentionPrimary, so only the by-primary
		 * methods and a save with a cache need such a field.
		 */
		private Field primary() {
			return fields.stream().filter(field -> field.isAnnotationPresent(RetentionPrimary.class)).findFirst().get();
		}
		
		/**
		 * Returns the rows that the SQL selects, if any.
		 */
		@SneakyThrows
		private List<T> execute(String sql, Object... values) {
			if (debug) {
				System.out.println(sql);
			}
			List<T> entities = new ArrayList<>();
			try (PreparedStatement statement = connection.prepareStatement(sql)) {
				// JDBC parameters are numbered from 1.
				for (int i = 0; i < values.length; i++) {
					statement.setObject(i + 1, values[i]);
				}
				// execute returns false for DDL and updates, which leaves the list empty; rows are
				// read before the try block closes the statement and, with it, the result set.
				ResultSet result = statement.execute() ? statement.getResultSet() : null;
				while (result != null && result.next()) {
					entities.add(handleResponse(result));
				}
			}
			return entities;
		}
		
		@Override
		public T handleResponse(ResultSet toHandle) throws SQLException, IllegalAccessException, InstantiationException {
			// The class needs an accessible no-argument constructor; a NULL column leaves the
			// field at its Java default, such as 0 for an int.
			T entity = clazz.newInstance();
			for (Field field : fields) {
				String text = toHandle.getString(column(field));
				if (text != null) {
					// String fields take the text directly; other fields are parsed from JSON into
					// the declared type, so a hashed field reads back as its digest.
					field.set(entity, field.getType() == String.class ? text : JsonUtil.from(text, field.getType()));
				}
			}
			return entity;
		}
		
		@Override
		@SneakyThrows
		public void save(T entity) {
			// Null fields are left out of SET; because REPLACE puts in a new row, those columns
			// get their database default instead of keeping the old value.
			StringJoiner columns = new StringJoiner(", ", "REPLACE INTO " + tableName + " SET ", "");
			List<Object> values = new ArrayList<>();
			for (Field field : fields) {
				Object value = field.get(entity);
				if (value != null) {
					columns.add(column(field) + " = ?");
					values.add(text(field, value));
				}
			}
			execute(columns.toString(), values.toArray());
			// Clearing the cache after the write makes the next getByPrimary on this repository
			// reload the row.
			if (cache != null) {
				cache.remove(text(primary(), primary().get(entity)));
			}
		}
		
		@Override
		public void removeByPrimary(Object primaryValue) {
			String key = text(primary(), primaryValue);
			execute("DELETE FROM " + tableName + " WHERE " + column(primary()) + " = ?", key);
			if (cache != null) {
				cache.remove(key);
			}
		}
		
		@Override
		public T getByPrimary(Object primaryValue) {
			String key = text(primary(), primaryValue);
			// Missing rows are never cached, so each lookup of an absent key queries the database.
			T entity = cache == null ? null : cache.get(key);
			if (entity == null) {
				entity = execute("SELECT * FROM " + tableName + " WHERE " + column(primary()) + " = ?", key).stream().findFirst().orElse(null);
				if (entity != null && cache != null) {
					cache.put(key, entity);
				}
			}
			return entity;
		}
		
		@Override
		public Collection<T> getAll() {
			return execute("SELECT * FROM " + tableName);
		}
		
		@Override
		public Collection<T> getByFilter(Predicate<T> filter) {
			// Every row is loaded and then filtered in memory; the result is an unmodifiable list.
			return getAll().stream().filter(filter).toList();
		}
	}
}
