/*
 * Wraps a driver's DatabaseMetaData so that, once the wrapper is closed, calls report an
 * SQLException with the message "Object is closed" rather than reaching the driver. The
 * constructor registers the wrapper with its ConnectionWrapper's databaseMetaDataDependends, and
 * doClose later sets the driver reference to null. Most forwarding methods detect that state by
 * catching the NullPointerException the null field causes and throwing what closedException builds
 * instead. Every method that returns a ResultSet hands the driver's result to a new
 * ResultSetWrapper bound to the same ConnectionWrapper, and getConnection returns that
 * ConnectionWrapper rather than the driver's connection. Scalar answers (booleans, ints, strings
 * and the RowIdLifetime) pass through unchanged.
 */
package com.galletro.sql.jdbcx.wrapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Besides the DatabaseMetaData methods, its public members are doClose and realObject. Neither
 * declares SQLException, and both work whether or not the wrapper has been closed.
 */
public class DatabaseMetaDataWrapper implements DatabaseMetaData, Wrapper
{
    /**
     * The driver's metadata object. It is null after doClose, and that null is the only closed
     * state this class keeps: getConnection tests it directly, and the forwarding methods rely on
     * the NullPointerException that dereferencing it throws.
     */
    private DatabaseMetaData realDatabaseMetaData;
    /**
     * The owning connection wrapper, assigned only in the constructor. It supplies the registry
     * this object joins, is passed to each ResultSetWrapper created here, and is the object
     * getConnection returns.
     */
    private ConnectionWrapper connectionWrapper;

    /**
     * Package-private, so instances are created by code in this package. A null connectionWrapper
     * makes the registration step throw NullPointerException out of the constructor. A null
     * realDatabaseMetaData is accepted and leaves the new wrapper behaving as if already closed.
     */
    DatabaseMetaDataWrapper(DatabaseMetaData realDatabaseMetaData,
	                        ConnectionWrapper connectionWrapper)
    {
        this.realDatabaseMetaData = realDatabaseMetaData;
        this.connectionWrapper = connectionWrapper;
        // Registration happens after both fields are assigned. This ties the wrapper to the
        // connection wrapper's databaseMetaDataDependends collection, which finalize notifies
        // again when the wrapper is collected.
        this.connectionWrapper.databaseMetaDataDependends.add(this);
    }

