/*
 * Wraps a driver result set so that its lifetime can be ended from the owning connection wrapper
 * without the user's help. There are two ways to shut it down. close releases the driver result
 * set and then clears the field, while doClose, reached through Dependends.doClose, only clears
 * the field. Once the field is cleared, realObject returns null and Dependends.getRealObjects
 * stops listing the entry, so an owner that wants the driver object closed must collect it first.
 * Every other method reads the field once, forwards the call and returns the driver's answer
 * unchanged, including objects such as the statement, the metadata, streams and LOBs, which come
 * back unwrapped and untracked.
 */
package com.galletro.sql.jdbcx.wrapper;

import java.io.InputStream;
import java.io.Reader;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * Delegating ResultSet in the style of DatabaseMetaDataWrapper: every call is forwarded to
 * realResultSet, and the NullPointerException that a forwarded call meets once the field is
 * cleared becomes the SQLException from closedException. It registers itself with the
 * connection wrapper's resultSetDependends, so a pooled connection can close the real result set
 * when its logical connection closes.
 */
public class ResultSetWrapper implements ResultSet, Wrapper
{
	/**
	 * The driver result set, or null once close has succeeded or doClose has run. The forwarding
	 * methods have no separate closed flag: dereferencing this null field is what raises the
	 * NullPointerException that they turn into closedException. If any non-null value were stored
	 * here instead, calls would go on reaching a driver object.
	 */
	private ResultSet realResultSet;
	/**
	 * Holds the connection wrapper strongly, while the connection's Dependends list holds this
	 * wrapper only weakly. So a live result set wrapper keeps its connection wrapper reachable,
	 * but the connection does not keep an abandoned result set wrapper alive.
	 */
	private ConnectionWrapper connectionWrapper;

	/**
	 * A null connectionWrapper makes the registration below throw NullPointerException after both
	 * fields are assigned, so the caller never receives a wrapper that went unlisted. The
	 * constructor does not open, check or position the driver result set; it takes it in whatever
	 * state the caller passes.
	 */
	public ResultSetWrapper(ResultSet realResultSet, ConnectionWrapper connectionWrapper)
	{
		this.realResultSet = realResultSet;
		this.connectionWrapper = connectionWrapper;
		// Both fields are set before this add. Whenever Dependends.getRealObjects visits the new
		// entry, it finds the driver result set rather than null and lists it for the owner. The
		// list keeps only a WeakReference, so a wrapper the user drops can be collected, and
		// notifyGarbage later removes its empty entry.
		this.connectionWrapper.resultSetDependends.add(this);
	}

	/**
	 * Builds a new exception on each call, with a fixed message and no cause, so the caught
	 * NullPointerException is discarded. Any NullPointerException that escapes a forwarded call is
	 * reported with this same message, including one thrown inside the driver while the field is
	 * still set.
	 */
	SQLException closedException()
	{
		return new SQLException("Object is closed");
	}

	/**
	 * Closes the real result set and then this wrapper; a second close reports the wrapper closed.
	 */
	public void close() throws SQLException
	{
		// If the driver's close throws SQLException, the assignment below is skipped and the
		// wrapper stays open, so isClosed keeps asking the driver and a retried close reaches the
		// driver again. Example: the first close succeeds and clears the field; a second close
		// dereferences null and throws the SQLException with the message "Object is closed".
		try { realResultSet.close(); } catch (NullPointerException e) { throw closedException(); }
		// The field is cleared only after a successful driver close. From here on realObject
		// returns null, so Dependends.getRealObjects no longer lists this result set and the owner
		// will not try to close it a second time.
		realResultSet = null;
	}

	/**
	 * Closes only this wrapper: drops the real result set without calling it, as
	 * DatabaseMetaDataWrapper.doClose does.
	 */
	public void doClose()
	{
		// The driver result set stays open after this. Order matters for the owner: it must
		// collect Dependends.getRealObjects before calling Dependends.doClose, because afterwards
		// realObject returns null and the entry is skipped. This method throws nothing, and a
		// repeated call only stores null again.
		realResultSet = null;
	}

	public boolean isClosed() throws SQLException
	{
		// This never throws closedException, because the null test short-circuits before the
		// driver is touched. While the field is set, the answer is the driver's own state. A
		// driver result set closed underneath this wrapper, for instance when its statement is
		// closed under JDBC rules, therefore reads as closed even though the wrapper was never
		// closed.
		return realResultSet == null || realResultSet.isClosed();
	}

