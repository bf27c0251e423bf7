/*
 * Presents an executed statement handle as a read-only JDBC cursor. Each move becomes SQLFetch for
 * a forward-only cursor, or SQLFetchScroll otherwise; the ODBC cursor type is read once in the
 * constructor, and the position before, on or after the rows is tracked locally in pos. Getters
 * read the current row one column at a time through the bridge, and each getter sets lastNull for
 * wasNull. A warning from a native call is caught, added to this result set's warning chain, and
 * its carried value is used as the result. close either closes the cursor and detaches from the
 * owning statement, or frees the whole handle when there is no statement.
 */
package com.galletro.sql.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The rows of an executed statement handle, read column by column with SQLGetData; read-only.
 * A catalog result set (no statement) owns its handle and frees it on close.
 */
public class JdbcProgressResultSet implements ResultSet
{
	// SQLFetchScroll orientations
	static final short SQL_FETCH_NEXT	= 1;
	/**
	 * fetch uses orientation 0, which is none of these, to mean a plain SQLFetch with no offset.
	 */
	static final short SQL_FETCH_FIRST	= 2;
	static final short SQL_FETCH_LAST	= 3;
	static final short SQL_FETCH_PRIOR	= 4;
	/**
	 * With offset 0, beforeFirst uses this orientation to move before the first row.
	 */
	static final short SQL_FETCH_ABSOLUTE	= 5;
	static final short SQL_FETCH_RELATIVE	= 6;

	// C types of SQLGetDataBinary
	static final int SQL_C_CHAR		= 1;
	/**
	 * Raw bytes, with no character conversion and no trailing zero byte to trim.
	 */
	static final int SQL_C_BINARY		= -2;

	// where the cursor is
	static final int BEFORE			= -1;
	static final int ON			= 0;
	/**
	 * fetch stores one of these in pos; isBeforeFirst, isAfterLast and isLast read only this local
	 * value, not the driver.
	 */
	static final int AFTER			= 1;

	/**
	 * The bridge for every native call; its charSet also decodes text columns.
	 */
	JdbcProgress			OdbcApi;
	/** 0 once closed */
	long				hStmt;
	/**
	 * Null for a catalog result set; close uses this to choose between SQL_DROP and SQL_CLOSE.
	 */
	private JdbcProgressStatement	stmt;
	/**
	 * Built on the same handle in the constructor and returned by getMetaData.
	 */
	private JdbcProgressResultSetMetaData md;
	/**
	 * Head of the chain filled by call and getData; cleared only by clearWarnings.
	 */
	private SQLWarning		warnings;
	/** the ODBC cursor type, 0 for forward only */
	private int			cursorType;
	/**
	 * No row is current until a fetch succeeds.
	 */
	private int			pos = BEFORE;
	/**
	 * Set by got on every getter path, and read by wasNull and getObject.
	 */
	private boolean			lastNull;
	/**
	 * Column labels, read from md on the first findColumn call and kept afterwards.
	 */
	private String[]		labels;
	/** hints only */
	private int			fetchSize;
	/**
	 * Stored and returned, but never passed to the native side.
	 */
	private int			fetchDirection = FETCH_FORWARD;

	/**
	 * Meta data and cursor type are read at once; a warning while reading the cursor type is
	 * chained, and its value is still used.
	 */
	public JdbcProgressResultSet(JdbcProgress OdbcApi, long hStmt, JdbcProgressStatement stmt) throws SQLException
	{
		this.OdbcApi = OdbcApi;
		this.hStmt = hStmt;
		this.stmt = stmt;
		md = new JdbcProgressResultSetMetaData(OdbcApi, hStmt);
		cursorType = ((Number) call(() -> OdbcApi.SQLGetStmtOption(hStmt, JdbcProgressStatement.SQL_CURSOR_TYPE))).intValue();
	}

	/**
	 * Runs c; a warning goes on the result set's chain and its value is returned.
	 */
	private Object call(JdbcProgressStatement.OdbcCall c) throws SQLException
	{
		// Only JdbcProgressSQLWarning is caught; any other SQLException from c reaches the caller
		// unchanged.
		try
		{
			return c.run();
		}
		catch (JdbcProgressSQLWarning w)
		{
			warnings = JdbcProgressStatement.chain(warnings, w);
			return w.value;
		}
	}

