package com.galletro.sql.sp;

/**
*A general implementation of a subclass of the <code>JavaSQL</code> object.
*The sole parameter to the constructor for this class is the statement
*to be executed, much like java.sql.Statement
*@see JavaSQL
*/
public final class SQLIStatement
	extends JavaSQL
{
    /**
    *Constructor for a statement.
    *@exception DhSQLException Thrown if error.
    *@param sqlStmt The Statement
    */
	public SQLIStatement(String sqlStmt)
		throws DhSQLException
	{
		// Passes true where SQLPStatement passes false; this flag is the only difference between
		// the two constructors.
		super(sqlStmt, true);
		log ("CTOR of SQLIStatement");
	}

    /** Please see JavaSQL.execute.
    *@see JavaSQL
    *@exception DhSQLException Thrown on error.
    */
	public void execute()
		throws DhSQLException
	{
		log( "SQLIStatement.execute");
		// Logged before delegating, so the trace records the call even when execute throws.
		super.execute();
	}

    /** Please see JavaSQL.setParam
    *@see JavaSQL
    *@param f The parameter ordinal.
    *@param val The value to apply.
    */
	public void setParam(int f, Object val)
	{
		super.setParam(f, val);
	}

    /**
    * Please see JavaSQL.makeNULL
    *@see JavaSQL
    *@param f field to be set to NULL.
    *
    */
	public void makeNULL(int f)
	{
		super.makeNULL(f);
	}

    /**
    *What it does:
    *
    *Return the total number of rows found within a result set.
    *
    *When it works:
    *
    *After the execution of a query and before the invocation
    *of <code>close</code> on the result set.
    *
    *Side effects:
    * <li>Calling
    *<code>rowCount</code> will evaluate the result set in its entirety
    *and will <code>close</code> the result set.
    *
    *Example:
    *<code><pre>
    *SQLStatement stmt = new SQLStatement("select * from customer");
    *SQLResultSet rst = null;
    *
    *try
    *{
    *    rst = stmt.executeQuery();
    *}
    *catch (SQLException q)
    *{
    *    q.printStackTrace();
    *}
    *
    *System.out.println("ResultSet row count is : " + stmt.rowCount());
    *</pre></code>
    *@exception DhSQLException Thrown on error.
    *@return Returns an integer which is the total number of rows
    * in the result set.
    */
    public int rowCount()
	throws DhSQLException
    {
		// Passes the inherited statement handle ssmHdl to JavaSQL.rowCount.
		return super.rowCount(ssmHdl);
    }
}
