/*
 * Builds the tests' connection settings from environment variables, with local defaults; connect
 * loads the driver class first so it is registered before DriverManager is asked.
 */
package com.galletro.sql.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * The test database, from PGHOST / PGPORT / PGDATABASE / PGUSER / PGPASSWORD.
 */
public class TestDb
{
	static String env(String name, String def)
	{
		String v = System.getenv(name);
		// A variable that is set but empty also falls back to the default.
		return v == null || v.isEmpty() ? def : v;
	}

	public static String url()
	{
		return "jdbc:progress:T:" + env("PGHOST", "127.0.0.1") + ":" + env("PGPORT", "5432") + ":" + env("PGDATABASE", "postgres");
	}

	public static String user()
	{
		return env("PGUSER", "postgres");
	}

	public static String password()
	{
		return env("PGPASSWORD", "");
	}

	public static Connection connect() throws Exception
	{
		Class.forName("com.galletro.sql.jdbc.JdbcProgressDriver");
		return DriverManager.getConnection(url(), user(), password());
	}
}
