/*
 * Wraps an ODBC connection handle as a JDBC Connection. The constructor only stores the API and
 * environment handle; initialize must run next to allocate the handle through the data source,
 * connect, and load the table of type precisions that getTypePrecision serves. Statements kept in
 * statements through registerStatement are closed by close before the data source disconnects and
 * releases the handle. Option setters and the connect turn a JdbcProgressSQLWarning into an entry
 * on the warning chain, while errors reach the caller.
 */
package com.galletro.sql.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * A connection through an ODBC connection handle. Whoever created it (the driver or a data source)
 * allocates, disconnects and frees the handle through JdbcProgressDataSourceInterface.
 */
public class JdbcProgressConnection implements Connection, JdbcProgressConnectionInterface
{
	// ODBC connect options
	static final short SQL_ACCESS_MODE		= 101;
	static final short SQL_AUTOCOMMIT		= 102;
	static final short SQL_LOGIN_TIMEOUT		= 103;
	static final short SQL_TXN_ISOLATION		= 108;
	static final short SQL_CURRENT_QUALIFIER	= 109;
	/**
	 * Read by isValid, which treats 0 as a live connection.
	 */
	static final short SQL_ATTR_CONNECTION_DEAD	= 1209;

	/**
	 * Native bridge for every ODBC call made here and for tracing.
	 */
	protected JdbcProgress	OdbcApi;
	protected long		hEnv;
	/**
	 * Connection handle, 0 until initialize allocates it through the data source.
	 */
	protected long		hDbc;

	private JdbcProgressDataSourceInterface	dataSource;
	/** true on the ConnectionPoolDataSource path; passed to the data source on close */
	private boolean		pooled;
	/**
	 * Starts true, so a connection that was never initialized reports closed and close does
	 * nothing; initialize clears it once the driver connect returns.
	 */
	private boolean		closed = true;
	private String		URL;
	String			user;
	/**
	 * Head of the warning chain; setWarning appends to it, and clearWarnings drops the whole
	 * chain.
	 */
	private SQLWarning	warnings;
	/** JdbcProgressTypeInfo by java.sql.Types code, from SQLGetTypeInfo */
	private Hashtable	typeInfo = new Hashtable();
	/**
	 * Open statements; close walks a copy of this list.
	 */
	private Vector		statements = new Vector();

	public JdbcProgressConnection(JdbcProgress OdbcApi, long hEnv, JdbcProgressDataSourceInterface dataSource, boolean pooled)
		throws SQLException
	{
		// No ODBC call is made here; the connection cannot be used until initialize runs.
		this.OdbcApi = OdbcApi;
		this.hEnv = hEnv;
		this.dataSource = dataSource;
		this.pooled = pooled;
	}

	/**
	 * Connects to dsn (server:port:database) as the user and password of info.
	 */
	public void initialize(String dsn, Properties info, int loginTimeout) throws SQLException
	{
		if(OdbcApi.isTracing()) OdbcApi.trace("*Connection.initialize (" + dsn + ")");
		// The dsn needs at least three colon-separated parts: "host:5000:sales" gives SERVER=host,
		// PORT=5000 and DATABASE=sales. Fewer parts throw ArrayIndexOutOfBoundsException, and
		// extra parts are ignored.
		String[] part = dsn.split(":");
		// A missing user or password property becomes an empty string; user stays in a field
		// readable within the package.
		user = info.getProperty("user", "");

		hDbc = dataSource.allocConnection(hEnv);
		// The login timeout is set before the connect call so that it applies to it; zero or a
		// negative value leaves the driver default.
		if (loginTimeout > 0)
			setOption(SQL_LOGIN_TIMEOUT, loginTimeout);
		try
		{
			// The connection string combines the API's driver name with the dsn parts. A warning
			// from the connect is chained and the connection still opens; an error propagates and
			// leaves closed true.
			OdbcApi.SQLDriverConnect(hDbc, "DRIVER={" + OdbcApi.odbcDriverName + "};SERVER=" + part[0] + ";PORT=" + part[1]
				+ ";DATABASE=" + part[2] + ";UID=" + user + ";PWD=" + info.getProperty("password", ""));
		}
		catch (JdbcProgressSQLWarning w)
		{
			setWarning(w);
		}
		// Cleared before the type table is read, so if reading it fails the connection already
		// counts as open and close will release it.
		closed = false;

		// the first row of a type is the closest match (SQLGetTypeInfo orders by DATA_TYPE, then closeness)
		long hStmt = OdbcApi.SQLAllocStmt(hDbc);
		try
		{
			OdbcApi.SQLGetTypeInfo(hStmt, (short) 0);	// SQL_ALL_TYPES
			// containsKey keeps only the first row for each type code; later rows for the same
			// code are skipped.
			while (OdbcApi.SQLFetch(hStmt))
			{
				JdbcProgressTypeInfo ti = new JdbcProgressTypeInfo();
				ti.setName(OdbcApi.SQLGetDataString(hStmt, 1, JdbcProgressLimits.DEFAULT_BUFFER_LENGTH, true));
				Integer type = OdbcApi.SQLGetDataInteger(hStmt, 2);
				Integer prec = OdbcApi.SQLGetDataInteger(hStmt, 3);
				// A NULL precision column is stored as -1, the same value getTypePrecision returns
				// for an unknown type.
				ti.setPrec(prec == null ? -1 : prec.intValue());
				if (!typeInfo.containsKey(type))
					typeInfo.put(type, ti);
			}
		}
		finally
		{
			// Freed in finally, so the temporary statement is dropped even when fetching fails.
			OdbcApi.SQLFreeStmt(hStmt, 1);	// SQL_DROP
		}
	}