	/**
	 * Fetches with SQLFetch (orientation 0) or SQLFetchScroll; where no row is found the cursor
	 * is at the side miss.
	 */
	private boolean fetch(short orientation, int offset, int miss) throws SQLException
	{
		// Only Boolean.FALSE means "no row". TRUE, null, or any other value (for example a warning
		// that carries no value) counts as a row and sets pos to ON.
		boolean row = !Boolean.FALSE.equals(call(() -> orientation == 0 ? OdbcApi.SQLFetch(hStmt)
			: OdbcApi.SQLFetchScroll(hStmt, orientation, offset)));
		pos = row ? ON : miss;
		return row;
	}

	public boolean next() throws SQLException
	{
		// A forward-only cursor (type 0) moves with SQLFetch; scrollable ones use SQLFetchScroll
		// NEXT, which lets previous and isLast be mixed with next.
		return fetch(cursorType == 0 ? 0 : SQL_FETCH_NEXT, 0, AFTER);
	}

	public boolean previous() throws SQLException
	{
		// Moving back from the first row leaves the cursor before the rows.
		return fetch(SQL_FETCH_PRIOR, 0, BEFORE);
	}

	public boolean first() throws SQLException
	{
		// If the result is empty, pos becomes BEFORE.
		return fetch(SQL_FETCH_FIRST, 0, BEFORE);
	}

	public boolean last() throws SQLException
	{
		return fetch(SQL_FETCH_LAST, 0, AFTER);
	}

	public boolean absolute(int row) throws SQLException
	{
		// On a miss, the side follows the sign: absolute(10) on 3 rows leaves AFTER, while
		// absolute(-10) or absolute(0) leaves BEFORE.
		return fetch(SQL_FETCH_ABSOLUTE, row, row > 0 ? AFTER : BEFORE);
	}

	public boolean relative(int rows) throws SQLException
	{
		// Same rule as absolute, by the sign of rows: relative(5) past the end leaves AFTER, and
		// relative(-5) past the start leaves BEFORE.
		return fetch(SQL_FETCH_RELATIVE, rows, rows > 0 ? AFTER : BEFORE);
	}

	public void beforeFirst() throws SQLException
	{
		// Only the miss side matters here; the boolean result is dropped.
		fetch(SQL_FETCH_ABSOLUTE, 0, BEFORE);
	}

	public void afterLast() throws SQLException
	{
		// Goes to the last row, then one step past it. If the set is empty, the first fetch
		// already leaves pos at AFTER, so the second is skipped.
		if (fetch(SQL_FETCH_LAST, 0, AFTER))
			fetch(SQL_FETCH_NEXT, 0, AFTER);
	}

	public boolean isBeforeFirst()
	{
		return pos == BEFORE;
	}

	public boolean isAfterLast()
	{
		return pos == AFTER;
	}

	public boolean isFirst() throws SQLException
	{
		// getRow is 0 off a row, so this is false before and after the rows.
		return getRow() == 1;
	}

	/**
	 * Looks one row ahead and comes back.
	 */
	public boolean isLast() throws SQLException
	{
		// Looking ahead means stepping back afterwards, which a forward-only cursor cannot do.
		if (cursorType == 0)
			throw new SQLFeatureNotSupportedException();
		// Off a row nothing counts as last, including an empty set.
		if (pos != ON)
			return false;
		// On the last of 3 rows, NEXT misses and leaves pos at AFTER; PRIOR then returns to row 3
		// and sets pos to ON. On row 2, NEXT goes to row 3 and PRIOR back to row 2.
		boolean more = fetch(SQL_FETCH_NEXT, 0, AFTER);
		fetch(SQL_FETCH_PRIOR, 0, BEFORE);
		return !more;
	}

