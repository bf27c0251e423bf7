package com.galletro.sql.jdbc;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

/**
 * A statement on its own ODBC statement handle. The statement's SQL runs with SQLExecDirect; its
 * result is a result set on the same handle or an update count.
 */
public class JdbcProgressStatement implements Statement
{
	// ODBC statement options
	static final short SQL_QUERY_TIMEOUT	= 0;
	static final short SQL_MAX_ROWS		= 1;
	static final short SQL_NOSCAN		= 2;
	static final short SQL_MAX_LENGTH	= 3;
	static final short SQL_CURSOR_TYPE	= 6;
	static final short SQL_CONCURRENCY	= 7;
	static final short SQL_ROW_NUMBER	= 14;

	// SQLFreeStmt options
	static final int SQL_CLOSE		= 0;
	static final int SQL_DROP		= 1;
	static final int SQL_RESET_PARAMS	= 3;

	/**
	 * An ODBC call that may throw a JdbcProgressSQLWarning carrying its value.
	 */
	interface OdbcCall
	{
		Object run() throws SQLException;
	}

	protected JdbcProgressConnection	con;
	protected JdbcProgress		OdbcApi;
	long				hStmt;
	/** the open result set of the last execution, if any */
	JdbcProgressResultSet		resultSet;
	int				updateCount = -1;
	private SQLWarning		warnings;
	/** SQL strings, or for a prepared statement parameter rows, to run by executeBatch */
	protected Vector		batch = new Vector();
	/** hints only: ODBC fetches one row per call */
	private int			fetchSize;
	private int			fetchDirection = ResultSet.FETCH_FORWARD;

	public JdbcProgressStatement(JdbcProgressConnection con, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		this.con = con;
		OdbcApi = con.OdbcApi;
		hStmt = OdbcApi.SQLAllocStmt(con.hDbc);
		setOption(SQL_CURSOR_TYPE, resultSetType == ResultSet.TYPE_FORWARD_ONLY ? 0
			: resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE ? 3 : 1);	// SQL_CURSOR_FORWARD_ONLY, _STATIC, _KEYSET_DRIVEN
		setOption(SQL_CONCURRENCY, resultSetConcurrency == ResultSet.CONCUR_READ_ONLY ? 1 : 2);	// SQL_CONCUR_READ_ONLY, _LOCK
		con.registerStatement(this);
	}

	/**
	 * Runs c; a warning goes on the statement's chain and its value is returned.
	 */
	Object call(OdbcCall c) throws SQLException
	{
		try
		{
			return c.run();
		}
		catch (JdbcProgressSQLWarning w)
		{
			warnings = chain(warnings, w);
			return w.value;
		}
	}

	int callInt(OdbcCall c) throws SQLException
	{
		return ((Number) call(c)).intValue();
	}

	static SQLWarning chain(SQLWarning head, JdbcProgressSQLWarning w)
	{
		SQLWarning sw = JdbcProgress.convertWarning(w);
		if (head == null)
			return sw;
		head.setNextWarning(sw);
		return head;
	}

	/**
	 * The ODBC driver keeps its options while an execution's results are pending: those of a
	 * statement that produced no result set are discarded first.
	 */
	void setOption(short option, int value) throws SQLException
	{
		if (resultSet == null)
			OdbcApi.SQLFreeStmt(hStmt, SQL_CLOSE);
		call(() -> { OdbcApi.SQLSetStmtOption(hStmt, option, value); return null; });
	}

	int getOption(short option) throws SQLException
	{
		return callInt(() -> OdbcApi.SQLGetStmtOption(hStmt, option));
	}

	/**
	 * Closes the cursor of the last execution before the next one.
	 */
	void reset() throws SQLException
	{
		if (resultSet != null)
			resultSet.close();
		else
			OdbcApi.SQLFreeStmt(hStmt, SQL_CLOSE);
		updateCount = -1;
		warnings = null;
	}

	/**
	 * The result just produced: a result set when it has columns, else its update count.
	 */
	boolean getResults() throws SQLException
	{
		if (callInt(() -> OdbcApi.SQLNumResultCols(hStmt)) > 0)
		{
			resultSet = new JdbcProgressResultSet(OdbcApi, hStmt, this);
			return true;
		}
		updateCount = callInt(() -> OdbcApi.SQLRowCount(hStmt));
		return false;
	}

	public boolean execute(String sql) throws SQLException
	{
		if(OdbcApi.isTracing()) OdbcApi.trace("*Statement.execute (" + sql + ")");
		reset();
		call(() -> { OdbcApi.SQLExecDirect(hStmt, sql); return null; });
		return getResults();
	}

	public ResultSet executeQuery(String sql) throws SQLException
	{
		if (!execute(sql))
			throw new SQLException("No ResultSet was produced");
		return resultSet;
	}

	public int executeUpdate(String sql) throws SQLException
	{
		if (execute(sql))
			throw new SQLException("A ResultSet was produced");
		return updateCount;
	}

	public ResultSet getResultSet()
	{
		return resultSet;
	}

