package com.galletro.sql.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver that DriverManager hands the URLs jdbc:progress:T:host:port:database and
 * jdbc:jdbcProgress:T:host:port:database. It creates the connections, and is the data-source
 * interface of each: it allocates, disconnects and frees their connection handles.
 */
public class JdbcProgressDriver extends JdbcProgressObject implements Driver, JdbcProgressDataSourceInterface
{
	/**
	 * One API object and one environment handle for all connections of the driver, made on the
	 * first connect.
	 */
	private JdbcProgress	OdbcApi;
	private long		hEnv;

	static
	{
		try
		{
			DriverManager.registerDriver(new JdbcProgressDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.matches("jdbc:(progress|jdbcProgress):T:[^:]+:[0-9]+:[^:]+");
	}

	/**
	 * Null for a URL of another driver, as DriverManager asks every registered driver in turn.
	 */
	public synchronized Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		if(isTracing()) trace("*Driver.connect (" + url + ")");

		if (OdbcApi == null)
		{
			JdbcProgress api = new JdbcProgress("");
			api.charSet = "UTF8";
			api.odbcDriverName = "JdbcProgress";
			hEnv = api.SQLAllocEnv();
			OdbcApi = api;
		}
		JdbcProgressConnection con = new JdbcProgressConnection(OdbcApi, hEnv, this, false);
		con.initialize(url.substring(url.indexOf(":T:") + 3), info, DriverManager.getLoginTimeout());
		con.setURL(url);
		return con;
	}

	public long allocConnection(long hEnv) throws SQLException
	{
		return OdbcApi.SQLAllocConnect(hEnv);
	}

	public void disconnect(JdbcProgressConnectionInterface connection, boolean dataSource) throws SQLException
	{
		OdbcApi.SQLDisconnect(connection.getHDBC());
	}

	public void closeConnection(JdbcProgressConnectionInterface connection, boolean dataSource) throws SQLException
	{
		OdbcApi.SQLFreeConnect(connection.getHDBC());
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		DriverPropertyInfo user = new DriverPropertyInfo("user", info == null ? null : info.getProperty("user"));
		DriverPropertyInfo password = new DriverPropertyInfo("password", info == null ? null : info.getProperty("password"));
		return new DriverPropertyInfo[] { user, password };
	}

	public int getMajorVersion()
	{
		return JdbcProgress.MajorVersion;
	}

	public int getMinorVersion()
	{
		return JdbcProgress.MinorVersion;
	}

	/**
	 * Not a full JDBC implementation: many Java 17 methods throw SQLFeatureNotSupportedException.
	 */
	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
