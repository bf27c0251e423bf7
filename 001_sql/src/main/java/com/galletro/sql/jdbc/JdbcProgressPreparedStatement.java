/*
 * Prepares the SQL text on the statement handle in the constructor, then binds each parameter to
 * the native side as soon as its setter is called, and records the value with its java.sql.Types
 * code in params, keyed by index. Execution runs SQLExecute; when that asks for data, a loop of
 * SQLParamData names each parameter bound for data at execution, and the matching stream is read
 * and sent with SQLPutData before getResults collects the outcome. A batch row is a clone of
 * params that is bound again, entry by entry, just before it runs, because the native bindings
 * hold only the latest values. clearParameters empties both the map and the native bindings.
 */
package com.galletro.sql.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A statement prepared with SQLPrepare. Each setter binds its parameter at once through the
 * SQLBindInParameter method of the value's Java type; streams go as data at execution. The bridge
 * frees a parameter's bound buffer when the parameter is bound again, and all of them on
 * SQL_RESET_PARAMS and SQL_DROP.
 */
public class JdbcProgressPreparedStatement extends JdbcProgressStatement implements PreparedStatement
{
	/**
	 * A stream sent with SQLPutData when SQLParamData asks for its parameter. An InputStream of
	 * length -1, and a Reader, are read to their end.
	 */
	static class Stream
	{
		/**
		 * An InputStream or a Reader; putData tests for Reader and treats anything else as an
		 * InputStream.
		 */
		Object	in;
		/**
		 * Number of bytes to read from an InputStream, negative for "to the end"; bind also passes
		 * it, raised to at least 0, as the column size.
		 */
		int	length;

		Stream(Object in, int length)
		{
			this.in = in;
			this.length = length;
		}
	}

	/** by parameter index: { value, java.sql.Types code } as set; a batch keeps copies */
	protected TreeMap	params = new TreeMap();

