package net.altalix.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * this annotation specified the Database default value for a column
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RetentionDefault {

	/**
	 * Required on every use; the default is always written as a String, whatever the field type.
	 */
	public String value();
}
