/*
 * Implements JDBC procedure-call parameters on top of the prepared statement. Registering a
 * parameter, or setting an IN value on one already registered, binds it through a native OdbcApi
 * call to an Out record of value and indicator buffers, kept in outs by index. Before each
 * execution, run rebinds the IN values of registered parameters, because execution overwrites
 * their buffers. Afterwards the index getters read those buffers through out and outText, which
 * also set lastNull, so wasNull reports on the most recent getter.
 */
package com.galletro.sql.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.ByteBuffer;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * A prepared procedure call. A registered parameter is bound OUT with SQLBindOutParameterString, or
 * INOUT with the SQLBindInOutParameter method for its IN value. After execution the bridge has
 * copied each OUT value as text (binary as bytes) into its value array and the length indicator
 * (-1 for NULL) into its 4-byte big-endian indicator array; the INOUT number and NULL binds have no
 * indicator, and an empty value is NULL there.
 */
public class JdbcProgressCallableStatement extends JdbcProgressPreparedStatement implements CallableStatement
{
	/**
	 * The arrays that receive an OUT value.
	 */
	static class Out
	{
		/**
		 * The java.sql.Types code given at registration; getObject maps it to a Java class, and
		 * INOUT rebinding reuses it.
		 */
		int	type;
		/**
		 * Scale given at registration, passed unchanged to every later rebinding of the parameter.
		 */
		int	scale;
		/**
		 * Buffer the bridge writes the OUT value into: a copy of the IN bytes for binary,
		 * otherwise the IN text padded with zero bytes to at least precision plus one.
		 */
		byte[]	value;
		/**
		 * Four-byte big-endian length, or -1 for NULL; set to null after an INOUT NULL or number
		 * bind, which makes an empty value count as NULL.
		 */
		byte[]	indicator;
		/**
		 * True only when the IN value was a byte array; getBytes then returns raw bytes cut to the
		 * indicator length.
		 */
		boolean	binary;
	}

	/** by parameter index */
	private TreeMap	outs = new TreeMap();
	/**
	 * Result of the last NULL check made by out or outText; read by wasNull and getObject.
	 */
	private boolean	lastNull;

