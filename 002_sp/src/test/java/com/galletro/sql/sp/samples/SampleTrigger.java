package com.galletro.sql.sp.samples;

import com.galletro.sql.sp.*;

/**
 * Sample trigger of the engine tests. Old row: (int k, ...). New row becomes (k + 1, its text in
 * upper case, NULL).
 */
public class SampleTrigger extends JavaBaseSP
{
	public int dhSPwrap(SQLDA in, SQLDA out, DhSQLResultSet rs)
	{
		return 0;
	}

	public int dhTPwrap(SQLDA old_da, SQLDA new_da) throws DhSQLException
	{
		Integer k = (Integer)old_da.getValue(1, INTEGER);

		new_da.setValue(1, Integer.valueOf(k.intValue() + 1));
		new_da.setValue(2, ((String)new_da.getValue(2, VARCHAR)).toUpperCase());
		new_da.setNULL(3);
		return 0;
	}
}
