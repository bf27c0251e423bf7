package com.galletro.sql.jdbc;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class ConsoleTest
{
	/** job 1: the console connects, runs its commands and SQL, and comes back to the prompt after an error */
	@Test
	public void consoleRunsCommandsAndSql() throws Exception
	{
		String input = "?\ndrop table if exists console_t\ncreate table console_t (id int)\nTABLES console_t\n"
			+ "COLUMNS\nCOLUMNS console_t\nautocommit maybe\nautocommit off\ninsert into console_t values (7)\n"
			+ "rollback\nselec oops\ntypes\nquit\n";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(out, true));
		try
		{
			JdbcProgressTest.main(new String[] { TestDb.url(), TestDb.user(), TestDb.password() });
		}
		finally
		{
			System.setOut(stdout);
			System.setIn(stdin);
			DriverManager.setLogWriter(null);
		}
		String s = out.toString();
		assertTrue(s.contains("Connected to " + TestDb.url()));
		assertTrue(s.contains("Driver       JdbcProgress"));
		assertTrue(s.contains("Autocommit is on"));
		assertTrue(s.contains("autocommit ( on | off )"));
		assertTrue(s.contains("Specify a table pattern"));
		assertTrue(s.contains("Autocommit is off"));
		assertTrue(s.contains("\nconsole_t,"));		// TABLES and COLUMNS rows
		assertTrue(s.contains("\nint4,"));			// types
		assertTrue(s.contains("RowCount is 1"));
		assertTrue(s.contains("\nERROR: syntax error at or near \"selec\""));	// its message, then the prompt
		assertTrue(s.contains("Connecting (SQLDriverConnect)"));	// the driver's trace
		assertTrue(s.endsWith("@JdbcProgressTest:finally\n"));

		// the insert was rolled back
		Connection con = TestDb.connect();
		Statement st = con.createStatement();
		ResultSet rs = st.executeQuery("select count(*) from console_t");
		assertTrue(rs.next());
		assertEquals(0, rs.getInt(1));
		st.execute("drop table console_t");
		con.close();
	}
}
