package com.galletro.sql.sp;

/**
 * The <code>DhSQLThread</code> class creates a thread which
 * executes a native thread main function.
 */

public class DhSQLThread extends Thread {
    public native void log(String msg);
    public native void err(String msg);

  //////////////////////////////////////////////////////////////////////
  // private Variables
  //////////////////////////////////////////////////////////////////////
  /**
   * The C pointer to the thread main function.
   */
  private int natThrMainHdl;
  /**
   * The C pointer argument for the thread main function.
   */
  private int thrMainArg;
  /**
   * The result of the execution of the thread main is place here.
   */
  private int retCode;

  // Constructors
  //////////////////////////////////////////////////////////////////////
  /**
   * Constructs and starts the thread.
   *
   * @param nativeThreadMain The C pointer to the thread main function.
   * @param arg The C pointer argument for the thread main function.
   */
  public DhSQLThread(int nativeThreadMain, int arg) {
    log("DhSQLThread CTOR");
    natThrMainHdl = nativeThreadMain;
    thrMainArg    = arg;
    // start() comes last so both handle fields are assigned before run() reads them. The thread is
    // already running when this constructor returns.
    start();
  }

  // Methods
  //////////////////////////////////////////////////////////////////////
    /**
     * The entry point for this thread.
     * This method is called when the thread is started.
     * This method is overridden by the <code>DhSQLThread</code> class.
     */
    public void run() {
	log("DhSQLThread.run");
	// The native return value is kept in retCode once the native call finishes.
	retCode = callNatThrMain(natThrMainHdl, thrMainArg);
  }

  private native int callNatThrMain(int threadHandle, int arg);
}