	public int getUpdateCount()
	{
		return updateCount;
	}

	/**
	 * The current result set is left without closing its cursor, which would discard the results
	 * that follow.
	 */
	public boolean getMoreResults() throws SQLException
	{
		if (resultSet != null)
			resultSet.hStmt = 0;
		resultSet = null;
		updateCount = -1;
		if (Boolean.FALSE.equals(call(() -> OdbcApi.SQLMoreResults(hStmt))))
			return false;
		return getResults();
	}

	public boolean getMoreResults(int current) throws SQLException
	{
		if (current != CLOSE_CURRENT_RESULT)
			throw new SQLFeatureNotSupportedException();
		return getMoreResults();
	}

	public void addBatch(String sql)
	{
		batch.addElement(sql);
	}

	public void clearBatch()
	{
		batch.removeAllElements();
	}

	/**
	 * Runs one entry of the batch; true when it produced a result set.
	 */
	boolean executeBatchEntry(Object entry) throws SQLException
	{
		return execute((String) entry);
	}

	/**
	 * Runs the entries one by one; the first failure ends the batch with a BatchUpdateException
	 * holding the counts of the entries before it.
	 */
	public int[] executeBatch() throws SQLException
	{
		if(OdbcApi.isTracing()) OdbcApi.trace("*Statement.executeBatch (" + batch.size() + " entries)");
		int[] counts = new int[batch.size()];
		int n = 0;
		try
		{
			for (; n < counts.length; n++)
			{
				if (executeBatchEntry(batch.elementAt(n)))
					throw new SQLException("A batch entry produced a ResultSet");
				counts[n] = updateCount;
			}
		}
		catch (SQLException e)
		{
			throw new BatchUpdateException(e.getMessage(), e.getSQLState(), e.getErrorCode(), Arrays.copyOf(counts, n), e);
		}
		finally
		{
			clearBatch();
		}
		return counts;
	}

	/**
	 * Frees the statement handle, which also closes its cursor.
	 */
	public void close() throws SQLException
	{
		if (hStmt == 0)
			return;
		if(OdbcApi.isTracing()) OdbcApi.trace("*Statement.close");
		if (resultSet != null)
			resultSet.hStmt = 0;
		resultSet = null;
		OdbcApi.SQLFreeStmt(hStmt, SQL_DROP);
		hStmt = 0;
		con.deregisterStatement(this);
	}

	public boolean isClosed()
	{
		return hStmt == 0;
	}

	public int getMaxFieldSize() throws SQLException
	{
		return getOption(SQL_MAX_LENGTH);
	}

	public void setMaxFieldSize(int max) throws SQLException
	{
		setOption(SQL_MAX_LENGTH, max);
	}

	public int getMaxRows() throws SQLException
	{
		return getOption(SQL_MAX_ROWS);
	}

	public void setMaxRows(int max) throws SQLException
	{
		setOption(SQL_MAX_ROWS, max);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException
	{
		setOption(SQL_NOSCAN, enable ? 0 : 1);	// SQL_NOSCAN_OFF / _ON
	}

	public int getQueryTimeout() throws SQLException
	{
		return getOption(SQL_QUERY_TIMEOUT);
	}

	public void setQueryTimeout(int seconds) throws SQLException
	{
		setOption(SQL_QUERY_TIMEOUT, seconds);
	}

	public void cancel() throws SQLException
	{
		if(OdbcApi.isTracing()) OdbcApi.trace("*Statement.cancel");
		call(() -> { OdbcApi.SQLCancel(hStmt); return null; });
	}

	public SQLWarning getWarnings()
	{
		return warnings;
	}

	public void clearWarnings()
	{
		warnings = null;
	}

	public void setCursorName(String name) throws SQLException
	{
		call(() -> { OdbcApi.SQLSetCursorName(hStmt, name); return null; });
	}

	public void setFetchDirection(int direction)
	{
		fetchDirection = direction;
	}

	public int getFetchDirection()
	{
		return fetchDirection;
	}

	public void setFetchSize(int rows)
	{
		fetchSize = rows;
	}

	public int getFetchSize()
	{
		return fetchSize;
	}

	/**
	 * The ODBC cursor type as a ResultSet type; the driver may have changed the one asked for.
	 */
	public int getResultSetType() throws SQLException
	{
		int type = getOption(SQL_CURSOR_TYPE);
		return type == 0 ? ResultSet.TYPE_FORWARD_ONLY
			: type == 3 ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_SCROLL_SENSITIVE;
	}

	public int getResultSetConcurrency() throws SQLException
	{
		return getOption(SQL_CONCURRENCY) == 1 ? ResultSet.CONCUR_READ_ONLY : ResultSet.CONCUR_UPDATABLE;
	}

	public Connection getConnection()
	{
		return con;
	}

	public ResultSet getGeneratedKeys() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public int executeUpdate(String sql, String[] columnNames) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean execute(String sql, String[] columnNames) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public int getResultSetHoldability() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setPoolable(boolean poolable) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isPoolable() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void closeOnCompletion() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isCloseOnCompletion() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
