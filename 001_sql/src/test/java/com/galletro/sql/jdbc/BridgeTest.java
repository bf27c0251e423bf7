/*
 * Exercises the native bridge on JdbcProgress directly, below the JDBC wrapper classes. Each test
 * allocates a statement handle on the connection's own HDBC, prepares or executes SQL, binds
 * parameters or columns through the typed binders, and frees the handle with SQL_DROP. setUp
 * creates a table whose name is unique to the test instance, and tearDown drops it, along with any
 * procedure named after it. Results are checked by reading the table back through plain JDBC with
 * rows().
 */
package com.galletro.sql.jdbc;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * JdbcProgress's own public methods, one test a family of natives, on the test database.
 */
public class BridgeTest
{
	/**
	 * The bridge takes raw ints, so the tests keep named copies of the ODBC attribute, operation
	 * and indicator codes they pass.
	 */
	static final int SQL_ATTR_CURSOR_TYPE = 6, SQL_ATTR_CONCURRENCY = 7, SQL_ATTR_PARAMS_PROCESSED_PTR = 21,
		SQL_ATTR_PARAMSET_SIZE = 22, SQL_ATTR_ROW_ARRAY_SIZE = 27, SQL_ATTR_ROW_STATUS_PTR = 25;
	static final int SQL_UPDATE = 2, SQL_DELETE = 3, SQL_ADD = 4, SQL_NULL_DATA = -1, SQL_DROP = 1;

	Connection con;
	Statement st;
	JdbcProgress api;
	long dbc;
	/**
	 * The nanoTime suffix gives each test instance its own table. The same name prefixes the
	 * procedure that tearDown drops.
	 */
	String t = "bridge_" + System.nanoTime();

	@Before
	public void setUp() throws Exception
	{
		con = TestDb.connect();
		st = con.createStatement();
		// The bridge object and handle come from the JDBC connection, so native statements run on
		// the same connection as st, and their rows are visible to rows().
		api = ((JdbcProgressConnection) con).OdbcApi;
		dbc = ((JdbcProgressConnection) con).getHDBC();
		st.executeUpdate("create table " + t + " (id int primary key, name varchar(20), d float8, b bytea,"
			+ " dt date, tm time, ts timestamp)");
	}

	@After
	public void tearDown() throws Exception
	{
		st.executeUpdate("drop table " + t);
		// This uses "if exists" because only utfText creates the procedure.
		st.executeUpdate("drop procedure if exists " + t + "_p");
		con.close();
	}

	/**
	 * Flattens a result into one string: commas between columns and ';' after each row's last
	 * column. A null value appends as "null", so rows (1,a) and (2,NULL) give "1,a;2,null;". An
	 * empty result gives "".
	 */
	String rows(String sql) throws Exception
	{
		StringBuilder s = new StringBuilder();
		ResultSet rs = st.executeQuery(sql);
		while (rs.next())
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				s.append(rs.getString(i)).append(i < rs.getMetaData().getColumnCount() ? "," : ";");
		return s.toString();
	}

	/** non-ASCII text goes in through the UTF binders and comes back unchanged, INOUT included */
	@Test
	public void utfText() throws Exception
	{
		long h = api.SQLAllocStmt(dbc);
		api.SQLUTFPrepare(h, "insert into " + t + " (id, name) values (?, ?)");
		api.SQLBindInParameterInteger(h, 1, Types.INTEGER, 1, null, new long[2]);
		// The 20 is the column size and the 0 is the decimal digits.
		api.SQLBindInParameterUTFString(h, 2, Types.VARCHAR, 20, 0, "Grüße, €ñ", null, new long[2]);
		api.SQLExecute(h);
		api.SQLFreeStmt(h, SQL_DROP);
		assertEquals("1,Grüße, €ñ;", rows("select id, name from " + t));

		h = api.SQLAllocStmt(dbc);
		api.SQLExecUTFDirect(h, "select name as \"Größe\" from " + t + " where name = 'Grüße, €ñ'");
		// The quoted non-ASCII alias must come back intact as the column label through the UTF
		// attribute call.
		assertEquals("Größe", api.SQLColUTFAttributesString(h, 1, 18));	// SQL_COLUMN_LABEL
		assertTrue(api.SQLFetch(h));
		assertEquals("Grüße, €ñ", api.SQLGetUTFDataString(h, 1, 100, true));
		api.SQLFreeStmt(h, SQL_DROP);

		st.executeUpdate("create procedure " + t + "_p(inout s varchar) language plpgsql"
			+ " as $$ begin s := s || 'ß'; end $$");
		h = api.SQLAllocStmt(dbc);
		api.SQLUTFPrepare(h, "call " + t + "_p(?)");
		// out receives the INOUT value as UTF-8 bytes, and len receives its byte count as four
		// bytes, which bufferToInt reads.
		byte[] out = new byte[50], len = new byte[4];
		api.SQLBindInOutParameterUTFString(h, 1, Types.VARCHAR, 20, 0, "€", out, len, new long[2]);
		api.SQLExecute(h);
		// "€ß" is 3 bytes plus 2 in UTF-8, so the reported length is 5 bytes, not 2 characters.
		assertEquals(5, api.bufferToInt(len));
		assertEquals("€ß", new String(out, 0, 5, "UTF-8"));
		// SQL_CLOSE keeps the handle allocated, so the same handle can run the failing statement
		// before it is dropped.
		api.SQLFreeStmt(h, 0);	// SQL_CLOSE
		try
		{
			api.SQLExecUTFDirect(h, "selekt 'ö'");
			fail();
		}
		catch (SQLException e)
		{
			// 42601 is the server's syntax-error SQLSTATE, which must reach the caller as an
			// SQLException.
			assertEquals("42601", e.getSQLState());
		}
		api.SQLFreeStmt(h, SQL_DROP);
	}

