/*
 * Checks JdbcProgressConnection session behaviour through plain JDBC: transactions, isolation,
 * read-only, catalog, the type-precision lookup, tracing through the DriverManager log writer, and
 * close cascading to statements. Each test opens its own connection. The transaction test uses a
 * uniquely named table, dropped in finally.
 */
package com.galletro.sql.jdbc;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class ConnectionTest
{
	/**
	 * Reads one count(*) row and closes the result before returning.
	 */
	static int count(Statement st, String table) throws Exception
	{
		ResultSet rs = st.executeQuery("select count(*) from " + table);
		rs.next();
		int n = rs.getInt(1);
		rs.close();
		return n;
	}

	/** autocommit off, rollback undoes, commit keeps */
	@Test
	public void commitAndRollback() throws Exception
	{
		String t = "conn_tx_" + System.nanoTime();
		Connection con = TestDb.connect();
		Statement st = con.createStatement();
		st.executeUpdate("create table " + t + " (id int)");
		try
		{
			assertTrue(con.getAutoCommit());
			con.setAutoCommit(false);
			assertFalse(con.getAutoCommit());
			st.executeUpdate("insert into " + t + " values (1)");
			// With autocommit off, rollback must discard the uncommitted insert, so the count is
			// 0.
			con.rollback();
			assertEquals(0, count(st, t));
			st.executeUpdate("insert into " + t + " values (2)");
			con.commit();
			con.setAutoCommit(true);
			// A separate connection sees the row only if commit reached the server.
			Connection other = TestDb.connect();
			assertEquals(1, count(other.createStatement(), t));
			other.close();
		}
		finally
		{
			st.executeUpdate("drop table " + t);
			con.close();
		}
	}

	/** isolation, read-only, catalog, native SQL; the type table from SQLGetTypeInfo */
	@Test
	public void sessionState() throws Exception
	{
		Connection con = TestDb.connect();
		for (int level : new int[] { Connection.TRANSACTION_SERIALIZABLE, Connection.TRANSACTION_READ_COMMITTED })
		{
			con.setTransactionIsolation(level);
			assertEquals(level, con.getTransactionIsolation());
		}
		con.setReadOnly(true);	// a hint that the ODBC driver may ignore
		con.setReadOnly(false);
		assertFalse(con.isReadOnly());
		// The catalog is expected to equal the database name, taken as the URL's text after its
		// last ':'.
		String db = TestDb.url().substring(TestDb.url().lastIndexOf(':') + 1);
		assertEquals(db, con.getCatalog());
		con.setCatalog(db);
		assertEquals(db, con.getCatalog());
		assertTrue(((JdbcProgressConnection) con).getTypePrecision(java.sql.Types.VARCHAR) > 0);
		// STRUCT gets -1 from getTypePrecision, while VARCHAR gets a positive precision.
		assertEquals(-1, ((JdbcProgressConnection) con).getTypePrecision(java.sql.Types.STRUCT));
		assertEquals("select 1", con.nativeSQL("select 1"));
		con.close();
	}

	/** with a DriverManager log writer the driver traces; close closes the statements too */
	@Test
	public void tracingAndClose() throws Exception
	{
		StringWriter log = new StringWriter();
		Connection con;
		// The log writer is set before connecting, so the driver's connect trace is captured.
		// finally clears it so later tests do not trace.
		DriverManager.setLogWriter(new PrintWriter(log, true));
		try
		{
			con = TestDb.connect();
			con.commit();
		}
		finally
		{
			DriverManager.setLogWriter(null);
		}
		assertTrue(log.toString().contains("SQLDriverConnect"));
		assertTrue(log.toString().contains("*Connection.commit"));
		assertFalse(con.isClosed());
		Statement st = con.createStatement();
		con.close();
		assertTrue(con.isClosed());
		// Closing the connection must also close a statement created from it.
		assertTrue(st.isClosed());
	}
}
