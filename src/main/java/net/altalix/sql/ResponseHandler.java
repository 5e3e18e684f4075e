/*
 * Turns an input O into a result R, possibly throwing T or reflection errors.
 */
package net.altalix.sql;

public interface ResponseHandler<R, O, T extends Throwable> {

	public R handleResponse(O toHandle) throws T, NoSuchFieldException, IllegalAccessException, InstantiationException;
}
