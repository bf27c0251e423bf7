package com.galletro.sql.jdbc;

import java.sql.Types;

/**
 * Definitions shared by the driver classes.
 */
public class ProgDef
{
	/**
	 * The ODBC 3 SQL type for a java.sql.Types code. Most codes are the same in both; the bridge
	 * opens its environment as ODBC 3, so dates, times and timestamps keep 91, 92 and 93.
	 */
	public static int jdbcTypeToOdbc(int jdbcType)
	{
		switch (jdbcType)
		{
		case Types.BOOLEAN:			return Types.BIT;
		case Types.NCHAR:			return -8;	// SQL_WCHAR
		case Types.LONGNVARCHAR:		return -10;	// SQL_WLONGVARCHAR
		case Types.CLOB:
		case Types.NCLOB:			return Types.LONGVARCHAR;
		case Types.BLOB:			return Types.LONGVARBINARY;
		case Types.TIME_WITH_TIMEZONE:		return Types.TIME;
		case Types.TIMESTAMP_WITH_TIMEZONE:	return Types.TIMESTAMP;
		default:				return jdbcType;
		}
	}
}
