package com.galletro.sql.sp;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Holds stored-procedure host variables and the descriptor arrays handed to native code. All seven
 * arrays share one capacity and one index. Public methods take 1 based offsets; the get_*
 * accessors take 0 based ones.
 */
public final class SQLDA
{
    /**
     * A slot is null both when it was never set and when it was set to SQL NULL.
     */
    private Object []		params;

    /*
    ** This are the varptrs we're passing down to the C++ code.
    ** These point into the "params" array above
    */
    private int []		ivarptrs;

    /* per-parameter descriptors handed to the native layer */
    private int []		length;
    private int []		precision;
    /**
     * Fresh and reset slots get scale -4, the same value the two-argument registerOutParam passes.
     */
    private short []		scale;
    private int []		hosttype;
    private short []		param_type;

    /* This is the number of params */
    private int			nVars;

    /*
    ** Here is our defaule SQLDA init size of 5.  Assuming that this will
    ** handle most cases.
    */
    private static final int	DEFAULT_SQLDA_INIT_SIZE	= 5;

    /* multiplier and increment for how much we should grow the buffer
    ** in resize.  They are set to their defaults by the constructor.
    */
    int times;
    /**
     * Capacity after a resize is times * old + incr; with the defaults 2 and 0, five slots grow to
     * 10, then 20.
     */
    int incr;

    /* params and sqlvar SQLDATYPE manifest constants */
    /**
    *Constant to represent SQLDA data type TPE_DT_ERR
    */
    public static final int TPE_DT_ERR = 0;
    /**
    *Constant to represent SQLDA data type TPE_DT_CHAR
    */
    public static final int TPE_DT_CHAR = 1;
    /**
    *Constant to represent SQLDA data type TPE_DT_NUMERIC
    */
    public static final int TPE_DT_NUMERIC = 2;
    /**
    *Constant to represent SQLDA data type TPE_DT_INTEGER
    */
    public static final int TPE_DT_INTEGER = 4;
    /**
    *Constant to represent SQLDA data type TPE_DT_SMALLINT
    */
    public static final int TPE_DT_SMALLINT = 5;
    /**
    *Constant to represent SQLDA data type TPE_DT_REAL
    */
    public static final int TPE_DT_REAL = 7;
    /**
    *Constant to represent SQLDA data type TPE_DT_FLOAT
    */
    public static final int TPE_DT_FLOAT = 8;
    /**
    *Constant to represent SQLDA data type TPE_DT_VARCHAR
    */
    public static final int TPE_DT_VARCHAR = 12;
    /**
    *Constant to represent SQLDA data type TPE_DT_DATE
    */
    public static final int TPE_DT_DATE = 91;
    /**
    *Constant to represent SQLDA data type TPE_DT_TIME
    */
    public static final int TPE_DT_TIME = 92;
    /**
    *Constant to represent SQLDA data type TPE_DT_TIMESTAMP
    */
    public static final int TPE_DT_TIMESTAMP = 93;

    /* first the negative extentions to the SQL standard */
    /**
    *Constant to represent SQLDA data type TPE_DT_LVC
    */
    public static final int TPE_DT_LVC = -1;
    /**
    *Constant to represent SQLDA data type TPE_DT_BINARY
    */
    public static final int TPE_DT_BINARY = -2;
    /**
    *Constant to represent SQLDA data type TPE_DT_VARBINARY
    */
    public static final int TPE_DT_VARBINARY = -3;
    /**
    *Constant to represent SQLDA data type TPE_DT_LVB
    */
    public static final int TPE_DT_LVB = -4;
    /**
    *Constant to represent SQLDA data type TPE_DT_BIGINT
    */
    public static final int TPE_DT_BIGINT = -5;
    /**
    *Constant to represent SQLDA data type TPE_DT_TINYINT
    */
    public static final int TPE_DT_TINYINT = -6;
    /**
    *Constant to represent SQLDA data type TPE_DT_BIT
    */
    public static final int TPE_DT_BIT = -7;
    /**
    *Constant to represent SQLDA data type TPE_DT_BIGINT64
    */
    public static final int TPE_DT_BIGINT64 = -8;

    /* range of valid type codes */
    public static final int TPE_DT_MAXTYPES = TPE_DT_TIMESTAMP;
    /**
     * TPE_DT_BIGINT64 (-8) lies below this bound, so registerOutParam rejects it; it is only ever
     * assigned internally.
     */
    public static final int TPE_DT_MINTYPES = TPE_DT_BIT;

