package net.altalix.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicate that a field is a Database column
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InitateColumn {

	public String name();
	
	/**
	 * Defaults to 32 when omitted; name has no default and must always be given.
	 */
	public int lenght() default 32;
}