	public int getRow() throws SQLException
	{
		// Off a row the answer is 0 with no native call; on a row it is the statement's
		// SQL_ROW_NUMBER option.
		return pos != ON ? 0 : ((Number) call(() -> OdbcApi.SQLGetStmtOption(hStmt, JdbcProgressStatement.SQL_ROW_NUMBER))).intValue();
	}

	public boolean wasNull()
	{
		// Refers only to the most recent getter call; before any getter it is false.
		return lastNull;
	}

	private Object got(Object value)
	{
		// Every getter's value passes through here, so wasNull stays in step with the last read.
		lastNull = value == null;
		return value;
	}

	/**
	 * The value of col as cType (SQL_C_CHAR or SQL_C_BINARY), read piece by piece; null for NULL.
	 */
	private byte[] getData(int col, int cType) throws SQLException
	{
		// A value longer than the 8192-byte buffer arrives as several pieces. Each piece except
		// the last comes with a warning of SQLSTATE 01004 and is appended before the next read; a
		// normal return, or any other warning, marks the final piece.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buf = new byte[JdbcProgressLimits.DEFAULT_GET_DATA_LENGTH];
		for (;;)
		{
			int n;
			boolean piece = false;
			try
			{
				n = OdbcApi.SQLGetDataBinary(hStmt, col, cType, buf, buf.length);
			}
			catch (JdbcProgressSQLWarning w)
			{
				// The warning carries the byte count the call would have returned.
				n = (Integer) w.value;
				piece = "01004".equals(w.getSQLState());	// truncated: the rest follows
				if (!piece)
					warnings = JdbcProgressStatement.chain(warnings, w);
			}
			// A negative count marks SQL NULL; pieces gathered before it are dropped.
			if (n < 0)
				return (byte[]) got(null);
			data.write(buf, 0, n);
			if (!piece)
				return (byte[]) got(data.toByteArray());
		}
	}

	/**
	 * Text in the connection's character set; it ends at the first zero byte.
	 */
	static String chars(JdbcProgress OdbcApi, byte[] b) throws SQLException
	{
		try
		{
			// Null passes through for NULL columns; the text ends at the first zero byte, which
			// trims the terminator of SQL_C_CHAR data.
			return b == null ? null : JdbcProgressObject.BytesToChars(OdbcApi.charSet, b);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new SQLException(e.getMessage());
		}
	}

	static BigDecimal number(String s) throws SQLException
	{
		try
		{
			// Surrounding blanks are trimmed first, so " 12.50 " gives 12.50; text that is not a
			// number fails with SQLSTATE 22018.
			return s == null ? null : new BigDecimal(s.trim());
		}
		catch (NumberFormatException e)
		{
			throw new SQLException("Invalid number: " + s, "22018");
		}
	}

	/**
	 * False for 0, f, false, n, no (any case) and empty text; true otherwise.
	 */
	static boolean bool(String s)
	{
		// The pattern matches empty text, "0", "000", "0.0", "." and "0.", as well as "f",
		// "false", "n" and "no". So "0.5", "1", "t" and "yes" are true, and a NULL column (null)
		// is false.
		return s != null && !s.trim().matches("(?i)0*(\\.0*)?|f(alse)?|no?");
	}

	public String getString(int col) throws SQLException
	{
		// Read as SQL_C_CHAR and decoded with the connection's character set.
		return chars(OdbcApi, getData(col, SQL_C_CHAR));
	}

	public boolean getBoolean(int col) throws SQLException
	{
		// Decided from the text, not from a numeric read; see bool for which texts are false.
		return bool(getString(col));
	}

	public byte getByte(int col) throws SQLException
	{
		// Narrowed from the int value with no range check: 300 becomes 44.
		return (byte) getInt(col);
	}

	public short getShort(int col) throws SQLException
	{
		// Narrowed the same way: 70000 becomes 4464.
		return (short) getInt(col);
	}

	public int getInt(int col) throws SQLException
	{
		// NULL gives 0, with wasNull true.
		Integer v = (Integer) got(call(() -> OdbcApi.SQLGetDataInteger(hStmt, col)));
		return v == null ? 0 : v.intValue();
	}

