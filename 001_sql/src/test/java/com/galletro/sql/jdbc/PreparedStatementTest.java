/*
 * Exercises prepared statements against a per-test table whose thirteen columns cover the main SQL
 * types. setUp creates the table and tearDown drops it, so every test starts empty. insert()
 * prepares a statement with one placeholder per column, and row() reads a row back by id, leaving
 * the cursor on it. The tests bind values through typed setters, setObject, setNull and streams,
 * then compare what the server returns.
 */
package com.galletro.sql.jdbc;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PreparedStatementTest
{
	Connection con;
	/**
	 * The nanoTime suffix gives each test instance its own table name, so runs against a shared
	 * database do not collide.
	 */
	String t = "prep_" + System.nanoTime();

	@Before
	public void setUp() throws Exception
	{
		con = TestDb.connect();
		// The column order fixes the parameter indexes used below: 1 is id, 2 is s, 3 is n, on
		// through 13 for txt.
		con.createStatement().executeUpdate("create table " + t + " (id int, s varchar(400), n numeric(12,3), d date,"
			+ " tm time, ts timestamp, b bytea, f float8, r real, l bigint, sm smallint, flag boolean, txt text)");
	}

	@After
	public void tearDown() throws Exception
	{
		con.createStatement().executeUpdate("drop table " + t);
		con.close();
	}

	PreparedStatement insert() throws SQLException
	{
		return con.prepareStatement("insert into " + t + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
	}

	ResultSet row(int id) throws SQLException
	{
		ResultSet rs = con.createStatement().executeQuery("select * from " + t + " where id = " + id);
		// Fails the test if no row has that id, so callers get a result set already positioned on
		// the row.
		assertTrue(rs.next());
		return rs;
	}

	/** each typed setter binds its value, which comes back unchanged */
	@Test
	public void typesRoundTrip() throws Exception
	{
		PreparedStatement ps = insert();
		// The thirteen placeholders in the insert text give a parameter count of 13.
		assertEquals(13, ((JdbcProgressPreparedStatement) ps).getParamCount());
		// 301 characters ending in a non-ASCII one, longer than 255 and still within varchar(400).
		String s = "x".repeat(300) + "\u00e9";
		ps.setInt(1, 1);
		ps.setString(2, s);
		ps.setBigDecimal(3, new BigDecimal("123456789.125"));
		ps.setDate(4, Date.valueOf("2024-02-29"));
		ps.setTime(5, Time.valueOf("23:59:58"));
		ps.setTimestamp(6, Timestamp.valueOf("2024-02-29 23:59:58.123456"));
		// 255 cast to byte is -1, so the round trip shows that negative bytes come back unaltered.
		ps.setBytes(7, new byte[] { 0, 1, (byte) 255 });
		ps.setDouble(8, 1.25);
		ps.setFloat(9, 2.5f);
		ps.setLong(10, 9876543210L);
		ps.setShort(11, (short) -7);
		ps.setBoolean(12, true);
		// An Integer bound to the text column comes back as the string "42".
		ps.setObject(13, 42);
		assertEquals(1, ps.executeUpdate());
		ResultSet rs = row(1);
		assertEquals(s, rs.getString(2));
		assertEquals(new BigDecimal("123456789.125"), rs.getBigDecimal(3));
		assertEquals(Date.valueOf("2024-02-29"), rs.getDate(4));
		assertEquals(Time.valueOf("23:59:58"), rs.getTime(5));
		assertEquals(Timestamp.valueOf("2024-02-29 23:59:58.123456"), rs.getTimestamp(6));
		assertArrayEquals(new byte[] { 0, 1, (byte) 255 }, rs.getBytes(7));
		assertEquals(1.25, rs.getDouble(8), 0);
		assertEquals(2.5f, rs.getFloat(9), 0);
		assertEquals(9876543210L, rs.getLong(10));
		assertEquals(-7, rs.getShort(11));
		assertTrue(rs.getBoolean(12));
		assertEquals("42", rs.getString(13));
	}

	/** setObject binds by the value's class; setNull and null values bind NULL */
	@Test
	public void objectsAndNulls() throws Exception
	{
		PreparedStatement ps = insert();
		Object[] v = { 2, null, new BigDecimal("1.500"), Date.valueOf("2000-01-01"), Time.valueOf("01:00:00"),
			Timestamp.valueOf("2000-01-01 01:00:00"), new byte[] { 9 }, 3.5, 4.5f, 5L, (short) 6, false, "txt" };
		for (int i = 0; i < v.length; i++)
			ps.setObject(i + 1, v[i]);
		ps.executeUpdate();
		ResultSet rs = row(2);
		// Starts at column 3 because 1 is the id and 2 was bound to null. Column 7 is skipped
		// because a byte array's string form is its identity, and column 12 because false reads
		// back as "0".
		for (int i = 3; i <= v.length; i++)
			if (i != 7 && i != 12)
				assertEquals(String.valueOf(v[i - 1]), String.valueOf(rs.getObject(i)));
		assertNull(rs.getObject(2));
		assertArrayEquals(new byte[] { 9 }, (byte[]) rs.getObject(7));
		assertEquals("0", rs.getString(12));
		// Only the id is rebound; parameters 2 to 13 are then set to NULL with their columns' SQL
		// types, twelve types for twelve parameters.
		ps.setInt(1, 3);
		int[] types = { Types.VARCHAR, Types.NUMERIC, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.VARBINARY, Types.DOUBLE,
			Types.REAL, Types.BIGINT, Types.SMALLINT, Types.BIT, Types.LONGVARCHAR };
		for (int i = 0; i < types.length; i++)
			ps.setNull(i + 2, types[i]);
		ps.executeUpdate();
		rs = row(3);
		for (int i = 2; i <= 13; i++)
			assertNull(rs.getObject(i));
	}

	/** streams go as data at execution; values longer than one SQLGetData piece come back whole */
	@Test
	public void streams() throws Exception
	{
		// 20000 copies of one non-ASCII letter and 20000 bytes cycling through 0..255 (the cast
		// wraps i), both longer than one piece read back from the server.
		char[] c = new char[20000];
		Arrays.fill(c, '\u00e4');
		String text = new String(c);
		byte[] bytes = new byte[20000];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		PreparedStatement ps = con.prepareStatement("insert into " + t + " (id, s, b, txt) values (?, ?, ?, ?)");
		ps.setInt(1, 4);
		ps.setAsciiStream(2, new ByteArrayInputStream("ascii".getBytes()), 5);
		ps.setBinaryStream(3, new ByteArrayInputStream(bytes), bytes.length);
		ps.setCharacterStream(4, new StringReader(text), text.length());
		ps.executeUpdate();
		ResultSet rs = row(4);
		assertEquals("ascii", rs.getString(2));
		assertArrayEquals(bytes, rs.getBinaryStream(7).readAllBytes());
		char[] back = new char[30000];
		// The buffer is larger than the value, and a single read is expected to return all 20000
		// characters.
		assertEquals(20000, rs.getCharacterStream(13).read(back));
		assertEquals(text, new String(back, 0, 20000));
	}

	/** clearParameters unbinds; a batch runs row by row and stops at a failing row */
	@Test
	public void clearAndBatch() throws Exception
	{
		PreparedStatement ps = con.prepareStatement("insert into " + t + " (id, s) values (?, ?)");
		ps.setInt(1, 5);
		ps.setString(2, "a");
		// After clearing, no parameter is bound, so the next execution must fail.
		ps.clearParameters();
		try
		{
			ps.executeUpdate();
			fail();
		}
		catch (SQLException e)
		{
		}
		for (int i = 1; i <= 3; i++)
		{
			ps.setInt(1, i);
			ps.setString(2, "r" + i);
			ps.addBatch();
		}
		// Each batch entry inserts one row, hence a count of 1 per entry.
		assertArrayEquals(new int[] { 1, 1, 1 }, ps.executeBatch());
		ResultSet rs = con.createStatement().executeQuery("select s from " + t + " order by id");
		for (int i = 1; i <= 3; i++)
		{
			assertTrue(rs.next());
			assertEquals("r" + i, rs.getString(1));
		}
		// The cast makes the server convert each string; "x" is not an integer, so the second
		// entry fails.
		ps = con.prepareStatement("insert into " + t + " (id) values (cast(? as int))");
		ps.setString(1, "6");
		ps.addBatch();
		ps.setString(1, "x");
		ps.addBatch();
		ps.setString(1, "7");
		ps.addBatch();
		try
		{
			ps.executeBatch();
			fail();
		}
		catch (BatchUpdateException e)
		{
			assertEquals("22P02", e.getSQLState());
			// Only the first entry ran before the failure; the third, "7", was never executed.
			assertArrayEquals(new int[] { 1 }, e.getUpdateCounts());
		}
	}
}
