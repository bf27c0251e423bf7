package com.galletro.sql.sp;

/**
 * The <code>JavaSQL</code> is the base class for the <code>SQLProcedure.java</code>
 * and <code>SQLCursor.java</code> classes and is therefore extended by them.
 * This class contains all those parts that are common to both SQL stored
 * procedures (<code>SQLProcedure</code>) and SQL cursors (<code>SQLCursor</code>).
 *
 * The <code>SQLCursor</code> class corresponds to the SQL cursors.
 * You would use a cursor to retrieve a set of rows from an SQL query.
 *
 * The <code>SQLProcedure</code> class is used to execute an SQL stored procedure statement.
 *
 * @see SQLDA
 * @see DhSQLException
 * @see SQLCursor
 * @see SQLProcedure
 */

class JavaSQL {

  //////////////////////////////////////////////////////////////////////
  // Protected variables
  //////////////////////////////////////////////////////////////////////
  /**
   * The C handle to the DynamicSqlStatementManager (DSSM)
   */
  protected long ssmHdl;

  // Private variables
  //////////////////////////////////////////////////////////////////////
  /**
   * The internal Descriptor Area (DA).
   */
  private SQLDA intrDa;

  /**
   * Tracks whether the cursor is open. Only the set_/get_ accessors change or read it here, and
   * close and wasNULL receive its value.
   */
  private boolean isOpen;

  // Constructors
  //////////////////////////////////////////////////////////////////////
    /**
     * Creates a <code>JavaSQL</code> object.
     */
    protected JavaSQL(){
      // Leaves ssmHdl at 0 and intrDa unset. finalize then skips destroy unless set_JavaSQL_ssmHdl
      // supplies a handle.
      log("JavaSQL Default CTOR" + this);
    }
    /**
     * Creates a <code>JavaSQL</code> object.
     *
     *@param sqlString The SQL statement
     *@param scroll Whether the statement is dynamic
     */
    protected JavaSQL(String sqlString, boolean scroll)
	throws DhSQLException{
	log("JavaSQL CTOR" + this);
	// The handle must exist first, because every following native call is given ssmHdl.
	this.setSsmHdl();
	intrDa = new SQLDA();
	this.isOpen = false;
	// The order is statement text, then scroll mode, then prepare. If one of these throws, ssmHdl
	// is already set, and only destroy in finalize releases it.
	this.setStatement(sqlString, ssmHdl);
	this.setDynamic(scroll, ssmHdl);
	this.prepare(ssmHdl);
  }

  // Methods
  //////////////////////////////////////////////////////////////////////
    /**
     * Called at the time of <code>JavaSQL</code> object de-allocation.
     */
    public void finalize(){
	log("JavaSQL DTOR" + this);
	// destroy runs only for a nonzero handle. ssmHdl is zeroed afterwards, so a repeated finalize
	// does not destroy it twice.
	if (ssmHdl != 0) {
	    log("CALL destroy !");
	    this.destroy(ssmHdl);
	    log("DONE destroy !");
	}
	else {
	     log("NOT CALL destroy !");
	}
	ssmHdl = 0;
	log("END JavaSQL DTOR" + this);
    }

    /**
     * finalize destroys whatever handle is held at that time.
     */
    public void set_JavaSQL_ssmHdl(long ssmHdl) {
	log("JavaSQL : set_JavaSQL_ssmHdl" + this);
	this.ssmHdl = ssmHdl;
    }

    public void set_JavaSQL_isOpen(boolean isOpen){
	this.isOpen = isOpen;
    }
    public boolean get_JavaSQL_isOpen(){
	return this.isOpen;
    }


  private native void setStatement(String sqlString, long ssmHdl)
    throws DhSQLException;
  protected native void setDynamic(boolean scroll, long ssmHdl);
  private native void prepare(long ssmHdl) throws DhSQLException;
  private native void destroy(long ssmHdl);
  private native void setSsmHdl() throws DhSQLException;
  private native Object getNatValue(long ssm, int ordinal, int targetType)
    throws DhSQLException;
  private native Object getNatParam(int ordinal, int targetType, long ssmHdl)
    throws DhSQLException;