	/**
	 * The precision of a java.sql.Types code from the type table, or -1 when it is not there.
	 */
	int getTypePrecision(int jdbcSqlType)
	{
		// Keys are boxed Integers, matching the Integer read from column 2 in initialize.
		JdbcProgressTypeInfo ti = (JdbcProgressTypeInfo) typeInfo.get(Integer.valueOf(jdbcSqlType));
		return ti == null ? -1 : ti.getPrec();
	}

	void registerStatement(JdbcProgressStatement s)
	{
		// Vector's synchronized methods guard each add and remove.
		statements.addElement(s);
	}

	void deregisterStatement(JdbcProgressStatement s)
	{
		statements.removeElement(s);
	}

	/**
	 * A warning thrown by an OdbcApi call goes on the connection's warning chain.
	 */
	void setWarning(JdbcProgressSQLWarning w)
	{
		// setNextWarning appends at the end of the chain, so warnings stay in arrival order.
		SQLWarning sw = JdbcProgress.convertWarning(w);
		if (warnings == null)
			warnings = sw;
		else
			warnings.setNextWarning(sw);
	}

	private void setOption(short option, int value) throws SQLException
	{
		try
		{
			// Only warnings are caught; an error thrown by the option call reaches the caller.
			OdbcApi.SQLSetConnectOption(hDbc, option, value);
		}
		catch (JdbcProgressSQLWarning w)
		{
			setWarning(w);
		}
	}

	public long getHDBC()
	{
		return hDbc;
	}

	public void setURL(String url)
	{
		// Only stored; the connection is made from the dsn passed to initialize, not from this
		// URL.
		URL = url;
	}

	public String getURL()
	{
		return URL;
	}

	public boolean isClosed()
	{
		return closed;
	}

	/**
	 * Closes the open statements, then the creator disconnects and releases the handle.
	 */
	public void close() throws SQLException
	{
		if (closed)
			return;
		if(OdbcApi.isTracing()) OdbcApi.trace("*Connection.close");
		// Copies the list first, so statements removed from it while they close do not disturb the
		// loop.
		Object[] open = statements.toArray();
		for (int i = 0; i < open.length; i++)
			((JdbcProgressStatement) open[i]).close();
		// Marked closed before the data source calls, so a repeated close returns at the top.
		closed = true;
		// disconnect runs before closeConnection, and both receive the pooled flag given at
		// construction.
		dataSource.disconnect(this, pooled);
		dataSource.closeConnection(this, pooled);
	}

	public boolean isValid(int timeout) throws SQLException
	{
		// The timeout is not used. A closed connection answers false without an ODBC call;
		// otherwise the dead-connection attribute must read 0.
		return !closed && OdbcApi.SQLGetConnectOption(hDbc, SQL_ATTR_CONNECTION_DEAD) == 0;	// SQL_CD_FALSE
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		if(OdbcApi.isTracing()) OdbcApi.trace("*Connection.setAutoCommit (" + autoCommit + ")");
		setOption(SQL_AUTOCOMMIT, autoCommit ? 1 : 0);	// SQL_AUTOCOMMIT_ON / _OFF
	}

