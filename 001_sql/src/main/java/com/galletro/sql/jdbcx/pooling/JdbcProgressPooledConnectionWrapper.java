package com.galletro.sql.jdbcx.pooling;

import com.galletro.sql.jdbcx.wrapper.ConnectionWrapper;

import java.sql.SQLException;

public class JdbcProgressPooledConnectionWrapper extends ConnectionWrapper
{
	public JdbcProgressPooledConnectionWrapper(JdbcProgressPooledConnection c)
	{
		super(c);
	}

	/**
	 * Passes statements and result sets to reset instead of closing the physical connection. Once
	 * realConnection is null, a second close hits NullPointerException and reports the connection
	 * as closed.
	 */
	public synchronized void close() throws SQLException
	{
		try
		{
			databaseMetaDataDependends.doClose();
			((JdbcProgressPooledConnection) realConnection).reset(statementDependends.getRealObjects(), resultSetDependends.getRealObjects());
			warnings = realConnection.getWarnings();
			realConnection.clearWarnings();
			realConnection = null;
		}
		catch (NullPointerException e)
		{
			throw closedException();
		}
	}
}
