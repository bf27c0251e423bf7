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
	 * Takes the warnings, then passes statements and result sets to reset instead of closing the
	 * physical connection, which the pool may hand to the next user at once. Once realConnection
	 * is null, a second close hits NullPointerException and reports the connection as closed.
	 */
	public synchronized void close() throws SQLException
	{
		try
		{
			databaseMetaDataDependends.doClose();
			warnings = realConnection.getWarnings();
			realConnection.clearWarnings();
			((JdbcProgressPooledConnection) realConnection).reset(statementDependends.getRealObjects(), resultSetDependends.getRealObjects());
			realConnection = null;
		}
		catch (NullPointerException e)
		{
			throw closedException();
		}
	}
}
