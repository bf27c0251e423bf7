/*
 * Exercises result sets over a per-test table of three rows, where row 2 has only its id and NULL
 * in every other column. Tests read rows by index and by label, check type conversions and
 * wasNull, and scroll a scroll-insensitive cursor. They also inspect column metadata and check
 * what close leaves usable. setUp creates and fills the table through the shared statement st,
 * which tearDown uses again to drop it.
 */
package com.galletro.sql.jdbc;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ResultSetTest
{
	Connection con;
	Statement st;
	String t = "rs_" + System.nanoTime();

	@Before
	public void setUp() throws Exception
	{
		con = TestDb.connect();
		st = con.createStatement();
		// id is not null, so its metadata reports no nulls; num is text holding numbers, so
		// numeric getters must parse it.
		st.executeUpdate("create table " + t + " (id int not null, num varchar(10), amount numeric(10,2), ts timestamp)");
		st.executeUpdate("insert into " + t + " values (1, '42', 12.5, '2024-01-02 10:11:12'), (2, null, null, null), (3, '-7', 3, '2024-03-04 05:06:07')");
	}

	@After
	public void tearDown() throws Exception
	{
		st.executeUpdate("drop table " + t);
		con.close();
	}

	/** getters by index and by label, converting text to numbers and numbers to text; wasNull */
	@Test
	public void gettersAndConversions() throws Exception
	{
		ResultSet rs = st.executeQuery("select id, num, amount as \"Amt\", ts from " + t + " order by id");
		assertTrue(rs.next());
		assertEquals("1", rs.getString(1));
		// Labels match without regard to case: NUM, amt, aMT and TS all find their columns.
		assertEquals(42, rs.getInt("NUM"));
		// 12.5 read as an int gives 12.
		assertEquals(12, rs.getInt(3));
		// The int column read as BigDecimal has scale 0, so it equals BigDecimal.ONE.
		assertEquals(BigDecimal.ONE, rs.getBigDecimal(1));
		assertEquals(Date.valueOf("2024-01-02"), rs.getDate(4));
		assertFalse(rs.wasNull());
		assertTrue(rs.next());
		assertEquals(2L, rs.getLong("id"));
		assertNull(rs.getString("num"));
		assertTrue(rs.wasNull());
		// A NULL numeric reads as 0.0, and wasNull tells it apart from a real zero.
		assertEquals(0.0, rs.getDouble("amt"), 0);
		assertTrue(rs.wasNull());
		assertNull(rs.getTimestamp(4));
		assertTrue(rs.next());
		assertEquals(-7, rs.getShort(2));
		// numeric(10,2) comes back with scale 2, so 3 reads as 3.00; BigDecimal.equals compares
		// scale too.
		assertEquals(new BigDecimal("3.00"), rs.getObject(3));
		assertEquals(Timestamp.valueOf("2024-03-04 05:06:07"), rs.getObject("TS"));
		assertEquals(3, rs.findColumn("aMT"));
		try
		{
			rs.findColumn("nope");
			fail();
		}
		catch (SQLException e)
		{
			assertEquals("42S22", e.getSQLState());
		}
		assertFalse(rs.next());
		assertTrue(rs.isAfterLast());
	}

	/** a TYPE_SCROLL_INSENSITIVE statement's result set scrolls; a forward-only one does not */
	@Test
	public void scrolling() throws Exception
	{
		Statement sc = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = sc.executeQuery("select id from " + t + " order by id");
		assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
		assertTrue(rs.isBeforeFirst());
		// Trace over ids 1, 2 and 3: last is row 3 and absolute(2) is id 2. relative(-1) goes back
		// to 1, and previous from row 1 moves before the first row and returns false. absolute(-2)
		// counts from the end and lands on 2.
		assertTrue(rs.last());
		assertEquals(3, rs.getInt(1));
		assertEquals(3, rs.getRow());
		assertTrue(rs.isLast());
		assertTrue(rs.first());
		assertTrue(rs.isFirst());
		assertFalse(rs.isLast());
		assertEquals(1, rs.getInt(1));
		assertTrue(rs.absolute(2));
		assertEquals(2, rs.getInt(1));
		assertTrue(rs.relative(-1));
		assertEquals(1, rs.getInt(1));
		assertFalse(rs.previous());
		assertTrue(rs.isBeforeFirst());
		rs.afterLast();
		assertTrue(rs.isAfterLast());
		assertTrue(rs.previous());
		assertEquals(3, rs.getInt(1));
		assertTrue(rs.absolute(-2));
		assertEquals(2, rs.getInt(1));
		rs.beforeFirst();
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		// The plain statement is forward-only, so moving to the first row must throw.
		rs = st.executeQuery("select id from " + t);
		try
		{
			rs.first();
			fail();
		}
		catch (SQLException e)
		{
		}
	}

	/** the columns' attributes */
	@Test
	public void metaData() throws Exception
	{
		ResultSetMetaData md = st.executeQuery("select id as ident, num, amount, ts from " + t).getMetaData();
		assertEquals(4, md.getColumnCount());
		// The label is the alias, while getColumnName gives the table column's own name.
		assertEquals("ident", md.getColumnLabel(1));
		assertEquals("num", md.getColumnName(2));
		assertEquals(t, md.getTableName(2));
		int[] types = { Types.INTEGER, Types.VARCHAR, Types.NUMERIC, Types.TIMESTAMP };
		String[] names = { "int4", "varchar", "numeric", "timestamp" };
		for (int i = 0; i < 4; i++)
		{
			assertEquals(types[i], md.getColumnType(i + 1));
			assertTrue(md.getColumnTypeName(i + 1).startsWith(names[i]));
		}
		// varchar(10) and numeric(10,2) both give precision 10; the scale is numeric's 2.
		assertEquals(10, md.getPrecision(2));
		assertEquals(10, md.getPrecision(3));
		assertEquals(2, md.getScale(3));
		assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
		assertEquals(ResultSetMetaData.columnNullable, md.isNullable(2));
		assertEquals(10, md.getColumnDisplaySize(2));
		assertTrue(md.isSigned(1));
		assertFalse(md.isAutoIncrement(1));
		assertEquals("java.math.BigDecimal", md.getColumnClassName(3));
	}

	/** close frees the cursor (the statement runs again); a closed result set reads nothing */
	@Test
	public void close() throws Exception
	{
		ResultSet rs = st.executeQuery("select id from " + t);
		assertTrue(rs.next());
		// A result set from executeQuery returns the very statement that made it.
		assertSame(st, rs.getStatement());
		rs.close();
		assertTrue(rs.isClosed());
		try
		{
			rs.getInt(1);
			fail();
		}
		catch (SQLException e)
		{
		}
		// After close, the same statement runs a new query, showing the earlier cursor was freed.
		rs = st.executeQuery("select count(*) from " + t);
		assertTrue(rs.next());
		assertEquals(3, rs.getInt(1));
		ResultSet tables = con.getMetaData().getTables(null, null, t, null);
		// A result set from database metadata has no owning statement.
		assertNull(tables.getStatement());
		tables.close();
		assertTrue(tables.isClosed());
	}
}
