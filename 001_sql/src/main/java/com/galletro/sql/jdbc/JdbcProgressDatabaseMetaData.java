/*
 * Implements java.sql.DatabaseMetaData for one connection by turning each question into an ODBC
 * call through that connection's API object and handle. Capability answers go through small
 * SQLGetInfo helpers that read an integer, short or string info and reduce it to a Y/N test, a bit
 * test or a comparison with a value. Catalog methods go through catalog(), which allocates a
 * statement handle, runs the ODBC catalog function given as a lambda, and wraps the handle in a
 * result set. Methods with no ODBC counterpart return fixed values or throw
 * SQLFeatureNotSupportedException.
 */
package com.galletro.sql.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;

/**
 * Answers from SQLGetInfo (the ODBC info code is named in the comment of each call) and from the
 * ODBC catalog functions. Only the driver's own name and version, the URL and the user come from
 * the driver.
 */
public class JdbcProgressDatabaseMetaData implements DatabaseMetaData
{
	/**
	 * The owning connection; its hDbc is read on every call rather than kept here, so each query
	 * uses whatever handle the connection holds at that moment.
	 */
	private JdbcProgressConnection	con;
	/**
	 * The same API object as the connection's, taken once in the constructor.
	 */
	private JdbcProgress		OdbcApi;

	/** SQL_SCROLL_OPTIONS bit and SQL_*_CURSOR_ATTRIBUTES2 info code of TYPE_FORWARD_ONLY, _SCROLL_INSENSITIVE, _SCROLL_SENSITIVE */
	private static final int[]	SCROLL_OPTION		= { 0x01, 0x10, 0x02 };	// SQL_SO_FORWARD_ONLY, _STATIC, _KEYSET_DRIVEN
	/**
	 * Parallel to SCROLL_OPTION: both are indexed by a result-set type minus TYPE_FORWARD_ONLY, so
	 * entry 0 is forward-only, 1 scroll-insensitive and 2 scroll-sensitive; the two arrays must
	 * keep this order and length 3.
	 */
	private static final int[]	CURSOR_ATTRIBUTES2	= { 147, 168, 151 };	// SQL_FORWARD_ONLY_, SQL_STATIC_, SQL_KEYSET_CURSOR_ATTRIBUTES2

	/** java.sql.Types in the bit order of SQL_CVT_*, and the SQL_CONVERT_* info code of each */
	private static final int[]	CONVERT_TYPE	= { Types.CHAR, Types.NUMERIC, Types.DECIMAL, Types.INTEGER, Types.SMALLINT,
		Types.FLOAT, Types.REAL, Types.DOUBLE, Types.VARCHAR, Types.LONGVARCHAR, Types.BINARY, Types.VARBINARY, Types.BIT,
		Types.TINYINT, Types.BIGINT, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.LONGVARBINARY };
	/**
	 * Must stay the same length and order as CONVERT_TYPE: index i of CONVERT_TYPE is both the bit
	 * position 1 << i tested in another type's info and the index of its own info code here.
	 */
	private static final int[]	CONVERT_INFO	= { 56, 63, 58, 61, 65, 60, 64, 59, 70, 62, 54, 69, 55, 68, 53, 57, 66, 67, 71 };

	/**
	 * The connection must not be null, as its OdbcApi field is read at once.
	 */
	public JdbcProgressDatabaseMetaData(JdbcProgressConnection con)
	{
		this.con = con;
		this.OdbcApi = con.OdbcApi;
	}

	//----------------- SQLGetInfo helpers -----------------//
	// A warning from SQLGetInfo goes on the connection's chain; the answer is then the empty one.

	private int infoInt(int info) throws SQLException
	{
		// A warning yields 0, so every bit test on this info gives false, while infoIs(info, 0)
		// gives true; for example a warning makes nullsAreSortedHigh true and usesLocalFiles
		// false.
		try
		{
			return OdbcApi.SQLGetInfo(con.hDbc, (short) info);
		}
		catch (JdbcProgressSQLWarning w)
		{
			con.setWarning(w);
			return 0;
		}
	}

	private int infoShort(int info) throws SQLException
	{
		try
		{
			// Same warning handling as infoInt, for infos that ODBC returns as a 16-bit value.
			return OdbcApi.SQLGetInfoShort(con.hDbc, (short) info);
		}
		catch (JdbcProgressSQLWarning w)
		{
			con.setWarning(w);
			return 0;
		}
	}

