/*
 * Runs a native engine as a program: class init loads its library or exits with 1, then main
 * passes the arguments and their count to callEngine and exits with its result.
 */
package com.galletro.sql.sp;

public final class mkschema {

    static {
	try {
		System.loadLibrary("mkschema");
	}
	catch (UnsatisfiedLinkError e)
	{
	    System.out.println("Error loading mkschema.dll");
	    e.printStackTrace();
	    System.exit(1);
	}
    }

    public static native int callEngine(String[] args1,int len);

    public static void main(String[] args) {
	int retcode;

	try {
	    retcode = callEngine(args,args.length);
	}
	catch(UnsatisfiedLinkError e) {
	    // A missing native entry point becomes exit code 101 instead of an uncaught error.
	    retcode = 101;
	}

	System.exit(retcode);
    }
}
