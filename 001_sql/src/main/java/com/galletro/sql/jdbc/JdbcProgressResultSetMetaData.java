/*
 * Answers questions about the columns of an ODBC statement handle's result by asking the driver
 * each time through OdbcApi, so nothing is cached. Every driver lookup goes through attr for
 * numbers or attrString for text. When the driver signals a warning, the value carried on that
 * warning is returned and the warning itself is dropped. Type answers turn ODBC codes into
 * java.sql.Types codes, and javaClass then turns those into the class name that getColumnClassName
 * reports.
 */
package com.galletro.sql.jdbc;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * The columns of a statement handle's result, from SQLColAttributes.
 */
public class JdbcProgressResultSetMetaData implements ResultSetMetaData
{
	// SQLColAttributes descriptor types
	static final int SQL_COLUMN_TYPE		= 2;
	static final int SQL_COLUMN_PRECISION		= 4;
	static final int SQL_COLUMN_SCALE		= 5;
	static final int SQL_COLUMN_DISPLAY_SIZE	= 6;
	static final int SQL_COLUMN_UNSIGNED		= 8;
	static final int SQL_COLUMN_MONEY		= 9;
	static final int SQL_COLUMN_UPDATABLE		= 10;
	static final int SQL_COLUMN_AUTO_INCREMENT	= 11;
	static final int SQL_COLUMN_CASE_SENSITIVE	= 12;
	static final int SQL_COLUMN_SEARCHABLE		= 13;
	static final int SQL_COLUMN_TYPE_NAME		= 14;
	static final int SQL_COLUMN_TABLE_NAME		= 15;
	static final int SQL_COLUMN_OWNER_NAME		= 16;
	static final int SQL_COLUMN_QUALIFIER_NAME	= 17;
	static final int SQL_COLUMN_LABEL		= 18;
	/**
	 * Codes from 1001 up are ODBC 3 descriptor fields, and the rest are the older column attribute
	 * codes; the driver call receives both kinds alike.
	 */
	static final int SQL_DESC_COUNT			= 1001;
	static final int SQL_DESC_NULLABLE		= 1008;
	static final int SQL_DESC_NAME			= 1011;

	/**
	 * Each getter calls the driver on this handle with the given column number, which is passed
	 * through unchecked.
	 */
	private JdbcProgress	OdbcApi;
	private long		hStmt;

	public JdbcProgressResultSetMetaData(JdbcProgress OdbcApi, long hStmt)
	{
		this.OdbcApi = OdbcApi;
		this.hStmt = hStmt;
	}

	/**
	 * A numeric attribute; with a warning, the value that came with it.
	 */
	int attr(int col, int type) throws SQLException
	{
		try
		{
			return OdbcApi.SQLColAttributes(hStmt, col, type);
		}
		catch (JdbcProgressSQLWarning w)
		{
			// The warning is not chained anywhere, unlike JdbcProgressStatement.call; only its
			// value, read as a Number, survives.
			return ((Number) w.value).intValue();
		}
	}

	String attrString(int col, int type) throws SQLException
	{
		try
		{
			return OdbcApi.SQLColAttributesString(hStmt, col, type);
		}
		catch (JdbcProgressSQLWarning w)
		{
			// As in attr, the warning is discarded and its value is taken as the answer.
			return (String) w.value;
		}
	}

	/**
	 * The Java class that getObject returns for a java.sql.Types code.
	 */
	static Class<?> javaClass(int type)
	{
		switch (type)
		{
		case Types.BIT:
		case Types.BOOLEAN:		return Boolean.class;
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:		return Integer.class;
		case Types.BIGINT:		return Long.class;
		case Types.REAL:		return Float.class;
		case Types.FLOAT:
		case Types.DOUBLE:		return Double.class;
		case Types.NUMERIC:
		case Types.DECIMAL:		return BigDecimal.class;
		case Types.DATE:		return Date.class;
		case Types.TIME:		return Time.class;
		case Types.TIMESTAMP:		return Timestamp.class;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:	return byte[].class;
		// Types not listed, such as CHAR, VARCHAR and NCHAR, all map to String.
		default:			return String.class;
		}
	}

