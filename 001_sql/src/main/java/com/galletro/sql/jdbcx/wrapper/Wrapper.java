package com.galletro.sql.jdbcx.wrapper;

/**
 * A wrapper that a connection wrapper keeps in one of its *Dependends lists.
 */
public interface Wrapper
{
	/**
	 * Closes only the wrapper; the wrapped object is left to its owner.
	 */
	void doClose();

	/**
	 * The wrapped object, or null once the wrapper is closed.
	 */
	Object realObject();
}
