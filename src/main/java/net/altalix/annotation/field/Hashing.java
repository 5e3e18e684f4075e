/*
 * Runtime-retained marker for fields with no attributes, so only its presence can be detected.
 */
package net.altalix.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Hashing {

}
