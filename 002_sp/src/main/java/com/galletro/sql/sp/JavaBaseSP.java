package com.galletro.sql.sp;

/**
 * The <code>JavaBaseSP</code> class is the base class for all SQL specific
 * procedures. It declares the DHSQL data types and defines the driver methods.
 *
 * Users who wish to write External Procedure functions in the Java language
 * for use with SQL, should derive a class from <code>JavaBaseSP</code>.
 *
 * Users who wish to write Triggers in the Java language,
 * should derive a class from <code>JavaBaseSP</code>.
 * At runtime, the trigger functions are invoked when a DML statement is invoked
 * on the table.
 *
 * <p>These classes define a method <code>dhSPwrap</code> with the following signature:
 * </p>
 * <pre>
 * int dhSPwrap(
 *          SQLDA input_da
 *          SQLDA output_da
 *          DhSQLResultSet out_cursor
 *     );
 * </pre>
 * <p>
 * Where: <br />
 * <tt>input_da</tt> and <tt>output_da</tt> are input and output parameters respectively.<br />
 * <tt>out_cursor</tt> is the result set cursor that should be returned to the caller.
 * </p>
 *
 * <p>These classes define another method <code>dhTPwrap</code> with the following signature:
 * </p>
 * <pre>
 * int dhTPwrap(
 *          SQLDA old_da
 *          SQLDA new_da
 *     );
 * </pre>
 * <p>
 * Where: <br />
 * <tt>old_da</tt> and <tt>new_da</tt> are the DAs of the old and the new row,
 * for which the trigger has been called.<br />
 * </p>
 *
 * @see SQLDA
 * @see DhSQLResultSet
 * @see DhSQLException
 *
 */

public abstract class JavaBaseSP extends JavaSQL
{
    //////////////////////////////////////////////////////////////////////
    // Constants
    //////////////////////////////////////////////////////////////////////
    public static final short BIGINT           = -5;
    /**
     * BIGINT64 is the code the native side receives for BIGINT. JavaSQL.getValue and getParam
     * rewrite -5 to -8 before the native call.
     */
    public static final short BIGINT64         = -8;

    public static final short TINYINT          = -6;

    public static final short BIT              = -7;

    public static final short INTEGER          = 4;

    public static final short SMALLINT         = 5;

    public static final short REAL             = 7;

    /**
     * Aliases share a code, so FLOAT and DOUBLE cannot both be case labels in one switch. The same
     * holds for NUMERIC/DECIMAL, CHAR/CHARACTER and the long types.
     */
    public static final short FLOAT            = 8; /* same as DOUBLE */
    public static final short DOUBLE           = 8;

    public static final short NUMERIC          = 2; /* same as DECIMAL */
    public static final short DECIMAL          = 2;

    public static final short LONGVARCHAR      = -1;
    public static final short LVARCHAR         = -1; /* SAME AS LONGVARCHAR */

    public static final short CHAR             = 1;
    public static final short CHARACTER        = 1;

    public static final short VARCHAR          = 12;

    public static final short DATE             = 91;

    public static final short TIME             = 92;

    public static final short TIMESTAMP        = 93;

    public static final short LONGVARBINARY    = -4;
    public static final short LVARBINARY       = -4; /* SAME AS LONGVARBINARY */

    public static final short VARBINARY        = -3;

    public static final short BINARY           = -2;

    // Methods
    //////////////////////////////////////////////////////////////////////
    /**
     * The <code>dhSPwrap</code> method is overridden by the external procedure function provided by the user.
     *
     *@param input_da The input descriptor area (<code>SQLDA</code>)
     *@param output_da The output descriptor area (<code>SQLDA</code>)
     *@param out_cursor The result set (<code>DhSQLResultSet</code>)
     *
     *@return user defined <code>int</code>
     */
    public abstract int dhSPwrap(SQLDA input_da, SQLDA output_da,
                                 DhSQLResultSet  out_cursor)
        throws DhSQLException;
    /**
     * The <code>dhTPwrap</code> method is overridden by the trigger function provided by the user.
     *
     *@param old_da The old row
     *@param new_da The new row
     *
     *@return user defined <code>int</code>
     */
    public abstract int dhTPwrap(SQLDA old_da, SQLDA new_da) throws DhSQLException;