	public Object realObject()
	{
		// Returns the live driver object or null, with no exception either way.
		// Dependends.getRealObjects relies on the null to treat this entry as already released and
		// leave it out.
		return realResultSet;
	}

	public boolean absolute(int row) throws SQLException
	{
		// Forwards the row unchanged. Under JDBC a negative row counts back from the end, so
		// absolute(-1) moves to the last row, and the boolean is the driver's answer to whether
		// the cursor now sits on a row. On a closed wrapper this throws instead of returning
		// false.
		try { return realResultSet.absolute(row); } catch (NullPointerException e) { throw closedException(); }
	}

	public void afterLast() throws SQLException
	{
		// Like the other cursor moves, this keeps no position of its own. The driver's rules
		// decide whether a forward-only result set accepts it, and any SQLException it raises
		// passes through unchanged.
		try { realResultSet.afterLast(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void beforeFirst() throws SQLException
	{
		try { realResultSet.beforeFirst(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void cancelRowUpdates() throws SQLException
	{
		// Discards pending updates on the current row inside the driver. The update methods below
		// forward straight through, so this wrapper holds no pending values of its own that would
		// need clearing.
		try { realResultSet.cancelRowUpdates(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void clearWarnings() throws SQLException
	{
		// Warnings live only in the driver object. After close or doClose they cannot be reached
		// through this wrapper, because getWarnings throws as well.
		try { realResultSet.clearWarnings(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void deleteRow() throws SQLException
	{
		// Deletes the row in the database through the driver. The wrapper keeps no row state, so
		// rowDeleted later reports whatever the driver recorded.
		try { realResultSet.deleteRow(); } catch (NullPointerException e) { throw closedException(); }
	}

	public int findColumn(String columnLabel) throws SQLException
	{
		// The driver maps the label to an index. An index found here is valid for every int
		// overload below, because they all reach the same driver object.
		try { return realResultSet.findColumn(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean first() throws SQLException
	{
		// Returns false when the result set has no rows. That is the driver's answer and is
		// distinct from the closed case, which throws.
		try { return realResultSet.first(); } catch (NullPointerException e) { throw closedException(); }
	}

	public Array getArray(String columnLabel) throws SQLException
	{
		try { return realResultSet.getArray(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public Array getArray(int columnIndex) throws SQLException
	{
		try { return realResultSet.getArray(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException
	{
		try { return realResultSet.getAsciiStream(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		try { return realResultSet.getAsciiStream(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
	{
		// The scale overload is forwarded as is, so rounding to the requested scale is done by the
		// driver. The method is here because the ResultSet interface still declares it.
		try { return realResultSet.getBigDecimal(columnLabel, scale); } catch (NullPointerException e) { throw closedException(); }
	}

	public java.math.BigDecimal getBigDecimal(String columnLabel) throws SQLException
	{
		try { return realResultSet.getBigDecimal(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		try { return realResultSet.getBigDecimal(columnIndex, scale); } catch (NullPointerException e) { throw closedException(); }
	}

	public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		try { return realResultSet.getBigDecimal(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException
	{
		// The stream comes straight from the driver and is not added to any Dependends list. close
		// or doClose on this wrapper therefore does nothing to it directly.
		try { return realResultSet.getBinaryStream(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		try { return realResultSet.getBinaryStream(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public Blob getBlob(String columnLabel) throws SQLException
	{
		// The Blob is returned unwrapped and untracked. Whether it stays readable after the result
		// set closes is left to the driver.
		try { return realResultSet.getBlob(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public Blob getBlob(int columnIndex) throws SQLException
	{
		try { return realResultSet.getBlob(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean getBoolean(String columnLabel) throws SQLException
	{
		// Primitive getters return a fixed value for SQL NULL, which under JDBC is false here.
		// Only wasNull, asked right after, tells a stored false apart from NULL.
		try { return realResultSet.getBoolean(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean getBoolean(int columnIndex) throws SQLException
	{
		try { return realResultSet.getBoolean(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public byte getByte(String columnLabel) throws SQLException
	{
		try { return realResultSet.getByte(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public byte getByte(int columnIndex) throws SQLException
	{
		try { return realResultSet.getByte(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public byte[] getBytes(String columnLabel) throws SQLException
	{
		try { return realResultSet.getBytes(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public byte[] getBytes(int columnIndex) throws SQLException
	{
		try { return realResultSet.getBytes(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException
	{
		try { return realResultSet.getCharacterStream(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		try { return realResultSet.getCharacterStream(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public Clob getClob(String columnLabel) throws SQLException
	{
		try { return realResultSet.getClob(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public Clob getClob(int columnIndex) throws SQLException
	{
		try { return realResultSet.getClob(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public int getConcurrency() throws SQLException
	{
		// Reports the concurrency mode the driver chose. The update methods below work only when
		// the driver allows updates, and this wrapper adds no check of its own.
		try { return realResultSet.getConcurrency(); } catch (NullPointerException e) { throw closedException(); }
	}

	public String getCursorName() throws SQLException
	{
		try { return realResultSet.getCursorName(); } catch (NullPointerException e) { throw closedException(); }
	}

	public Date getDate(String columnLabel, Calendar cal) throws SQLException
	{
		// The Calendar is handed to the driver untouched, so how the value maps to a time zone is
		// decided entirely by the driver.
		try { return realResultSet.getDate(columnLabel, cal); } catch (NullPointerException e) { throw closedException(); }
	}

	public Date getDate(String columnLabel) throws SQLException
	{
		try { return realResultSet.getDate(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public Date getDate(int columnIndex, Calendar cal) throws SQLException
	{
		try { return realResultSet.getDate(columnIndex, cal); } catch (NullPointerException e) { throw closedException(); }
	}

	public Date getDate(int columnIndex) throws SQLException
	{
		try { return realResultSet.getDate(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public double getDouble(String columnLabel) throws SQLException
	{
		try { return realResultSet.getDouble(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public double getDouble(int columnIndex) throws SQLException
	{
		try { return realResultSet.getDouble(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public int getFetchDirection() throws SQLException
	{
		// The direction and size are the driver's current hints. This wrapper stores neither, so a
		// value set through setFetchDirection or setFetchSize is read back from the driver.
		try { return realResultSet.getFetchDirection(); } catch (NullPointerException e) { throw closedException(); }
	}

	public int getFetchSize() throws SQLException
	{
		try { return realResultSet.getFetchSize(); } catch (NullPointerException e) { throw closedException(); }
	}

	public float getFloat(String columnLabel) throws SQLException
	{
		try { return realResultSet.getFloat(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public float getFloat(int columnIndex) throws SQLException
	{
		try { return realResultSet.getFloat(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public int getHoldability() throws SQLException
	{
		// Holdability is fixed by the driver and the statement that made the result set. This
		// wrapper adds nothing to whether the result set survives a commit.
		try { return realResultSet.getHoldability(); } catch (NullPointerException e) { throw closedException(); }
	}

	public int getInt(String columnLabel) throws SQLException
	{
		// SQL NULL reads as 0. Example: for a NULL column, getInt returns 0 and a following
		// wasNull returns true, and both calls reach the same driver object.
		try { return realResultSet.getInt(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public int getInt(int columnIndex) throws SQLException
	{
		try { return realResultSet.getInt(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public long getLong(String columnLabel) throws SQLException
	{
		try { return realResultSet.getLong(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public long getLong(int columnIndex) throws SQLException
	{
		try { return realResultSet.getLong(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public ResultSetMetaData getMetaData() throws SQLException
	{
		// The ResultSetMetaData is returned as the driver made it. It is not registered in any
		// Dependends list, so doClose does not reach it.
		try { return realResultSet.getMetaData(); } catch (NullPointerException e) { throw closedException(); }
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		try { return realResultSet.getNCharacterStream(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		try { return realResultSet.getNCharacterStream(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public NClob getNClob(String columnLabel) throws SQLException
	{
		try { return realResultSet.getNClob(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public NClob getNClob(int columnIndex) throws SQLException
	{
		try { return realResultSet.getNClob(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public String getNString(String columnLabel) throws SQLException
	{
		try { return realResultSet.getNString(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public String getNString(int columnIndex) throws SQLException
	{
		try { return realResultSet.getNString(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		// The target class is forwarded as given, so conversion and any failure to convert come
		// from the driver.
		try { return realResultSet.getObject(columnLabel, type); } catch (NullPointerException e) { throw closedException(); }
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
	{
		// The type map is passed by reference to the driver. Entries the caller changes afterwards
		// are not known to this wrapper.
		try { return realResultSet.getObject(columnLabel, map); } catch (NullPointerException e) { throw closedException(); }
	}

	public Object getObject(String columnLabel) throws SQLException
	{
		try { return realResultSet.getObject(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		try { return realResultSet.getObject(columnIndex, type); } catch (NullPointerException e) { throw closedException(); }
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
	{
		try { return realResultSet.getObject(columnIndex, map); } catch (NullPointerException e) { throw closedException(); }
	}

	public Object getObject(int columnIndex) throws SQLException
	{
		try { return realResultSet.getObject(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public Ref getRef(String columnLabel) throws SQLException
	{
		try { return realResultSet.getRef(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public Ref getRef(int columnIndex) throws SQLException
	{
		try { return realResultSet.getRef(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public int getRow() throws SQLException
	{
		// Under JDBC, 0 means there is no current row, for example before the first next or after
		// the last one.
		try { return realResultSet.getRow(); } catch (NullPointerException e) { throw closedException(); }
	}

	public RowId getRowId(String columnLabel) throws SQLException
	{
		try { return realResultSet.getRowId(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public RowId getRowId(int columnIndex) throws SQLException
	{
		try { return realResultSet.getRowId(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		try { return realResultSet.getSQLXML(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		try { return realResultSet.getSQLXML(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public short getShort(String columnLabel) throws SQLException
	{
		try { return realResultSet.getShort(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public short getShort(int columnIndex) throws SQLException
	{
		try { return realResultSet.getShort(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public Statement getStatement() throws SQLException
	{
		// Returns the driver's statement itself, not a wrapper and not one registered here. A
		// caller using it talks to the driver object directly.
		try { return realResultSet.getStatement(); } catch (NullPointerException e) { throw closedException(); }
	}

	public String getString(String columnLabel) throws SQLException
	{
		try { return realResultSet.getString(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public String getString(int columnIndex) throws SQLException
	{
		try { return realResultSet.getString(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public Time getTime(String columnLabel, Calendar cal) throws SQLException
	{
		try { return realResultSet.getTime(columnLabel, cal); } catch (NullPointerException e) { throw closedException(); }
	}

	public Time getTime(String columnLabel) throws SQLException
	{
		try { return realResultSet.getTime(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		try { return realResultSet.getTime(columnIndex, cal); } catch (NullPointerException e) { throw closedException(); }
	}

	public Time getTime(int columnIndex) throws SQLException
	{
		try { return realResultSet.getTime(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
	{
		try { return realResultSet.getTimestamp(columnLabel, cal); } catch (NullPointerException e) { throw closedException(); }
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException
	{
		try { return realResultSet.getTimestamp(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		try { return realResultSet.getTimestamp(columnIndex, cal); } catch (NullPointerException e) { throw closedException(); }
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		try { return realResultSet.getTimestamp(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public int getType() throws SQLException
	{
		// The type, for example forward-only or scrollable, is the driver's and decides which
		// cursor moves above succeed.
		try { return realResultSet.getType(); } catch (NullPointerException e) { throw closedException(); }
	}

	public java.net.URL getURL(String columnLabel) throws SQLException
	{
		try { return realResultSet.getURL(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public java.net.URL getURL(int columnIndex) throws SQLException
	{
		try { return realResultSet.getURL(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public InputStream getUnicodeStream(String columnLabel) throws SQLException
	{
		// This deprecated getter is forwarded unchanged, because the interface still requires it.
		try { return realResultSet.getUnicodeStream(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		try { return realResultSet.getUnicodeStream(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public SQLWarning getWarnings() throws SQLException
	{
		try { return realResultSet.getWarnings(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void insertRow() throws SQLException
	{
		// Must follow moveToInsertRow and the update calls for the new row. That order is enforced
		// by the driver and not checked here.
		try { realResultSet.insertRow(); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean isAfterLast() throws SQLException
	{
		try { return realResultSet.isAfterLast(); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean isBeforeFirst() throws SQLException
	{
		try { return realResultSet.isBeforeFirst(); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean isFirst() throws SQLException
	{
		try { return realResultSet.isFirst(); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean isLast() throws SQLException
	{
		try { return realResultSet.isLast(); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		// The driver answers, so the result describes the driver object's own wrapping and never
		// names this class. A closed wrapper throws instead of answering false.
		try { return realResultSet.isWrapperFor(iface); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean last() throws SQLException
	{
		try { return realResultSet.last(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void moveToCurrentRow() throws SQLException
	{
		try { realResultSet.moveToCurrentRow(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void moveToInsertRow() throws SQLException
	{
		try { realResultSet.moveToInsertRow(); } catch (NullPointerException e) { throw closedException(); }
	}

	/**
	 * A usual read loop ends when this returns false. If doClose clears the field during such a
	 * loop, the next call throws the SQLException instead of returning false, so the loop sees an
	 * exception rather than a quiet end.
	 */
	public boolean next() throws SQLException
	{
		try { return realResultSet.next(); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean previous() throws SQLException
	{
		try { return realResultSet.previous(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void refreshRow() throws SQLException
	{
		try { realResultSet.refreshRow(); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean relative(int rows) throws SQLException
	{
		// Moves relative to the current row: from row 3, relative(-2) moves to row 1, and
		// relative(0) leaves the cursor where it is.
		try { return realResultSet.relative(rows); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean rowDeleted() throws SQLException
	{
		try { return realResultSet.rowDeleted(); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean rowInserted() throws SQLException
	{
		try { return realResultSet.rowInserted(); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean rowUpdated() throws SQLException
	{
		try { return realResultSet.rowUpdated(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void setFetchDirection(int direction) throws SQLException
	{
		// Only a hint, passed to the driver, which may ignore it. Nothing is kept here for reuse.
		try { realResultSet.setFetchDirection(direction); } catch (NullPointerException e) { throw closedException(); }
	}

	public void setFetchSize(int rows) throws SQLException
	{
		try { realResultSet.setFetchSize(rows); } catch (NullPointerException e) { throw closedException(); }
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Delegates completely. An object obtained this way is held by the caller, so clearing
		// this wrapper's field in close or doClose does not take it away from them.
		try { return realResultSet.unwrap(iface); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateArray(String columnLabel, Array x) throws SQLException
	{
		// Update methods change only the driver's copy of the current row or the insert row until
		// updateRow or insertRow. Each is a single forward, with no buffering in this wrapper.
		try { realResultSet.updateArray(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		try { realResultSet.updateArray(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		// The int and long length overloads are separate interface methods, and each forwards to
		// the matching driver overload with the same length.
		try { realResultSet.updateAsciiStream(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		try { realResultSet.updateAsciiStream(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
	{
		// The forms without a length leave it to the driver to read the stream to its end.
		try { realResultSet.updateAsciiStream(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		try { realResultSet.updateAsciiStream(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		try { realResultSet.updateAsciiStream(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
	{
		try { realResultSet.updateAsciiStream(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException
	{
		try { realResultSet.updateBigDecimal(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException
	{
		try { realResultSet.updateBigDecimal(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
	{
		try { realResultSet.updateBinaryStream(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		try { realResultSet.updateBinaryStream(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
	{
		try { realResultSet.updateBinaryStream(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		try { realResultSet.updateBinaryStream(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		try { realResultSet.updateBinaryStream(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
	{
		try { realResultSet.updateBinaryStream(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException
	{
		// The stream is consumed by the driver when it chooses. This wrapper neither reads nor
		// closes it.
		try { realResultSet.updateBlob(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBlob(String columnLabel, InputStream x) throws SQLException
	{
		try { realResultSet.updateBlob(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException
	{
		try { realResultSet.updateBlob(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException
	{
		try { realResultSet.updateBlob(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBlob(int columnIndex, InputStream x) throws SQLException
	{
		try { realResultSet.updateBlob(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		try { realResultSet.updateBlob(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException
	{
		try { realResultSet.updateBoolean(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		try { realResultSet.updateBoolean(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateByte(String columnLabel, byte x) throws SQLException
	{
		try { realResultSet.updateByte(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		try { realResultSet.updateByte(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException
	{
		try { realResultSet.updateBytes(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		try { realResultSet.updateBytes(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException
	{
		try { realResultSet.updateCharacterStream(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException
	{
		try { realResultSet.updateCharacterStream(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException
	{
		try { realResultSet.updateCharacterStream(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
	{
		try { realResultSet.updateCharacterStream(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		try { realResultSet.updateCharacterStream(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		try { realResultSet.updateCharacterStream(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateClob(String columnLabel, Reader x, long length) throws SQLException
	{
		try { realResultSet.updateClob(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateClob(String columnLabel, Reader x) throws SQLException
	{
		try { realResultSet.updateClob(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException
	{
		try { realResultSet.updateClob(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateClob(int columnIndex, Reader x, long length) throws SQLException
	{
		try { realResultSet.updateClob(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateClob(int columnIndex, Reader x) throws SQLException
	{
		try { realResultSet.updateClob(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		try { realResultSet.updateClob(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateDate(String columnLabel, Date x) throws SQLException
	{
		try { realResultSet.updateDate(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		try { realResultSet.updateDate(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateDouble(String columnLabel, double x) throws SQLException
	{
		try { realResultSet.updateDouble(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		try { realResultSet.updateDouble(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateFloat(String columnLabel, float x) throws SQLException
	{
		try { realResultSet.updateFloat(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		try { realResultSet.updateFloat(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateInt(String columnLabel, int x) throws SQLException
	{
		try { realResultSet.updateInt(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateInt(int columnIndex, int x) throws SQLException
	{
		try { realResultSet.updateInt(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateLong(String columnLabel, long x) throws SQLException
	{
		try { realResultSet.updateLong(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateLong(int columnIndex, long x) throws SQLException
	{
		try { realResultSet.updateLong(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException
	{
		try { realResultSet.updateNCharacterStream(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException
	{
		try { realResultSet.updateNCharacterStream(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		try { realResultSet.updateNCharacterStream(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		try { realResultSet.updateNCharacterStream(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException
	{
		try { realResultSet.updateNClob(columnLabel, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNClob(String columnLabel, Reader x) throws SQLException
	{
		try { realResultSet.updateNClob(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNClob(String columnLabel, NClob x) throws SQLException
	{
		try { realResultSet.updateNClob(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException
	{
		try { realResultSet.updateNClob(columnIndex, x, length); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNClob(int columnIndex, Reader x) throws SQLException
	{
		try { realResultSet.updateNClob(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNClob(int columnIndex, NClob x) throws SQLException
	{
		try { realResultSet.updateNClob(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNString(String columnLabel, String x) throws SQLException
	{
		try { realResultSet.updateNString(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNString(int columnIndex, String x) throws SQLException
	{
		try { realResultSet.updateNString(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNull(String columnLabel) throws SQLException
	{
		// Sets SQL NULL directly. Passing a null argument to another updater is not turned into
		// this call here.
		try { realResultSet.updateNull(columnLabel); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateNull(int columnIndex) throws SQLException
	{
		try { realResultSet.updateNull(columnIndex); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
	{
		// scaleOrLength is passed through. Under JDBC it is the scale for decimal values and the
		// length for streams and readers.
		try { realResultSet.updateObject(columnLabel, x, scaleOrLength); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateObject(String columnLabel, Object x) throws SQLException
	{
		try { realResultSet.updateObject(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
	{
		try { realResultSet.updateObject(columnIndex, x, scaleOrLength); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		try { realResultSet.updateObject(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException
	{
		try { realResultSet.updateRef(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		try { realResultSet.updateRef(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateRow() throws SQLException
	{
		// Writes the pending updates to the database through the driver. If the wrapper was
		// cleared after the update calls, those values stay in the driver object and this call
		// throws.
		try { realResultSet.updateRow(); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		try { realResultSet.updateRowId(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		try { realResultSet.updateRowId(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException
	{
		try { realResultSet.updateSQLXML(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException
	{
		try { realResultSet.updateSQLXML(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateShort(String columnLabel, short x) throws SQLException
	{
		try { realResultSet.updateShort(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateShort(int columnIndex, short x) throws SQLException
	{
		try { realResultSet.updateShort(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateString(String columnLabel, String x) throws SQLException
	{
		try { realResultSet.updateString(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateString(int columnIndex, String x) throws SQLException
	{
		try { realResultSet.updateString(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateTime(String columnLabel, Time x) throws SQLException
	{
		try { realResultSet.updateTime(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateTime(int columnIndex, Time x) throws SQLException
	{
		try { realResultSet.updateTime(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
	{
		try { realResultSet.updateTimestamp(columnLabel, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
	{
		try { realResultSet.updateTimestamp(columnIndex, x); } catch (NullPointerException e) { throw closedException(); }
	}

	public boolean wasNull() throws SQLException
	{
		// Refers to the last getter, which went to the same driver object, so getter and wasNull
		// still pair correctly through the wrapper. After close or doClose it throws, even about a
		// value read just before.
		try { return realResultSet.wasNull(); } catch (NullPointerException e) { throw closedException(); }
	}
}