	public boolean getAutoCommit() throws SQLException
	{
		// Reads the option back from the driver rather than from a cached value; 1 means on.
		return OdbcApi.SQLGetConnectOption(hDbc, SQL_AUTOCOMMIT) == 1;
	}

	public void commit() throws SQLException
	{
		if(OdbcApi.isTracing()) OdbcApi.trace("*Connection.commit");
		// Commits on this connection handle only; the environment handle is passed as well.
		OdbcApi.SQLTransact(hEnv, hDbc, (short) 0);	// SQL_COMMIT
	}

	public void rollback() throws SQLException
	{
		if(OdbcApi.isTracing()) OdbcApi.trace("*Connection.rollback");
		OdbcApi.SQLTransact(hEnv, hDbc, (short) 1);	// SQL_ROLLBACK
	}

	/**
	 * The ODBC SQL_TXN_* bits have the values of the TRANSACTION_* constants (1, 2, 4, 8), so the
	 * level passes unchanged both ways.
	 */
	public void setTransactionIsolation(int level) throws SQLException
	{
		if(OdbcApi.isTracing()) OdbcApi.trace("*Connection.setTransactionIsolation (" + level + ")");
		setOption(SQL_TXN_ISOLATION, level);
	}

	public int getTransactionIsolation() throws SQLException
	{
		return OdbcApi.SQLGetConnectOption(hDbc, SQL_TXN_ISOLATION);
	}

	public void setReadOnly(boolean readOnly) throws SQLException
	{
		setOption(SQL_ACCESS_MODE, readOnly ? 1 : 0);	// SQL_MODE_READ_ONLY / _READ_WRITE
	}

	public boolean isReadOnly() throws SQLException
	{
		return OdbcApi.SQLGetConnectOption(hDbc, SQL_ACCESS_MODE) == 1;
	}

	public void setCatalog(String catalog) throws SQLException
	{
		try
		{
			// Uses the String overload of the option call; warnings go on the chain as in
			// setOption.
			OdbcApi.SQLSetConnectOption(hDbc, SQL_CURRENT_QUALIFIER, catalog);
		}
		catch (JdbcProgressSQLWarning w)
		{
			setWarning(w);
		}
	}

	public String getCatalog() throws SQLException
	{
		return OdbcApi.SQLGetConnectOptionString(hDbc, SQL_CURRENT_QUALIFIER);
	}

	public String nativeSQL(String sql) throws SQLException
	{
		return OdbcApi.SQLNativeSql(hDbc, sql);
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		// A new metadata object is made on each call.
		return new JdbcProgressDatabaseMetaData(this);
	}

	public SQLWarning getWarnings()
	{
		return warnings;
	}

	public void clearWarnings()
	{
		warnings = null;
	}

	public Statement createStatement() throws SQLException
	{
		// Defaults to forward-only and read-only, as do the other no-argument factories below.
		return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return new JdbcProgressStatement(this, resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return new JdbcProgressPreparedStatement(this, sql, resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql) throws SQLException
	{
		return prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * Procedure calls get the callable statement class, which adds OUT parameter handling to the
	 * prepared statement.
	 */
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return new JdbcProgressCallableStatement(this, sql, resultSetType, resultSetConcurrency);
	}

	/**
	 * Holdability, generated keys, type maps, savepoints, LOB factories, schema and network
	 * timeout are not implemented and throw SQLFeatureNotSupportedException.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setHoldability(int holdability) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public int getHoldability() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Savepoint setSavepoint() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Savepoint setSavepoint(String name) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void rollback(Savepoint savepoint) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Clob createClob() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Blob createBlob() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public NClob createNClob() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public SQLXML createSQLXML() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		// The client info setters can only throw SQLClientInfoException under their interface
		// signature, so they refuse with that exception instead.
		throw new SQLClientInfoException();
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		throw new SQLClientInfoException();
	}

	public String getClientInfo(String name) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Properties getClientInfo() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setSchema(String schema) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public String getSchema() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void abort(Executor executor) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public int getNetworkTimeout() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Wrapping is not supported, so isWrapperFor also throws rather than returning false.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