   /*
    **
    * Constants used with registerOutParam for SQL_PROC_* parameters types.
    */
   public static final  int SQL_PROC_ARG_UNKNOWN	= 0;
   /**
    * setParam and registerOutParam move a slot from UNKNOWN to IN or OUT, and to INOUT once both
    * have been applied; setValue always leaves OUT.
    */
   public static final  int SQL_PROC_ARG_IN		= 1;
   public static final  int SQL_PROC_ARG_INOUT		= 2;
   public static final  int SQL_PROC_RESULT		= 3;
   public static final  int SQL_PROC_ARG_OUT		= 4;
   public static final  int SQL_PROC_RETURN		= 5;
   public static final  int SQL_PROC_ARG_INVALID	= (-1);

    /**
    * Constructs a new SQLDA object. Initial size
    * of five slots is allocated.
    */
    public SQLDA ()
    {
	// Default capacity is five slots; resize adds more on demand.
	this (DEFAULT_SQLDA_INIT_SIZE);
        log ("CTOR default of SQLDA");
    }

    /**
    *Constructs a new SQLDA object. Initial size will be <i>sz</i>.
    *Later resizings grow the arrays by <code>times</code> and
    *<code>incr</code>, which are set to their defaults here.
    *@param sz   size of the SQLDA.
    *
    *@see #resize
    */
    public SQLDA (int sz )
    {
	int f = 0;
	log ("CTOR with 1 argument of SQLDA");
	// A negative sz fails here with NegativeArraySizeException.
	params = new Object [sz];
	ivarptrs = new int [sz];
	length = new int [sz];
	precision = new int [sz];
	scale = new short [sz];
	hosttype = new int [sz];
	param_type = new short [sz];
	nVars = 0;

	/* set our defaults */
	this.times = 2;
	this.incr = 0;
	
        // These defaults must match those in resize and resetParams, so every unused slot looks
        // the same to native code.
        for (f = 0; f < sz; f++)
	{
	    /* default settings */
	    this.precision [ f ] = this.length [ f ] = 0;
	    this.scale [ f ] = -4;
	    this.hosttype [ f ] = TPE_DT_ERR;
	    this.params [ f ] = null;
	    // -1 in ivarptrs marks a slot with no value; 0 marks one holding a value.
	    this.ivarptrs [ f ] = -1;
	    this.param_type [ f ] = SQL_PROC_ARG_UNKNOWN;
	    log ("param_type[" + f+"] is " + this.param_type [ f ]);
	}
    }

    /**
    *<code>setParam</code> allows the user to set any host variable in
    *the SQLDA object.  The method signature takes an <i>int</i>
    *and an object.  The <i>Object</i> value is the parameter
    *value and the <i>int</i> is the 1 based offset into the
    *SQLDA object for the corresponding variable.  Many
    *SQLDA's are built with only the initial variable values,
    *and leave dynamic variable assignments to this method.
    *@param f    offset into the array, 1 based.
    *@param val  value to be associated with the location in the array
    */
    public void setParam (int f, Object val)
    {
	int psz;
	
	// Stores the value and recomputes hosttype from its Java class, which replaces any type given
	// earlier to registerOutParam. The slot becomes IN, or INOUT if it was already registered as
	// output.
	log ("SQLDA.setParam");
	f--;
	psz = this.params.length;
	log ("capacity is " + psz);
	// One resize may not be enough: with capacity 5, offset 25 grows the arrays to 10, 20, then
	// 40.
	while (f >= psz)
	{
	    resize();
	    psz = this.params.length;
	}
	
	// Stored as String because get_string_length casts to String.
	if (val instanceof StringBuffer)
	{
	    val = ((StringBuffer)val).toString();
	}

	this.params [ f ] = val;
		
	/*
	** If the user has called registerOutParam on this field then
	** set the param_type to SQL_PROC_ARG_INOUT or the default of
	** SQL_PROC_ARG_IN
	*/
	if ((this.param_type[f] == SQL_PROC_ARG_IN) ||
	    (this.param_type[f] == SQL_PROC_ARG_UNKNOWN))
	{
	    this.param_type[f] = SQL_PROC_ARG_IN;
	    log ("param_type[" + f+"] is " + this.param_type [ f ]);
	}
	else
	{
	    // A slot already marked OUT or INOUT by registerOutParam becomes INOUT.
	    this.param_type[f] = SQL_PROC_ARG_INOUT;
	    log ("param_type[" + f+"] is " + this.param_type [ f ]);
	}

	/* Update the pointer for this field if applicable */
	if (val != null)
	{
	    this.ivarptrs[f] = 0;
	    log ("ivarptrs[" + f+"] is " + this.ivarptrs [ f ]);
	}
	else
	{
	    this.ivarptrs[f] = -1;
	    log ("ivarptrs[" + f+"] is " + this.ivarptrs [ f ]);
	}
    
	/* This should identify our type */
	this.hosttype [ f ] = identify ( val );
	
	// Back to a 1 based count. nVars only grows: setParam(7, x) on an empty SQLDA gives nVars 7
	// while slots 1 to 6 keep their defaults.
	if (++f > nVars)
	    nVars = f;

	log ( "f = " + f + " nVars = " + nVars + " val = " + val );
   }

