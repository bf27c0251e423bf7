/*
 * Checks the DatabaseMetaData that JdbcProgress returns against the live test database. It covers
 * fixed driver facts and SQLGetInfo answers, then catalog calls on a parent and child table and on
 * a SQL function, each created under a unique name and dropped in finally. The values helper turns
 * each catalog result into a list of one column's strings and closes it, so a test compares lists
 * rather than walking cursors.
 */
package com.galletro.sql.jdbc;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DatabaseMetaDataTest
{
	/** the values of a column of a catalog result, which is then closed */
	static List<String> values(ResultSet rs, String column) throws Exception
	{
		// Columns are read by label, so the check does not depend on where the catalog result
		// places the column.
		List<String> v = new ArrayList<String>();
		while (rs.next())
			v.add(rs.getString(column));
		rs.close();
		return v;
	}

	/** URL, user, names and versions, SQLGetInfo answers of each kind */
	@Test
	public void driverAndInfo() throws Exception
	{
		Connection con = TestDb.connect();
		DatabaseMetaData md = con.getMetaData();
		assertEquals(TestDb.url(), md.getURL());
		assertEquals(TestDb.user(), md.getUserName());
		assertEquals("JdbcProgress", md.getDriverName());
		assertEquals(JdbcProgress.MajorVersion, md.getDriverMajorVersion());
		assertTrue(md.getDatabaseProductName().length() > 0);
		// The product version must start with the major version and a dot, e.g. "16." for major
		// version 16.
		assertTrue(md.getDatabaseProductVersion().startsWith(md.getDatabaseMajorVersion() + "."));
		assertEquals("\"", md.getIdentifierQuoteString());
		assertTrue(md.getMaxColumnNameLength() > 0);
		// The database must report storing identifiers in lower case and not upper case.
		assertTrue(md.storesLowerCaseIdentifiers());
		assertFalse(md.storesUpperCaseIdentifiers());
		assertTrue(md.supportsTransactions());
		assertTrue(md.supportsUnionAll());
		assertTrue(md.getNumericFunctions().contains("ABS"));
		assertEquals(con.getTransactionIsolation(), md.getDefaultTransactionIsolation());
		assertTrue(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
		assertTrue(md.supportsResultSetType(ResultSet.TYPE_FORWARD_ONLY));
		assertTrue(md.supportsResultSetConcurrency(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY));
		// Only read-only concurrency is reported for forward-only results.
		assertFalse(md.supportsResultSetConcurrency(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE));
		con.close();
	}

	/** tables, columns, keys, indexes, privileges, special columns of tables made here */
	@Test
	public void tableCatalogCalls() throws Exception
	{
		// Both names share one time source but are read separately, so the names differ and do not
		// clash with other runs.
		String p = "md_p_" + System.nanoTime(), c = "md_c_" + System.nanoTime();
		Connection con = TestDb.connect();
		Statement st = con.createStatement();
		st.executeUpdate("create table " + p + " (id int primary key, name varchar(20))");
		// The child's foreign key to the parent feeds the imported, exported and cross-reference
		// checks.
		st.executeUpdate("create table " + c + " (cid int primary key, pid int references " + p + ")");
		try
		{
			DatabaseMetaData md = con.getMetaData();
			assertEquals(List.of(p), values(md.getTables(null, null, p, new String[] { "TABLE" }), "TABLE_NAME"));
			// The type filter must exclude the table when only views are asked for.
			assertEquals(List.of(), values(md.getTables(null, null, p, new String[] { "VIEW" }), "TABLE_NAME"));
			// Columns come back in table order, so the list is exactly id then name.
			assertEquals(List.of("id", "name"), values(md.getColumns(null, null, p, "%"), "COLUMN_NAME"));
			assertEquals(List.of("id"), values(md.getPrimaryKeys(null, null, p), "COLUMN_NAME"));
			assertEquals(List.of(p), values(md.getImportedKeys(null, null, c), "PKTABLE_NAME"));
			assertEquals(List.of("pid"), values(md.getExportedKeys(null, null, p), "FKCOLUMN_NAME"));
			assertEquals(List.of(c), values(md.getCrossReference(null, null, p, null, null, c), "FKTABLE_NAME"));
			assertTrue(values(md.getIndexInfo(null, null, p, true, true), "COLUMN_NAME").contains("id"));
			// These two results are only read, not checked, so the calls are exercised without
			// depending on what the server reports.
			values(md.getBestRowIdentifier(null, null, p, DatabaseMetaData.bestRowSession, false), "COLUMN_NAME");
			values(md.getVersionColumns(null, null, p), "COLUMN_NAME");
			assertTrue(values(md.getTablePrivileges(null, null, p), "PRIVILEGE").contains("SELECT"));
			try
			{
				md.getColumnPrivileges(null, null, p, "name");	// the ODBC driver lacks SQLColumnPrivileges
				fail();
			}
			catch (SQLException e)
			{
				// IM001 is the SQLSTATE for a function the driver does not support, which the
				// metadata call passes on as an SQLException.
				assertEquals("IM001", e.getSQLState());
			}
		}
		finally
		{
			// The child is dropped first because its foreign key references the parent.
			st.executeUpdate("drop table " + c);
			st.executeUpdate("drop table " + p);
			con.close();
		}
	}

	/** procedures and their columns, type info, schemas, catalogs, table types */
	@Test
	public void otherCatalogCalls() throws Exception
	{
		String f = "md_f_" + System.nanoTime();
		Connection con = TestDb.connect();
		Statement st = con.createStatement();
		// A SQL function, which getProcedures is expected to list under its name.
		st.executeUpdate("create function " + f + "(a int) returns int as 'select a' language sql");
		try
		{
			DatabaseMetaData md = con.getMetaData();
			assertEquals(List.of(f), values(md.getProcedures(null, null, f), "PROCEDURE_NAME"));
			assertTrue(values(md.getProcedureColumns(null, null, f, "%"), "COLUMN_NAME").contains("a"));
			ResultSet rs = md.getTypeInfo();
			boolean integer = false;
			while (rs.next())
				integer |= rs.getInt("DATA_TYPE") == java.sql.Types.INTEGER;
			rs.close();
			assertTrue(integer);
			assertTrue(values(md.getSchemas(), "TABLE_SCHEM").contains("public"));
			assertTrue(values(md.getCatalogs(), "TABLE_CAT").contains(con.getCatalog()));
			assertTrue(values(md.getTableTypes(), "TABLE_TYPE").contains("TABLE"));
		}
		finally
		{
			// The drop names the signature (int) to identify the function.
			st.executeUpdate("drop function " + f + "(int)");
			con.close();
		}
	}
}
