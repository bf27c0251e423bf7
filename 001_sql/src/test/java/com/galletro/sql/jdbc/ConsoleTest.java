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
	/** one stream for every run: the console keeps the System.out of its first run */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static final PrintStream print = new PrintStream(out, true);

	/** runs the console's own main on the given input and returns what it printed */
	static String console(String input) throws Exception
	{
		PrintStream stdout = System.out;
		InputStream stdin = System.in;
		out.reset();
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(print);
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
		return out.toString();
	}

	/** the console connects, runs its commands and SQL, and comes back to the prompt after an error */
	@Test
	public void consoleRunsCommandsAndSql() throws Exception
	{
		String s = console("?\ndrop table if exists console_t\ncreate table console_t (id int)\nTABLES console_t\n"
			+ "COLUMNS\nCOLUMNS console_t\nautocommit maybe\nautocommit off\ninsert into console_t values (?)\n7\n"
			+ "rollback\nselec oops\ntypes\nquit\n");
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

	/** piped input: a statement's parameter values are the lines after it (CALL's directions too), and the
	 * end of the input ends the session like quit */
	@Test
	public void parameterValuesComeFromTheNextLines() throws Exception
	{
		String s = console("create or replace procedure console_p(in a int, inout b int) language plpgsql"
			+ " as $$ begin b := a + b; end $$\nselect coalesce(?, 'none') || ?\nnull\nxy\n"
			+ "CALL console_p(?, ?)\nIN\n40\nINOUT\n2\n");
		assertTrue(s, s.contains("\nnonexy\n"));
		assertTrue(s, s.contains("\nParameter 1 = 42\n"));
		assertFalse(s, s.contains("exception block"));
		assertTrue(s, s.contains("*Connection.close"));
		Connection con = TestDb.connect();
		con.createStatement().execute("drop procedure console_p");
		con.close();
	}
}