	/**
	 * Adds no state beyond the superclass; outs starts empty, so no parameter is OUT until it is
	 * registered.
	 */
	public JdbcProgressCallableStatement(JdbcProgressConnection con, String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException
	{
		super(con, sql, resultSetType, resultSetConcurrency);
	}

	/**
	 * If an IN value was set earlier, params holds it at element 0 of an array, and the parameter
	 * becomes INOUT with that value; otherwise it is bound OUT only. Registering the same index
	 * again replaces the earlier Out.
	 */
	public void registerOutParameter(int i, int sqlType, int scale) throws SQLException
	{
		Object[] p = (Object[]) params.get(i);
		bindOut(i, sqlType, scale, p != null, p == null ? null : p[0]);
	}

	/**
	 * Registers with scale 0.
	 */
	public void registerOutParameter(int i, int sqlType) throws SQLException
	{
		registerOutParameter(i, sqlType, 0);
	}

	/**
	 * An IN value set on a registered parameter makes it INOUT.
	 */
	void bind(int i, Object x, int type) throws SQLException
	{
		// For a registered parameter the type argument is dropped and the registered type and
		// scale are used, so a setter called after registerOutParameter rebinds the parameter
		// INOUT instead of IN.
		Out o = (Out) outs.get(i);
		if (o == null)
			super.bind(i, x, type);
		else
			bindOut(i, o.type, o.scale, true, x);
	}

	private void bindOut(int i, int type, int scale, boolean in, Object x) throws SQLException
	{
		// Every bind here, OUT or INOUT, uses the default precision; for example, with a precision
		// of 10 an IN text encoding to 3 bytes gets an 11-byte buffer, while one of 20 bytes keeps
		// its 20.
		int prec = JdbcProgressLimits.DEFAULT_IN_PRECISION;
		// Length slots handed to each native bind call; nothing in this class reads them
		// afterwards.
		long[] lengths = new long[2];
		Out o = new Out();
		o.type = type;
		o.scale = scale;
		// The indicator is allocated for every bind and dropped only in the two cases at the end
		// of the method.
		o.indicator = new byte[4];
		// Only an IN value that is a byte array counts as binary; a NULL or any other type does
		// not.
		o.binary = in && x instanceof byte[];
		// A pure OUT or NULL parameter starts with empty text, so its buffer is all zero bytes of
		// length precision plus one.
		byte[] v = in && x != null && !o.binary ? bytes(text(x)) : new byte[0];
		// A binary buffer is a clone sized to the IN bytes rather than to the precision, so later
		// changes to the caller's array do not reach it.
		o.value = o.binary ? ((byte[]) x).clone() : Arrays.copyOf(v, Math.max(prec + 1, v.length));
		// Long, BigDecimal and other Number types are not in this list, so they take the string
		// branch and keep their indicator.
		boolean number = x instanceof Integer || x instanceof Short || x instanceof Byte || x instanceof Double || x instanceof Float;
		// The binds run inside the superclass call helper. Branch order matters: an OUT-only bind
		// never looks at x, and a NULL must be caught before the instanceof tests.
		call(() ->
		{
			if (!in)
				OdbcApi.SQLBindOutParameterString(hStmt, i, ProgDef.jdbcTypeToOdbc(type), scale, o.value, o.indicator, lengths);
			else if (x == null)
				OdbcApi.SQLBindInOutParameterNull(hStmt, i, type, prec, scale, o.value, lengths);
			else if (number)
				OdbcApi.SQLBindInOutParameter(hStmt, i, type, prec, scale, ((Number) x).doubleValue(), o.value, lengths);
			else if (o.binary)
				OdbcApi.SQLBindInOutParameterBinary(hStmt, i, type, prec, scale, o.value, o.indicator, lengths);
			else if (x instanceof Timestamp)
				OdbcApi.SQLBindInOutParameterTimeStamp(hStmt, i, type, prec, scale, o.value, o.indicator, lengths);
			else
				OdbcApi.SQLBindInOutParameterString(hStmt, i, type, prec, scale, o.value, o.indicator, lengths);
			return null;
		});
		// Those two binds are not given the indicator, so it would stay all zero and never read
		// -1; setting it to null makes outText treat empty text as NULL instead.
		if (in && (x == null || number))
			o.indicator = null;
		// The new Out replaces any earlier one for the index, so the getters always read the
		// buffers of the latest bind.
		outs.put(i, o);
	}

	/**
	 * Binds the IN values of the INOUT parameters again: the last execution left its OUT values in
	 * their buffers.
	 */
	boolean run(Map row) throws SQLException
	{
		// Iterates a copied key array because bind puts a new Out into outs for each key during
		// the loop; parameters absent from row are not rebound. Passing type 0 is harmless, since
		// bind ignores the type for registered indexes.
		for (Object i : outs.keySet().toArray())
			if (row.containsKey(i))
				bind((Integer) i, ((Object[]) row.get(i))[0], 0);
		// Rebinding is finished before the superclass runs the statement.
		return super.run(row);
	}

	private Out out(int i) throws SQLException
	{
		Out o = (Out) outs.get(i);
		// SQLState 07009 is the invalid descriptor index class.
		if (o == null)
			throw new SQLException("Parameter " + i + " is not registered as OUT", "07009");
		// ByteBuffer reads big-endian by default, matching the indicator layout; with no indicator
		// this is false, and outText decides instead.
		lastNull = o.indicator != null && ByteBuffer.wrap(o.indicator).getInt() == -1;	// SQL_NULL_DATA
		return o;
	}

	/**
	 * The OUT value of parameter i as text; null for NULL.
	 */
	private String outText(int i) throws SQLException
	{
		Out o = out(i);
		// The result-set helper turns the value buffer into a String.
		String s = JdbcProgressResultSet.chars(OdbcApi, o.value);
		// The OR keeps a -1 indicator from out as NULL; an empty string counts as NULL only when
		// there is no indicator, as after an INOUT number bind.
		lastNull |= o.indicator == null && s.isEmpty();
		return lastNull ? null : s;
	}

	public boolean wasNull()
	{
		// Reports only on the last getter call, not on any particular parameter.
		return lastNull;
	}

	public String getString(int i) throws SQLException
	{
		return outText(i);
	}

	public boolean getBoolean(int i) throws SQLException
	{
		// Parsing, including of a null text, is left to the result-set helper.
		return JdbcProgressResultSet.bool(outText(i));
	}

	public byte getByte(int i) throws SQLException
	{
		// Narrows the int, so out-of-range values wrap: 300 becomes 44.
		return (byte) getInt(i);
	}

	public short getShort(int i) throws SQLException
	{
		// Narrows the int as well: 70000 becomes 4464.
		return (short) getInt(i);
	}

	public int getInt(int i) throws SQLException
	{
		// Goes through BigDecimal, so a text such as "12.9" gives 12 because intValue discards the
		// fraction; NULL gives 0.
		BigDecimal v = getBigDecimal(i);
		return v == null ? 0 : v.intValue();
	}

	public long getLong(int i) throws SQLException
	{
		BigDecimal v = getBigDecimal(i);
		// Same path as getInt; a value beyond the long range keeps only its low 64 bits, as
		// BigDecimal.longValue does.
		return v == null ? 0 : v.longValue();
	}

	public float getFloat(int i) throws SQLException
	{
		return (float) getDouble(i);
	}

	public double getDouble(int i) throws SQLException
	{
		// Parsed directly rather than through getBigDecimal; NULL gives 0, and unparseable text
		// raises SQLState 22018.
		String s = outText(i);
		try
		{
			return s == null ? 0 : Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			throw new SQLException("Invalid number: " + s, "22018");
		}
	}

	public BigDecimal getBigDecimal(int i) throws SQLException
	{
		// The text-to-number conversion, and what it does with null, lies in the result-set
		// helper.
		return JdbcProgressResultSet.number(outText(i));
	}

	public BigDecimal getBigDecimal(int i, int scale) throws SQLException
	{
		// HALF_UP rounds "2.345" at scale 2 to 2.35 and "2.344" to 2.34; NULL stays null.
		BigDecimal v = getBigDecimal(i);
		return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 * The bytes of a binary INOUT parameter, else those of the text.
	 */
	public byte[] getBytes(int i) throws SQLException
	{
		// out sets lastNull from the indicator before the binary test. A binary Out always keeps
		// its indicator, because only the NULL and number binds drop it.
		Out o = out(i);
		if (o.binary)
			return lastNull ? null : Arrays.copyOf(o.value, Math.min(ByteBuffer.wrap(o.indicator).getInt(), o.value.length));
		String s = outText(i);
		// A text parameter is encoded again with the statement's bytes helper, and the last byte
		// of that encoding is dropped.
		byte[] b = s == null ? null : bytes(s);
		return b == null ? null : Arrays.copyOf(b, b.length - 1);
	}

	public Date getDate(int i) throws SQLException
	{
		String s = outText(i);
		// Surrounding blanks are trimmed before parsing; text not in the JDBC date escape form
		// makes valueOf throw IllegalArgumentException rather than SQLException.
		return s == null ? null : Date.valueOf(s.trim());
	}

	public Time getTime(int i) throws SQLException
	{
		String s = outText(i);
		// The same applies to times, which must be in hh:mm:ss form.
		return s == null ? null : Time.valueOf(s.trim());
	}

	public Timestamp getTimestamp(int i) throws SQLException
	{
		String s = outText(i);
		// Timestamp text must be in yyyy-mm-dd hh:mm:ss form with an optional fraction.
		return s == null ? null : Timestamp.valueOf(s.trim());
	}

	/**
	 * The value as the Java class of the registered type.
	 */
	public Object getObject(int i) throws SQLException
	{
		// The Java class comes from the registered type, not from the value; out also throws here
		// for an unregistered index.
		Class<?> c = JdbcProgressResultSetMetaData.javaClass(out(i).type);
		// Each branch calls a getter that reads the buffer again and resets lastNull; a class
		// without a branch falls back to text.
		Object v = c == Boolean.class ? (Object) getBoolean(i) : c == Integer.class ? (Object) getInt(i)
			: c == Long.class ? (Object) getLong(i) : c == Float.class ? (Object) getFloat(i)
			: c == Double.class ? (Object) getDouble(i) : c == BigDecimal.class ? getBigDecimal(i)
			: c == Date.class ? getDate(i) : c == Time.class ? getTime(i)
			: c == Timestamp.class ? getTimestamp(i) : c == byte[].class ? getBytes(i) : getString(i);
		// Primitive getters return 0 or false for NULL, so lastNull is checked again here to
		// return null instead.
		return lastNull ? null : v;
	}

	/**
	 * This form and the others below that take a type map, a Calendar, a type name or a parameter
	 * name are not implemented and throw SQLFeatureNotSupportedException.
	 */
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Ref getRef(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Blob getBlob(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Clob getClob(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Array getArray(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Date getDate(int parameterIndex, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Time getTime(int parameterIndex, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Only the index forms with an int type and an optional scale can register; a type name is
	 * refused.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void registerOutParameter(String parameterName, int sqlType) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public URL getURL(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setURL(String parameterName, URL x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNull(String parameterName, int sqlType) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBoolean(String parameterName, boolean x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setByte(String parameterName, byte x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setShort(String parameterName, short x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setInt(String parameterName, int x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setLong(String parameterName, long x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setFloat(String parameterName, float x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setDouble(String parameterName, double x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setString(String parameterName, String x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBytes(String parameterName, byte[] x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setDate(String parameterName, Date x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setTime(String parameterName, Time x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setTimestamp(String parameterName, Timestamp x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setObject(String parameterName, Object x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setCharacterStream(String parameterName, Reader x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public String getString(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean getBoolean(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public byte getByte(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public short getShort(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public int getInt(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public long getLong(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public float getFloat(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public double getDouble(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public byte[] getBytes(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Date getDate(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Time getTime(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Timestamp getTimestamp(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Object getObject(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public BigDecimal getBigDecimal(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Ref getRef(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Blob getBlob(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Clob getClob(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Array getArray(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Date getDate(String parameterName, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Time getTime(String parameterName, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public URL getURL(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Row ids, national character types, SQLXML and the stream getters are refused as well.
	 */
	public RowId getRowId(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public RowId getRowId(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setRowId(String parameterName, RowId x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNString(String parameterName, String x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNCharacterStream(String parameterName, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNClob(String parameterName, NClob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setClob(String parameterName, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBlob(String parameterName, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNClob(String parameterName, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public NClob getNClob(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public NClob getNClob(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setSQLXML(String parameterName, SQLXML x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public SQLXML getSQLXML(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public SQLXML getSQLXML(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public String getNString(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public String getNString(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Reader getNCharacterStream(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Reader getNCharacterStream(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Reader getCharacterStream(int parameterIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Reader getCharacterStream(String parameterName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBlob(String parameterName, Blob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setClob(String parameterName, Clob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setCharacterStream(String parameterName, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setAsciiStream(String parameterName, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBinaryStream(String parameterName, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setCharacterStream(String parameterName, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNCharacterStream(String parameterName, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setClob(String parameterName, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setBlob(String parameterName, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void setNClob(String parameterName, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Typed getObject is refused for both index and name; only the untyped getObject(int) converts
	 * values.
	 */
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T getObject(String parameterName, Class<T> type) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
