/*
 * Tests JdbcProgressCallableStatement against a PL/pgSQL procedure created per test with a unique
 * name: b becomes b followed by a, c is doubled, and d is a+1. The tests cover IN, INOUT and OUT
 * values, statement reuse, and NULL handling with wasNull.
 */
package com.galletro.sql.jdbc;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CallableStatementTest
{
	Connection con;
	Statement st;
	String p = "call_" + System.nanoTime();

	@Before
	public void setUp() throws Exception
	{
		con = TestDb.connect();
		st = con.createStatement();
		st.executeUpdate("create procedure " + p + "(a int, inout b varchar, inout c numeric, out d int)"
			+ " language plpgsql as $$ begin b := b || a; c := c * 2; d := a + 1; end $$");
	}

	@After
	public void tearDown() throws Exception
	{
		st.executeUpdate("drop procedure " + p);
		con.close();
	}

	/** IN, INOUT (registered before or after the IN value) and OUT parameters read back after execute */
	@Test
	public void inInOutAndOut() throws Exception
	{
		CallableStatement cs = con.prepareCall("call " + p + "(?, ?, ?, ?)");
		// All four markers count, whatever their direction.
		assertEquals(4, ((JdbcProgressCallableStatement) cs).getParamCount());
		cs.setInt(1, 5);
		cs.setString(2, "x");
		// Parameter 2 is set before it is registered, and parameter 3 is registered before it is
		// set, so both orders are exercised.
		cs.registerOutParameter(2, Types.VARCHAR);
		cs.registerOutParameter(3, Types.NUMERIC, 2);
		cs.setBigDecimal(3, new BigDecimal("1.25"));
		cs.registerOutParameter(4, Types.INTEGER);
		cs.execute();
		assertEquals("x5", cs.getString(2));
		assertFalse(cs.wasNull());
		// 1.25 doubled is 2.50. The scale of 2 given at registration keeps the trailing zero.
		assertEquals(new BigDecimal("2.50"), cs.getBigDecimal(3));
		assertEquals(6, cs.getInt(4));
		assertEquals(6, cs.getObject(4));
		cs.setInt(1, 7);
		cs.setInt(3, 4);
		// Parameter 2 is not set again, so its input is still "x" rather than the previous output
		// "x5". The result is "x7".
		cs.execute();
		assertEquals("x7", cs.getString(2));
		assertEquals(8.0, cs.getDouble(3), 0);
		assertEquals(8, cs.getLong(4));
		try
		{
			// Parameter 1 is IN only, so reading it must throw.
			cs.getString(1);
			fail();
		}
		catch (SQLException e)
		{
		}
	}

	/** NULL goes in through INOUT parameters and comes back as NULL, with wasNull */
	@Test
	public void nulls() throws Exception
	{
		CallableStatement cs = con.prepareCall("call " + p + "(?, ?, ?, ?)");
		cs.registerOutParameter(2, Types.VARCHAR);
		cs.registerOutParameter(3, Types.INTEGER);
		cs.registerOutParameter(4, Types.INTEGER);
		// A NULL a makes both b || a and a + 1 NULL, so parameters 2 and 4 come back NULL.
		cs.setNull(1, Types.INTEGER);
		cs.setString(2, "y");
		cs.setNull(3, Types.INTEGER);
		cs.execute();
		assertNull(cs.getString(2));
		assertTrue(cs.wasNull());
		// A NULL numeric reads as 0, so only wasNull tells it apart from a real zero.
		assertEquals(0, cs.getInt(3));
		assertTrue(cs.wasNull());
		assertNull(cs.getObject(4));
		cs.setInt(1, 1);
		cs.setNull(2, Types.VARCHAR);
		cs.execute();
		// With a = 1, d is 2. A NULL b stays NULL after concatenation.
		assertEquals(2, cs.getInt(4));
		assertFalse(cs.wasNull());
		assertNull(cs.getString(2));
	}
}