  protected native boolean hasResultSet(long ssmHdl)
    throws DhSQLException;
  // The user should never call this.
  /**
   * Sets the specified parameter.
   *
   *@param ordinal The location of the parameter.
   *@param value The value of the parameter.
   */
  void setParam(int ordinal, Object value) {
      log("JavaSQL.setParam");
      // Values collect in intrDa, which execute and open pass to native code. Calls that pass
      // their own SQLDA do not see these values.
      intrDa.setParam(ordinal, value);
  }
  /**
   * Sets the parameter NULL.
   *
   *@param ordinal The location of the parameter.
   */
  void makeNULL(int ordinal) {
      log("JavaSQL.makeNULL");
      // null in the DA stands for SQL NULL.
      setParam(ordinal, null);
  }
  native int rowCount(long ssmHdl) throws DhSQLException;
  native void log (String msg);
  native void err (String msg);

  /**
   * Gets the specified column value from the result set.
   *
   *@param ordinal The location of the parameter.
   *@param targetType The expected data type of the column value.
   *@return The column value returned.
   */
  protected Object getValue(int ordinal, int targetType)
    throws DhSQLException {
      log("JavaSQL.getValue");
      // BIGINT (-5) is passed to the native code as BIGINT64 (-8).
      if (targetType == SQLDA.TPE_DT_BIGINT) {
	  targetType = SQLDA.TPE_DT_BIGINT64;
      }
      return getNatValue(ssmHdl, ordinal, targetType);
  }
  /**
   * Gets the specified parameter value.
   *
   *@param ordinal The location of the parameter.
   *@param targetType The expected data type of the parameter value.
   *@return The parameter value returned.
   */
  protected Object getParam(int ordinal, int targetType)
    throws DhSQLException {
      log("JavaSQL.getParam");
      // BIGINT (-5) is passed to the native code as BIGINT64 (-8).
      if (targetType == SQLDA.TPE_DT_BIGINT) {
	  targetType = SQLDA.TPE_DT_BIGINT64;
      }
      return getNatParam(ordinal, targetType, ssmHdl);
  }
/**
 * Registers a parameter as <code>out</code> and binds to a SQL data type.
 *
 *@param ordinal The location of the parameter.
 *@param targetType The expected data type of the parameter.
 */
  protected void registerOutParam(int ordinal, int targetType)
    throws DhSQLException {
      log("JavaSQL.registerOutParam");
      // The registration is recorded in intrDa, the same DA that execute and open send.
      intrDa.registerOutParam(ordinal, targetType);
  }

/**
 * Registers a parameter as <code>out</code> and bind to a SQL data type with a scale size.
 *
 *@param ordinal The location of the parameter.
 *@param targetType The expected data type of the parameter.
 *@param scale The scale size.
 */
  protected void registerOutParam(int ordinal, int targetType, short scale)
    throws DhSQLException {
      log("JavaSQL.registerOutParam");
      intrDa.registerOutParam(ordinal, targetType, scale);
  }

  /**
   * Returns true if the value last read was null.
   *
   *@param ordinal The location of the parameter.
   *@return <code>true</code> If the value last read was null.
   */
  protected native boolean wasNULL(long ssmHdl, boolean isOpen, int ordinal)
    throws DhSQLException;

  /**
   * Executes a prepared statement.
   */
  protected void execute() throws DhSQLException {
      log("JavaSQL.execute");
    // Sends the internal DA, so parameters from setParam and registerOutParam are bound here.
    paramExecute(ssmHdl, intrDa);
  }
  /**
   * Executes a prepared statement with the specified parameters passed in.
   */
  protected native void paramExecute(long ssmHdl, SQLDA intrDa)
    throws DhSQLException;

  /**
   * Fetches the next row from the open query.
   * This method is used to retrieve rows from a cursor
   */
  protected native void fetch(long ssmHdl)
    throws DhSQLException;
  /**
   * Fetches the next row from the open query with the specified parameters passed in.
   * This method is used to retrieve rows from a cursor
   */
  protected native void paramFetch(long ssmHdl, SQLDA intrDa)
    throws DhSQLException;
  protected void open() throws DhSQLException{
      log("JavaSQL.open");
      // The current variable count of intrDa is passed as oldcount.
      paramOpen(ssmHdl, intrDa, intrDa.getnVars());
  }
  protected native void paramOpen(long ssmHdl,
                                  SQLDA intrDa, int oldcount)
    throws DhSQLException;

  protected native void close(long ssmHdl, boolean isOpen)
    throws DhSQLException;
}