	public long getLong(int col) throws SQLException
	{
		// Parsed from the text, so values outside the int range survive. longValue drops any
		// fraction, so "12.9" gives 12.
		BigDecimal v = getBigDecimal(col);
		return v == null ? 0 : v.longValue();
	}

	public float getFloat(int col) throws SQLException
	{
		// Read natively as a float; NULL gives 0.
		Float v = (Float) got(call(() -> OdbcApi.SQLGetDataFloat(hStmt, col)));
		return v == null ? 0 : v.floatValue();
	}

	public double getDouble(int col) throws SQLException
	{
		// Read natively as a double; NULL gives 0.
		Double v = (Double) got(call(() -> OdbcApi.SQLGetDataDouble(hStmt, col)));
		return v == null ? 0 : v.doubleValue();
	}

	public BigDecimal getBigDecimal(int col) throws SQLException
	{
		// Goes through getString, so the value is parsed from its text form.
		return number(getString(col));
	}

	public BigDecimal getBigDecimal(int col, int scale) throws SQLException
	{
		BigDecimal v = getBigDecimal(col);
		// HALF_UP rounding: 2.345 at scale 2 gives 2.35, and 2.5 at scale 0 gives 3.
		return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP);
	}

	public byte[] getBytes(int col) throws SQLException
	{
		// Binary read: every byte is kept, zero bytes included.
		return getData(col, SQL_C_BINARY);
	}

	public Date getDate(int col) throws SQLException
	{
		// Date.valueOf needs yyyy-[m]m-[d]d; text in any other form throws
		// IllegalArgumentException rather than SQLException.
		String s = (String) got(call(() -> OdbcApi.SQLGetDataStringDate(hStmt, col)));
		return s == null ? null : Date.valueOf(s);
	}

	public Time getTime(int col) throws SQLException
	{
		String s = (String) got(call(() -> OdbcApi.SQLGetDataStringTime(hStmt, col)));
		// Time.valueOf needs hh:mm:ss text.
		return s == null ? null : Time.valueOf(s);
	}

	public Timestamp getTimestamp(int col) throws SQLException
	{
		String s = (String) got(call(() -> OdbcApi.SQLGetDataStringTimestamp(hStmt, col)));
		// Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...] text.
		return s == null ? null : Timestamp.valueOf(s);
	}

	public InputStream getAsciiStream(int col) throws SQLException
	{
		String s = getString(col);
		// The decoded text is encoded again as US-ASCII, so any character outside ASCII becomes
		// '?'.
		return s == null ? null : new ByteArrayInputStream(s.getBytes(StandardCharsets.US_ASCII));
	}

	public InputStream getBinaryStream(int col) throws SQLException
	{
		byte[] b = getBytes(col);
		// The whole value is already in memory; the stream only wraps the array.
		return b == null ? null : new ByteArrayInputStream(b);
	}

	public Reader getCharacterStream(int col) throws SQLException
	{
		String s = getString(col);
		return s == null ? null : new StringReader(s);
	}

	/**
	 * The value as the Java class of the column's type.
	 */
	public Object getObject(int col) throws SQLException
	{
		// The column's SQL type picks the getter; a class not named in the chain below falls back
		// to getString.
		Class<?> c = JdbcProgressResultSetMetaData.javaClass(md.getColumnType(col));
		Object v = c == Boolean.class ? (Object) getBoolean(col) : c == Integer.class ? (Object) getInt(col)
			: c == Long.class ? (Object) getLong(col) : c == Float.class ? (Object) getFloat(col)
			: c == Double.class ? (Object) getDouble(col) : c == BigDecimal.class ? getBigDecimal(col)
			: c == Date.class ? getDate(col) : c == Time.class ? getTime(col)
			: c == Timestamp.class ? getTimestamp(col) : c == byte[].class ? getBytes(col) : getString(col);
		// Primitive getters turn NULL into 0 or false, so lastNull from the chosen getter turns
		// that back into null.
		return lastNull ? null : v;
	}

	/**
	 * The first column whose label matches, in any case.
	 */
	public int findColumn(String label) throws SQLException
	{
		// The labels are read once per result set, and findColumn uses them from then on.
		if (labels == null)
		{
			labels = new String[md.getColumnCount()];
			for (int i = 0; i < labels.length; i++)
				labels[i] = md.getColumnLabel(i + 1);
		}
		// With duplicate labels the lowest column wins; JDBC column numbers are one above the
		// array index.
		for (int i = 0; i < labels.length; i++)
			if (labels[i].equalsIgnoreCase(label))
				return i + 1;
		// 42S22 is the SQLSTATE for an unknown column.
		throw new SQLException("Column not found: " + label, "42S22");
	}

	public String getString(String label) throws SQLException
	{
		// Every getter by label finds the column with findColumn and then reads it by number.
		return getString(findColumn(label));
	}

	public boolean getBoolean(String label) throws SQLException
	{
		return getBoolean(findColumn(label));
	}

	public byte getByte(String label) throws SQLException
	{
		return getByte(findColumn(label));
	}

	public short getShort(String label) throws SQLException
	{
		return getShort(findColumn(label));
	}

	public int getInt(String label) throws SQLException
	{
		return getInt(findColumn(label));
	}

	public long getLong(String label) throws SQLException
	{
		return getLong(findColumn(label));
	}

	public float getFloat(String label) throws SQLException
	{
		return getFloat(findColumn(label));
	}

	public double getDouble(String label) throws SQLException
	{
		return getDouble(findColumn(label));
	}

	public BigDecimal getBigDecimal(String label) throws SQLException
	{
		return getBigDecimal(findColumn(label));
	}

	public BigDecimal getBigDecimal(String label, int scale) throws SQLException
	{
		return getBigDecimal(findColumn(label), scale);
	}

	public byte[] getBytes(String label) throws SQLException
	{
		return getBytes(findColumn(label));
	}

	public Date getDate(String label) throws SQLException
	{
		return getDate(findColumn(label));
	}

	public Time getTime(String label) throws SQLException
	{
		return getTime(findColumn(label));
	}

	public Timestamp getTimestamp(String label) throws SQLException
	{
		return getTimestamp(findColumn(label));
	}

	public InputStream getAsciiStream(String label) throws SQLException
	{
		return getAsciiStream(findColumn(label));
	}

	public InputStream getBinaryStream(String label) throws SQLException
	{
		return getBinaryStream(findColumn(label));
	}

	public Reader getCharacterStream(String label) throws SQLException
	{
		return getCharacterStream(findColumn(label));
	}

	public Object getObject(String label) throws SQLException
	{
		return getObject(findColumn(label));
	}

	public ResultSetMetaData getMetaData()
	{
		return md;
	}

	public SQLWarning getWarnings()
	{
		// Warnings come from call and from getData, never from the statement.
		return warnings;
	}

	public void clearWarnings()
	{
		warnings = null;
	}

	public String getCursorName() throws SQLException
	{
		// Read from the handle each time; a warning is chained and its value returned.
		return (String) call(() -> OdbcApi.SQLGetCursorName(hStmt));
	}

	public Statement getStatement()
	{
		// Null for a catalog result set.
		return stmt;
	}

	/**
	 * Closes the cursor, or frees the handle when the result set owns it.
	 */
	public void close() throws SQLException
	{
		// Once hStmt is 0, further calls return here, so close can be repeated.
		if (hStmt == 0)
			return;
		if(OdbcApi.isTracing()) OdbcApi.trace("*ResultSet.close");
		long h = hStmt;
		// The field is cleared before the native call, so the result set counts as closed even if
		// SQLFreeStmt throws.
		hStmt = 0;
		// The statement stops pointing at this result set.
		if (stmt != null)
			stmt.resultSet = null;
		// SQL_CLOSE ends only the cursor and leaves the statement's handle open for reuse; without
		// a statement this object owns the handle, so SQL_DROP frees it.
		OdbcApi.SQLFreeStmt(h, stmt == null ? JdbcProgressStatement.SQL_DROP : JdbcProgressStatement.SQL_CLOSE);
	}

	public boolean isClosed()
	{
		return hStmt == 0;
	}

	public int getType()
	{
		// Cursor type 0 maps to forward only and 3 to scroll insensitive; any other value maps to
		// scroll sensitive.
		return cursorType == 0 ? TYPE_FORWARD_ONLY : cursorType == 3 ? TYPE_SCROLL_INSENSITIVE : TYPE_SCROLL_SENSITIVE;
	}

	public int getConcurrency()
	{
		// No update method is supported, so the concurrency is always read only.
		return CONCUR_READ_ONLY;
	}

	public void setFetchDirection(int direction)
	{
		// Kept for getFetchDirection only; fetching ignores it.
		fetchDirection = direction;
	}

	public int getFetchDirection()
	{
		return fetchDirection;
	}

	public void setFetchSize(int rows)
	{
		// Kept for getFetchSize only; every fetch still moves one row.
		fetchSize = rows;
	}

	public int getFetchSize()
	{
		return fetchSize;
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		// Not supported; getCharacterStream gives the text instead.
		throw new SQLFeatureNotSupportedException();
	}

	public InputStream getUnicodeStream(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean rowUpdated() throws SQLException
	{
		// Row change detection is not supported on this read-only cursor.
		throw new SQLFeatureNotSupportedException();
	}

	public boolean rowInserted() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean rowDeleted() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNull(int columnIndex) throws SQLException
	{
		// Every update and insert method throws, whether it takes a column number or a label.
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateShort(int columnIndex, short x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateInt(int columnIndex, int x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateLong(int columnIndex, long x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateString(int columnIndex, String x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateTime(int columnIndex, Time x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateObject(int columnIndex, Object x, int targetSqlType) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNull(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateByte(String columnLabel, byte x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateShort(String columnLabel, short x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateInt(String columnLabel, int x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateLong(String columnLabel, long x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateFloat(String columnLabel, float x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateDouble(String columnLabel, double x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateString(String columnLabel, String x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateDate(String columnLabel, Date x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateTime(String columnLabel, Time x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateObject(String columnLabel, Object x, int targetSqlType) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateObject(String columnLabel, Object x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void insertRow() throws SQLException
	{
		// Row changes are not supported.
		throw new SQLFeatureNotSupportedException();
	}

	public void updateRow() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void deleteRow() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void refreshRow() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void cancelRowUpdates() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void moveToInsertRow() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void moveToCurrentRow() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
	{
		// Type maps are not supported; the plain getObject chooses the class from the column type.
		throw new SQLFeatureNotSupportedException();
	}

	public Ref getRef(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Blob getBlob(int columnIndex) throws SQLException
	{
		// Not supported; getBytes or getBinaryStream read the same data.
		throw new SQLFeatureNotSupportedException();
	}

	public Clob getClob(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Array getArray(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Ref getRef(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Blob getBlob(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Clob getClob(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Array getArray(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Date getDate(int columnIndex, Calendar cal) throws SQLException
	{
		// None of the Calendar variants is supported; the plain getters parse the text as it
		// stands.
		throw new SQLFeatureNotSupportedException();
	}

	public Date getDate(String columnLabel, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Time getTime(String columnLabel, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public URL getURL(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public URL getURL(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateArray(String columnLabel, Array x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public RowId getRowId(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public RowId getRowId(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public int getHoldability() throws SQLException
	{
		// Holdability is not reported.
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNString(int columnIndex, String x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNString(String columnLabel, String x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(int columnIndex, NClob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(String columnLabel, NClob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public NClob getNClob(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public NClob getNClob(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public String getNString(int columnIndex) throws SQLException
	{
		// National character getters are not supported; getString decodes with the connection's
		// character set.
		throw new SQLFeatureNotSupportedException();
	}

	public String getNString(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(int columnIndex, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(String columnLabel, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(int columnIndex, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(String columnLabel, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(int columnIndex, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(String columnLabel, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(int columnIndex, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(String columnLabel, Reader x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		// The typed getObject is not supported.
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Throws instead of returning false, for any iface.
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
