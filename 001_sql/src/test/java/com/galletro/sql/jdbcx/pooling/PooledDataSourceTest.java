/*
 * Tests the pooling data source, which hands out logical connections over physical ones from a
 * connection pool data source and drops physical ones left idle. The first test wires it through
 * JNDI and reads its trace from captured standard output. The second kills a pooled connection's
 * session and checks that the pool replaces it.
 */
package com.galletro.sql.jdbcx.pooling;

import static org.junit.Assert.*;

import com.galletro.sql.jdbcx.datasource.DataSourceTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.Test;

public class PooledDataSourceTest
{
	@Test
	public void jndiPoolReusesAConnectionAndDropsItWhenIdle() throws Exception
	{
		InitialContext ctx = DataSourceTest.jndi();
		// The pool later finds its physical data source under this JNDI name, given through
		// setDataSourceName.
		ctx.rebind("JdbcProgressCpds", DataSourceTest.dataSource().getReference());
		JdbcProgressPooledConnectionDataSource pds = new JdbcProgressPooledConnectionDataSource();
		pds.setDataSourceName("JdbcProgressCpds");
		// Short check and idle settings, so the free connection is dumped while the loop below is
		// still waiting.
		pds.setCheckEvery(100);
		pds.setUnusedAfter(500);
		pds.setTracing(true);
		ctx.rebind("JdbcProgressPool", pds.getReference());

		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// The trace goes to System.out, so output is captured in a buffer and the stream restored
		// in finally.
		System.setOut(new PrintStream(trace, true));
		try
		{
			DataSource ds = (DataSource) ctx.lookup("JdbcProgressPool");
			assertNotSame(pds, ds);
			Connection c = ds.getConnection();
			int pid = DataSourceTest.backendPid(c);
			c.close();
			c = ds.getConnection();
			// The same server process id shows the free physical connection was reused.
			assertEquals(pid, DataSourceTest.backendPid(c));
			c.close();
			for (int i = 0; i < 50 && !trace.toString().contains("Dumped"); i++)
				Thread.sleep(100);
		}
		finally
		{
			System.setOut(out);
		}
		// each event line is followed by the pool counts, all under the same preamble
		String s = trace.toString().replaceAll("\\s+", " ").replaceAll("[^ ]*: ", "");
		// The replacements collapse whitespace and drop every word ending in ": ", so "pool:
		// Created new connection.\n pool: Number pooled ..." becomes "Created new connection.
		// Number pooled ...".
		assertTrue(s, s.contains("Created new connection. Number pooled connections = 1. Number free connections = 0."));
		assertTrue(s, s.contains("Reused free connection. Number pooled connections = 1. Number free connections = 0."));
		assertTrue(s, s.contains("Dumped free connection. Number pooled connections = 0. Number free connections = 0."));
	}

	/** a connection that fails while it is reset leaves the pool, and the next one is a new connection */
	@Test
	public void aFailedConnectionLeavesThePool() throws Exception
	{
		JdbcProgressPooledConnectionDataSource pds = new JdbcProgressPooledConnectionDataSource();
		pds.setCpds(DataSourceTest.dataSource());
		// Long enough that idle checks play no part in this test.
		pds.setCheckEvery(60000);
		pds.setUnusedAfter(60000);
		Connection c = pds.getConnection();
		c.setAutoCommit(false);
		// With autocommit off, this query leaves a transaction open on the session.
		int pid = DataSourceTest.backendPid(c);	// in a transaction
		Connection other = DataSourceTest.dataSource().getConnection();
		// A second connection ends the pooled connection's server process from outside.
		other.createStatement().execute("select pg_terminate_backend(" + pid + ")");
		other.close();
		try
		{
			c.close();	// the rollback of the reset fails
		}
		catch (SQLException e)
		{
		}
		c = pds.getConnection();
		// A different process id shows the failed connection was not handed out again.
		assertNotEquals(pid, DataSourceTest.backendPid(c));
		c.close();
	}
}
