package com.galletro.sql.jdbc;

/**
 * Buffer sizes and limits of the driver.
 */
public class JdbcProgressLimits
{
	/** buffer for diagnostics, attribute, info and cursor name strings */
	public static final int DEFAULT_BUFFER_LENGTH		= 1024;
	/** largest bound input parameter buffer */
	public static final int DEFAULT_IN_PRECISION		= 8000;
	/** first guess at the length of a statement converted to native SQL */
	public static final int DEFAULT_NATIVE_SQL_LENGTH	= 300;
	/** buffer for the result of SQLBrowseConnect */
	public static final int MAX_BROWSE_RESULT_LENGTH	= 2000;
	/** piece of a column value read with one SQLGetData */
	public static final int DEFAULT_GET_DATA_LENGTH	= 8192;
}
