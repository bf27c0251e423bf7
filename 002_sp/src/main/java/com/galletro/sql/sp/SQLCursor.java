package com.galletro.sql.sp;

/**
 * The <code>SQLCursor</code> class corresponds to a cursor.
 *
 * The <code>SQLCursor</code> class allows the user to aquire results from an SQL query.
 * The user defines this query through a prepared statement and then the user
 * can retrieve the output through this class.
 *
 * @see SQLDA
 * @see DhSQLException
 * @see JavaSQL
 *
 */

public final class SQLCursor extends JavaSQL {

  // Constructors
  //////////////////////////////////////////////////////////////////////
  /**
   * Creates a <code>SQLCursor</code> object.
   */
  public SQLCursor(String sqlStatement)
    throws DhSQLException {
      // Cursors built here always pass false for scroll.
      super(sqlStatement, false);
      log("SQLCursor CTOR of " + this);
  }

  // Methods
  //////////////////////////////////////////////////////////////////////
    /**
     * Called at the time of <code>SQLCursor</code> object de-allocation.
     */
    public void finalize(){
	log("SQLCursor DTOR of " + this);
	// super.finalize must run, or the native statement handle is never destroyed.
	super.finalize();
    }

    /**
     * Executes a prepared statement
     */
    public void execute() throws DhSQLException {
	log("SQLCursor.execute");
	super.execute();
    }

    /**
     * Executes a prepared statement with the specified parameters passed in
     *
     * @param sqlda The parameters
     */
    public void paramExecute(SQLDA sqlda) throws DhSQLException {
	log("SQLCursor.paramExecute");
	// Uses the caller's sqlda instead of the internal DA, so values from setParam are not bound on
	// this path.
	super.paramExecute(ssmHdl, sqlda);
    }

    /**
     * Opens a cursor and positions it at the first result.
     */
    public void open() throws DhSQLException {
	log("SQLCursor.open");
	super.open();
    }

    /**
     * Opens a cursor and positions it at the first result
     *
     * @param sqlda The parameters
     */
    public void paramOpen(SQLDA sqlda) throws DhSQLException {
	log("SQLCursor.paramOpen");
	// Like paramExecute, this bypasses the internal DA; sqlda's own variable count is passed as
	// oldcount, so sqlda must not be null.
	super.paramOpen(ssmHdl,sqlda,sqlda.getnVars());
    }

    /**
     * Closes a cursor.
     */
    public void close() throws DhSQLException {
	log("SQLCursor.close");
	// isOpen is passed through from JavaSQL. Nothing in this class sets it, so it reflects only
	// set_JavaSQL_isOpen.
	super.close(ssmHdl, super.get_JavaSQL_isOpen());
    }

    /**
     * Fetches the next row from the open query.
     */
    public void fetch() throws DhSQLException {
	log("SQLCursor.fetch");
	super.fetch(ssmHdl);
    }

    /**
     * Fetches the next row from the open query with the specified parameters passed in.
     *
     * @param sqlda The parameters
     */
    public void paramFetch(SQLDA sqlda) throws DhSQLException {
	log("SQLCursor.paramFetch");
	super.paramFetch(ssmHdl,sqlda);
    }

    /**
     * Returns true if the value last read was null.
     * @param ordinal The location of the parameter.
     * @return <code>true</code> If the value last read was null.
     */
    public boolean wasNULL(int ordinal) throws DhSQLException {
      log("SQLCursor.wasNULL");
      // The open flag goes to native code together with the ordinal.
      return (super.wasNULL(ssmHdl, super.get_JavaSQL_isOpen(), ordinal));
  }

  /**
   * Returns the value of the column "ordinal" given as the input parameter.
   *
   *@param ordinal which column in result set (1 based)
   *@param targetType which JDBC type to use
   *@return The value of the column.
   */
  public Object getValue(int ordinal, int targetType)
    throws DhSQLException {
      log("SQLCursor.getValue");
      // A targetType of -5 (BIGINT) is rewritten to -8 in JavaSQL before it reaches native code.
      return(super.getValue(ordinal, targetType));
  }

    /**
     * Gets the information whether the query has a result set.
     *
     *@return boolean value.
     */

  public boolean found() throws DhSQLException {
      log("SQLCursor.found");
      // Asks the native statement whether the query has a result set.
      return hasResultSet(ssmHdl);
  }

  /**
   * Sets the specified parameter.
   *
   *@param ordinal The location of the parameter.
   *@param value The value of the parameter.
   */
  public void setParam(int ordinal, Object value)  {
      super.setParam(ordinal, value);
  }

  /**
   * Sets the parameter NULL.
   *
   *@param ordinal The location of the parameter.
   */
  public void makeNULL(int ordinal) {
    super.makeNULL(ordinal);
  }

  public int rowCount() throws DhSQLException {
      // The count comes from the native statement handle.
      return super.rowCount(ssmHdl);
  }

  /**
   * Gets the specified parameter value.
   *
   *@param ordinal The location of the parameter.
   *@param targetType The expected data type of the parameter value.
   *@return The parameter value returned.
   */
  public Object getParam(int ordinal, int targetType)
    throws DhSQLException {
	log("SQLCursor.getParam");
	// Uses the same BIGINT rewrite as getValue.
	return super.getParam(ordinal, targetType);
  }

  /**
   * Registers a parameter as <code>out</code> and bind to a SQL data type.
   *
   *@param ordinal The location of the parameter.
   *@param targetType The expected data type of the parameter.
   */
  public void registerOutParam(int ordinal, int targetType)
    throws DhSQLException {
	// Out registrations go into the internal DA, so they take effect with execute and open, not
	// with paramExecute given another SQLDA.
	super.registerOutParam(ordinal, targetType);
  }

  /**
   * Registers a parameter as <code>out</code> and bind to a SQL data type with a scale size.
   *
   *@param ordinal The location of the parameter.
   *@param targetType The expected data type of the parameter.
   *@param scale The scale size.
   */
  public void registerOutParam(int ordinal, int targetType, short scale)
    throws DhSQLException {
	super.registerOutParam(ordinal, targetType, scale);
  }

}