    /***************************************************************************
    * This registers an "out" name with our C++ wrapper.  This allows users to
    * identify which of our host variables are really out params and associate
    * a type with it.  It makes sense to set this out parameter type here
    * because the type is used for the return results.
    *@exception DhSQLException  Thrown on error
    *@param f     Parameter index in the array, 1 based.
    *@param type  type identified. JDBCTypes.TPE_xxxxxx
    *
    **************************************************************************/
    public void registerOutParam (int f, int type)
	throws DhSQLException
    {
	// -4 is the same default scale that fresh slots carry.
	registerOutParam(f, type, (short)-4);
    }

   /**
    **registerOutParam  (used in conjunction with stored
    * procedures) allows us to identify output variables in the SQL Engine.
    * These output variable types are associated with a Java type.
    *@exception  DhSQLException  Thrown on error
    *@param f   Register the "out" variable with the
    *SQLIRequestor.  This method takes two arguments.  One is
    *<code>int, the parameter index.  Registering this value tells the
    *request that the f'th parameter is a <code>JDBCTypes.OTHER</code></code>.
    *@param type The type of this parameter.
    *@param scale The scale of the parameter.
    *
    * @see JDBCTypes
    **/

    public void registerOutParam (int f, int type, short scale)
    throws DhSQLException
    {

	int psz ;
	
	// Grows the arrays the same way setParam does, then marks the slot as output and records its
	// type.
	log( "SQLDA.registerOutParam");
	f--;
	psz = this.params.length;

	log( "capacity is " + psz);
	while (f >= psz)
	{
	    resize();
	    psz = this.params.length;
	}
		
	if (f >= psz)
	    resize();

	/*
	** If the user has not called setParam on this field previously
	** then mark this parameter as SQL_PROC_ARG_OUT unless the user
	** has called this method and we've already marked it as
	** SQL_PROC_ARG_OUT then mark it as SQL_PROC_ARG_INOUT 
	*/
	if ((this.param_type [ f ]== SQL_PROC_ARG_INOUT) ||
	    (this.param_type [ f ]== SQL_PROC_ARG_IN))
	{
	    // The slot already holds a value from setParam, so it is both input and output.
	    this.param_type [ f ]= SQL_PROC_ARG_INOUT;
	    log ("param_type[" + f+"] is " + this.param_type [ f ]);
	}
	else
	{
	    // UNKNOWN or OUT becomes OUT, so registering twice without setParam stays OUT.
	    this.param_type [ f ] = SQL_PROC_ARG_OUT;
	    log ("param_type[" + f+"] is " + this.param_type [ f ]);
	}

	/* Update the pointer for this field if applicable */
	if (this.params [ f ] != null)
	{
	    this.ivarptrs[f] = 0;
	    log ("ivarptrs[" + f+"] is " + this.ivarptrs [ f ]);
	}
	else
	{
	    this.ivarptrs[f] = -1;
	    log ("ivarptrs[" + f+"] is " + this.ivarptrs [ f ]);
	}
    
		
	// The accepted range is -7 to 93, excluding 0. Validation runs after param_type and ivarptrs
	// are updated, so a rejected type leaves the slot marked as output but leaves hosttype and
	// nVars unchanged.
	if ((type < TPE_DT_MINTYPES) || (type > TPE_DT_MAXTYPES) || (type == TPE_DT_ERR))
	{
	    throw new DhSQLException (20008, "Inconsistent Types");
	}
	else
	{
	    if (type == TPE_DT_LVC || type == TPE_DT_LVB)
	    {
		throw new DhSQLException ( 20024, "Not Yet Implemented Error");		
	    }
	    else if (type == TPE_DT_BIGINT)
	    {
		/* this is here because of oddities where TPE_DT_BIGINT is
		** supported as a return type but not as an input type.
		*/
		hosttype [ f ] = TPE_DT_BIGINT64;
	    }
	    else
	    {
		hosttype [ f ] = type;
	    }
	    this.scale [ f ] = scale;

	    // Same 1 based count rule as in setParam.
	    ++f;
	    if (f > nVars) 
		nVars = f;	
	    log ( "pindex = " + f + " nVars = " + nVars);
	    return;
	}
    }
    
    
    public void resetParams ( )
    {
	int		i;
	
	log( "SQLDA.resetParams");
	
	// Only slots below nVars are cleared; capacity stays as grown.
	for (i = 0; i < nVars; i++)
	{
	    precision [ i ] = length [ i ] = 0;
	    scale [ i ] = -4;
	    params [ i ] = null;
	    ivarptrs [ i ] = -1;
	    hosttype [ i ] = TPE_DT_ERR;
	    param_type [ i ] = SQL_PROC_ARG_UNKNOWN;
	    log ("param_type[" + i +"] is " + param_type [ i ]);
	}
	
	nVars = 0;
    }

