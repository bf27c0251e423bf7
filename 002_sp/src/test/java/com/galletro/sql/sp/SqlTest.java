/*
 * Integration tests that run statements and cursors through the native dhserver library against a
 * live PostgreSQL server. Each test creates its own temporary table or procedure.
 */
package com.galletro.sql.sp;

import static org.junit.Assert.*;

import java.sql.Date;
import org.junit.BeforeClass;
import org.junit.Test;

/** SQL inside a procedure: statements and cursors on the PostgreSQL server of PGHOST / PGDATABASE. */
public class SqlTest
{
	@BeforeClass
	public static void load()
	{
		System.loadLibrary("dhserver");
	}

	@Test
	public void statementsAndCursorReadAndWriteRows() throws Exception
	{
		new SQLIStatement("CREATE TEMP TABLE sp_t (k int, s varchar(20), d date, b bigint)").execute();
		SQLPStatement ins = new SQLPStatement("INSERT INTO sp_t VALUES (?, ?, ?, ?)");
		ins.setParam(1, 1);
		ins.setParam(2, "one");
		ins.setParam(3, Date.valueOf("2024-05-06"));
		ins.setParam(4, 10000000000L);
		ins.execute();
		// rowCount gives the rows touched by the last execute.
		assertEquals(1, ins.rowCount());
		ins.setParam(1, 2);
		// Parameter 1 keeps the value 2 from the previous row, while the other three go to NULL.
		ins.makeNULL(2);
		ins.makeNULL(3);
		ins.makeNULL(4);
		ins.execute();
		// The quoted '?' is literal text, so only two placeholders are bound. Row 1 gets s = 'one'
		// || '?' || '!' = 'one?!'. Row 2 keeps NULL, because NULL || anything stays NULL.
		SQLIStatement upd = new SQLIStatement("UPDATE sp_t SET s = s || '?' || ? WHERE k >= ?");
		upd.setParam(1, "!");
		upd.setParam(2, 1);
		upd.execute();
		assertEquals(2, upd.rowCount());

		SQLCursor c = new SQLCursor("SELECT k, s, d, b FROM sp_t WHERE k >= ? ORDER BY k");
		c.setParam(1, 1);
		c.open();
		c.fetch();
		assertTrue(c.found());
		assertEquals(1, c.getValue(1, JavaBaseSP.INTEGER));
		assertEquals("one?!", c.getValue(2, JavaBaseSP.VARCHAR));
		assertEquals(Date.valueOf("2024-05-06"), c.getValue(3, JavaBaseSP.DATE));
		assertEquals(10000000000L, c.getValue(4, JavaBaseSP.BIGINT));
		assertFalse(c.wasNULL(4));
		c.fetch();
		assertNull(c.getValue(2, JavaBaseSP.VARCHAR));
		assertTrue(c.wasNULL(2));
		// The third fetch finds no row. After it, rowCount counts the 2 rows fetched.
		c.fetch();
		assertFalse(c.found());
		assertEquals(2, c.rowCount());
		// The cursor is closed so it can be reopened below with paramOpen.
		c.close();

		// parameters from and a row into the caller's SQLDAs
		SQLDA p = new SQLDA();
		p.setParam(1, 2);
		SQLDA row = new SQLDA();
		row.registerOutParam(1, JavaBaseSP.INTEGER);
		// With k >= 2, only the second row qualifies.
		c.paramOpen(p);
		c.paramFetch(row);
		// The fetch fills all 4 selected columns, even though only position 1 was registered.
		assertEquals(4, row.getnVars());
		assertEquals(2, row.getValue(1, JavaBaseSP.INTEGER));
		assertTrue(row.isNULL(2));
	}

	@Test
	public void callGivesOutParameters() throws Exception
	{
		new SQLIStatement("CREATE PROCEDURE pg_temp.sp_dbl(a int, INOUT b int) LANGUAGE sql AS 'SELECT a * 2'").execute();
		SQLCursor c = new SQLCursor("CALL pg_temp.sp_dbl(?, ?)");
		c.setParam(1, 21);
		c.registerOutParam(2, JavaBaseSP.INTEGER);
		c.execute();
		// The INOUT parameter returns a * 2, so 21 gives 42.
		assertEquals(42, c.getParam(2, JavaBaseSP.INTEGER));
	}

	@Test
	public void serverErrorsBecomeDhSQLException() throws Exception
	{
		try
		{
			// The syntax error is raised by the constructor, before any execute.
			new SQLPStatement("SELEC 1");
			fail();
		}
		catch (DhSQLException e)
		{
			// The diagnostic RETURNED_SQLSTATE holds "-20000" for server-reported errors.
			assertEquals("-20000", e.getDiagnostics(DhSQLException.RETURNED_SQLSTATE));
			assertTrue(e.getMessage(), e.getDiagnostics(DhSQLException.MESSAGE_TEXT).contains("syntax error"));
		}
		// an immediate statement reaches the server only on execute
		SQLIStatement st = new SQLIStatement("INSERT INTO sp_no_such_table VALUES (?)");
		st.setParam(1, 1);
		try
		{
			st.execute();
			fail();
		}
		catch (DhSQLException e)
		{
			// The server's message names the missing table.
			assertTrue(e.getMessage(), e.getMessage().contains("sp_no_such_table"));
		}
	}
}