    /**
     * Shows the pattern most methods below follow. The driver call sits inside try, and a
     * NullPointerException, raised because doClose set realDatabaseMetaData to null, is turned
     * into the SQLException from closedException. SQLExceptions thrown by the driver itself pass
     * through untouched.
     */
    public boolean allProceduresAreCallable()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.allProceduresAreCallable();
        }
        catch (NullPointerException e)
        {
            // The caught NullPointerException is not chained as a cause, so the caller receives
            // only the new SQLException and its message.
            throw closedException();
        }
    }

    /**
     * Before close this returns exactly the driver's boolean. After close it throws instead of
     * returning false, so a caller can never mistake a closed wrapper for a negative answer.
     */
    public boolean allTablesAreSelectable()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.allTablesAreSelectable();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Builds a new SQLException on each call using only the reason string, so its getSQLState() is
     * null and its getErrorCode() is 0. It returns the exception rather than throwing it, which
     * lets callers write "throw closedException()" so the compiler sees that catch branch end
     * without a return value.
     */
    SQLException closedException()
    {
        return new SQLException("Object is closed");
    }

    /**
     * Forwards the driver's answer on whether a DDL statement inside a transaction forces a
     * commit. The closed check works the same way as above.
     */
    public boolean dataDefinitionCausesTransactionCommit()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.dataDefinitionCausesTransactionCommit();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Paired with dataDefinitionCausesTransactionCommit. Both are plain forwards, so any
     * combination of answers reflects the driver alone.
     */
    public boolean dataDefinitionIgnoredInTransactions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.dataDefinitionIgnoredInTransactions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * type is forwarded unchecked and is meant to be a java.sql.ResultSet type constant, for
     * example ResultSet.TYPE_SCROLL_INSENSITIVE (1004). Any other int reaches the driver as given,
     * and the driver decides how to respond.
     */
    public boolean deletesAreDetected(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.deletesAreDetected(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Closes the wrapper by clearing the driver reference and nothing else. The driver's metadata
     * object is not notified, and nothing is removed from databaseMetaDataDependends here.
     * ResultSetWrappers already handed out keep their own result sets and are not touched. Calling
     * it again just stores null again.
     */
    public void doClose()
    {
        realDatabaseMetaData = null;
    }

    /**
     * This is a plain forward; getMaxRowSize returns the limit that this answer qualifies.
     */
    public boolean doesMaxRowSizeIncludeBlobs()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.doesMaxRowSizeIncludeBlobs();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Runs when the collector finalizes this wrapper. It passes notifyGarbage to the connection
     * wrapper's databaseMetaDataDependends and then runs the inherited finalization.
     */
    protected void finalize() throws Throwable
    {
        // connectionWrapper is read without a null check. For any wrapper whose constructor
        // finished, it is non-null here, because the constructor already dereferenced it.
        connectionWrapper.databaseMetaDataDependends.notifyGarbage();
        super.finalize();
    }

    /**
     * scope and nullable reach the driver as given. The resulting ResultSetWrapper is constructed
     * with connectionWrapper, not with this metadata wrapper.
     */
    public ResultSet getBestRowIdentifier(String catalog,
		                                  String schema,
		                                  String table,
		                                  int scope,
		                                  boolean nullable)
        throws SQLException
    {
        try
        {
            // The driver call runs first, and only a result it returns normally is wrapped. A
            // driver SQLException therefore leaves no ResultSetWrapper behind.
            ResultSet resultSet = realDatabaseMetaData.
		        getBestRowIdentifier(
	    	        catalog, schema, table, scope, nullable);
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Whatever string, or null, the driver returns is passed back without change. The wrapper does
     * not substitute a default.
     */
    public String getCatalogSeparator()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getCatalogSeparator();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward of the driver's vendor term for a catalog.
     */
    public String getCatalogTerm()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getCatalogTerm();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Takes no arguments, so the closed check is the only logic the wrapper adds before wrapping
     * the driver's result set.
     */
    public ResultSet getCatalogs()
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.getCatalogs();
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * columnNamePattern is a JDBC LIKE-style pattern that the driver interprets, and this wrapper
     * does no escaping. For example, "A_B" also matches "AXB", because "_" stands for any single
     * character.
     */
    public ResultSet getColumnPrivileges(String catalog,
		                                 String schema,
		                                 String table,
		                                 String columnNamePattern)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getColumnPrivileges(
	    	        catalog, schema, table, columnNamePattern);
           return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * All four arguments go through unchanged, including nulls. In JDBC, a null catalog or
     * schemaPattern means that criterion does not narrow the search.
     */
    public ResultSet getColumns(String catalog,
	                            String schemaPattern,
	                            String tableNamePattern,
	                            String columnNamePattern)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getColumns(
	    	        catalog, schemaPattern, tableNamePattern, columnNamePattern);
           return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Tests the field explicitly, because this method never dereferences it and so no
     * NullPointerException would arise to be caught. After doClose it throws even though
     * connectionWrapper is still set, which keeps it consistent with the other methods.
     */
    public Connection getConnection()
        throws SQLException
    {
	if (realDatabaseMetaData == null)
	    throw closedException();
        // Returns the wrapper rather than the driver's own Connection, so statements created
        // through the result stay inside the wrapper layer.
        return connectionWrapper;
    }

    /**
     * The first three arguments name the parent (referenced) table and the last three the foreign
     * (referencing) table. They are forwarded in the driver's exact order; swapping the two groups
     * would ask the reverse question.
     */
    public ResultSet getCrossReference(String parentCatalog,
		                               String parentSchema,
		                               String parentTable,
		                               String foreignCatalog,
		                               String foreignSchema,
		                               String foreignTable)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getCrossReference(
	    	        parentCatalog,
	    	        parentSchema,
	    	        parentTable,
	    	        foreignCatalog,
    	            foreignSchema,
	    	        foreignTable);
            // The cross-reference rows are wrapped like every other metadata result set here.
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward of the product name, with the closed check as above.
     */
    public String getDatabaseProductName()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getDatabaseProductName();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Same shape as getDatabaseProductName. For numeric major and minor values,
     * getDatabaseMajorVersion and getDatabaseMinorVersion further down forward separately.
     */
    public String getDatabaseProductVersion()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getDatabaseProductVersion();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Returns the driver's java.sql.Connection isolation constant without mapping. For example,
     * Connection.TRANSACTION_READ_COMMITTED arrives as 2.
     */
    public int getDefaultTransactionIsolation()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getDefaultTransactionIsolation();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Has no try block. DatabaseMetaData declares this method without SQLException, so
     * closedException could not be thrown from here.
     */
    public int getDriverMajorVersion()
    {
        return realDatabaseMetaData.getDriverMajorVersion();
    }

    /**
     * Same shape as getDriverMajorVersion, and for the same reason it has no closed handling.
     */
    public int getDriverMinorVersion()
    {
        return realDatabaseMetaData.getDriverMinorVersion();
    }

    /**
     * Unlike the two version-number methods above, this one declares SQLException, so it gets the
     * usual closed conversion.
     */
    public String getDriverName()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getDriverName();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward of the driver's version string, with the closed check as above.
     */
    public String getDriverVersion()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getDriverVersion();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Lists foreign keys in other tables that reference this table's primary key. In this
     * signature the arguments are exact names, not patterns.
     */
    public ResultSet getExportedKeys(String catalog,
		                             String schema,
		                             String table)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getExportedKeys(catalog, schema, table);
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Returns the driver's list of extra characters allowed in unquoted names, passed back as is.
     */
    public String getExtraNameCharacters()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getExtraNameCharacters();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward. The wrapper never quotes identifiers itself, so callers building
     * SQL from the metadata results use this string.
     */
    public String getIdentifierQuoteString()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getIdentifierQuoteString();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The opposite direction of getExportedKeys: it lists the primary keys that this table's
     * foreign keys reference. It is wrapped the same way.
     */
    public ResultSet getImportedKeys(String catalog,
		                             String schema,
		                             String table)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getImportedKeys(catalog, schema, table);
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * unique set to true limits the result to unique indexes. approximate set to true allows the
     * driver to report cached or estimated statistics. Both flags are forwarded unchanged.
     */
    public ResultSet getIndexInfo(String catalog,
		                          String schema,
		                          String table,
		                          boolean unique,
		                          boolean approximate)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getIndexInfo(catalog, schema, table, unique, approximate);
            return new ResultSetWrapper(resultSet, connectionWrapper);
		}
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Begins the getMax family. Each method returns the driver's int limit untouched, and in JDBC
     * a value of 0 means no limit or unknown. The wrapper does not translate 0, so callers test
     * for it themselves.
     */
    public int getMaxBinaryLiteralLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxBinaryLiteralLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Same pass-through as getMaxBinaryLiteralLength, with 0 again meaning no limit or unknown.
     */
    public int getMaxCatalogNameLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxCatalogNameLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Limit on character literal length, forwarded unchanged.
     */
    public int getMaxCharLiteralLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxCharLiteralLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Column-name length limit as reported by the driver.
     */
    public int getMaxColumnNameLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxColumnNameLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The getMaxColumnsIn methods that follow differ only in which driver method they call.
     */
    public int getMaxColumnsInGroupBy()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxColumnsInGroupBy();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public int getMaxColumnsInIndex()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxColumnsInIndex();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public int getMaxColumnsInOrderBy()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxColumnsInOrderBy();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public int getMaxColumnsInSelect()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxColumnsInSelect();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Column count per table, as reported by the driver.
     */
    public int getMaxColumnsInTable()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxColumnsInTable();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Reports the database's limit on concurrent connections. The wrapper keeps no count of its
     * own.
     */
    public int getMaxConnections()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxConnections();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Cursor-name length limit, forwarded unchanged.
     */
    public int getMaxCursorNameLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxCursorNameLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Maximum index size in bytes as reported by the driver, with 0 meaning no limit or unknown.
     */
    public int getMaxIndexLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxIndexLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Procedure-name length limit, forwarded unchanged.
     */
    public int getMaxProcedureNameLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxProcedureNameLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Whether this byte limit counts LONGVARCHAR and LONGVARBINARY columns is reported separately
     * by doesMaxRowSizeIncludeBlobs.
     */
    public int getMaxRowSize()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxRowSize();
        }
        catch (NullPointerException e)
        {
            throw closedException();
            }
    }

    /**
     * Schema-name length limit, forwarded unchanged.
     */
    public int getMaxSchemaNameLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxSchemaNameLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * SQL statement length limit. The wrapper performs no checks against it.
     */
    public int getMaxStatementLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxStatementLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Limit on statements open at once, as reported by the driver.
     */
    public int getMaxStatements()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxStatements();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Table-name length limit, forwarded unchanged.
     */
    public int getMaxTableNameLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxTableNameLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Limit on tables in a SELECT, forwarded unchanged.
     */
    public int getMaxTablesInSelect()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxTablesInSelect();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Last member of the getMax family. It forwards the same way as the others.
     */
    public int getMaxUserNameLength()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getMaxUserNameLength();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Returns the driver's comma-separated list of numeric function names as one string, unparsed.
     */
    public String getNumericFunctions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getNumericFunctions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * table is an exact name, not a pattern. A null catalog or schema is forwarded and interpreted
     * by the driver.
     */
    public ResultSet getPrimaryKeys(String catalog,
		                            String schema,
		                            String table)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getPrimaryKeys(catalog, schema, table);
           return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Takes three patterns after the exact catalog. The result describes procedure parameters and
     * result columns, wrapped like the other metadata result sets.
     */
    public ResultSet getProcedureColumns(String catalog,
		                                 String schemaPattern,
		                                 String procedureNamePattern,
		                                 String columnNamePattern)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getProcedureColumns(
	    	        catalog,
    	            schemaPattern,
	    	        procedureNamePattern,
	    	        columnNamePattern);
           return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward of the driver's vendor term for a procedure.
     */
    public String getProcedureTerm()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getProcedureTerm();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Both patterns reach the driver unescaped. Use getSearchStringEscape to match a literal "_"
     * or "%".
     */
    public ResultSet getProcedures(String catalog,
		                           String schemaPattern,
		                           String procedureNamePattern)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getProcedures(catalog, schemaPattern, procedureNamePattern);
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Returns the driver's comma-separated list of keywords beyond the SQL standard set, returned
     * as one string.
     */
    public String getSQLKeywords()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getSQLKeywords();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward of the driver's vendor term for a schema.
     */
    public String getSchemaTerm()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getSchemaTerm();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The no-argument form. The two-argument getSchemas further down is a separate method, and
     * both wrap their results.
     */
    public ResultSet getSchemas()
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.getSchemas();
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The returned string is what callers prepend to "_" or "%" in the pattern arguments of the
     * methods here. Those patterns reach the driver without any escaping by the wrapper.
     */
    public String getSearchStringEscape()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getSearchStringEscape();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward of the driver's comma-separated list of string function names.
     */
    public String getStringFunctions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getStringFunctions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward of the driver's list of system function names.
     */
    public String getSystemFunctions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getSystemFunctions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Lists access rights per table, with patterns forwarded unescaped and the result wrapped.
     */
    public ResultSet getTablePrivileges(String catalog,
		                                String schemaPattern,
		                                String tableNamePattern)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getTablePrivileges(catalog, schemaPattern, tableNamePattern);
           return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The names returned here are the values a caller can put in the types array of getTables.
     */
    public ResultSet getTableTypes()
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.getTableTypes();
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * types is forwarded as given. In JDBC, null means all table types, and an array such as
     * {"TABLE", "VIEW"} restricts the result to those types.
     */
    public ResultSet getTables(String catalog,
		                       String schemaPattern,
		                       String tableNamePattern,
		                       String[] types)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getTables (
	    	        catalog, schemaPattern, tableNamePattern, types);
           return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Returns the driver's list of time and date function names, passed back as is.
     */
    public String getTimeDateFunctions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getTimeDateFunctions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Wraps the driver's list of supported SQL types. Its DATA_TYPE column holds java.sql.Types
     * codes.
     */
    public ResultSet getTypeInfo()
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.getTypeInfo();
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * types is an int array of java.sql.Types codes, for example Types.STRUCT (2002) or
     * Types.DISTINCT (2001). It reaches the driver as given, and null means no type filter.
     */
    public ResultSet getUDTs(String catalog,
		                     String schemaPattern,
		                     String typeNamePattern,
		                     int[] types)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getUDTs (
	    	        catalog, schemaPattern, typeNamePattern, types);
           return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Returns the driver's URL string, which can be null if the driver cannot produce one.
     */
    public String getURL()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getURL();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward of the database user name as known to the driver.
     */
    public String getUserName()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.getUserName();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Lists columns updated automatically when a row changes. Exact names, wrapped result.
     */
    public ResultSet getVersionColumns(String catalog,
		                               String schema,
		                               String table)
        throws SQLException
    {
        try
        {
            ResultSet resultSet = realDatabaseMetaData.
		        getVersionColumns(catalog, schema, table);
            return new ResultSetWrapper(resultSet, connectionWrapper);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * type is a ResultSet type constant, as in deletesAreDetected. Only the driver interprets it.
     */
    public boolean insertsAreDetected(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.insertsAreDetected(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward. It pairs with getCatalogSeparator to place the catalog in a
     * qualified name.
     */
    public boolean isCatalogAtStart()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.isCatalogAtStart();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Reports whether the database is read-only. The wrapper itself does not block writes based on
     * this answer.
     */
    public boolean isReadOnly()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.isReadOnly();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * This is a plain forward of the driver's rule for concatenating NULL with a non-NULL value.
     */
    public boolean nullPlusNonNullIsNull()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.nullPlusNonNullIsNull();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The four nullsAreSorted methods each forward one driver answer. The wrapper does not
     * reconcile them, so callers combine them as the driver reports.
     */
    public boolean nullsAreSortedAtEnd()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.nullsAreSortedAtEnd();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean nullsAreSortedAtStart()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.nullsAreSortedAtStart();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean nullsAreSortedHigh()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.nullsAreSortedHigh();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean nullsAreSortedLow()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.nullsAreSortedLow();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The own/others visibility methods all take a ResultSet type constant and forward it
     * unchanged. "Others" covers changes made by other transactions or result sets; "own" covers
     * changes made through the result set itself.
     */
    public boolean othersDeletesAreVisible(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.othersDeletesAreVisible(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean othersInsertsAreVisible(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.othersInsertsAreVisible(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean othersUpdatesAreVisible(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.othersUpdatesAreVisible(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The ownXxx methods below mirror the othersXxx ones above, one driver call each.
     */
    public boolean ownDeletesAreVisible(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.ownDeletesAreVisible(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean ownInsertsAreVisible(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.ownInsertsAreVisible(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean ownUpdatesAreVisible(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.ownUpdatesAreVisible(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Returns the driver object with no closed check, so after doClose it returns null rather than
     * throwing. It declares no SQLException.
     */
    public Object realObject()
    {
        return realDatabaseMetaData;
    }

    /**
     * The six stores methods report how the database stores identifier case. Each forwards one
     * driver answer, and the unquoted and quoted forms are asked separately.
     */
    public boolean storesLowerCaseIdentifiers()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.storesLowerCaseIdentifiers();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }
    
    /**
     * The quoted-identifier counterpart of storesLowerCaseIdentifiers.
     */
    public boolean storesLowerCaseQuotedIdentifiers()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.storesLowerCaseQuotedIdentifiers();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean storesMixedCaseIdentifiers()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.storesMixedCaseIdentifiers();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean storesMixedCaseQuotedIdentifiers()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.storesMixedCaseQuotedIdentifiers();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean storesUpperCaseIdentifiers()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.storesUpperCaseIdentifiers();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean storesUpperCaseQuotedIdentifiers()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.storesUpperCaseQuotedIdentifiers();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The three ANSI92 level methods forward separately. The wrapper does not derive one from
     * another, so a driver reporting Full but not Entry level is passed through as is.
     */
    public boolean supportsANSI92EntryLevelSQL()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsANSI92EntryLevelSQL();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsANSI92FullSQL()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsANSI92FullSQL();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsANSI92IntermediateSQL()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsANSI92IntermediateSQL();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * ALTER TABLE ADD COLUMN support, straight from the driver.
     */
    public boolean supportsAlterTableWithAddColumn()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsAlterTableWithAddColumn();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsAlterTableWithDropColumn()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsAlterTableWithDropColumn();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Reports batch update support. The wrapper adds no batching behavior of its own.
     */
    public boolean supportsBatchUpdates()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsBatchUpdates();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The five supportsCatalogsIn methods each forward one driver answer about where catalog names
     * may appear.
     */
    public boolean supportsCatalogsInDataManipulation()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsCatalogsInDataManipulation();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsCatalogsInIndexDefinitions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsCatalogsInIndexDefinitions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsCatalogsInPrivilegeDefinitions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsCatalogsInPrivilegeDefinitions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsCatalogsInProcedureCalls()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsCatalogsInProcedureCalls();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsCatalogsInTableDefinitions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsCatalogsInTableDefinitions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Support for column aliases (AS), straight from the driver.
     */
    public boolean supportsColumnAliasing()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsColumnAliasing();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The no-argument form asks whether CONVERT is supported at all. The overload below asks about
     * one pair of types.
     */
    public boolean supportsConvert()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsConvert();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * fromType and toType are java.sql.Types codes. For example, (4, 12) asks whether INTEGER
     * converts to VARCHAR. They are forwarded unchecked.
     */
    public boolean supportsConvert(int fromType, int toType)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsConvert(fromType, toType);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The three grammar-level methods (core, extended, minimum) forward independently.
     */
    public boolean supportsCoreSQLGrammar()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsCoreSQLGrammar();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Support for correlated subqueries, straight from the driver.
     */
    public boolean supportsCorrelatedSubqueries()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsCorrelatedSubqueries();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The two transaction-scope methods that follow report whether DDL may be mixed with DML
     * inside a transaction.
     */
    public boolean supportsDataDefinitionAndDataManipulationTransactions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsDataManipulationTransactionsOnly()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsDataManipulationTransactionsOnly();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Whether correlation names must differ from table names, forwarded unchanged.
     */
    public boolean supportsDifferentTableCorrelationNames()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsDifferentTableCorrelationNames();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Support for expressions in ORDER BY, straight from the driver.
     */
    public boolean supportsExpressionsInOrderBy()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsExpressionsInOrderBy();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsExtendedSQLGrammar()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsExtendedSQLGrammar();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Outer-join support is reported by three methods (full, limited, general), each forwarded on
     * its own.
     */
    public boolean supportsFullOuterJoins()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsFullOuterJoins();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The three GROUP BY methods forward independent answers.
     */
    public boolean supportsGroupBy()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsGroupBy();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsGroupByBeyondSelect()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsGroupByBeyondSelect();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsGroupByUnrelated()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsGroupByUnrelated();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Support for the SQL Integrity Enhancement Facility, straight from the driver.
     */
    public boolean supportsIntegrityEnhancementFacility()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsIntegrityEnhancementFacility();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Tells whether an ESCAPE clause may follow a LIKE predicate, independent of
     * getSearchStringEscape used for metadata patterns.
     */
    public boolean supportsLikeEscapeClause()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsLikeEscapeClause();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsLimitedOuterJoins()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsLimitedOuterJoins();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsMinimumSQLGrammar()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsMinimumSQLGrammar();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Differs from storesMixedCaseIdentifiers: this asks whether mixed-case names are treated as
     * case-sensitive.
     */
    public boolean supportsMixedCaseIdentifiers()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsMixedCaseIdentifiers();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Quoted counterpart of supportsMixedCaseIdentifiers, forwarded unchanged.
     */
    public boolean supportsMixedCaseQuotedIdentifiers()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsMixedCaseQuotedIdentifiers();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Support for several result sets from one execute call, straight from the driver.
     */
    public boolean supportsMultipleResultSets()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsMultipleResultSets();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Support for several open transactions on different connections, straight from the driver.
     */
    public boolean supportsMultipleTransactions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsMultipleTransactions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Whether columns can be declared NOT NULL, forwarded unchanged.
     */
    public boolean supportsNonNullableColumns()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsNonNullableColumns();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The four across-commit and across-rollback methods each forward one driver answer about
     * cursors or statements surviving a transaction end.
     */
    public boolean supportsOpenCursorsAcrossCommit()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsOpenCursorsAcrossCommit();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsOpenCursorsAcrossRollback()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsOpenCursorsAcrossRollback();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsOpenStatementsAcrossCommit()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsOpenStatementsAcrossCommit();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsOpenStatementsAcrossRollback()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsOpenStatementsAcrossRollback();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Whether ORDER BY may use columns not in the SELECT list, forwarded unchanged.
     */
    public boolean supportsOrderByUnrelated()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsOrderByUnrelated();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsOuterJoins()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsOuterJoins();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Positioned DELETE and UPDATE support are asked separately.
     */
    public boolean supportsPositionedDelete()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsPositionedDelete();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsPositionedUpdate()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsPositionedUpdate();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * type is a ResultSet type constant and concurrency a ResultSet concurrency constant. For
     * example, (1004, 1008) asks about a scroll-insensitive, updatable result set.
     */
    public boolean supportsResultSetConcurrency(int type,
		                                        int concurrency)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.
		        supportsResultSetConcurrency(type, concurrency);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Only the type is checked here. Combine with supportsResultSetConcurrency for the full
     * picture.
     */
    public boolean supportsResultSetType(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsResultSetType(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The five supportsSchemasIn methods mirror the supportsCatalogsIn group, one driver call
     * each.
     */
    public boolean supportsSchemasInDataManipulation()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSchemasInDataManipulation();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsSchemasInIndexDefinitions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSchemasInIndexDefinitions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsSchemasInPrivilegeDefinitions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSchemasInPrivilegeDefinitions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsSchemasInProcedureCalls()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSchemasInProcedureCalls();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsSchemasInTableDefinitions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSchemasInTableDefinitions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * SELECT FOR UPDATE support, straight from the driver.
     */
    public boolean supportsSelectForUpdate()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSelectForUpdate();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Stored-procedure call support, straight from the driver.
     */
    public boolean supportsStoredProcedures()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsStoredProcedures();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * The four supportsSubqueriesIn methods each forward one driver answer about where subqueries
     * are allowed.
     */
    public boolean supportsSubqueriesInComparisons()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSubqueriesInComparisons();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsSubqueriesInExists()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSubqueriesInExists();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsSubqueriesInIns()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSubqueriesInIns();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsSubqueriesInQuantifieds()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsSubqueriesInQuantifieds();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Table correlation names support, forwarded unchanged.
     */
    public boolean supportsTableCorrelationNames()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsTableCorrelationNames();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * level is a java.sql.Connection isolation constant, for example 8 for
     * TRANSACTION_SERIALIZABLE. It is forwarded without range checks.
     */
    public boolean supportsTransactionIsolationLevel(int level)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsTransactionIsolationLevel(level);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * Whether transactions are supported at all. When false, the driver's commit and rollback are
     * no-ops.
     */
    public boolean supportsTransactions()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsTransactions();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * UNION and UNION ALL support are asked separately.
     */
    public boolean supportsUnion()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsUnion();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean supportsUnionAll()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.supportsUnionAll();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * type is a ResultSet type constant. This forms the third detection method next to
     * deletesAreDetected and insertsAreDetected.
     */
    public boolean updatesAreDetected(int type)
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.updatesAreDetected(type);
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    /**
     * usesLocalFilePerTable and usesLocalFiles forward the driver's storage answers separately.
     */
    public boolean usesLocalFilePerTable()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.usesLocalFilePerTable();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    public boolean usesLocalFiles()
        throws SQLException
    {
        try
        {
            return realDatabaseMetaData.usesLocalFiles();
        }
        catch (NullPointerException e)
        {
            throw closedException();
        }
    }

    // The methods that DatabaseMetaData and java.sql.Wrapper gained after this class was written,
    // forwarded the same way; the result sets are wrapped as above.

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException
    {
        // Every one-line method that follows follows the same try/catch shape as the methods
        // above, compressed onto a single line.
        try { return realDatabaseMetaData.autoCommitFailureClosesAllResultSets(); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException
    {
        try { return realDatabaseMetaData.generatedKeyAlwaysReturned(); } catch (NullPointerException e) { throw closedException(); }
    }

    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException
    {
        // The driver call and the wrapping happen in a single expression. The ResultSetWrapper is
        // constructed only if the driver returns without throwing.
        try { return new ResultSetWrapper(realDatabaseMetaData.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern), connectionWrapper); } catch (NullPointerException e) { throw closedException(); }
    }

    public ResultSet getClientInfoProperties() throws SQLException
    {
        // The client-info property list is wrapped like any other metadata result set.
        try { return new ResultSetWrapper(realDatabaseMetaData.getClientInfoProperties(), connectionWrapper); } catch (NullPointerException e) { throw closedException(); }
    }

    public int getDatabaseMajorVersion() throws SQLException
    {
        // Unlike getDriverMajorVersion, this method declares SQLException, so it gets the closed
        // conversion.
        try { return realDatabaseMetaData.getDatabaseMajorVersion(); } catch (NullPointerException e) { throw closedException(); }
    }

    public int getDatabaseMinorVersion() throws SQLException
    {
        // Pairs with getDatabaseMajorVersion. For example, a server reporting version 12.3 gives
        // 12 there and 3 here.
        try { return realDatabaseMetaData.getDatabaseMinorVersion(); } catch (NullPointerException e) { throw closedException(); }
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException
    {
        // Describes function parameters and result columns. Patterns are forwarded unescaped.
        try { return new ResultSetWrapper(realDatabaseMetaData.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern), connectionWrapper); } catch (NullPointerException e) { throw closedException(); }
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException
    {
        // Lists functions matching the patterns. The result is wrapped.
        try { return new ResultSetWrapper(realDatabaseMetaData.getFunctions(catalog, schemaPattern, functionNamePattern), connectionWrapper); } catch (NullPointerException e) { throw closedException(); }
    }

    public int getJDBCMajorVersion() throws SQLException
    {
        // Returns the JDBC version the driver implements, not one the wrapper claims for itself.
        try { return realDatabaseMetaData.getJDBCMajorVersion(); } catch (NullPointerException e) { throw closedException(); }
    }

    public int getJDBCMinorVersion() throws SQLException
    {
        try { return realDatabaseMetaData.getJDBCMinorVersion(); } catch (NullPointerException e) { throw closedException(); }
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
    {
        // Pseudo-columns are hidden columns such as row identifiers. Patterns are forwarded and
        // the rows are wrapped.
        try { return new ResultSetWrapper(realDatabaseMetaData.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern), connectionWrapper); } catch (NullPointerException e) { throw closedException(); }
    }

    public int getResultSetHoldability() throws SQLException
    {
        // Returns ResultSet.HOLD_CURSORS_OVER_COMMIT (1) or CLOSE_CURSORS_AT_COMMIT (2), whichever
        // the driver reports.
        try { return realDatabaseMetaData.getResultSetHoldability(); } catch (NullPointerException e) { throw closedException(); }
    }

    public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException
    {
        // The RowIdLifetime enum value is returned as is. It is not a ResultSet, so no wrapper is
        // created.
        try { return realDatabaseMetaData.getRowIdLifetime(); } catch (NullPointerException e) { throw closedException(); }
    }

    public int getSQLStateType() throws SQLException
    {
        // Returns DatabaseMetaData.sqlStateXOpen (1) or sqlStateSQL (2) from the driver. This
        // describes driver exceptions; the closed exception built here carries no SQLState.
        try { return realDatabaseMetaData.getSQLStateType(); } catch (NullPointerException e) { throw closedException(); }
    }

    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
    {
        // The catalog-filtered overload of getSchemas. Both arguments reach the driver unchanged.
        try { return new ResultSetWrapper(realDatabaseMetaData.getSchemas(catalog, schemaPattern), connectionWrapper); } catch (NullPointerException e) { throw closedException(); }
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
    {
        // Reports super-table relationships for tables matching the patterns, with the result
        // wrapped.
        try { return new ResultSetWrapper(realDatabaseMetaData.getSuperTables(catalog, schemaPattern, tableNamePattern), connectionWrapper); } catch (NullPointerException e) { throw closedException(); }
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException
    {
        // Reports super-type relationships for user-defined types, with the result wrapped.
        try { return new ResultSetWrapper(realDatabaseMetaData.getSuperTypes(catalog, schemaPattern, typeNamePattern), connectionWrapper); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        // Asks the driver object, so the answer describes the driver's object and anything it
        // wraps. This wrapper's own class is not considered.
        try { return realDatabaseMetaData.isWrapperFor(iface); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean locatorsUpdateCopy() throws SQLException
    {
        // Whether LOB updates go to a copy or to the stored value, straight from the driver.
        try { return realDatabaseMetaData.locatorsUpdateCopy(); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean supportsGetGeneratedKeys() throws SQLException
    {
        // Support for retrieving generated keys, forwarded unchanged.
        try { return realDatabaseMetaData.supportsGetGeneratedKeys(); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean supportsMultipleOpenResults() throws SQLException
    {
        // Support for several ResultSets open at once from a CallableStatement, forwarded
        // unchanged.
        try { return realDatabaseMetaData.supportsMultipleOpenResults(); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean supportsNamedParameters() throws SQLException
    {
        // Support for named parameters in callable statements, forwarded unchanged.
        try { return realDatabaseMetaData.supportsNamedParameters(); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException
    {
        // holdability is 1 or 2, as returned by getResultSetHoldability, and is forwarded
        // unchecked.
        try { return realDatabaseMetaData.supportsResultSetHoldability(holdability); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean supportsSavepoints() throws SQLException
    {
        // Savepoint support, straight from the driver.
        try { return realDatabaseMetaData.supportsSavepoints(); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean supportsStatementPooling() throws SQLException
    {
        // Statement pooling support, straight from the driver.
        try { return realDatabaseMetaData.supportsStatementPooling(); } catch (NullPointerException e) { throw closedException(); }
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
    {
        // Whether stored functions can be invoked with the stored-procedure escape syntax,
        // forwarded unchanged.
        try { return realDatabaseMetaData.supportsStoredFunctionsUsingCallSyntax(); } catch (NullPointerException e) { throw closedException(); }
    }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Returns whatever the driver's unwrap gives. Callers therefore receive the driver object,
        // and later calls on it do not pass through this wrapper's closed handling.
        try { return realDatabaseMetaData.unwrap(iface); } catch (NullPointerException e) { throw closedException(); }
    }
}
