package com.galletro.sql.jdbcx.pooling;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;

/**
 * DataSource that pools the physical connections of the ConnectionPoolDataSource cpds, which is
 * bound in JNDI under dataSourceName. The pool group is made on the first getConnection from the
 * properties set by then; each user/password pair gets its own pool in it.
 */
public class JdbcProgressPooledConnectionDataSource implements DataSource, Referenceable
{
	private String				description;
	private String				dataSourceName;
	private long				checkEvery;
	private long				unusedAfter;
	private boolean				tracing;
	private String				JNDIName;
	private ConnectionPoolDataSource	cpds;
	private JdbcProgressConnectionPoolGroup	poolGroup;

	/**
	 * Without a user the pool uses the login of cpds itself.
	 */
	public Connection getConnection() throws SQLException
	{
		return getConnection("", "");
	}

	public Connection getConnection(String user, String password) throws SQLException
	{
		synchronized (this)
		{
			if (poolGroup == null)
				poolGroup = new JdbcProgressConnectionPoolGroup(this);
		}
		return poolGroup.getConnectionPool(user, password).getConnection();
	}

	/**
	 * Records the addresses that JdbcProgressPooledConnectionDataSourceFactory reads back.
	 */
	public Reference getReference() throws NamingException
	{
		Reference ref = new Reference(getClass().getName(), JdbcProgressPooledConnectionDataSourceFactory.class.getName(), null);
		ref.add(new StringRefAddr("description", description));
		ref.add(new StringRefAddr("datasourcename", dataSourceName));
		ref.add(new StringRefAddr("checkevery", String.valueOf(checkEvery)));
		ref.add(new StringRefAddr("unusedafter", String.valueOf(unusedAfter)));
		ref.add(new StringRefAddr("tracing", String.valueOf(tracing)));
		return ref;
	}

	// The log writer and login timeout are those of cpds, which makes the physical connections.
	public PrintWriter getLogWriter() throws SQLException
	{
		return cpds.getLogWriter();
	}

	public void setLogWriter(PrintWriter out) throws SQLException
	{
		cpds.setLogWriter(out);
	}

	public int getLoginTimeout() throws SQLException
	{
		return cpds.getLoginTimeout();
	}

	public void setLoginTimeout(int seconds) throws SQLException
	{
		cpds.setLoginTimeout(seconds);
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("unwrap");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("isWrapperFor");
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDataSourceName()
	{
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName)
	{
		this.dataSourceName = dataSourceName;
	}

	public long getCheckEvery()
	{
		return checkEvery;
	}

	public void setCheckEvery(long checkEvery)
	{
		this.checkEvery = checkEvery;
	}

	public long getUnusedAfter()
	{
		return unusedAfter;
	}

	public void setUnusedAfter(long unusedAfter)
	{
		this.unusedAfter = unusedAfter;
	}

	public boolean isTracing()
	{
		return tracing;
	}

	public void setTracing(boolean tracing)
	{
		this.tracing = tracing;
	}

	public String getJNDIName()
	{
		return JNDIName;
	}

	public void setJNDIName(String JNDIName)
	{
		this.JNDIName = JNDIName;
	}

	public ConnectionPoolDataSource getCpds()
	{
		return cpds;
	}

	public void setCpds(ConnectionPoolDataSource cpds)
	{
		this.cpds = cpds;
	}
}
