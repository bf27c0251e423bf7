/*
 * Checks that closing a pooled connection's logical connection returns the physical one to a clean
 * state. The test changes session settings, leaves a transaction open and opens statements, result
 * sets and metadata, then closes the logical connection. It checks that every object from that
 * connection is closed and that the listener saw one close event and no error. It also checks that
 * the next logical connection runs on the same session with defaults restored and the uncommitted
 * insert gone.
 */
package com.galletro.sql.jdbcx.pooling;

import static org.junit.Assert.*;

import com.galletro.sql.jdbcx.datasource.DataSourceTest;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.junit.Test;

public class PooledConnectionTest
{
	private static void assertClosed(Statement st) throws Exception
	{
		try
		{
			st.executeQuery("select 1");
			fail("statement still open");
		}
		catch (SQLException e)
		{
		}
	}

	@Test
	public void closingTheLogicalConnectionResetsThePhysicalOne() throws Exception
	{
		PooledConnection pc = DataSourceTest.dataSource().getPooledConnection();
		// Index 0 counts close events and index 1 error events.
		final int[] events = new int[2];
		pc.addConnectionEventListener(new ConnectionEventListener()
		{
			public void connectionClosed(ConnectionEvent e)
			{
				events[0]++;
			}

			public void connectionErrorOccurred(ConnectionEvent e)
			{
				events[1]++;
			}
		});
		Connection c = pc.getConnection();
		assertTrue(c instanceof JdbcProgressPooledConnectionWrapper);
		try
		{
			// While one logical connection is open, asking for another is refused.
			pc.getConnection();
			fail("second logical connection");
		}
		catch (SQLException e)
		{
			assertEquals("Reclaim of open connection is not supported", e.getMessage());
		}
		// Saved before any change, so the reset can be compared with the starting values.
		int pid = DataSourceTest.backendPid(c);
		String catalog = c.getCatalog();
		int isolation = c.getTransactionIsolation();
		Statement st = c.createStatement();
		// Runs while autocommit is still on, so the temp table is committed and outlives the
		// reset; the insert made after setAutoCommit(false) is not committed.
		st.execute("create temp table jdbcx_reset (i int)");
		c.setAutoCommit(false);
		c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		c.setReadOnly(true);
		st.execute("insert into jdbcx_reset values (1)");
		ResultSet rs = st.executeQuery("select i from jdbcx_reset");
		DatabaseMetaData md = c.getMetaData();
		ResultSet tables = md.getTables(null, null, "jdbcx_reset", null);
		c.close();

		assertArrayEquals(new int[] { 1, 0 }, events);
		assertClosed(st);
		for (ResultSet r : new ResultSet[] { rs, tables })
			try
			{
				r.next();
				fail("result set still open");
			}
			catch (SQLException e)
			{
			}
		try
		{
			c.createStatement();
			fail("logical connection still open");
		}
		catch (SQLException e)
		{
			assertEquals("Object is closed", e.getMessage());
		}
		try
		{
			md.getURL();
			fail("metadata still open");
		}
		catch (SQLException e)
		{
			assertEquals("Object is closed", e.getMessage());
		}

		Connection c2 = pc.getConnection();
		// The same process id proves the physical connection was reused, not reopened.
		assertEquals(pid, DataSourceTest.backendPid(c2));
		assertTrue(c2.getAutoCommit());
		assertFalse(c2.isReadOnly());
		assertEquals(isolation, c2.getTransactionIsolation());
		assertEquals(catalog, c2.getCatalog());
		Statement st2 = c2.createStatement();
		ResultSet count = st2.executeQuery("select count(*) from jdbcx_reset");
		assertTrue(count.next());
		// The table exists but is empty, because the reset rolled back the open transaction.
		assertEquals(0, count.getInt(1));
		c2.close();
		assertClosed(st2);
		pc.close();
	}
}
