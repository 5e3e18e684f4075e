package net.altalix;

import lombok.NonNull;

import net.altalix.impl.AltalixImpl;

public final class AltalixProvider {

	private static Altalix instance;
	
	/**
	 * Creates and registers a AltalixImpl only when nothing has been registered before.
	 */
	public static Altalix get() {
		if (instance == null) {
			register(new AltalixImpl());
		}
		
		return instance;
	}
	
	
	/**
	 * Replaces any existing instance, including one created by get().
	 */
	protected static void register(@NonNull Altalix altalix) {
		instance = altalix;
	}
	
	
	private AltalixProvider() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