    /*
     dhSPdriver is the entry point to the java external procedure driver
     it does the following:
     - Makes the wrappers for the C output_da and input_da arrays (SHMVARs)
     - Calls the user supplied dhSPwrap method (virtual)
     - If dhSPwrap ends normally (with the driver coming back) then
       any output parameters in the SHMVAR form in the C world must be set.
       This is done via SQLDA.toC_wrapper
     - If a DhSQLException happens, its error number is returned.
     - Any other Throwable is reported as an error and rethrown.
    */
    /**
     * The entry point to the external procedure driver.
     * It does the following: <br />
     * - Makes the wrappers for the C <code>output_da</code> and <code>input_da</code> arrays (SHMVARs).<br />
     * - Calls the user supplied <code>dhSPwrap</code> method (virtual).<br />
     * - If <code>dhSPwrap</code> ends normally (with the driver coming back) then
     *   any output parameters in the SHMVAR form in the C world must be set.
     *   This is done using <code>SQLDA.toC_wrapper</code>.<br />
     * - If a <code>DhSQLException</code> happens, its error number is returned.<br />
     * - Any other <code>Throwable</code> is reported as an error and rethrown.<br />
     *
     *@param input_da_hdl The C handle to the input descriptor area (SHMVAR)
     *@param n_input The number of input parameters
     *@param output_da_hdl The C handle to the output descriptor area (SHMVAR)
     *@param n_output The number of output parameters
     *@param result_cursor_hdl The C handle to the result set cursor handle (SHMVAR)
     *
     *@return returns 0 on success and the error number of a DhSQLException on failure.
     */

    public int dhSPdriver (long input_da_hdl,
                           int  n_input,
                           long output_da_hdl,
                           int  n_output,
                           long result_cursor_hdl) throws Throwable
    {
	log("dhSPdriver");
	log("n_input is" + n_input);
	log("n_output is" + n_output);
	try
	{
	    /*
	       form the parameter descriptor areas, within user space
	       this Java object only holds pointers to the SHMVARs
	    */
	    SQLDA input_da  = null;
	    SQLDA output_da = null;
	    // A DA is built only when the count is positive and the handle is nonzero. Otherwise
	    // dhSPwrap receives null for it and must check before use.
	    if (n_input > 0 && input_da_hdl != 0)
	    {
		input_da = new SQLDA(n_input);
		log("1. Fetching from input_da");
		input_da.fromC_wrapper(input_da_hdl);
		log("2. Fetching from input_da");
	    }
	    // The output DA starts empty and is not read from C. The user method fills it, and it is
	    // copied out after dhSPwrap returns.
	    if (n_output > 0 && output_da_hdl != 0)
		output_da = new SQLDA(n_output);
	    // A result-set wrapper is always created, even when result_cursor_hdl is 0.
	    DhSQLResultSet result_cursor = new DhSQLResultSet(result_cursor_hdl);

	    log("1.Calling dhSPwrap");
	    // The int returned by dhSPwrap is ignored, and a normal return always reports 0.
	    dhSPwrap(input_da, output_da, result_cursor);
	    log("2.Calling dhSPwrap");

	    // now copy any output data back to c world
	    if (output_da != null)
	    {
		log("1. Setting the output_da");
		// This runs only after dhSPwrap returns normally, so a thrown exception leaves the C
		// output parameters untouched.
		output_da.toC_wrapper(output_da_hdl);
		log("2. Setting the output_da");
	    }
	    return 0;
	} // try
	catch (DhSQLException sqle)
	{
	    // The error number travels as text through getDiagnostics and is parsed back; for example,
	    // sqlErr 1234 becomes "1234" and then 1234. A DhSQLException thus becomes a return code
	    // instead of reaching the native caller.
	    int return_code = new Integer(sqle.getDiagnostics(
				DhSQLException.RETURNED_SQLSTATE)).intValue();
	    /*
	       Don't throw an exception because want to do a clean return to C.
	    */
	    log(sqle.toString());
	    return return_code;
	}
	catch (Throwable anyEx)
	{
	    // Any other Throwable is logged through err and rethrown unchanged, so the native caller
	    // receives the exception itself.
	    err(anyEx.toString());
	    throw anyEx;
	}
    } // dhSPdriver

