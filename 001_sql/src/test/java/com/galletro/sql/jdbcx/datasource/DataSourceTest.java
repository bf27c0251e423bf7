/*
 * Builds data sources for the TestDb database and supplies helpers shared by the pooling tests.
 * The helpers give an in-memory JNDI context, a connection's server process id, and a wait for a
 * session to end. Its own tests check that a data-source connection registers its handle in
 * connectionList and frees it on close. They also check that a Reference bound in JNDI rebuilds an
 * equal data source.
 */
package com.galletro.sql.jdbcx.datasource;

import static org.junit.Assert.*;

import com.galletro.sql.jdbc.JdbcProgressConnection;
import com.galletro.sql.jdbc.TestDb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Test;

public class DataSourceTest
{
	/**
	 * A data source for the test database of TestDb (jdbc:progress:T:host:port:db).
	 */
	public static JdbcProgressDataSource dataSource()
	{
		String[] part = TestDb.url().split(":");
		JdbcProgressDataSource ds = new JdbcProgressDataSource();
		ds.setServerName(part[3]);
		ds.setPortNumber(Integer.parseInt(part[4]));
		ds.setDatabaseName(part[5]);
		ds.setUser(TestDb.user());
		ds.setPassword(TestDb.password());
		return ds;
	}

	/**
	 * The in-memory naming service, shared by every InitialContext of the JVM.
	 */
	public static InitialContext jndi() throws Exception
	{
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		return new InitialContext();
	}

	public static int backendPid(Connection c) throws SQLException
	{
		Statement st = c.createStatement();
		// pg_backend_pid identifies the server process behind this session; an equal id on two
		// logical connections means one physical session.
		ResultSet rs = st.executeQuery("select pg_backend_pid()");
		assertTrue(rs.next());
		int pid = rs.getInt(1);
		st.close();
		return pid;
	}

	/**
	 * Whether the server still has a session with that process id; a session ends shortly after
	 * its client disconnects, so this waits up to 5 s for it to go.
	 */
	public static boolean sessionAlive(int pid) throws Exception
	{
		Connection c = dataSource().getConnection();
		try
		{
			PreparedStatement ps = c.prepareStatement("select count(*) from pg_stat_activity where pid = ?");
			ps.setInt(1, pid);
			// The sleep sits in the update part, so it runs only after a check that still finds
			// the session: at most 50 checks, 100 ms apart.
			for (int i = 0; i < 50; i++, Thread.sleep(100))
			{
				ResultSet rs = ps.executeQuery();
				rs.next();
				int n = rs.getInt(1);
				rs.close();
				if (n == 0)
					return false;
			}
			return true;
		}
		finally
		{
			c.close();
		}
	}

	@Test
	public void plainConnectionQueriesAndCloseEndsTheSession() throws Exception
	{
		JdbcProgressDataSource ds = dataSource();
		Connection c = ds.getConnection();
		// A data-source connection reports the jdbc:jdbcProgress form built from its own
		// properties.
		assertEquals("jdbc:jdbcProgress:T:" + ds.getServerName() + ":" + ds.getPortNumber() + ":" + ds.getDatabaseName(), c.getMetaData().getURL());
		int pid = backendPid(c);
		assertTrue(pid > 0);
		Long hDbc = ((JdbcProgressConnection) c).getHDBC();
		// The open connection is listed under its ODBC connection handle.
		assertTrue(JdbcProgressDataSource.connectionList.containsKey(hDbc));
		c.close();
		assertTrue(c.isClosed());
		assertFalse(JdbcProgressDataSource.connectionList.containsKey(hDbc));	// its handle is freed
		assertFalse(sessionAlive(pid));
	}

	@Test
	public void referenceRebuildsAnEqualDataSourceThroughJndi() throws Exception
	{
		JdbcProgressDataSource ds = dataSource();
		ds.setDescription("test source");
		ds.setProgressDSN("dsn");
		ds.setDataDictionary("dd");
		ds.setHPassword("hp");
		InitialContext ctx = jndi();
		// Binds the Reference rather than the object, so the lookup builds a new instance from the
		// reference's properties.
		ctx.rebind("JdbcProgressDataSourceTest", ds.getReference());
		JdbcProgressDataSource rebuilt = (JdbcProgressDataSource) ctx.lookup("JdbcProgressDataSourceTest");
		assertNotSame(ds, rebuilt);
		// Equal references mean every property set above, the description and passwords included,
		// was carried over.
		assertEquals(ds.getReference(), rebuilt.getReference());
		assertEquals(ds.getPortNumber(), rebuilt.getPortNumber());
	}
}
