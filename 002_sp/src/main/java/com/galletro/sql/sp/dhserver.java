package com.galletro.sql.sp;

/*****************************************
*
* dhserver class
*
******************************************/

public final class dhserver
extends Thread
{

	/* arguments handed to the engine when run as a thread */
	private String [] servArgs;

	/*
	** When loaded, this class loads the native "dhserver" library
	** and exits the process if it cannot be found.
	*/
	static
	{
		// A missing library ends the whole process with status 1 during class initialisation,
		// before main or any thread runs.
		try
		{
			System.loadLibrary("dhserver");
		}
		catch (UnsatisfiedLinkError e)
		{
			System.out.println("Error loading dhserver library");
			System.exit(1);
		}
	}

    /**
	* This will enter a native function call <code>callEngine</code>
	* this function takes two parameters, a String array and an int.  The
	* <code>String []</code> object is the arguments to be passed and the
	* length argument is the number of elements in the arguments.
	* When <code>callEngine</code> returns, we will be done.
	*@return An integer return code. 0 for success, non-0 for failure.
	*@param args1 The array of arguments
	*@param length The number of elements in the argument array.
	*
	*/
	public static native int callEngine(String[] args1, int length);


	public dhserver( String[] args1) {
		// The array is kept by reference and read only when run starts.
		servArgs = args1;
	}

	public static void main(String[] args1)
	{
		// Ends the JVM, including any dhserver threads still running.
		System.exit(callBackEnd(args1));

	}

	/* runs the engine; returns 101 if the native entry point is missing */
	public static int callBackEnd(String[] args1) {
	    int	retcode;
	    try
	    {
		retcode = callEngine(args1, args1.length);
	    }
	    catch(UnsatisfiedLinkError e)
	    {
		// 101 means the library loaded but callEngine could not be linked.
		retcode = 101;
	    }
	    return retcode;
	
	}


	public void run() {
	    // The engine's return code is discarded when the engine runs as a thread.
	    callBackEnd(servArgs);
	}
}
