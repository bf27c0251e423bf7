package com.galletro.sql.sp;

/**
 * This is the <code>DhSQLThrow</code> class, which throws
 * <code>DhSQLException</code>s.
 *
 * @see DhSQLException
 */

public class DhSQLThrow {

  // Methods
  //////////////////////////////////////////////////////////////////////
  /**
   * Throws the appropriate DhSQLException.
   *
   * @param sqlstate The <code>sqlstate</code> number.
   */                 
  public static void throwSQLException(int sqlstate)
    throws DhSQLException {
      // Passes a null message, so getMessage and the MESSAGE_TEXT diagnostic return null.
      throwSQLException(sqlstate, null);
  }

  /**
   * Throws the appropriate DhSQLException.
   *
   * @param sqlstate The <code>sqlstate</code> number.
   * @param msg The message to go with the exception.
   */                 
  public static void throwSQLException(int sqlstate, String msg)
    throws DhSQLException {
       // Always throws and never returns normally.
       throw new DhSQLException(sqlstate, msg);
  }
}
