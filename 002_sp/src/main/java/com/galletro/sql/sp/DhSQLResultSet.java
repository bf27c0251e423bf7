package com.galletro.sql.sp;

/**
 * The <code>DhSQLResultSet</code> class is used in a procedure where it is required
 * to return a result set. It provides a set of methods - <code>set</code>
 * and <code>insert</code>. The <code>set</code> method is used to provide
 * values for the columns in the result set that is to be returned to the caller
 * of the external procedure. This value is stored internally. After each column
 * value is set, the user calls the <code>insert</code> method so that the value is
 * copied out to the caller.
 */

public final class DhSQLResultSet {
    public native void log(String msg);
    public native void err(String msg);

  //////////////////////////////////////////////////////////////////////
  // Private variables
  //////////////////////////////////////////////////////////////////////
  /**
   * The C pointer to the cursor handle.
   */
  private long cObjHandle;
  /**
   * The internal Descriptor Area (DA).
   */
  private SQLDA intrDa;

  // Constructors
  //////////////////////////////////////////////////////////////////////
  /**
   * Constructs a DhSQLResultSet object.
   *
   * @param cObjHandle The C pointer to the cursor handle.
   */
  public DhSQLResultSet(long cObjHandle) {
      log("CTOR of DhSQLResultSet");
      // The handle is kept as given and only passed to add_to. This class never reads or frees it.
      this.cObjHandle = cObjHandle;
      log("After the assignment of cObjHandle");
      intrDa          = new SQLDA();
  }

  // Methods
  //////////////////////////////////////////////////////////////////////
  /**
   * Sets the internal DA to the specified value.
   *
   * @param ordinal The position in the result set.
   * @param value The value of the column of the result set.
   */
  public void set(int ordinal, Object value) {
      log("DhSQLResultSet.set");
      // ordinal is the column position in the result set. The value stays in intrDa until insert
      // sends it.
      intrDa.setParam(ordinal, value);
  }
  /**
   * Sets the result set column null.
   *
   *@param ordinal The index in the result set.
   */
  public void makeNULL(int ordinal) {
      // A null value marks the column as SQL NULL.
      log("DhSQLResultSet.makeNULL");
      set(ordinal, null);
  }

  /**
   * Inserts the internal DA in to the result set cursor.
   */
  public void insert() throws DhSQLException {
      log("DhSQLResultSet.insert");
    // Sends the current contents of intrDa as one row. Call it after every column of that row is
    // set.
    add_to(cObjHandle, intrDa);
  }
  private native void add_to(long cObjHandle, SQLDA intrDa)
    throws DhSQLException;
}