    /*
       The same as for dhSPdriver except rather than being able to return
       a result cursor (and no output parameters can be registered because
       there is no call statement), it must now handle the "old" and "new"
       rows, which it directly manipulates via the C world.
       Like dhSPdriver, it must translate the SHMVAR into wrapper SQLDA
       objects.
       Then it can proceed. Though it does not have a result cursor, it has
       SQLDA parameters for old and new rows. The programmer's trigger
       function will update the NEW row directly (not as in dhSPdriver
       where the output rows are stored in the result cursor).
       Then only steps are to recopy updated new row back to C and
       translate any runtime exceptions as described above.
       A ClassCastException in the trigger returns -20339.
    */
    public int dhTPdriver (long old_da_hdl,
                           int  n_old,
                           long new_da_hdl,
                           int  n_new) throws Throwable
    {
	log("dhSPdriver");
	log("old_input is" + n_old);
	log("new_input is" + n_new);
	try
	{
	    SQLDA old_da  = null;
	    SQLDA new_da  = null;
	    // Old and new rows follow the dhSPdriver rule: the DA is null when its count is zero or
	    // its handle is 0.
	    if (n_old > 0 && old_da_hdl != 0)
	    {
		old_da = new SQLDA(n_old);
		log("1. Fetching from old_da");
		old_da.fromC_wrapper(old_da_hdl);
		log("2. Fetching from old_da");
	    }

	    if (n_new > 0 && new_da_hdl != 0)
	    {
		new_da = new SQLDA(n_new);
		log("1. Fetching from new_input");
		new_da.fromC_wrapper(new_da_hdl);
		log("2. Fetching from input_da");
	    }

	    log("1.Calling dhTPwrap");
	    // The return value of dhTPwrap is ignored, as in dhSPdriver.
	    dhTPwrap(old_da, new_da);
	    log("2.Calling dhTPwrap");

	    // now copy "new" data back to c world
	    if (new_da != null)
	    {
		log("1. Updating the new_da");
		// Only the new row is written back. Changes made to old_da stay in Java.
		new_da.updateC_wrapper(new_da_hdl);
		log("2. Updating the new_da");
	    }
	    return 0;
	} // try
	catch (DhSQLException sqle)
	{
	    int return_code = new Integer(sqle.getDiagnostics(
					DhSQLException.RETURNED_SQLSTATE)).intValue();
	    log(sqle.toString());
	    return return_code;
	}
	catch (ClassCastException castex)
	{
		log("ClassCastException occured in trigger execution");
		// A ClassCastException maps to the fixed code -20339. This catch must come before
		// Throwable, because Java rejects a catch of a subclass placed after its superclass.
		return -20339;
	}
	catch (Throwable anyEx)
	{
	    err(anyEx.toString());
	    throw anyEx;
	}
    }// dhTPdriver

    /**
     * Logs a message.
     * @param msg The message to log
     */
    public void log(String msg)
    {
	// Delegates to the native log declared in JavaSQL.
	super.log(msg);
    }

    /**
     * Logs an error message.
     * @param msg The message to log
     */
    public void err(String msg)
    {
	super.err(msg);
    }

    /**
     * Called at the time of <code>JavaBaseSP</code> object de-allocation.
     */
    public void finalize()
    {
	// Runs JavaSQL.finalize, which destroys the statement handle only when ssmHdl is nonzero.
	super.finalize();
    }
}
