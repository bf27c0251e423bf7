package com.galletro.sql.sp.samples;

import com.galletro.sql.sp.*;

/**
 * Sample procedure of the engine tests. Inputs: (int n, varchar s). Outputs: (number of rows, NULL).
 * Rows: (i, s || i) for i = 1 to n, read through an SQLCursor. A negative n is thrown as its number.
 */
public class SampleProc extends JavaBaseSP
{
	public int dhSPwrap(SQLDA in, SQLDA out, DhSQLResultSet rs) throws DhSQLException
	{
		int n = ((Integer)in.getValue(1, INTEGER)).intValue();

		if (n < 0)
			DhSQLThrow.throwSQLException(n, "negative");
		SQLCursor c = new SQLCursor("SELECT i, CAST(? AS varchar) || i FROM generate_series(1, ?) i");
		c.setParam(1, in.getValue(2, VARCHAR));
		c.setParam(2, Integer.valueOf(n));
		c.open();
		for (c.fetch(); c.found(); c.fetch())
		{
			rs.set(1, c.getValue(1, INTEGER));
			rs.set(2, c.getValue(2, VARCHAR));
			rs.insert();
		}
		out.setParam(1, Integer.valueOf(c.rowCount()));
		out.setNULL(2);
		c.close();
		return 0;
	}

	public int dhTPwrap(SQLDA old_da, SQLDA new_da)
	{
		return 0;
	}
}