    /**
    *Retrieve the length of a particular host variable, given
    *an integer describing the 1 based offset into the list
    *of variables.
    *@exception DhSQLException  Thrown on error.
    *@param f The desired variable, 1 based.
    *@return Length of the host variable
    */
    public int getLength(int f)
    throws DhSQLException
    {
	log( "SQLDA.getLength");
	// There is no range check here; an offset outside 1 to capacity raises
	// ArrayIndexOutOfBoundsException.
	f--;
	log( "Length " + length [ f ]);
	return length [ f ];
    }

    /**
    *Retrieve a host value from the SQLDA object. Similar to getLength,
    *this method allows users to retrieve prior host values.
    *The first <i>int</i> is the 1 based offset into the array
    *corresponding to the variable in question.
    *@exception DhSQLException Thrown on error.
    *@param col Desired offset in the array, 1 based
    *@param type Requested type
    *@return The host variable
    */
    public Object getValue(int col, int type)
    throws DhSQLException
    {
	log ("SQLDA.getValue");
	// Valid offsets are 1 to nVars.
	if (col <= 0 || col > nVars) 
	    throw new DhSQLException (-20174,
		"Invalid column number");
	return params [ col - 1];
    }

    /**
    *modify existing host value in the SQLDA object.
    *The first <i>int</i> is the 1 based offset into the array
    *corresponding to the variable in question.
    *The second <i>Object</i>is the value we're going to update to
    *@exception DhSQLException Thrown on error.
    *@param col Desired offset in the array 
    *@param val Value to be set at location in array.
    */
    public void setValue(int col, Object val)
    throws DhSQLException
    {
	log ("SQLDA.setValue");
	if (col <= 0 || col > nVars)
	    throw new DhSQLException (-20174,
		"Invalid column number ");
	if (val instanceof StringBuffer)
		val = ((StringBuffer)val).toString();

	col--;
	// A null is always accepted. Otherwise identify_hosttype folds the slot type into a family
	// before comparing. A SMALLINT or TINYINT slot accepts an Integer and a VARCHAR slot a String.
	// A Long or BigInteger fits only a BIGINT64 slot, which includes one registered as BIGINT.
	if (val == null || identify_hosttype (this.hosttype[col]) ==
	    identify(val))
	    this.params[col] = val;
	else
	    throw new DhSQLException (-20175,
		"Incompatable data type ");
		
	/* Update the pointer for this field if applicable */
	if (val != null)
	{
	    this.ivarptrs[col] = 0;
	    log ("ivarptrs[" + col+"] is " + this.ivarptrs [ col ]);
	}
	else
	{
	    this.ivarptrs[col] = -1;
	    log ("ivarptrs[" + col+"] is " + this.ivarptrs [ col ]);
	}

	// Reached only after the type check passes, so a rejected value leaves the slot state
	// untouched.
	this.param_type [col] = SQL_PROC_ARG_OUT;
    }


