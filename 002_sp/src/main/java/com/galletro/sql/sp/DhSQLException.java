package com.galletro.sql.sp;

/**
 * <code>DhSQLException</code> is thrown by most methods of <code>JavaSQL.java</code>
 * and its sub-classes upon encountering an SQL exception.
 * It provides SQL specific information about the exception..
 *
 * @see JavaSQL
 * @see SQLCursor
 *
 */

public class DhSQLException extends Exception {
  public native void log(String msg);
  public native void err(String msg);

  //////////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////////
  /**
   * This gives the num value of the SQL error.
   */
  public static final int RETURNED_SQLSTATE             = 1;
  /**
   * This gives the name of the object in which the exception was generated.
   */
  public static final int CLASS_ORIGIN                 = 2;
  /**
   * This gives in detail the name of the object in which the exception was generated.
   */
  public static final int SUBCLASS_ORIGIN            = 3;
  /**
   * This gives the message of the exception.
   */
  public static final int MESSAGE_TEXT                   = 4;

  // Public variables
  //////////////////////////////////////////////////////////////////////
  /**
   * The SQL error number.
   */
  public int sqlErr;

  // Constructors
  //////////////////////////////////////////////////////////////////////
    /**
     * Constructs a <code>DhSQLException</code> with the <code>sqlstate</code> number
     * and the message specified through the <code>msg</code> parameter.
     *
     *@param sqlErr The error number
     *@param msg The error message
     */
    public DhSQLException(int sqlErr, String msg) {
	// msg may be null (DhSQLThrow passes null), and MESSAGE_TEXT then yields null.
	super(msg);
	// log is native, so building this exception needs the native library to be loaded.
	log("DhSQLException CTOR");
	this.sqlErr = sqlErr;
  }

  // Methods
  //////////////////////////////////////////////////////////////////////
    /**
     * Gets the diagnostic information of the given type.
     *
     *@param msgType The message type.
     *@return The diagnostic information, or null for an unsupported type.
     */
    public String getDiagnostics(int msgType){
      // Only RETURNED_SQLSTATE and MESSAGE_TEXT are answered. CLASS_ORIGIN, SUBCLASS_ORIGIN and
      // any other type fall through to null.
      switch (msgType) {
      case RETURNED_SQLSTATE :
	  // This is the decimal text of sqlErr, for example -20339 gives "-20339". The drivers in
	  // JavaBaseSP parse it back to an int, so it must stay plain digits.
	  return (new Integer(sqlErr)).toString();
      case MESSAGE_TEXT      :
	  return (super.getMessage());
      default                :
	  return null;
      }
  }

}