	/**
	 * If SQLPrepare fails, the statement is closed before the exception is rethrown, because the
	 * caller never receives this object and so could not close it.
	 */
	public JdbcProgressPreparedStatement(JdbcProgressConnection con, String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException
	{
		super(con, resultSetType, resultSetConcurrency);
		if(OdbcApi.isTracing()) OdbcApi.trace("*PreparedStatement (" + sql + ")");
		try
		{
			// The lambda returns null only because call expects a value; a SQLPrepare failure
			// arrives as the SQLException caught below.
			call(() -> { OdbcApi.SQLPrepare(hStmt, sql); return null; });
		}
		catch (SQLException e)
		{
			close();
			throw e;
		}
	}

	/**
	 * Asks the native side how many parameters the prepared text has; nothing is taken from
	 * params.
	 */
	public int getParamCount() throws SQLException
	{
		return OdbcApi.SQLNumParams(hStmt);
	}

	/**
	 * Encodes in the connection's character set with one trailing zero byte, so the array is one
	 * longer than the text; an unknown charset becomes a SQLException with the same message.
	 */
	byte[] bytes(String s) throws SQLException
	{
		try
		{
			return JdbcProgressObject.CharsToBytes(OdbcApi.charSet, s.toCharArray());
		}
		catch (UnsupportedEncodingException e)
		{
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * The text of a value; a BigDecimal's without exponent.
	 */
	static String text(Object x)
	{
		// toPlainString keeps the value readable as a literal: new BigDecimal("1E+3") gives
		// "1000", not "1E+3".
		return x instanceof BigDecimal ? ((BigDecimal) x).toPlainString() : x.toString();
	}

	/**
	 * Binds x to parameter i as the SQL type; the precision is the type's, from the type info of
	 * the connection, else the value's.
	 */
	void bind(int i, Object x, int type) throws SQLException
	{
		// Both arrays are new on every bind and go to the bridge together with the value, so no
		// two bindings share length buffers.
		byte[] lenBuf = new byte[4];
		long[] lengths = new long[2];
		// A negative result means the connection knows no precision for the type; the null and
		// string branches below handle that case separately.
		int prec = con.getTypePrecision(type);
		call(() ->
		{
			// NULL is bound with the type's precision, or 0 when that is unknown; the scale is
			// always 0.
			if (x == null)
				OdbcApi.SQLBindInParameterNull(hStmt, i, type, Math.max(prec, 0), 0, lenBuf, lengths);
			else if (x instanceof Integer || x instanceof Short || x instanceof Byte)
				OdbcApi.SQLBindInParameterInteger(hStmt, i, type, ((Number) x).intValue(), lenBuf, lengths);
			else if (x instanceof Boolean)
				OdbcApi.SQLBindInParameterInteger(hStmt, i, type, (Boolean) x ? 1 : 0, lenBuf, lengths);
			else if (x instanceof Double)
				OdbcApi.SQLBindInParameterDouble(hStmt, i, type, 0, (Double) x, lenBuf, lengths);
			else if (x instanceof Float)
				OdbcApi.SQLBindInParameterFloat(hStmt, i, type, 0, (Float) x, lenBuf, lengths);
			else if (x instanceof Date)
				OdbcApi.SQLBindInParameterDate(hStmt, i, (Date) x, lenBuf, lengths);
			else if (x instanceof Time)
				OdbcApi.SQLBindInParameterTime(hStmt, i, (Time) x, lenBuf, lengths);
			else if (x instanceof Timestamp)
				OdbcApi.SQLBindInParameterTimestamp(hStmt, i, (Timestamp) x, lenBuf, lengths);
			else if (x instanceof byte[])
				OdbcApi.SQLBindInParameterBinary(hStmt, i, type, (byte[]) x, (byte[]) x, lenBuf, lengths);
			else if (x instanceof Stream)
				OdbcApi.SQLBindInParameterAtExec(hStmt, i, type, Math.max(((Stream) x).length, 0), null, lenBuf, lengths);
			else
			{
				byte[] text = bytes(text(x));	// a long and a BigDecimal too
				// With no known precision, the column size is the encoded length without the
				// terminator: for "abc", 4 bytes give size 3. The scale is the BigDecimal's own,
				// with negatives raised to 0: 12.50 gives 2, and 1E+3 gives 0 with the text
				// "1000".
				OdbcApi.SQLBindInParameterString(hStmt, i, type, prec >= 0 ? prec : text.length - 1,
					x instanceof BigDecimal ? Math.max(((BigDecimal) x).scale(), 0) : 0, text, lenBuf, lengths);
			}
			// Every branch binds and nothing is returned; call needs a value.
			return null;
		});
	}

	/**
	 * Binding comes first, so if the bridge rejects the value, params keeps the earlier entry for
	 * that index.
	 */
	void set(int i, Object x, int type) throws SQLException
	{
		bind(i, x, type);
		params.put(i, new Object[] { x, type });
	}

	/**
	 * Executes with the parameters of row (the set ones or a batch row), sending its streams when
	 * asked for them.
	 */
	boolean run(Map row) throws SQLException
	{
		reset();
		// Only a TRUE result counts as a request for data at execution; any other value, null
		// included, goes straight to getResults.
		if (Boolean.TRUE.equals(call(() -> OdbcApi.SQLExecute(hStmt))))
		{
			Object i;
			// SQLParamData gives the index of the parameter whose data it wants; null or a value
			// of 0 or less ends the loop. The entry at that index must be a Stream, since only
			// Stream values are bound for data at execution.
			while ((i = call(() -> OdbcApi.SQLParamData(hStmt))) != null && (Integer) i > 0)
				putData((Stream) ((Object[]) row.get(i))[0]);
		}
		return getResults();
	}

	/**
	 * The whole value is held in memory and sent in one SQLPutData. A Reader is encoded with the
	 * connection's character set and no terminator; for an InputStream, readNBytes can return
	 * fewer than length bytes if the stream ends first.
	 */
	void putData(Stream s) throws SQLException
	{
		byte[] data;
		try
		{
			if (s.in instanceof Reader)
			{
				StringWriter w = new StringWriter();
				((Reader) s.in).transferTo(w);
				data = w.toString().getBytes(OdbcApi.charSet);
			}
			else
				data = s.length < 0 ? ((InputStream) s.in).readAllBytes() : ((InputStream) s.in).readNBytes(s.length);
		}
		catch (IOException e)
		{
			// A read failure is reported as a SQLException that carries only the IOException's
			// message.
			throw new SQLException(e.getMessage());
		}
		OdbcApi.SQLPutData(hStmt, data, data.length);
	}

	public boolean execute() throws SQLException
	{
		if(OdbcApi.isTracing()) OdbcApi.trace("*PreparedStatement.execute");
		// run takes the current params, so the streams it sends are the ones given by the latest
		// setters.
		return run(params);
	}

	public ResultSet executeQuery() throws SQLException
	{
		// execute returns true only when a result set was produced; the inherited resultSet field
		// then holds it.
		if (!execute())
			throw new SQLException("No ResultSet was produced");
		return resultSet;
	}

	public int executeUpdate() throws SQLException
	{
		// The reverse check: the update count is returned only when no result set was produced.
		if (execute())
			throw new SQLException("A ResultSet was produced");
		return updateCount;
	}

	public void addBatch()
	{
		// The clone is shallow, but set always stores a new array, so later setter calls replace
		// entries only in params and never change a row that was already added.
		batch.addElement(params.clone());
	}

	/**
	 * Binds a batch row and executes it.
	 */
	boolean executeBatchEntry(Object entry) throws SQLException
	{
		// Every entry is bound again because the native bindings still hold the previous row or
		// the latest setter values.
		Map row = (Map) entry;
		for (Iterator it = row.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry e = (Map.Entry) it.next();
			Object[] p = (Object[]) e.getValue();
			bind((Integer) e.getKey(), p[0], (Integer) p[1]);
		}
		// run is given this row, so SQLParamData finds the streams of this row rather than those
		// in params.
		return run(row);
	}

	public void clearParameters() throws SQLException
	{
		// SQL_RESET_PARAMS also makes the bridge free the bound buffers.
		params.clear();
		OdbcApi.SQLFreeStmt(hStmt, SQL_RESET_PARAMS);
	}

	/**
	 * The columns that the prepared statement will return; null when it returns none.
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		// Uses the column count of the prepared statement, so no execution is needed; a count of 0
		// gives null.
		return callInt(() -> OdbcApi.SQLNumResultCols(hStmt)) > 0 ? new JdbcProgressResultSetMetaData(OdbcApi, hStmt) : null;
	}

	public void setNull(int i, int sqlType) throws SQLException
	{
		set(i, null, sqlType);
	}

	/**
	 * typeName is ignored; only sqlType reaches the binding.
	 */
	public void setNull(int i, int sqlType, String typeName) throws SQLException
	{
		set(i, null, sqlType);
	}

	/**
	 * Bound through the integer path as 1 or 0.
	 */
	public void setBoolean(int i, boolean x) throws SQLException
	{
		set(i, x, Types.BIT);
	}

	public void setByte(int i, byte x) throws SQLException
	{
		set(i, x, Types.TINYINT);
	}

	public void setShort(int i, short x) throws SQLException
	{
		set(i, x, Types.SMALLINT);
	}

	public void setInt(int i, int x) throws SQLException
	{
		set(i, x, Types.INTEGER);
	}

	/**
	 * A Long has no branch of its own in bind, so it is bound as its decimal text.
	 */
	public void setLong(int i, long x) throws SQLException
	{
		set(i, x, Types.BIGINT);
	}

	public void setFloat(int i, float x) throws SQLException
	{
		set(i, x, Types.REAL);
	}

	public void setDouble(int i, double x) throws SQLException
	{
		set(i, x, Types.DOUBLE);
	}

	/**
	 * Sent as plain text with the value's scale; see bind.
	 */
	public void setBigDecimal(int i, BigDecimal x) throws SQLException
	{
		set(i, x, Types.NUMERIC);
	}

	/**
	 * The column size comes from the type info, or else from the encoded length of the text.
	 */
	public void setString(int i, String x) throws SQLException
	{
		set(i, x, Types.VARCHAR);
	}

	public void setBytes(int i, byte[] x) throws SQLException
	{
		set(i, x, Types.VARBINARY);
	}

	public void setDate(int i, Date x) throws SQLException
	{
		set(i, x, Types.DATE);
	}

	public void setTime(int i, Time x) throws SQLException
	{
		set(i, x, Types.TIME);
	}

	public void setTimestamp(int i, Timestamp x) throws SQLException
	{
		set(i, x, Types.TIMESTAMP);
	}

	/**
	 * Binds x as the SQL type of its class; other classes as their text.
	 */
	public void setObject(int i, Object x) throws SQLException
	{
		set(i, x, x instanceof Integer ? Types.INTEGER : x instanceof Short ? Types.SMALLINT
			: x instanceof Byte ? Types.TINYINT : x instanceof Long ? Types.BIGINT
			: x instanceof Boolean ? Types.BIT : x instanceof Double ? Types.DOUBLE
			: x instanceof Float ? Types.REAL : x instanceof BigDecimal ? Types.NUMERIC
			: x instanceof Date ? Types.DATE : x instanceof Time ? Types.TIME
			: x instanceof Timestamp ? Types.TIMESTAMP : x instanceof byte[] ? Types.VARBINARY : Types.VARCHAR);
	}

	/**
	 * The value's Java class still picks the bind branch; targetSqlType is only the SQL type
	 * passed with it, so a Long with Types.INTEGER still goes as text.
	 */
	public void setObject(int i, Object x, int targetSqlType) throws SQLException
	{
		set(i, x, targetSqlType);
	}

	/**
	 * The scale affects only a BigDecimal: 2.345 at scale 2 becomes 2.35 (HALF_UP). Other values
	 * ignore it.
	 */
	public void setObject(int i, Object x, int targetSqlType, int scale) throws SQLException
	{
		set(i, x instanceof BigDecimal ? ((BigDecimal) x).setScale(scale, RoundingMode.HALF_UP) : x, targetSqlType);
	}

	/**
	 * A null stream binds NULL with the LONGVARCHAR type instead of creating a Stream.
	 */
	public void setAsciiStream(int i, InputStream x, int length) throws SQLException
	{
		set(i, x == null ? null : new Stream(x, length), Types.LONGVARCHAR);
	}

	public void setAsciiStream(int i, InputStream x, long length) throws SQLException
	{
		// The cast keeps only the low 32 bits: 2147483648 becomes -2147483648, which is read as
		// "to the end".
		setAsciiStream(i, x, (int) length);
	}

	public void setAsciiStream(int i, InputStream x) throws SQLException
	{
		// -1 makes putData read to the end and bind a column size of 0.
		setAsciiStream(i, x, -1);
	}

	public void setBinaryStream(int i, InputStream x, int length) throws SQLException
	{
		set(i, x == null ? null : new Stream(x, length), Types.LONGVARBINARY);
	}

	public void setBinaryStream(int i, InputStream x, long length) throws SQLException
	{
		setBinaryStream(i, x, (int) length);
	}

	public void setBinaryStream(int i, InputStream x) throws SQLException
	{
		setBinaryStream(i, x, -1);
	}

	/**
	 * A Reader is always read to its end; length only sets the column size, and the encoded byte
	 * count can differ from it.
	 */
	public void setCharacterStream(int i, Reader x, int length) throws SQLException
	{
		set(i, x == null ? null : new Stream(x, length), Types.LONGVARCHAR);
	}

	public void setCharacterStream(int i, Reader x, long length) throws SQLException
	{
		setCharacterStream(i, x, (int) length);
	}

	public void setCharacterStream(int i, Reader x) throws SQLException
	{
		setCharacterStream(i, x, -1);
	}

	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		// Unicode streams are not supported; setCharacterStream takes text instead.
		throw new SQLFeatureNotSupportedException();
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setArray(int parameterIndex, Array x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * None of the Calendar variants is supported; the plain setDate, setTime and setTimestamp bind
	 * without a zone.
	 */
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setURL(int parameterIndex, URL x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Only the count is available, through getParamCount.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * National character setters are not supported; setString binds text as VARCHAR.
	 */
	public void setNString(int parameterIndex, String x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNCharacterStream(int parameterIndex, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNClob(int parameterIndex, NClob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Clob setters are not supported even for a Reader; setCharacterStream accepts one.
	 */
	public void setClob(int parameterIndex, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNClob(int parameterIndex, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNCharacterStream(int parameterIndex, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setClob(int parameterIndex, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBlob(int parameterIndex, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNClob(int parameterIndex, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