    /**
    *Method for counting the number of host variables
    *in this SQLDA structure.
    *@exception DhSQLException Thrown on error
    *@return total number of host variables in the structure
    */
    public int getnVars ()
    throws DhSQLException
    {
	// This is one past the highest slot touched, not the count of non-null values.
	return nVars;
    }
	
    /*
    **This returns whether the host variable at the 1 based offset
    **holds a null.
    */
    public boolean isNULL(int f)
    {
	log( "SQLDA.isNULL");
	f--;
	// Also true for slots never set.
	return params[f] == null;
    }


    /**
    *Set this SQLParam equal to null.  This method can
    *set any field within the SQLDA to NULL.
    *@param f offset in the parameter array, 1 based.
    */
    public void setNULL(int f)
    {
	log( "SQLDA.setNULL");
	// Goes through setParam, so hosttype becomes TPE_DT_ERR and ivarptrs -1.
	setParam ( f, null );
    }

    /**
    * <code>resize</code> A private method to fortify the parameter
    * array.
    */
    private void resize()
    { 
	Object 	[] oparms;
	int 	[] oivar;
	int 	[] otypes;
	int 	[] oprec;
	short 	[] ops;
	int 	[] ol;
	int 	f;
	int	osz =  this.params.length;
	// Always times * osz + incr, with no upper bound.
	int	nsz =  times * osz + incr;
	
	log( "SQLDA.resize");
	log( "resizing " + osz + " to " + nsz);

	/*
	** This resizing code assumes that the params array can grow
	** indefinately
	*/

	oparms = this.params;
	// All seven arrays must be replaced together, or an index valid in one would run past the end
	// of a shorter one.
	this.params = new Object [ nsz ];
	System.arraycopy (oparms, 0, this.params, 0, osz);

	oivar = this.ivarptrs;
	this.ivarptrs = new int [ nsz ];
	System.arraycopy (oivar, 0, this.ivarptrs, 0, osz);

	otypes = this.hosttype;
	this.hosttype = new int [ nsz ];
	System.arraycopy (otypes, 0, this.hosttype, 0, osz);

	oprec = this.precision;
	this.precision = new int [ nsz ];
	System.arraycopy (oprec, 0, this.precision, 0, osz);

	ops = this.scale;
	this.scale = new short [ nsz ];
	System.arraycopy (ops, 0, this.scale, 0, osz);

	// ops is reused because param_type is also a short array.
	ops = this.param_type;
	this.param_type = new short [ nsz ];
	System.arraycopy (ops, 0, this.param_type, 0, osz);

	ol = this.length;
	this.length = new int [ nsz ];
	System.arraycopy (ol, 0, this.length, 0, osz);
		
	/* Initialize the new items in the array */
        for (f = osz; f < nsz; f++)
	{
	    // Same defaults as the constructor.
	    this.precision [ f ] = this.length [ f ] = 0;
	    this.scale [ f ] = -4;
	    this.hosttype [ f ] = TPE_DT_ERR;
	    this.params [ f ] = null;
	    this.ivarptrs [ f ] = -1;
	    this.param_type [ f ] = SQL_PROC_ARG_UNKNOWN;
	    log ("param_type[" + f+"] is " + this.param_type [ f ]);
	}
    }

    
    /*
    ** This is the identifcation of the class
    */
    static int identify ( Object cls)
    {
	// A null and any unlisted class, such as Short or Byte, yield TPE_DT_ERR. Long and BigInteger
	// both map to TPE_DT_BIGINT64.
	if (cls instanceof String)
	    return TPE_DT_CHAR;
	else if (cls instanceof StringBuffer)
	    return TPE_DT_CHAR;
	else if (cls instanceof BigDecimal)
	    return TPE_DT_NUMERIC;
	else if (cls instanceof Boolean)
	    return TPE_DT_BIT;
	else if (cls instanceof byte [] )
	    return TPE_DT_BINARY;
	else if (cls instanceof Integer)
	    return TPE_DT_INTEGER;
	else if (cls instanceof BigInteger)
	    return TPE_DT_BIGINT64;
	else if (cls instanceof Float)
	    return TPE_DT_REAL;
	else if (cls instanceof Double)
	    return TPE_DT_FLOAT;
	else if (cls instanceof Date)
	    return TPE_DT_DATE;
	else if (cls instanceof Time)
	    return TPE_DT_TIME;
	else if (cls instanceof Timestamp)
	    return TPE_DT_TIMESTAMP;
	else if (cls instanceof Long)
	    return TPE_DT_BIGINT64;
	else
	    return TPE_DT_ERR;
    }