	private String infoString(int info) throws SQLException
	{
		try
		{
			return OdbcApi.SQLGetInfoString(con.hDbc, (short) info);
		}
		catch (JdbcProgressSQLWarning w)
		{
			con.setWarning(w);
			// An empty string makes infoYes false and leaves dbmsVersion with no number to parse.
			return "";
		}
	}

	/** a Y/N info */
	private boolean infoYes(int info) throws SQLException
	{
		// Only an exact "Y" counts; "N", lowercase "y" or the empty answer after a warning all
		// give false.
		return "Y".equals(infoString(info));
	}

	/** a bitmask info (SQLUINTEGER) */
	private boolean infoBit(int info, int bit) throws SQLException
	{
		return (infoInt(info) & bit) != 0;
	}

	/** an SQLUSMALLINT info compared with one of its values */
	private boolean infoIs(int info, int value) throws SQLException
	{
		return infoShort(info) == value;
	}

	/** the names (comma-separated, in bit order) whose bits the info sets */
	private String functions(int info, String names) throws SQLException
	{
		// Name i belongs to bit 1 << i, so the order of names must match the bit order of the
		// info; an empty name between two commas holds a bit position that is never listed.
		int mask = infoInt(info);
		String[] name = names.split(",");
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < name.length; i++)
			if ((mask & (1 << i)) != 0 && name[i].length() > 0)
				list.append(list.length() == 0 ? "" : ",").append(name[i]);
		return list.toString();
	}

	/** a SQL_*_CURSOR_ATTRIBUTES2 bit of a result-set type */
	private boolean cursorBit(int type, int bit) throws SQLException
	{
		// JDBC numbers the types 1003, 1004, 1005 from TYPE_FORWARD_ONLY up, so i is 0, 1 or 2;
		// any other type fails the range check before any ODBC call is made.
		int i = type - ResultSet.TYPE_FORWARD_ONLY;
		return i >= 0 && i < 3 && infoBit(CURSOR_ATTRIBUTES2[i], bit);
	}

	/** part 0 (major) or 1 (minor) of SQL_DBMS_VER, ##.##.#### */
	private int dbmsVersion(int part) throws SQLException
	{
		// Leading non-digits are stripped so the first split element is a number: "V10.02.0000"
		// becomes "10.02.0000", splits into 10, 02, 0000, and part 1 parses to 2. A string with no
		// digits makes parseInt throw NumberFormatException, and one with a single number group
		// makes part 1 throw ArrayIndexOutOfBoundsException.
		return Integer.parseInt(infoString(18).replaceFirst("^\\D+", "").split("\\D+")[part]);
	}

	//----------------- catalog helper -----------------//

	private interface CatalogCall
	{
		void call(long hStmt) throws SQLException;
	}

	/**
	 * Runs a catalog function on a new statement handle; the result set owns the handle.
	 */
	private ResultSet catalog(CatalogCall call) throws SQLException
	{
		// If allocation throws, nothing has been allocated yet and the exception passes straight
		// to the caller.
		long hStmt = OdbcApi.SQLAllocStmt(con.hDbc);
		try
		{
			call.call(hStmt);
		}
		catch (JdbcProgressSQLWarning w)
		{
			// On a warning the catalog call has run, so the statement is kept and its result set
			// is still returned.
			con.setWarning(w);
		}
		catch (SQLException e)
		{
			// On an error no result set will own the handle, so it is freed here before the
			// exception is rethrown.
			OdbcApi.SQLFreeStmt(hStmt, 1);	// SQL_DROP
			throw e;
		}
		// From here the result set is the only holder of hStmt; closing it is what releases the
		// handle.
		return new JdbcProgressResultSet(OdbcApi, hStmt, null);
	}

	//----------------- from the driver -----------------//

	public String getDriverName()
	{
		return "JdbcProgress";
	}

	public String getDriverVersion()
	{
		// The minor version is padded to four digits, so major 1 and minor 23 read "1.0023".
		return JdbcProgress.MajorVersion + "." + String.format("%04d", JdbcProgress.MinorVersion);
	}

	public int getDriverMajorVersion()
	{
		return JdbcProgress.MajorVersion;
	}

	public int getDriverMinorVersion()
	{
		return JdbcProgress.MinorVersion;
	}

	public String getURL()
	{
		return con.getURL();
	}

	public String getUserName()
	{
		// Reads the connection's user field directly, so it is whatever the connection stored when
		// it was set up.
		return con.user;
	}

	public Connection getConnection()
	{
		return con;
	}

	//----------------- SQLGetInfo -----------------//

	public boolean allProceduresAreCallable() throws SQLException
	{
		return infoYes(20);	// SQL_ACCESSIBLE_PROCEDURES
	}

	public boolean allTablesAreSelectable() throws SQLException
	{
		return infoYes(19);	// SQL_ACCESSIBLE_TABLES
	}

	public boolean isReadOnly() throws SQLException
	{
		return infoYes(25);	// SQL_DATA_SOURCE_READ_ONLY
	}

	public boolean nullsAreSortedHigh() throws SQLException
	{
		return infoIs(85, 0);	// SQL_NULL_COLLATION, SQL_NC_HIGH
	}

	public boolean nullsAreSortedLow() throws SQLException
	{
		return infoIs(85, 1);	// SQL_NC_LOW
	}

	public boolean nullsAreSortedAtStart() throws SQLException
	{
		return infoIs(85, 2);	// SQL_NC_START
	}

	public boolean nullsAreSortedAtEnd() throws SQLException
	{
		return infoIs(85, 4);	// SQL_NC_END
	}

	public String getDatabaseProductName() throws SQLException
	{
		return infoString(17);	// SQL_DBMS_NAME
	}

	public String getDatabaseProductVersion() throws SQLException
	{
		return infoString(18);	// SQL_DBMS_VER
	}

	public int getDatabaseMajorVersion() throws SQLException
	{
		return dbmsVersion(0);
	}

	public int getDatabaseMinorVersion() throws SQLException
	{
		return dbmsVersion(1);
	}

	public boolean usesLocalFiles() throws SQLException
	{
		return !infoIs(84, 0);	// SQL_FILE_USAGE, SQL_FILE_NOT_SUPPORTED
	}

	public boolean usesLocalFilePerTable() throws SQLException
	{
		return infoIs(84, 1);	// SQL_FILE_TABLE
	}

	public boolean supportsMixedCaseIdentifiers() throws SQLException
	{
		return infoIs(28, 3);	// SQL_IDENTIFIER_CASE, SQL_IC_SENSITIVE
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException
	{
		return infoIs(28, 1);	// SQL_IC_UPPER
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException
	{
		return infoIs(28, 2);	// SQL_IC_LOWER
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException
	{
		return infoIs(28, 4);	// SQL_IC_MIXED
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException
	{
		return infoIs(93, 3);	// SQL_QUOTED_IDENTIFIER_CASE, SQL_IC_SENSITIVE
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException
	{
		return infoIs(93, 1);
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException
	{
		return infoIs(93, 2);
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException
	{
		return infoIs(93, 4);
	}

	public String getIdentifierQuoteString() throws SQLException
	{
		return infoString(29);	// SQL_IDENTIFIER_QUOTE_CHAR
	}

	public String getSQLKeywords() throws SQLException
	{
		return infoString(89);	// SQL_KEYWORDS
	}

	public String getNumericFunctions() throws SQLException
	{
		return functions(49, "ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,EXP,FLOOR,LOG,MOD,SIGN,SIN,SQRT,TAN,PI,RAND,"	// SQL_NUMERIC_FUNCTIONS
			+ "DEGREES,LOG10,POWER,RADIANS,ROUND,TRUNCATE");
	}

	public String getStringFunctions() throws SQLException
	{
		return functions(50, "CONCAT,INSERT,LEFT,LTRIM,LENGTH,LOCATE,LCASE,REPEAT,REPLACE,RIGHT,RTRIM,SUBSTRING,UCASE,"	// SQL_STRING_FUNCTIONS
			+ "ASCII,CHAR,DIFFERENCE,,SOUNDEX,SPACE,BIT_LENGTH,CHAR_LENGTH,CHARACTER_LENGTH,OCTET_LENGTH,POSITION");
	}

	public String getSystemFunctions() throws SQLException
	{
		return functions(51, "USER,DATABASE,IFNULL");	// SQL_SYSTEM_FUNCTIONS
	}

	public String getTimeDateFunctions() throws SQLException
	{
		return functions(52, "NOW,CURDATE,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,MONTH,QUARTER,WEEK,YEAR,CURTIME,HOUR,MINUTE,"	// SQL_TIMEDATE_FUNCTIONS
			+ "SECOND,TIMESTAMPADD,TIMESTAMPDIFF,DAYNAME,MONTHNAME,CURRENT_DATE,CURRENT_TIME,CURRENT_TIMESTAMP,EXTRACT");
	}

	public String getSearchStringEscape() throws SQLException
	{
		return infoString(14);	// SQL_SEARCH_PATTERN_ESCAPE
	}

	public String getExtraNameCharacters() throws SQLException
	{
		return infoString(94);	// SQL_SPECIAL_CHARACTERS
	}

	public boolean supportsAlterTableWithAddColumn() throws SQLException
	{
		return infoBit(86, 0x01);	// SQL_ALTER_TABLE, SQL_AT_ADD_COLUMN
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException
	{
		return infoBit(86, 0x02);	// SQL_AT_DROP_COLUMN
	}

	public boolean supportsColumnAliasing() throws SQLException
	{
		return infoYes(87);	// SQL_COLUMN_ALIAS
	}

	public boolean nullPlusNonNullIsNull() throws SQLException
	{
		return infoIs(22, 0);	// SQL_CONCAT_NULL_BEHAVIOR, SQL_CB_NULL
	}

	public boolean supportsConvert() throws SQLException
	{
		return infoInt(48) != 0;	// SQL_CONVERT_FUNCTIONS
	}

	public boolean supportsConvert(int fromType, int toType) throws SQLException
	{
		// -1 marks a type that CONVERT_TYPE does not contain; such a type makes the answer false
		// without an ODBC call.
		int from = -1, to = -1;
		for (int i = 0; i < CONVERT_TYPE.length; i++)
		{
			if (CONVERT_TYPE[i] == fromType)
				from = i;
			if (CONVERT_TYPE[i] == toType)
				to = i;
		}
		// For example, INTEGER to VARCHAR finds from = 3 and to = 8, reads info CONVERT_INFO[3] =
		// 61 and tests bit 1 << 8 = 0x100.
		return from >= 0 && to >= 0 && infoBit(CONVERT_INFO[from], 1 << to);	// SQL_CONVERT_<from>, SQL_CVT_<to>
	}

	public boolean supportsTableCorrelationNames() throws SQLException
	{
		return !infoIs(74, 0);	// SQL_CORRELATION_NAME, SQL_CN_NONE
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException
	{
		return infoIs(74, 1);	// SQL_CN_DIFFERENT
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException
	{
		return infoYes(27);	// SQL_EXPRESSIONS_IN_ORDERBY
	}

	public boolean supportsOrderByUnrelated() throws SQLException
	{
		// The answer is inverted: a "Y" means ORDER BY columns must be in the select list, so
		// unrelated columns are not supported; a warning gives an empty answer and so true.
		return !infoYes(90);	// SQL_ORDER_BY_COLUMNS_IN_SELECT
	}

	public boolean supportsGroupBy() throws SQLException
	{
		return !infoIs(88, 0);	// SQL_GROUP_BY, SQL_GB_NOT_SUPPORTED
	}

	public boolean supportsGroupByUnrelated() throws SQLException
	{
		return infoIs(88, 3);	// SQL_GB_NO_RELATION
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException
	{
		int gb = infoShort(88);
		// Both values allow grouping by columns outside the select list; the info is read once so
		// the two tests see the same answer.
		return gb == 2 || gb == 3;	// SQL_GB_GROUP_BY_CONTAINS_SELECT, SQL_GB_NO_RELATION
	}

	public boolean supportsLikeEscapeClause() throws SQLException
	{
		return infoYes(113);	// SQL_LIKE_ESCAPE_CLAUSE
	}

	public boolean supportsMultipleResultSets() throws SQLException
	{
		return infoYes(36);	// SQL_MULT_RESULT_SETS
	}

	public boolean supportsMultipleTransactions() throws SQLException
	{
		return infoYes(37);	// SQL_MULTIPLE_ACTIVE_TXN
	}

	public boolean supportsNonNullableColumns() throws SQLException
	{
		return infoIs(75, 1);	// SQL_NON_NULLABLE_COLUMNS, SQL_NNC_NON_NULL
	}

	public boolean supportsMinimumSQLGrammar() throws SQLException
	{
		// A warning still gives 0, which passes this test.
		return infoShort(15) >= 0;	// SQL_ODBC_SQL_CONFORMANCE, SQL_OSC_MINIMUM
	}

	public boolean supportsCoreSQLGrammar() throws SQLException
	{
		return infoShort(15) >= 1;	// SQL_OSC_CORE
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException
	{
		return infoShort(15) >= 2;	// SQL_OSC_EXTENDED
	}

	public boolean supportsANSI92EntryLevelSQL() throws SQLException
	{
		// The SQL-92 levels rise in value, so a single level value is compared by size instead of
		// tested bit by bit; intermediate at 4 also passes the entry test.
		return infoInt(118) >= 1;	// SQL_SQL_CONFORMANCE, SQL_SC_SQL92_ENTRY
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException
	{
		return infoInt(118) >= 4;	// SQL_SC_SQL92_INTERMEDIATE
	}

	public boolean supportsANSI92FullSQL() throws SQLException
	{
		return infoInt(118) >= 8;	// SQL_SC_SQL92_FULL
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException
	{
		return infoYes(73);	// SQL_ODBC_SQL_OPT_IEF
	}

	public boolean supportsOuterJoins() throws SQLException
	{
		// The mask has three bits, so any one of left, right or full outer join support makes this
		// true.
		return infoBit(115, 0x07);	// SQL_OJ_CAPABILITIES, SQL_OJ_LEFT | _RIGHT | _FULL
	}

	public boolean supportsFullOuterJoins() throws SQLException
	{
		return infoBit(115, 0x04);	// SQL_OJ_FULL
	}

	public boolean supportsLimitedOuterJoins() throws SQLException
	{
		// Reports the same as supportsOuterJoins, so both are true or both false.
		return supportsOuterJoins();
	}

	public String getSchemaTerm() throws SQLException
	{
		return infoString(39);	// SQL_SCHEMA_TERM
	}

	public String getProcedureTerm() throws SQLException
	{
		return infoString(40);	// SQL_PROCEDURE_TERM
	}

	public String getCatalogTerm() throws SQLException
	{
		return infoString(42);	// SQL_CATALOG_TERM
	}

	public boolean isCatalogAtStart() throws SQLException
	{
		return infoIs(114, 1);	// SQL_CATALOG_LOCATION, SQL_CL_START
	}

	public String getCatalogSeparator() throws SQLException
	{
		return infoString(41);	// SQL_CATALOG_NAME_SEPARATOR
	}

	public boolean supportsSchemasInDataManipulation() throws SQLException
	{
		return infoBit(91, 0x01);	// SQL_SCHEMA_USAGE, SQL_SU_DML_STATEMENTS
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException
	{
		return infoBit(91, 0x02);	// SQL_SU_PROCEDURE_INVOCATION
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException
	{
		return infoBit(91, 0x04);	// SQL_SU_TABLE_DEFINITION
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException
	{
		return infoBit(91, 0x08);	// SQL_SU_INDEX_DEFINITION
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException
	{
		return infoBit(91, 0x10);	// SQL_SU_PRIVILEGE_DEFINITION
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException
	{
		return infoBit(92, 0x01);	// SQL_CATALOG_USAGE, SQL_CU_DML_STATEMENTS
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException
	{
		return infoBit(92, 0x02);
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException
	{
		return infoBit(92, 0x04);
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException
	{
		return infoBit(92, 0x08);
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException
	{
		return infoBit(92, 0x10);
	}

	public boolean supportsPositionedDelete() throws SQLException
	{
		return infoBit(80, 0x01);	// SQL_POSITIONED_STATEMENTS, SQL_PS_POSITIONED_DELETE
	}

	public boolean supportsPositionedUpdate() throws SQLException
	{
		return infoBit(80, 0x02);	// SQL_PS_POSITIONED_UPDATE
	}

	public boolean supportsSelectForUpdate() throws SQLException
	{
		return infoBit(80, 0x04);	// SQL_PS_SELECT_FOR_UPDATE
	}

	public boolean supportsStoredProcedures() throws SQLException
	{
		return infoYes(21);	// SQL_PROCEDURES
	}

	public boolean supportsSubqueriesInComparisons() throws SQLException
	{
		return infoBit(95, 0x01);	// SQL_SUBQUERIES, SQL_SQ_COMPARISON
	}

	public boolean supportsSubqueriesInExists() throws SQLException
	{
		return infoBit(95, 0x02);	// SQL_SQ_EXISTS
	}

	public boolean supportsSubqueriesInIns() throws SQLException
	{
		return infoBit(95, 0x04);	// SQL_SQ_IN
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException
	{
		return infoBit(95, 0x08);	// SQL_SQ_QUANTIFIED
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException
	{
		return infoBit(95, 0x10);	// SQL_SQ_CORRELATED_SUBQUERIES
	}

	public boolean supportsUnion() throws SQLException
	{
		return infoBit(96, 0x01);	// SQL_UNION, SQL_U_UNION
	}

	public boolean supportsUnionAll() throws SQLException
	{
		return infoBit(96, 0x02);	// SQL_U_UNION_ALL
	}

	public boolean supportsOpenCursorsAcrossCommit() throws SQLException
	{
		return infoIs(23, 2);	// SQL_CURSOR_COMMIT_BEHAVIOR, SQL_CB_PRESERVE
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException
	{
		return infoIs(24, 2);	// SQL_CURSOR_ROLLBACK_BEHAVIOR, SQL_CB_PRESERVE
	}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException
	{
		return !infoIs(23, 0);	// SQL_CB_DELETE
	}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException
	{
		return !infoIs(24, 0);
	}

	public int getMaxBinaryLiteralLength() throws SQLException
	{
		return infoInt(112);	// SQL_MAX_BINARY_LITERAL_LEN
	}

	public int getMaxCharLiteralLength() throws SQLException
	{
		return infoInt(108);	// SQL_MAX_CHAR_LITERAL_LEN
	}

	public int getMaxColumnNameLength() throws SQLException
	{
		return infoShort(30);	// SQL_MAX_COLUMN_NAME_LEN
	}

	public int getMaxColumnsInGroupBy() throws SQLException
	{
		return infoShort(97);	// SQL_MAX_COLUMNS_IN_GROUP_BY
	}

	public int getMaxColumnsInIndex() throws SQLException
	{
		return infoShort(98);	// SQL_MAX_COLUMNS_IN_INDEX
	}

	public int getMaxColumnsInOrderBy() throws SQLException
	{
		return infoShort(99);	// SQL_MAX_COLUMNS_IN_ORDER_BY
	}

	public int getMaxColumnsInSelect() throws SQLException
	{
		return infoShort(100);	// SQL_MAX_COLUMNS_IN_SELECT
	}

	public int getMaxColumnsInTable() throws SQLException
	{
		return infoShort(101);	// SQL_MAX_COLUMNS_IN_TABLE
	}

	public int getMaxConnections() throws SQLException
	{
		return infoShort(0);	// SQL_MAX_DRIVER_CONNECTIONS
	}

	public int getMaxCursorNameLength() throws SQLException
	{
		return infoShort(31);	// SQL_MAX_CURSOR_NAME_LEN
	}

	public int getMaxIndexLength() throws SQLException
	{
		return infoInt(102);	// SQL_MAX_INDEX_SIZE
	}

	public int getMaxSchemaNameLength() throws SQLException
	{
		return infoShort(32);	// SQL_MAX_SCHEMA_NAME_LEN
	}

	public int getMaxProcedureNameLength() throws SQLException
	{
		return infoShort(33);	// SQL_MAX_PROCEDURE_NAME_LEN
	}

	public int getMaxCatalogNameLength() throws SQLException
	{
		return infoShort(34);	// SQL_MAX_CATALOG_NAME_LEN
	}

	public int getMaxRowSize() throws SQLException
	{
		return infoInt(104);	// SQL_MAX_ROW_SIZE
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
	{
		return infoYes(103);	// SQL_MAX_ROW_SIZE_INCLUDES_LONG
	}

	public int getMaxStatementLength() throws SQLException
	{
		return infoInt(105);	// SQL_MAX_STATEMENT_LEN
	}

	public int getMaxStatements() throws SQLException
	{
		return infoShort(1);	// SQL_MAX_CONCURRENT_ACTIVITIES
	}

	public int getMaxTableNameLength() throws SQLException
	{
		return infoShort(35);	// SQL_MAX_TABLE_NAME_LEN
	}

	public int getMaxTablesInSelect() throws SQLException
	{
		return infoShort(106);	// SQL_MAX_TABLES_IN_SELECT
	}

	public int getMaxUserNameLength() throws SQLException
	{
		return infoShort(107);	// SQL_MAX_USER_NAME_LEN
	}

	/**
	 * SQL_TXN_* bits have the values of the TRANSACTION_* constants.
	 */
	public int getDefaultTransactionIsolation() throws SQLException
	{
		// The raw info is returned without mapping, relying on the bit values matching the JDBC
		// constants.
		return infoInt(26);	// SQL_DEFAULT_TXN_ISOLATION
	}

	public boolean supportsTransactions() throws SQLException
	{
		return !infoIs(46, 0);	// SQL_TXN_CAPABLE, SQL_TC_NONE
	}

	public boolean supportsTransactionIsolationLevel(int level) throws SQLException
	{
		// The JDBC level is used itself as the bit mask, so TRANSACTION_NONE (0) always yields
		// false.
		return infoBit(72, level);	// SQL_TXN_ISOLATION_OPTION
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException
	{
		return infoIs(46, 2);	// SQL_TC_ALL
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException
	{
		return infoIs(46, 1);	// SQL_TC_DML
	}

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException
	{
		return infoIs(46, 3);	// SQL_TC_DDL_COMMIT
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException
	{
		return infoIs(46, 4);	// SQL_TC_DDL_IGNORE
	}

	public boolean supportsResultSetType(int type) throws SQLException
	{
		int i = type - ResultSet.TYPE_FORWARD_ONLY;
		// Out-of-range types give false before SCROLL_OPTION is indexed, so no exception can come
		// from the array.
		return i >= 0 && i < 3 && infoBit(44, SCROLL_OPTION[i]);	// SQL_SCROLL_OPTIONS
	}

	/**
	 * The driver's result sets are read-only (updateXxx throw), so only CONCUR_READ_ONLY can hold.
	 */
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException
	{
		// Short-circuits in order: a concurrency other than read-only never queries the data
		// source, and an unsupported type never reads its cursor attributes.
		return concurrency == ResultSet.CONCUR_READ_ONLY && supportsResultSetType(type) && cursorBit(type, 0x01);	// SQL_CA2_READ_ONLY_CONCURRENCY
	}

	public boolean othersUpdatesAreVisible(int type) throws SQLException
	{
		return cursorBit(type, 0x40);	// SQL_CA2_SENSITIVITY_UPDATES
	}

	public boolean othersDeletesAreVisible(int type) throws SQLException
	{
		return cursorBit(type, 0x20);	// SQL_CA2_SENSITIVITY_DELETIONS
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException
	{
		return cursorBit(type, 0x10);	// SQL_CA2_SENSITIVITY_ADDITIONS
	}

	/**
	 * A result set makes no changes of its own (read-only), so there are none to see or detect.
	 */
	public boolean ownUpdatesAreVisible(int type)
	{
		return false;
	}

	public boolean ownDeletesAreVisible(int type)
	{
		return false;
	}

	public boolean ownInsertsAreVisible(int type)
	{
		return false;
	}

	public boolean updatesAreDetected(int type)
	{
		return false;
	}

	public boolean deletesAreDetected(int type)
	{
		return false;
	}

	public boolean insertsAreDetected(int type)
	{
		return false;
	}

	/**
	 * Cursors are held over commit exactly when SQL_CURSOR_COMMIT_BEHAVIOR is SQL_CB_PRESERVE.
	 */
	public int getResultSetHoldability() throws SQLException
	{
		// Reads the same info as supportsOpenCursorsAcrossCommit, so the two always agree.
		return infoIs(23, 2) ? ResultSet.HOLD_CURSORS_OVER_COMMIT : ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public boolean supportsResultSetHoldability(int holdability) throws SQLException
	{
		// Only the one holdability that getResultSetHoldability reports is called supported; the
		// other yields false.
		return holdability == getResultSetHoldability();
	}

	//----------------- fixed by the driver's own behaviour -----------------//

	/** statements execute batches row by row */
	public boolean supportsBatchUpdates()
	{
		return true;
	}

	/** Connection's savepoint methods throw */
	public boolean supportsSavepoints()
	{
		return false;
	}

	/** generated-key forms throw */
	public boolean supportsGetGeneratedKeys()
	{
		return false;
	}

	public boolean generatedKeyAlwaysReturned()
	{
		return false;
	}

	/** parameters are bound by index only */
	public boolean supportsNamedParameters()
	{
		return false;
	}

	/** SQLMoreResults closes the current result */
	public boolean supportsMultipleOpenResults()
	{
		return false;
	}

	public boolean supportsStatementPooling()
	{
		return false;
	}

	/** RowId is not supported */
	public RowIdLifetime getRowIdLifetime()
	{
		return RowIdLifetime.ROWID_UNSUPPORTED;
	}

	/** the SQLSTATEs are those of the ODBC 3 environment, X/Open CLI */
	public int getSQLStateType()
	{
		// One of the two DatabaseMetaData SQLSTATE-type constants.
		return sqlStateXOpen;
	}

	public int getJDBCMajorVersion()
	{
		return 4;
	}

	public int getJDBCMinorVersion()
	{
		return 3;
	}

	//----------------- catalog calls -----------------//

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException
	{
		// Each catalog method passes a lambda so catalog() can allocate the handle first and free
		// it if the call throws; the parameters it captures are effectively final.
		return catalog(h -> OdbcApi.SQLProcedures(h, catalog, schemaPattern, procedureNamePattern));
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern)
		throws SQLException
	{
		return catalog(h -> OdbcApi.SQLProcedureColumns(h, catalog, schemaPattern, procedureNamePattern, columnNamePattern));
	}

	/**
	 * The types are passed as ODBC's comma-separated list of quoted values.
	 */
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException
	{
		// For example {"TABLE", "VIEW"} becomes 'TABLE','VIEW'; an empty array gives a pair of
		// quotes with nothing between them, and null passes through so no type filter is sent.
		String typeList = types == null ? null : "'" + String.join("','", types) + "'";
		return catalog(h -> OdbcApi.SQLTables(h, catalog, schemaPattern, tableNamePattern, typeList));
	}

	public ResultSet getSchemas() throws SQLException
	{
		// Only the schema argument holds the wildcard; the other arguments are empty strings
		// rather than null, which is the form ODBC defines for listing all schemas, and
		// getCatalogs and getTableTypes use the same form for their own argument.
		return catalog(h -> OdbcApi.SQLTables(h, "", "%", "", ""));	// SQL_ALL_SCHEMAS
	}

	public ResultSet getCatalogs() throws SQLException
	{
		return catalog(h -> OdbcApi.SQLTables(h, "%", "", "", ""));	// SQL_ALL_CATALOGS
	}

	public ResultSet getTableTypes() throws SQLException
	{
		return catalog(h -> OdbcApi.SQLTables(h, "", "", "", "%"));	// SQL_ALL_TABLE_TYPES
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
	{
		return catalog(h -> OdbcApi.SQLColumns(h, catalog, schemaPattern, tableNamePattern, columnNamePattern));
	}

	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException
	{
		return catalog(h -> OdbcApi.SQLColumnPrivileges(h, catalog, schema, table, columnNamePattern));
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
	{
		return catalog(h -> OdbcApi.SQLTablePrivileges(h, catalog, schemaPattern, tableNamePattern));
	}

	/**
	 * The bestRow* scopes have the values of SQL_SCOPE_*.
	 */
	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException
	{
		// The scope int is passed unchanged and the nullable flag is forwarded as given.
		return catalog(h -> OdbcApi.SQLSpecialColumns(h, (short) 1, catalog, schema, table, scope, nullable));	// SQL_BEST_ROWID
	}

	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException
	{
		// The scope and nullable arguments are fixed here, as getVersionColumns has neither.
		return catalog(h -> OdbcApi.SQLSpecialColumns(h, (short) 2, catalog, schema, table, 0, true));	// SQL_ROWVER
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
	{
		return catalog(h -> OdbcApi.SQLPrimaryKeys(h, catalog, schema, table));
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
	{
		// The given table fills the foreign-key side and the primary-key side is left null, so the
		// rows are the keys this table imports; getExportedKeys fills the other side.
		return catalog(h -> OdbcApi.SQLForeignKeys(h, null, null, null, catalog, schema, table));
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
	{
		return catalog(h -> OdbcApi.SQLForeignKeys(h, catalog, schema, table, null, null, null));
	}

	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
		String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException
	{
		return catalog(h -> OdbcApi.SQLForeignKeys(h, parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable));
	}

	public ResultSet getTypeInfo() throws SQLException
	{
		// One call lists every type the data source reports, in the order ODBC returns them.
		return catalog(h -> OdbcApi.SQLGetTypeInfo(h, (short) 0));	// SQL_ALL_TYPES
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException
	{
		// Both flags are forwarded unchanged for the native call to turn into its own arguments.
		return catalog(h -> OdbcApi.SQLStatistics(h, catalog, schema, table, unique, approximate));
	}

	//----------------- no SQLGetInfo or catalog counterpart -----------------//

	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public ResultSet getClientInfoProperties() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean locatorsUpdateCopy() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean autoCommitFailureClosesAllResultSets() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Neither wrapper method is supported, so callers cannot unwrap this object through the
		// JDBC wrapper interface.
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