	/** three rows in one execute through the array binders, NULL by indicator, and data at execution by row */
	@Test
	public void parameterArrays() throws Exception
	{
		long h = api.SQLAllocStmt(dbc);
		api.SQLPrepare(h, "insert into " + t + " values (?, ?, ?, ?, ?, ?, ?)");
		// With a paramset size of 3, one SQLExecute runs every bound array as three rows, so each
		// array below holds three entries.
		api.SQLSetStmtAttr(h, SQL_ATTR_PARAMSET_SIZE, 3, 0);
		// All zeros and shared by several binders. Row 2's name still comes back null because its
		// array element is null, even with indicator 0.
		int[] ind = new int[3];
		api.SQLBindInParameterIntegerArray(h, 1, Types.INTEGER, new Object[] { 1, 2, 3 }, ind);
		api.SQLBindInParameterStringArray(h, 2, Types.VARCHAR, new Object[] { "a", null, "çé" }, 20, 0, ind);
		// Row 3 becomes NULL through SQL_NULL_DATA, even though its array value is 0.0.
		api.SQLBindInParameterDoubleArray(h, 3, Types.DOUBLE, new Object[] { 1.5, 2.5, 0.0 },
			new int[] { 0, 0, SQL_NULL_DATA });
		api.SQLBindInParameterBinaryArray(h, 4, Types.VARBINARY,
			new Object[] { new byte[] { 1, 2 }, new byte[] { -1 }, new byte[0] }, 4, ind);
		api.SQLBindInParameterDateArray(h, 5, new Object[] { Date.valueOf("2020-01-02"), Date.valueOf("2021-03-04"),
			Date.valueOf("2022-05-06") }, ind);
		api.SQLBindInParameterTimeArray(h, 6, new Object[] { Time.valueOf("01:02:03"), Time.valueOf("04:05:06"),
			Time.valueOf("07:08:09") }, ind);
		api.SQLBindInParameterTimestampArray(h, 7, new Object[] { Timestamp.valueOf("2020-01-02 03:04:05.5"),
			null, null }, new int[] { 0, SQL_NULL_DATA, SQL_NULL_DATA });
		int[] processed = new int[1];
		api.SQLSetStmtAttrPtr(h, SQL_ATTR_PARAMS_PROCESSED_PTR, processed, 0);
		// This is false when no parameter waits for data at execution, in contrast with the true
		// at 174.
		assertFalse(api.SQLExecute(h));
		// The driver writes the count of processed parameter sets into this array: one per row, so
		// 3.
		assertEquals(3, processed[0]);
		api.SQLFreeStmt(h, SQL_DROP);
		assertEquals("1,a,1.5,0102,2020-01-02,01:02:03,2020-01-02 03:04:05.5;"
			+ "2,null,2.5,ff,2021-03-04,04:05:06,null;"
			+ "3,çé,null,,2022-05-06,07:08:09,null;", rows("select * from " + t + " order by id"));

		// arrays that start with a NULL, and Calendar values
		Calendar cal = Calendar.getInstance();
		// The time binder also accepts a Calendar, and its time of day, 09:10:11, is what is
		// stored.
		cal.setTime(Time.valueOf("09:10:11"));
		h = api.SQLAllocStmt(dbc);
		api.SQLPrepare(h, "insert into " + t + " (id, dt, tm, ts) values (?, ?, ?, ?)");
		api.SQLSetStmtAttr(h, SQL_ATTR_PARAMSET_SIZE, 2, 0);
		// Shared by the date and timestamp arrays, so row 4 is NULL in both columns despite the
		// nulls in the value arrays.
		int[] nullFirst = { SQL_NULL_DATA, 0 };
		api.SQLBindInParameterIntegerArray(h, 1, Types.INTEGER, new Object[] { 4, 5 }, new int[2]);
		api.SQLBindInParameterDateArray(h, 2, new Object[] { null, Date.valueOf("2024-01-02") }, nullFirst);
		api.SQLBindInParameterTimeArray(h, 3, new Object[] { cal, null }, new int[] { 0, SQL_NULL_DATA });
		api.SQLBindInParameterTimestampArray(h, 4, new Object[] { null, Timestamp.valueOf("2023-07-08 09:10:11.25") },
			nullFirst);
		api.SQLExecute(h);
		api.SQLFreeStmt(h, SQL_DROP);
		assertEquals("4,null,09:10:11,null;5,2024-01-02,null,2023-07-08 09:10:11.25;",
			rows("select id, dt, tm, ts from " + t + " where id > 3 order by id"));

		h = api.SQLAllocStmt(dbc);
		api.SQLPrepare(h, "insert into " + t + " (id, name) values (?, ?)");
		api.SQLSetStmtAttr(h, SQL_ATTR_PARAMSET_SIZE, 3, 0);
		api.SQLBindInParameterIntegerArray(h, 1, Types.INTEGER, new Object[] { 10, 11, 12 }, ind);
		// The 10 is the size per row. Row 1 is NULL by indicator, so only rows 0 and 2 will ask
		// for data.
		api.SQLBindInParameterAtExecArray(h, 2, Types.VARCHAR, 10, new int[] { 0, SQL_NULL_DATA, 0 });
		assertTrue(api.SQLExecute(h));
		String[] data = { "row0", "row2" };
		int p;
		// SQLParamDataInBlock returns the number of the parameter that needs data, always 2 here,
		// until -1. i counts only rows that ask, so data[0] goes to row 0 and data[1] to row 2.
		for (int i = 0; (p = api.SQLParamDataInBlock(h, i)) != -1; i++)
		{
			assertEquals(2, p);
			// The 4 is the byte length of "row0" and "row2".
			api.SQLPutData(h, data[i].getBytes(), 4);
		}
		api.SQLFreeStmt(h, SQL_DROP);
		assertEquals("10,row0;11,null;12,row2;",
			rows("select id, name from " + t + " where id >= 10 order by id"));
	}