    static int identify_hosttype (int ht)
    {
	// Maps a stored host type to the code identify returns for a compatible value, so that
	// setValue can compare the two.
	switch (ht)
	{
	
	case TPE_DT_BINARY:
	case TPE_DT_VARBINARY:
		return TPE_DT_BINARY;
	case TPE_DT_CHAR:
	case TPE_DT_VARCHAR:
		return TPE_DT_CHAR;
	case TPE_DT_INTEGER:
	case TPE_DT_TINYINT:
	case TPE_DT_SMALLINT:
		return TPE_DT_INTEGER;
	default:
		return ht;
	}
    }

    public Object get_type_arrayptr ()
    {
	log( "SQLDA.get_type_arrayptr");
	// Returns the array itself, so native writes show up here. After a resize, a reference
	// returned earlier is no longer the one in use.
	return hosttype;
    }
    
    public Object get_ivarptrs_arrayptr ()
    {
	log( "SQLDA.get_ivarptrs_arrayptr");
	return ivarptrs;
    }
    
    public int get_int_value (short param_index)
    {
	log( "SQLDA.get_int_value");
	// param_index is 0 based. The slot must hold a non-null value of the cast type, otherwise this
	// throws NullPointerException or ClassCastException.
	return ((Integer)params [ param_index ]).intValue ();
    }
    
    public float get_float_value (short param_index)
    {
	log( "SQLDA.get_float_value");
	return ((Float)params [ param_index ]).floatValue ();
    }
    
    public double get_double_value (short param_index)
    {
	log( "SQLDA.get_double_value");
	return ((Double)params [ param_index ]).doubleValue ();
    }
    
    public boolean get_boolean_value (short param_index)
    {
	log( "SQLDA.get_boolean_value");
	return ((Boolean)params[param_index]).booleanValue();
    }

    public Object get_binary_value (short param_index)
    {
	log( "SQLDA.get_binary_value");
	return params [ param_index ];
    }

    public Object get_string_value (short param_index)
    {
	log( "SQLDA.get_string_value");
	return params [ param_index ];
    }

    public int get_string_length (Object str)
    {
	log( "SQLDA.get_string_length");
	// The cast holds because setParam and setValue turn StringBuffer into String.
	return ((String)str).length();
    }

    public Object get_date_value (short param_index)
    {
	log( "SQLDA.get_date_value");
	return params [ param_index ];
    }

    public Object get_time_value (short param_index)
    {
	log( "SQLDA.get_time_value");
	return params [ param_index ];
    }

    public Object get_ts_value (short param_index)
    {
	log( "SQLDA.get_ts_value");
	return params [ param_index ];
    }

    public int get_num_scale (short param_index)
    {
	log( "SQLDA.get_num_scale");
	return ((BigDecimal)params [ param_index ]).scale();
    }

    public Object get_numeric_value (short param_index)
    {
	log( "SQLDA.get_numeric_value");
	// Numeric values cross as their decimal string.
	return ((BigDecimal)params [ param_index ]).toString();
    }
    
    public long get_long_value (short param_index)
    {
	log( "SQLDA.get_long_value");
	return ((Long)params [ param_index ]).longValue ();
    }

    public Object get_bigint_value (short param_index)
    {
	log( "SQLDA.get_bigint_value");
	// toString covers both Long and BigInteger, the two classes identified as TPE_DT_BIGINT64.
	return params [ param_index ].toString ();
    }

    public void toC_wrapper (long handle)
    {
         // params is not passed; values are reachable only through the get_* accessors.
         toC (handle, ivarptrs, length, precision, scale, hosttype,param_type);
    }

    public void fromC_wrapper (long handle)
    {
         fromC (handle, ivarptrs, length, precision, scale, hosttype,param_type);
    }

    public void updateC_wrapper (long handle)
    {
         updateC (handle, ivarptrs, length, precision,
                scale, hosttype,param_type);
    }
    
    public native void toC (long handle, int []iv, int [] len,
	int [] prec, short [] sc, int [] ht, short [] pt);
    public native void fromC (long handle, int []iv, int [] len,
	int [] prec, short [] sc, int [] ht, short [] pt);
    public native void updateC (long handle, int []iv, int [] len,
	int [] prec, short [] sc, int [] ht, short [] pt);
	
    public native void log (String msg);
    public native void err (String msg);
}
