/*
 * Unit tests for SQLDA, the descriptor of host variables, with no database involved. Positions are
 * numbered from 1 and stored in slot position − 1. The backing arrays grow to hold the highest
 * position set. Failing calls are checked through the fails helper by their sqlErr code.
 */
package com.galletro.sql.sp;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class SQLDATest
{
	interface Call { void run() throws Exception; }

	@BeforeClass
	public static void load()
	{
		System.loadLibrary("dhserver");
	}

	/**
	 * Runs c and passes only if it throws DhSQLException carrying code. The AssertionError from
	 * fail is not a DhSQLException, so a call that does not throw still fails the test.
	 */
	static void fails(int code, Call c) throws Exception
	{
		try
		{
			c.run();
			fail("no DhSQLException " + code);
		}
		catch (DhSQLException e)
		{
			assertEquals(code, e.sqlErr);
		}
	}

	@Test
	public void hostVariablesGrowAndKeepTheirTypes() throws Exception
	{
		SQLDA d = new SQLDA();
		// Setting position 7 alone makes 7 variables. The array then has 10 slots, more than the
		// count.
		d.setParam(7, new StringBuffer("x"));
		assertEquals(7, d.getnVars());
		assertEquals(10, ((int[])d.get_type_arrayptr()).length);
		assertEquals("x", d.getValue(7, JavaBaseSP.VARCHAR));
		// Positions below the highest one that were never set read as NULL.
		assertTrue(d.isNULL(3));
		d.setParam(25, 1);
		// Position 25 needs more slots, so the type array grows to 40.
		assertEquals(40, ((int[])d.get_type_arrayptr()).length);
		d.registerOutParam(2, JavaBaseSP.BIGINT);
		assertEquals(SQLDA.TPE_DT_BIGINT64, ((int[])d.get_type_arrayptr())[1]);
		d.setValue(2, 5L);
		d.registerOutParam(3, JavaBaseSP.SMALLINT);
		d.setValue(3, 4);
		assertEquals(4, d.getValue(3, JavaBaseSP.SMALLINT));
		d.registerOutParam(4, JavaBaseSP.NUMERIC, (short)2);
		// The scale is checked by reflection on the field. Slot 3 holds the scale 2 of position 4.
		java.lang.reflect.Field scale = SQLDA.class.getDeclaredField("scale");
		scale.setAccessible(true);
		assertEquals(2, ((short[])scale.get(d))[3]);
		d.setNULL(25);
		assertTrue(d.isNULL(25));
		d.resetParams();
		assertEquals(0, d.getnVars());
		// After resetParams, position 1 no longer exists and reading it fails.
		fails(-20174, () -> d.getValue(1, JavaBaseSP.INTEGER));
	}

	@Test
	public void wrongTypesAndOffsetsFailWithTheirCodes() throws Exception
	{
		SQLDA d = new SQLDA(2);
		d.setParam(1, 1);
		fails(20008, () -> d.registerOutParam(2, SQLDA.TPE_DT_ERR));
		fails(20008, () -> d.registerOutParam(2, 94));
		fails(20024, () -> d.registerOutParam(2, JavaBaseSP.LONGVARCHAR));
		fails(-20174, () -> d.getValue(2, JavaBaseSP.INTEGER));
		// Position 0 is out of range because numbering starts at 1.
		fails(-20174, () -> d.getValue(0, JavaBaseSP.INTEGER));
		// Position 1 holds an int, so a String or a long is refused.
		fails(-20175, () -> d.setValue(1, "x"));
		fails(-20175, () -> d.setValue(1, 1L));
		// The refused calls left the stored value unchanged.
		assertEquals(1, d.getValue(1, JavaBaseSP.INTEGER));
	}
}
