/*
 * Checks how the driver handles URLs against the database that TestDb describes. It confirms that
 * loading the driver class registers it and that both URL prefixes open connections. It checks
 * that malformed URLs are refused without an exception, and that a failed connection surfaces as
 * an SQLException carrying an SQLState.
 */
package com.galletro.sql.jdbc;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.Test;

public class DriverTest
{
	/** loading the class registers the driver; both URL forms connect */
	@Test
	public void registeredDriverConnectsWithBothUrlForms() throws Exception
	{
		Class.forName("com.galletro.sql.jdbc.JdbcProgressDriver");
		String url = TestDb.url();
		// Same host, port and database, but in the jdbc:jdbcProgress: form that the data sources
		// report.
		String dsUrl = url.replace("jdbc:progress:", "jdbc:jdbcProgress:");
		assertTrue(DriverManager.getDriver(url) instanceof JdbcProgressDriver);
		for (String u : new String[] { url, dsUrl })
		{
			Connection con = DriverManager.getConnection(u, TestDb.user(), TestDb.password());
			assertFalse(con.isClosed());
			// The metadata URL echoes the exact string used to connect, so each form comes back as
			// given.
			assertEquals(u, con.getMetaData().getURL());
			con.close();
		}
	}

	/** other URLs are refused: acceptsURL false, connect null */
	@Test
	public void otherUrlsAreRefused() throws Exception
	{
		Driver d = new JdbcProgressDriver();
		// Each entry departs from the jdbc:progress:T:host:port:db shape in one way: another
		// subprotocol, no database, another letter in place of T, a non-numeric port, a
		// capitalised prefix, an extra field.
		String[] bad = { "jdbc:odbc:x", "jdbc:progress:T:host:5432", "jdbc:progress:X:host:5432:db",
			"jdbc:progress:T:host:port:db", "jdbc:Progress:T:host:5432:db", "jdbc:progress:T:host:5432:db:more" };
		for (String u : bad)
		{
			assertFalse(u, d.acceptsURL(u));
			assertNull(u, d.connect(u, new Properties()));
		}
	}

	/** a failing connect reports the ODBC error with its SQLState */
	@Test
	public void failedConnectHasSqlState() throws Exception
	{
		String url = TestDb.url();
		// Keeps everything up to the last colon and swaps in a database name that cannot exist;
		// the nanoTime suffix lets the message check find it.
		url = url.substring(0, url.lastIndexOf(':') + 1) + "no_such_db_" + System.nanoTime();
		try
		{
			Properties p = new Properties();
			p.put("user", TestDb.user());
			p.put("password", TestDb.password());
			new JdbcProgressDriver().connect(url, p);
			fail();
		}
		catch (SQLException e)
		{
			assertNotNull(e.getSQLState());
			assertTrue(e.getMessage(), e.getMessage().contains("no_such_db_"));
		}
	}
}