	public int getColumnCount() throws SQLException
	{
		// Column 0 is asked for because the count describes the whole result rather than one
		// column.
		return attr(0, SQL_DESC_COUNT);
	}

	public String getColumnLabel(int col) throws SQLException
	{
		return attrString(col, SQL_COLUMN_LABEL);
	}

	public String getColumnName(int col) throws SQLException
	{
		return attrString(col, SQL_DESC_NAME);
	}

	/**
	 * The ODBC 3 SQL type as a java.sql.Types code: the codes are the same but for the wide
	 * character types.
	 */
	public int getColumnType(int col) throws SQLException
	{
		int type = attr(col, SQL_COLUMN_TYPE);
		// This is the inverse of ProgDef.jdbcTypeToOdbc for the wide types, so -8 becomes
		// Types.NCHAR and -10 becomes Types.LONGNVARCHAR. Other codes pass through unchanged, so 4
		// stays INTEGER.
		return type == -8 ? Types.NCHAR : type == -10 ? Types.LONGNVARCHAR : type;	// SQL_WCHAR, SQL_WLONGVARCHAR
	}

	public String getColumnTypeName(int col) throws SQLException
	{
		return attrString(col, SQL_COLUMN_TYPE_NAME);
	}

	public String getColumnClassName(int col) throws SQLException
	{
		// A column reported as -8 becomes NCHAR, which hits the default in javaClass and yields
		// java.lang.String.
		return javaClass(getColumnType(col)).getName();
	}

	public int getPrecision(int col) throws SQLException
	{
		return attr(col, SQL_COLUMN_PRECISION);
	}

	public int getScale(int col) throws SQLException
	{
		return attr(col, SQL_COLUMN_SCALE);
	}

	/**
	 * SQL_NO_NULLS, SQL_NULLABLE and SQL_NULLABLE_UNKNOWN are the values of the columnNo* constants.
	 */
	public int isNullable(int col) throws SQLException
	{
		return attr(col, SQL_DESC_NULLABLE);
	}

	public int getColumnDisplaySize(int col) throws SQLException
	{
		return attr(col, SQL_COLUMN_DISPLAY_SIZE);
	}

	public boolean isAutoIncrement(int col) throws SQLException
	{
		return attr(col, SQL_COLUMN_AUTO_INCREMENT) != 0;
	}

	public boolean isCaseSensitive(int col) throws SQLException
	{
		return attr(col, SQL_COLUMN_CASE_SENSITIVE) != 0;
	}

	public boolean isSearchable(int col) throws SQLException
	{
		// Any nonzero searchable level counts as searchable; only 0 gives false.
		return attr(col, SQL_COLUMN_SEARCHABLE) != 0;	// SQL_PRED_NONE
	}

	public boolean isSigned(int col) throws SQLException
	{
		// The driver answers whether the column is unsigned, so the result is inverted and 0 means
		// signed.
		return attr(col, SQL_COLUMN_UNSIGNED) == 0;
	}

	public boolean isCurrency(int col) throws SQLException
	{
		return attr(col, SQL_COLUMN_MONEY) != 0;
	}

	public boolean isReadOnly(int col) throws SQLException
	{
		return attr(col, SQL_COLUMN_UPDATABLE) == 0;	// SQL_ATTR_READONLY
	}

	public boolean isWritable(int col) throws SQLException
	{
		// Any nonzero updatable value counts as writable, while isDefinitelyWritable accepts only
		// 1. A value of 2 is therefore writable but not definitely writable.
		return attr(col, SQL_COLUMN_UPDATABLE) != 0;
	}

	public boolean isDefinitelyWritable(int col) throws SQLException
	{
		return attr(col, SQL_COLUMN_UPDATABLE) == 1;	// SQL_ATTR_WRITE
	}

	public String getTableName(int col) throws SQLException
	{
		return attrString(col, SQL_COLUMN_TABLE_NAME);
	}

	public String getSchemaName(int col) throws SQLException
	{
		return attrString(col, SQL_COLUMN_OWNER_NAME);
	}

	public String getCatalogName(int col) throws SQLException
	{
		return attrString(col, SQL_COLUMN_QUALIFIER_NAME);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
