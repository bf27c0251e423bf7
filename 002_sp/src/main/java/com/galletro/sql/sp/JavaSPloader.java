package com.galletro.sql.sp;

/**
 * The <code>JavaSPloader</code> class loads stored procedure classes
 * from byte codes.
 */

public class JavaSPloader extends ClassLoader {
    public native void log(String msg);
    public native void err(String msg);

  //////////////////////////////////////////////////////////////////////
  // private variables
  //////////////////////////////////////////////////////////////////////

  /*
   * The data buffer used to define the byte codes of a class.
   */
    private byte classData[];
    private String className;

  // Constructors
  //////////////////////////////////////////////////////////////////////
    /**
     * Constructs a JavaSPloader.
     */
    public JavaSPloader() {
	log("==============CTOR of JavaSPloader==============");
  }
    protected void finalize(){
	log("~~~~~~~~~~~~~~DTOR of  JavaSPloader~~~~~~~~~~~~~");
    }

  // Methods
  //////////////////////////////////////////////////////////////////////
  /**
   * Loads the defined class.
   *
   * @param name Loads the class name.
   * @return a Class of the name specified in the <code>name</code> parameter.
   */
    public Class loadClass(String name)
	throws ClassNotFoundException {
	log("Simple loadClass");
	// The one-argument form always resolves the class.
	return(loadClass(name, true));
  }

  // The main method, it is synchronized in order to prevent more than
  // one thread from loading classes at the same time
  /**
   * Loads the defined class.
   *
   * @param name Loads the class name.
   * @param resolve Indication for the need of resolving.
   * @return a Class of the name specified in the <code>name</code> parameter.
   */
    public synchronized Class loadClass(String name,
                                        boolean resolve)
	throws ClassNotFoundException {
	log("LOAD " + name);
	/*
	 Lookup a class to see if it has already been loaded
	*/
	Class c = null;
	// Lookup order is: classes already loaded by this loader, then system classes, then the stored
	// bytes. A name the system can supply never reaches classData.
	if ((c = super.findLoadedClass(name)) != null) {
	    log("Class: " + name + " has already been loaded!");
	    return(c);
	}

	/*
	 If it is not a system class, try to load it from the data
	 stored in the class loader instance
	*/
	try {
	    c = super.findSystemClass(name);
	    log("Found by findSystemClass");
	    return(c);
	}
	catch(ClassNotFoundException e) {
	    // A name without stored bytes yields null instead of ClassNotFoundException.
	    if(classData != null && name.equals(className)) {
		log("Defining the class");
		// The bytes are defined under whatever class name they contain, because the requested name
		// is not passed here. A ClassFormatError from bad bytes propagates to getSPclass.
		c = defineClass(classData, 0, classData.length);
		log("1.loadClass : result is " + c +"");
		if (c == null) {
		    // This is an internal error
		    return(null);
		}
		if (resolve){
		    log("2.loadClass : result is " + c +"");
		    resolveClass(c);
		    log("loadClass : resolved the result");
		}

		log("OUT loadClass");
		return(c);
	    }
	    else
		return(null);
	}
    }

    /**
     * Assign the byte codes to <code>SPloader</code>.
     * Then load the class in to the loader which is obtained as Object.
     *
     * @param classData The byte code of the class.
     * @param className The name of the class.
     * @return The Class corresponding to this <code>className</code>.
     */
    Object getSPclass(byte[] classData, String className){
	log("getSPclass");
	log("getSPclass: Received " + classData.length + " bytes of data");
	// The bytes and their name must be stored before loadClass, which reads them in its fallback
	// branch. They stay stored afterwards.
	this.classData = classData;
	this.className = className;
	Class classObj    = null;
	try {
	    log("getSPclass : Trying to load " + className);
	    // Not found, bad format and a null result all collapse to a null return, so callers must
	    // check for null.
	    classObj = loadClass(className, true);
	    if(classObj == null){
		// This is an internal error
		return null;
	    }
	    return classObj;
    }catch(ClassNotFoundException e){
    	    log(e.toString());
    	    return null;
    	}catch(ClassFormatError e){
    	    log(e.toString());
    	    return null;
    	}
    }

  /**
   * Create a new <code>Object</code> for this class.
   *
   * @param classObj The object to create.
   * @return An <code>Object</code> for this class.
   */
  public Object newSPObject(Class classObj) throws Exception{
      try{
	  log("newSPObject() : The class is " + classObj.getName());
	  // newInstance needs an accessible no-argument constructor. Instantiation and access failures
	  // return null, while exceptions thrown by the constructor itself propagate.
	  return classObj.newInstance();
      }catch(InstantiationException e){
	  log(e.toString());
	  return null;
      }catch(IllegalAccessException e){
	  log(e.toString());
	  return null;
      }

  }
}