	/** a fetched row updated, the next deleted and a new one added from the bound columns with SQLSetPos */
	@Test
	public void boundColumnsAndSetPos() throws Exception
	{
		st.executeUpdate("insert into " + t + " (id, name, d, dt) values (1, 'one', 1, '2001-01-01'),"
			+ " (2, 'two', 2, null)");
		long h = api.SQLAllocStmt(dbc);
		// If the driver cannot give a keyset cursor it substitutes its own type and warns with
		// 01S02. The test then carries on with that cursor.
		api.SQLSetStmtOption(h, (short) SQL_ATTR_CURSOR_TYPE, 1);	// SQL_CURSOR_KEYSET_DRIVEN
		api.SQLSetStmtAttr(h, SQL_ATTR_CONCURRENCY, 3, 0);	// SQL_CONCUR_ROWVER
		try
		{
			api.SQLExecDirect(h, "select id, name, d, dt from " + t + " order by id");
		}
		catch (JdbcProgressSQLWarning w)
		{
			assertEquals("01S02", w.getSQLState());	// the driver's cursor type instead
		}
		// ind stays zero, so no bound value is NULL unless a binder gets its own indicator array.
		int[] rowStatus = new int[1], ind = new int[1];
		// The driver writes the status of each rowset row here. The rowset has one row, so one
		// slot is enough.
		api.SQLSetStmtAttrPtr(h, SQL_ATTR_ROW_STATUS_PTR, rowStatus, 0);
		assertTrue(api.SQLFetchScroll(h, (short) 1, 0));	// SQL_FETCH_NEXT
		// Columns are bound after the fetch. The values in the Object arrays are what SQLSetPos
		// writes to the current row, not fetched data.
		api.SQLBindColInteger(h, 1, new Object[] { 1 }, ind, null, new long[2]);
		api.SQLBindColString(h, 2, Types.VARCHAR, new Object[] { "uno" }, 21, ind, null, new long[2]);
		api.SQLBindColDouble(h, 3, new Object[] { 1.25 }, new int[] { SQL_NULL_DATA }, null, new long[2]);
		api.SQLBindColDate(h, 4, new Object[] { Date.valueOf("2011-11-11") }, ind, null, new long[2]);
		// Updates row 1 of the rowset to id 1, "uno", NULL d and 2011-11-11. The status slot then
		// holds SQL_ROW_UPDATED.
		assertFalse(api.SQLSetPos(h, 1, SQL_UPDATE, 0));
		assertEquals(2, rowStatus[0]);	// SQL_ROW_UPDATED
		assertTrue(api.SQLFetchScroll(h, (short) 1, 0));
		// The second fetch positions on id 2, which SQL_DELETE removes.
		api.SQLSetPos(h, 1, SQL_DELETE, 0);
		// The bindings are replaced, and SQL_ADD at 219 inserts them as a new row with id 4.
		api.SQLBindColInteger(h, 1, new Object[] { 4 }, ind, null, new long[2]);
		api.SQLBindColString(h, 2, Types.VARCHAR, new Object[] { "cuatro" }, 21, ind, null, new long[2]);
		api.SQLBindColDouble(h, 3, new Object[] { 4.5 }, ind, null, new long[2]);
		api.SQLBindColDate(h, 4, new Object[] { Date.valueOf("2014-04-04") }, ind, null, new long[2]);
		api.SQLSetPos(h, 1, SQL_ADD, 0);
		api.SQLFreeStmt(h, SQL_DROP);
		assertEquals("1,uno,null,2011-11-11;4,cuatro,4.5,2014-04-04;",
			rows("select id, name, d, dt from " + t + " order by id"));

		h = api.SQLAllocStmt(dbc);
		api.SQLExecDirect(h, "select name from " + t + " order by id desc");
		byte[] v = new byte[20], len = new byte[4];
		// Binds a raw byte buffer and a length buffer. Descending order makes the first fetch
		// return id 4's "cuatro", whose byte count lands in len.
		api.SQLBindColDefault(h, 1, v, len);
		assertTrue(api.SQLFetch(h));
		assertEquals("cuatro", new String(v, 0, api.bufferToInt(len)));
		api.SQLFreeStmt(h, SQL_DROP);
	}

