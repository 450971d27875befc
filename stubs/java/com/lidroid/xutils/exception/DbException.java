package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's DbException: thrown by DbUtils when a database call fails.
 */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
