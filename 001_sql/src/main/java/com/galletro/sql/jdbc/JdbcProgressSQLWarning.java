package com.galletro.sql.jdbc;

import java.sql.SQLWarning;

/**
 * A warning (SQL_SUCCESS_WITH_INFO) that carries the value that came with it.
 */
public class JdbcProgressSQLWarning extends SQLWarning
{
	public Object value;

	public JdbcProgressSQLWarning(String reason, String SQLState, int vendorCode)
	{
		super(reason, SQLState, vendorCode);
	}

	public JdbcProgressSQLWarning(String reason, String SQLState)
	{
		super(reason, SQLState);
	}
}
