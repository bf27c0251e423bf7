/*
 * Exercises plain statements against a per-test table keyed on id. Tests cover execute's
 * result-or-count protocol, several results from one execution, statement options, warnings from
 * server notices, batches, error SQLStates and the effects of close. setUp opens the connection
 * and the shared statement st. tearDown drops the table through a fresh statement because some
 * tests close st.
 */
package com.galletro.sql.jdbc;

import static org.junit.Assert.*;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StatementTest
{
	Connection con;
	Statement st;
	String t = "stmt_" + System.nanoTime();

	@Before
	public void setUp() throws Exception
	{
		con = TestDb.connect();
		st = con.createStatement();
		// The primary key makes a repeated id fail with 23505, which the batch test relies on.
		st.executeUpdate("create table " + t + " (id int primary key, name varchar(20))");
	}

	@After
	public void tearDown() throws Exception
	{
		con.createStatement().executeUpdate("drop table " + t);
		con.close();
	}

	/** execute gives a result set or an update count; an update of no row counts 0 */
	@Test
	public void resultOrUpdateCount() throws Exception
	{
		assertEquals(2, st.executeUpdate("insert into " + t + " values (1, 'a'), (2, 'b')"));
		assertTrue(st.execute("select name from " + t + " order by id"));
		ResultSet rs = st.getResultSet();
		// While the current result is a result set, the update count is -1.
		assertEquals(-1, st.getUpdateCount());
		assertTrue(rs.next());
		assertEquals("a", rs.getString(1));
		assertFalse(st.execute("update " + t + " set name = 'c'"));
		// A new execution closes the statement's earlier result set.
		assertTrue(rs.isClosed());
		// The update has no where clause, so it touches both rows.
		assertEquals(2, st.getUpdateCount());
		assertEquals(0, st.executeUpdate("delete from " + t + " where id = 99"));
		assertSame(con, st.getConnection());
	}

	/** several results of one execution, in order */
	@Test
	public void moreResults() throws Exception
	{
		// Results come in statement order: first the insert's count of 1, so execute returns
		// false, then the select's rows.
		assertFalse(st.execute("insert into " + t + " values (1, 'a'); select id from " + t));
		assertEquals(1, st.getUpdateCount());
		assertTrue(st.getMoreResults());
		ResultSet rs = st.getResultSet();
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		// false together with an update count of -1 means no results remain.
		assertFalse(st.getMoreResults());
		assertEquals(-1, st.getUpdateCount());
	}

	/** statement options go to the ODBC statement and come back from it */
	@Test
	public void options() throws Exception
	{
		st.executeUpdate("insert into " + t + " values (1, 'a'), (2, 'b'), (3, 'c')");
		st.setMaxRows(2);
		assertEquals(2, st.getMaxRows());
		ResultSet rs = st.executeQuery("select * from " + t);
		int n = 0;
		while (rs.next())
			n++;
		// maxRows 2 cuts the three rows down to two.
		assertEquals(2, n);
		rs.close();
		st.setQueryTimeout(7);
		assertEquals(7, st.getQueryTimeout());
		st.setMaxFieldSize(100);
		assertEquals(100, st.getMaxFieldSize());
		st.setCursorName("c_" + t);
		assertEquals("c_" + t, st.executeQuery("select * from " + t).getCursorName());
		// A cancel with nothing running must not throw.
		st.cancel();
		assertEquals(ResultSet.TYPE_FORWARD_ONLY, st.getResultSetType());
		assertEquals(ResultSet.CONCUR_READ_ONLY, st.getResultSetConcurrency());
	}

	/** a notice (SQL_SUCCESS_WITH_INFO) is a warning, and the statement goes on */
	@Test
	public void warnings() throws Exception
	{
		// The block only raises a notice, so execute succeeds and returns false, since there is no
		// result set.
		assertFalse(st.execute("do $$ begin raise notice 'hello'; end $$"));
		assertTrue(st.getWarnings().getMessage().contains("hello"));
		st.clearWarnings();
		assertNull(st.getWarnings());
	}

	/** a batch runs entry by entry; a failing entry stops it with the counts before it */
	@Test
	public void batch() throws Exception
	{
		st.addBatch("insert into " + t + " values (1, 'a')");
		st.addBatch("insert into " + t + " values (2, 'b')");
		st.addBatch("update " + t + " set name = 'x'");
		// The update without where touches both inserted rows, hence 2.
		assertArrayEquals(new int[] { 1, 1, 2 }, st.executeBatch());
		st.addBatch("insert into " + t + " values (3, 'c')");
		st.addBatch("insert into " + t + " values (1, 'dup')");
		st.addBatch("insert into " + t + " values (4, 'd')");
		try
		{
			st.executeBatch();
			fail();
		}
		catch (BatchUpdateException e)
		{
			assertEquals("23505", e.getSQLState());
			// Inserting 3 counted 1, inserting id 1 again broke the key with 23505, and the insert
			// of 4 never ran.
			assertArrayEquals(new int[] { 1 }, e.getUpdateCounts());
		}
		// After the failed run no entries remain, so a further executeBatch returns an empty
		// array.
		assertArrayEquals(new int[0], st.executeBatch());
	}

	/** errors carry the SQLState of the server; the statement stays usable */
	@Test
	public void errors() throws Exception
	{
		// Each pair is a statement and the SQLState the server gives it: a syntax error and an
		// unknown table.
		String[][] cases = { { "selec 1", "42601" }, { "select * from no_such_" + t, "42P01" } };
		for (String[] c : cases)
		{
			try
			{
				st.execute(c[0]);
				fail(c[0]);
			}
			catch (SQLException e)
			{
				assertEquals(c[1], e.getSQLState());
			}
		}
		try
		{
			// A delete produces no result set, so executeQuery refuses it.
			st.executeQuery("delete from " + t);
			fail();
		}
		catch (SQLException e)
		{
		}
		assertTrue(st.executeQuery("select 1").next());
	}

	/** close frees the statement and its result set; the connection's close closes the rest */
	@Test
	public void close() throws Exception
	{
		ResultSet rs = st.executeQuery("select 1");
		st.close();
		assertTrue(st.isClosed());
		assertTrue(rs.isClosed());
		// A second close is accepted without error.
		st.close();
		try
		{
			st.execute("select 1");
			fail();
		}
		catch (SQLException e)
		{
		}
		Connection other = TestDb.connect();
		Statement open = other.createStatement();
		other.close();
		// Closing a connection also closes the statements still open on it.
		assertTrue(open.isClosed());
	}
}
