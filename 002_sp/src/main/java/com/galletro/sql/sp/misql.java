package com.galletro.sql.sp;

/**
*Loads the corresponding DB routines for the input database.
*	
*<p>
*
*Example:
*<code><pre>
*public static void main (String args[])
*{
*	//Start the misql library
*
*	//Loads the sample database "customer.db"
*	String[] args1 = {"", "-db", "customer.db"};
*	misql.main(args1);
*}
*
*</pre></code>
*/
public final class misql {
    static  {

	    try {
		System.loadLibrary("misql");
	    }
	    catch(UnsatisfiedLinkError e) {
		    System.out.println("Error loading misql.dll");
		    System.exit(1);
	    }
    }

    public static native int callEngine(String[] args,int len);

    public static void main(String[] args) {
	int retcode;

	try {
	    // The exit status is the engine's return code, or 101 when callEngine cannot be linked.
	    retcode = callEngine(args, args.length);
	} catch(UnsatisfiedLinkError e) {
	    retcode = 101;
	}
	System.exit(retcode);
    }
}