	/** parameter descriptions, a statement attribute read back, bufferToInt, and SQLBrowseConnect's refusal */
	@Test
	public void describeAttributesAndBrowse() throws Exception
	{
		long h = api.SQLAllocStmt(dbc);
		api.SQLPrepare(h, "select id from " + t + " where id = ? and name = ?");
		assertEquals(Types.INTEGER, api.SQLDescribeParamType(h, 1));
		assertEquals(Types.LONGVARCHAR, api.SQLDescribeParamType(h, 2));	// a varchar of no given size
		// An int parameter reports a precision of 10 digits.
		assertEquals(10, api.SQLDescribeParamPrecision(h, 1));
		assertTrue(api.SQLDescribeParamNullable(h, 1));
		api.SQLSetStmtAttr(h, SQL_ATTR_ROW_ARRAY_SIZE, 5, 0);
		assertEquals(5, api.SQLGetStmtAttr(h, SQL_ATTR_ROW_ARRAY_SIZE));
		api.SQLFreeStmt(h, SQL_DROP);
		// bufferToInt reads four bytes big-endian as a signed int: {1,2,3,4} gives 0x01020304, and
		// {-1,-1,-1,-2} is 0xFFFFFFFE, which is -2.
		assertEquals(0x01020304, api.bufferToInt(new byte[] { 1, 2, 3, 4 }));
		assertEquals(-2, api.bufferToInt(new byte[] { -1, -1, -1, -2 }));

		// A second connection handle on the same environment that is never connected. It is used
		// only to see SQLBrowseConnect refuse, then freed.
		long dbc2 = api.SQLAllocConnect(((JdbcProgressConnection) con).hEnv);
		try
		{
			api.SQLBrowseConnect(dbc2, "DRIVER={JdbcProgress};SERVER=" + TestDb.env("PGHOST", "127.0.0.1"));
			fail();
		}
		catch (SQLException e)
		{
			// HYC00 is the SQLSTATE for an optional feature not implemented.
			assertEquals("HYC00", e.getSQLState());
		}
		api.SQLFreeConnect(dbc2);
	}
}
