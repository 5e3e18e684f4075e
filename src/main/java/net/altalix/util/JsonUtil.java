/*
 * Static helpers that convert objects to JSON strings and back through one shared Gson instance.
 */
package net.altalix.util;

import com.google.gson.Gson;

import lombok.NonNull;

public final class JsonUtil {

	/**
	 * Gson instances are thread-safe, so this one static parser serves all callers.
	 */
	private static final Gson parser = new Gson();
	
	public static String to(@NonNull Object object) {
		return parser.toJson(object);
	}
	
	public static<T> T from(@NonNull String s, Class<T> tClass) {
		return parser.fromJson(s, tClass);
	}
	
	
	private JsonUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
