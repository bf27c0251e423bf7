/*
 * Bridges JDBC-level code to an ODBC-style native library through JNI. The constructor loads the
 * library, and each public SQL-prefixed method traces its arguments, reshapes Java values into
 * what its protected native counterpart takes, calls it, and then checks the status bytes the
 * native code filled. Handles returned by SQLAllocEnv, SQLAllocConnect and SQLAllocStmt are the
 * long values that later calls pass back in. Strings cross either as Java strings to the UTF
 * natives or as bytes encoded with the shared charSet field, and a separate boolean marks each
 * null catalog name. A non-zero status goes to standardError, which reads the native diagnostics
 * through createSQLException or createSQLWarning and throws them as a chain.
 */
package com.galletro.sql.jdbc;

import java.math.BigDecimal;
import java.sql.DataTruncation;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * This class contains native methods for JDBCPROGRESS connection
 * and statement objects.
 */
public class JdbcProgress extends JdbcProgressObject 
{
	public static final int		MajorVersion 	= 1;
	/**
	 * The constructor's trace prints this value zero-padded to four digits: 1000 prints as
	 * "1.1000", and a value of 42 would print as "1.0042".
	 */
	public static final int		MinorVersion 	= 1000;
	/**
	 * Encoding name handed to CharsToBytes and BytesToChars whenever a non-UTF string crosses to
	 * or from the native side. It is read at each such call, so its value at call time decides how
	 * SQL text, catalog names and returned text are encoded.
	 */
	public        String 		charSet;
	
	public String			odbcDriverName;
	/**
	 * Static, so it is shared by every instance. getInstallPath fills it lazily from the
	 * Install.Dir system property and stops reading the property once it holds a non-null value.
	 */
	private static String		installPath;
	/**
	 * Constructor which loads the native library
	 */
	public JdbcProgress(String prefix) throws SQLException
	{
        try
        {
            // The version, date and path details are built only when tracing is on, so the string
            // work costs nothing on the normal path.
            if(isTracing())	
            {
                Date		currentDate = new Date();
                String	        minorVersionS = "";

                // Pads MinorVersion to four digits by adding one zero for each threshold it falls
                // below. For example, 7 is below 1000, 100 and 10 and gains three zeros to become
                // "0007", while 1000 gains none.
                int i = MinorVersion;
                if (i < 1000)  minorVersionS += "0";
                if (i < 100)   minorVersionS += "0";
                if (i < 10)    minorVersionS += "0";

                minorVersionS += "" + i;

                trace("JDBCPROGRESS 1."+minorVersionS);

                trace("Current Date/Time: " + currentDate.toString());
		trace("Loading "+prefix+"JdbcProgress library");
                trace("******************java.library.path is "+
                    System.getProperty("java.library.path"));
                trace("******************java.class.path is "+
                    System.getProperty("java.class.path"));
            }

            // System.loadLibrary maps the name to the platform's library file form and searches
            // java.library.path, which is the path traced above. A prefix of "Foo" loads the
            // library named FooJdbcProgress. Every native method of this class throws
            // UnsatisfiedLinkError if it is called before a load succeeds.
            System.loadLibrary(prefix + "JdbcProgress");
	}	
        catch(UnsatisfiedLinkError ex)
        {
            if(isTracing())
            {
                trace("Unable to load "+prefix+"JdbcProgress library");
                trace(ex.getMessage());
            }
            // Only the trace keeps the link error's own message. The caller receives a plain
            // SQLException that names the library the code tried to load.
            throw new SQLException("Unable to load " +
                prefix + "JdbcProgress library");
        }
}

	/**
	 * Native method to free memory (used internally)
	 */
	protected native void ReleaseStoredBytes	(long ptr, long len);
	/**
	 * Native method to free memory (used internally)
	 */
	protected native void ReleaseStoredChars	(long ptr, long len);

	/**
	 * Native method to allocate a connection handle (used internally)
	 */
	public long SQLAllocConnect( long hEnv )
		throws SQLException
	{
		long 	hDbc = 0;
		
		if(isTracing())	trace("Allocating Connection handle (SQLAllocConnect)");

		// One-byte out-parameter that the native call writes its return code into; zero means
		// success. Every wrapper below allocates a fresh status array per call, so no state
		// carries over between calls.
		byte[]	status = new byte[1];

		hDbc = allocConnect(hEnv, status);

		if(status[0] != 0)
		{
			// Allocation failures raise the fixed "General error" S1000 exception from
			// throwGenericSQLException without asking the native side for diagnostics.
			throwGenericSQLException();
		}
		else
		{
			if(isTracing())	trace("hDbc=" + hDbc);
		}

		return hDbc;
	}
	
	/**
	 * Native method to allocate an environment handle (used internally)
	 */
	public long SQLAllocEnv( )
		throws SQLException
	{
		long 	hEnv = 0;
		
		if(isTracing())	trace("Allocating Environment handle (SQLAllocEnv)");

		byte[]	status = new byte[1];

		hEnv = allocEnv(status);

		if(status[0] != 0)
		{
			throwGenericSQLException();
		}
		else
		{
			if(isTracing())	trace("hEnv=" + hEnv);
		}
	
		return hEnv;
	}
	
	/**
	 * Native method to allocate a statement handle (used internally)
	 */
	public long SQLAllocStmt( long hDbc )
		throws SQLException
	{
		long	hStmt = 0;
		
		if(isTracing())	trace("Allocating Statement Handle (SQLAllocStmt), hDbc=" + hDbc);

		byte[]	status = new byte[1];

		// Uses the same status convention as SQLAllocConnect. The returned hStmt is the handle
		// that the bind, execute, fetch and catalog wrappers below take as their first argument.
		hStmt = allocStmt(hDbc, status);

		if(status[0] != 0)
		{
			throwGenericSQLException();
		}
		else
		{
			if(isTracing())	trace("hStmt=" + hStmt);
		}
		
		return hStmt;
	}	
	
	/**
	 * Native method to bind a DATA_AT_EXEC column (used internally)
	 */
	public void SQLBindColAtExec( long hStmt, int icol, int SQLtype, int[] indicators, byte[] buffer, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding Column DATA_AT_EXEC (SQLBindCol), hStmt=" + hStmt+
				", icol="+icol+", SQLtype="+SQLtype);


		byte[]	status = new byte[1];

		// SQLtype reaches native code exactly as given. It does not go through the
		// ProgDef.jdbcTypeToOdbc mapping that SQLBindColString and the parameter binders apply.
		bindColAtExec(hStmt, icol, SQLtype, indicators, buffer, 
						lengths, status);

		// Diagnostics are requested for the statement only. standardError receives zeros for the
		// environment and connection handles plus hStmt, and it forwards all three to
		// createSQLException or createSQLWarning and from there to UTFerror.
		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a binary column (used internally)
	 */
	public void SQLBindColBinary( long hStmt, int icol, Object[] rgbValue, 
		int[] indicators, int len, byte[] buffer, long[] lengths)
		throws SQLException
	{
		if(isTracing())	
			trace("Bind column binary (SQLBindColBinary), hStmt=" + hStmt +
				", icol="+icol);
							
		byte status[] = new byte[1];

		// The row objects in rgbValue go to native code unconverted. len is the per-row byte width
		// the native side uses for buffer and lengths.
		bindColBinary(hStmt, icol, rgbValue, indicators, len,
				buffer, lengths, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a date column (used internally)
	 */
	public void SQLBindColDate( long hStmt, int icol, Object[] rgbValue, int[] indicators, byte[] buffer, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Bound Column Date (SQLBindColDate), hStmt=" + hStmt +
				", icol="+icol);
								
		Calendar cal = null;
		// The date is split into three parallel int arrays, one slot per row of rgbValue, because
		// the native binder takes year, month and day integers rather than Date objects.
		int len = rgbValue.length;
		int yearArray[] = new int[len];
		int monthArray[] = new int[len];
		int dayArray[] = new int[len];
		byte[] status = new byte[1];
		// A single Calendar in the default time zone and locale serves every row. setTime replaces
		// all of its fields on each use, so nothing leaks from one row into the next.
		cal = Calendar.getInstance();
		for (int i = 0; i < len; i++)
		{
			// A null row is skipped and keeps 0 in every field array. The indicators array is
			// passed to native code untouched, so any null marking for that row has to come from
			// it.
			if (rgbValue[i] == null)
				continue;
			else
			{
				cal.setTime((java.sql.Date)rgbValue[i]);
				yearArray[i] = cal.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero, so the +1 sends the usual 1 to 12 numbering.
				// For example, March reads back as 2 and is sent as 3.
				monthArray[i] = cal.get(Calendar.MONTH)+1;
				dayArray[i] = cal.get(Calendar.DATE);
			}
		}
		
		bindColDate(hStmt, icol, yearArray, monthArray, dayArray, indicators, buffer, lengths, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a default column (used internally)
	 */
	public void SQLBindColDefault(long hStmt, int ipar, byte[] rgbValue,
		byte[] indicator)
		throws SQLException
	{
		if(isTracing())	trace("Binding default column (SQLBindCol), hStmt=" + hStmt +
					", ipar=" + ipar + ", \t\t\tlength="+
					rgbValue.length);

		byte status[] = new byte[1];
		
		// rgbValue and indicator go to native code unchanged; no type mapping or value conversion
		// happens in this wrapper.
		bindColDefault(hStmt, ipar, rgbValue, indicator, status);
		
		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a double column (used internally)
	 */
	public void SQLBindColDouble( long hStmt, int icol, Object[] rgbValue, 
				int[] indicators, byte[] buffer, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Bind column Double (SQLBindColDouble), hStmt=" + hStmt+
				", icol="+icol);
		// Unboxes each row into a primitive array for the native call. Every non-null element has
		// to be a Double, or the cast throws ClassCastException before anything is bound. Null
		// rows stay 0.0.
		double[] doubleVals = new double[rgbValue.length];
		for (int i = 0; i < rgbValue.length; i++)
			if (rgbValue[i] != null)
				doubleVals[i] = ((Double)rgbValue[i]).doubleValue();
		
		byte status[] = new byte[1];
		
		bindColDouble(hStmt, icol, doubleVals, indicators, buffer, lengths, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a float column (used internally)
	 */
	public void SQLBindColFloat(long hStmt, int ipar, Object[] rgbValue, 
				int[] indicators, byte[] buffer, long[] lengths)
		throws SQLException
	{
		// Same unboxing as SQLBindColDouble, here with Float elements. The conversion runs before
		// the trace, so a mistyped element throws before anything is logged.
		float[] floatVals = new float[rgbValue.length];
		for (int i = 0; i < rgbValue.length; i++)
			if (rgbValue[i] != null)
				floatVals[i] = ((Float)rgbValue[i]).floatValue();

		if(isTracing())	
			trace("Binding default column (SQLBindCol Float), hStmt=" + hStmt +
					", icol="+ipar);

		byte status[] = new byte[1];
		
		bindColFloat(hStmt, ipar, floatVals, 
				indicators, buffer, lengths, status);
		
		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind an integer column (used internally)
	 */
	public void SQLBindColInteger(long hStmt, int ipar, Object[] rgbValue, 
				int[] indicators, byte[] buffer, long[] lengths)
		throws SQLException
	{
		if(isTracing())	
			trace("Binding default column (SQLBindCol Integer), hStmt=" 
				+ hStmt + ", icol=" + ipar );

		// Every non-null row has to be an Integer, and null rows stay 0 in intVals.
		int[] intVals = new int[rgbValue.length];
		for (int i = 0; i < rgbValue.length; i++)
			if (rgbValue[i] != null)
				intVals[i] = ((Integer)rgbValue[i]).intValue();
			
		byte status[] = new byte[1];

		bindColInteger(hStmt, ipar, intVals, indicators,
		 			buffer, lengths, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a string/decimal column (used internally)
	 */
	public void SQLBindColString( long hStmt, int ipar, int SQLtype, Object[] rgbValue,
			int cbValueMax, int[] indicators, byte[] buffer, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding string/decimal Column (SQLBindColString), hStmt=" 
				+ hStmt + ", icol=" + ipar + ", SQLtype="+SQLtype + 
				", rgbValue=" + rgbValue );
		
		byte status[] = new byte[1];
		
		// The JDBC type code is converted with ProgDef.jdbcTypeToOdbc before the native bind.
		// rgbValue itself is passed as objects, and cbValueMax gives the per-row buffer width.
		bindColString(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
			rgbValue, cbValueMax, indicators, buffer, lengths, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a time column (used internally)
	 */
	public void SQLBindColTime( long hStmt, int icol, Object[] rgbValue, int[] indicators, byte[] buffer, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Bind column Time (SQLBindColTime), hStmt=" + hStmt+
				", icol="+icol);
								
		Calendar cal = null;
		int len = rgbValue.length;
		int hourArray[] = new int[len];
		int minuteArray[] = new int[len];
		int secondArray[] = new int[len];
		byte[] status = new byte[1];
		// One Calendar is reused across the rows, as in SQLBindColDate.
		cal = Calendar.getInstance();
		for (int i = 0; i < len; i++)
		{
			if (rgbValue[i] == null)
				continue;
			else
			{
				cal.setTime((Time)rgbValue[i]);
				// HOUR_OF_DAY gives 0 to 23, so 3 PM is sent as 15 and not as 3 with a separate
				// AM/PM flag.
				hourArray[i] = cal.get(Calendar.HOUR_OF_DAY);
				minuteArray[i] = cal.get(Calendar.MINUTE);
				secondArray[i] = cal.get(Calendar.SECOND);
			}
		}
		
		bindColTime(hStmt, icol, hourArray, minuteArray, secondArray, indicators, buffer, lengths, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a timestamp column (used internally)
	 */
	public void SQLBindColTimestamp( long hStmt, int icol, Object[] rgbValue, 
		int[] indicators, byte[] buffer, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Bind Column Timestamp (SQLBindColTimestamp), hStmt=" + 
					hStmt + ", icol="+icol);
		
		Calendar cal = null;
		// Seven parallel arrays, one slot per row, carry the timestamp's fields. Null rows keep
		// zeros in all seven.
		int timelen = rgbValue.length;
		int yearArray[] = new int[timelen];
		int monthArray[] = new int[timelen];
		int dayArray[] = new int[timelen];
		int hourArray[] = new int[timelen];
		int minuteArray[] = new int[timelen];
		int secondArray[] = new int[timelen];
		int nanoArray[] = new int[timelen];
		byte[] status = new byte[1];
		cal = Calendar.getInstance();
		for (int i = 0; i < timelen; i++)
		{
			if (rgbValue[i] == null)
				continue;
			else
			{
				Timestamp time = (Timestamp)rgbValue[i];
				cal.setTime(time);
				yearArray[i] = cal.get(Calendar.YEAR);
				monthArray[i] = cal.get(Calendar.MONTH)+1;
				dayArray[i] = cal.get(Calendar.DATE);
				hourArray[i] = cal.get(Calendar.HOUR_OF_DAY);
				minuteArray[i] = cal.get(Calendar.MINUTE);
				secondArray[i] = cal.get(Calendar.SECOND);
				// The nanosecond field comes from Timestamp.getNanos rather than the Calendar,
				// which keeps sub-millisecond precision. For example, .123456789 seconds is sent
				// as 123456789.
				nanoArray[i] = time.getNanos();
			}
		}
		
		bindColTimestamp(hStmt, icol, yearArray, monthArray, dayArray, 
				hourArray, minuteArray, secondArray, nanoArray,
				indicators, buffer, lengths, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
		}
	
	/**
	 * Native method to bind inout parameter (used internally)
	 */
	
	public void SQLBindInOutParameter(long hStmt, int ipar,
					int SQLtype,  int cchColDef, 
					int ibScale, double rgbValue,
					byte rgbValue2[], long[] lengths)
		throws SQLException
	{
		if(isTracing())	
			trace("Binding INOUT parameter (SQLBindParameter), hStmt=" + hStmt + 
					", ipar=" + ipar + ", SQLtype=" + SQLtype +
					", precision=" + cchColDef + 
					", scale=" + ibScale + ", rgbValue=" + rgbValue);

		byte[] status = new byte[1];
		
		// The scalar double and the byte buffer rgbValue2 are handed to native code together with
		// the mapped type, precision cchColDef and scale ibScale. lengths is the last argument
		// here, which differs from the order in the In binders.
		bindInOutParameter(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
			cchColDef, ibScale, rgbValue, rgbValue2, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind inout parameter (used internally)
	 */
	
	public void SQLBindInOutParameterBinary(long hStmt, int ipar,
		int SQLtype, int cchColDef, int ibScale, byte rgbValue[], 
		byte rgbValue2[], long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding INOUT binary parameter (SQLBindParameter), hStmt="+hStmt+ 
				", ipar="+ipar+", SQLtype="+SQLtype+
				", precision="+cchColDef+", scale="+ibScale+
				", rgbValue="+rgbValue+", lenBuf="+rgbValue2);

		byte[] status = new byte[1];
		
		bindInOutParameterBinary(hStmt, ipar, 
			ProgDef.jdbcTypeToOdbc(SQLtype), cchColDef, ibScale, 
			rgbValue, rgbValue2, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind inout parameter (used internally)
	 */
	
	public void SQLBindInOutParameterNull( long hStmt, int ipar,
			int SQLtype,  int cchColDef, 
			int ibScale, byte rgbValue[], long[] lengths )
		throws SQLException
	{
		if(isTracing())	trace("Binding IN NULL parameter (SQLBindParameter), hStmt="+hStmt+ 
				", ipar="+ipar+", SQLtype="+SQLtype);

		byte[] status = new byte[1]; // 0 for no error

		// rgbValue is passed as-is for the NULL bind. Only the SQL type, precision and scale
		// describe the parameter.
		bindInOutParameterNull(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
			cchColDef, ibScale, rgbValue, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind inout parameter (used internally)
	 */
	
	public void SQLBindInOutParameterString( long hStmt, int ipar,
			int SQLtype,  int cchColDef, 
			int ibScale, byte rgbValue[],
			byte rgbValue2[], long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding INOUT string parameter (SQLBindParameter), hStmt="+
				hStmt+", ipar="+ipar+", SQLtype="+SQLtype+
				", precision="+cchColDef+", scale="+ibScale+
				", rgbValue="+rgbValue+", lenBuf="+rgbValue2);

		byte[] status = new byte[1]; // 0 for no error

		// The string arrives already encoded as bytes in rgbValue, so any charSet conversion has
		// happened in the caller.
		bindInOutParameterString(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
			cchColDef, ibScale, rgbValue, rgbValue2, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind inout parameter (used internally)
	 */
	
	public void SQLBindInOutParameterTimeStamp( long hStmt, int ipar,
					int SQLtype,  int cchColDef, 
					int ibScale, byte rgbValue[],
					byte rgbValue2[] , long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding INOUT string parameter (SQLBindParameter), hStmt="+
				hStmt+", ipar="+ipar+", SQLtype="+SQLtype+
				", precision="+cchColDef+", scale="+ibScale+
				", rgbValue="+rgbValue+", lenBuf="+rgbValue2);

		byte[] status = new byte[1]; // 0 for no error

		bindInOutParameterTimeStamp(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
			cchColDef, ibScale, rgbValue, rgbValue2, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind inout parameter (used internally)
	 */
	
	public void SQLBindInOutParameterUTFString( long hStmt, int ipar,
					int SQLtype,  int cchColDef, 
					int ibScale, String rgbValue, 
					byte rgbValue2[], byte rgbValue3[],
					long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding INOUT string parameter (SQLBindParameter), hStmt="+
				hStmt+", ipar="+ipar+", SQLtype="+SQLtype+
				", precision="+cchColDef+", scale="+ibScale+
				", rgbValue="+rgbValue+", lenBuf="+rgbValue3);

		byte[] status = new byte[1]; // 0 for no error

		// rgbValue stays a Java String and goes straight to the native UTF binder. charSet plays
		// no part here, unlike SQLBindInOutParameterString.
		bindInOutParameterUTFString(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
			cchColDef, ibScale, rgbValue, rgbValue2, rgbValue3,
			 status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind parameter at execute (used internally)
	 */
	public void SQLBindInParameterAtExec( long hStmt, int ipar, int SQLtype, int len, byte[] buffer,
			byte[] lenBuf, long[] lengths )
		throws SQLException
	{
		if(isTracing())	trace("Binding DATA_AT_EXEC parameter (SQLBindParameter), hStmt="+hStmt+
			", ipar="+ipar+", SQLtype="+SQLtype+", len="+len);

		byte[] status = new byte[1];

		// SQLtype is passed without ProgDef.jdbcTypeToOdbc mapping, the same as in
		// SQLBindColAtExec.
		bindInParameterAtExec(hStmt, ipar, SQLtype, len, buffer, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind parameter at execute (used internally)
	 */
	public void SQLBindInParameterAtExecArray( long hStmt, int ipar, int SQLtype, int len, int[] indicators)
		throws SQLException
	{
		if(isTracing())	trace("Binding DATA_AT_EXEC Array parameter (SQLBindParameter), hStmt="+hStmt+
			", ipar="+ipar+", SQLtype="+SQLtype+", len="+len);

		byte[] status = new byte[1];
		// Allocates one byte per indicator for the length buffer, so binding 5 rows gives a 5-byte
		// lenBuf.
		byte[] lenBuf = new byte[indicators.length];

		bindInParameterAtExecArray(hStmt, ipar, SQLtype, len, lenBuf, indicators, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind binary parameter (used internally)
	 */
	public void SQLBindInParameterBinary(long hStmt, int ipar,
					int SQLtype, byte rgbValue[], 
					byte rgbValue2[],
					byte rgbValue3[], long[] lengths )
		throws SQLException
	{
		int bufLength;
		// Uses the smaller of rgbValue2's length and JdbcProgressLimits.DEFAULT_IN_PRECISION as
		// the buffer length. For example, a 10-byte rgbValue2 gives 10, and one longer than the
		// limit gives the limit.
		if (rgbValue2.length < JdbcProgressLimits.DEFAULT_IN_PRECISION )
			bufLength = rgbValue2.length;
		else
			bufLength = JdbcProgressLimits.DEFAULT_IN_PRECISION;

		if(isTracing())	
		{
			trace("Binding IN binary parameter (SQLBindParameter), hStmt=" + 
			hStmt + ", ipar=" + ipar + ", SQLtype=" + SQLtype );
			// With tracing on, the whole rgbValue is dumped byte by byte through dumpByte before
			// the bind.
			dumpByte(rgbValue, rgbValue.length);
		}

		byte[] status = new byte[1]; // 0 for no error

		bindInParameterBinary(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
			rgbValue, bufLength, rgbValue2, rgbValue3, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind binary parameter (used internally)
	 */
	public void SQLBindInParameterBinaryArray(long hStmt, int ipar,
			int SQLtype, Object[] rgbValue, int len,
			int[] indicators)
		throws SQLException
	{
		int rowCount = rgbValue.length;

		if(isTracing())	
		{
			trace("Binding IN binary parameter (SQLBindParameterBinaryArray), hStmt=" + 
			hStmt + ", ipar=" + ipar + ", SQLtype=" + SQLtype );
		}

		byte[] status = new byte[1];
		// Allocates one contiguous area of len bytes per row. For example, len 16 and 4 rows give
		// a 64-byte buffer, which goes to native code with the row objects.
		byte[] buffer = new byte[len*rowCount]; 
		bindInParameterBinaryArray(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype), rgbValue, len, buffer, indicators, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a date parameter (used internally)
	 */
	public void SQLBindInParameterCalendarDate( long hStmt, int ipar, 
					Calendar rgbValue, byte[] lenBuf, long[] lengths )

		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter date (SQLBindParameter)"+
				", hStmt=" + hStmt + ", ipar=" + ipar + 
				", rgbValue=" + rgbValue.toString() );

		byte[] status = new byte[1];
		// The date fields are read straight from the caller's Calendar, so its time zone decides
		// the values. The month is shifted from zero-based to 1 to 12.
		int year = rgbValue.get(Calendar.YEAR);
		int month = rgbValue.get(Calendar.MONTH) + 1;
		int day = rgbValue.get(Calendar.DATE);

		bindInParameterDate(hStmt, ipar, year, month, day, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a time parameter (used internally)
	 */
	public void SQLBindInParameterCalendarTime( long hStmt, int ipar, Calendar rgbValue, byte[] lenBuf, long[] lengths )
	throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter time (SQLBindParameter)"+
				", hStmt=" + hStmt + ", ipar=" + ipar + 
				", rgbValue=" + rgbValue.toString() );

		byte status[] = new byte[1];
		int hour = rgbValue.get(Calendar.HOUR_OF_DAY);
		int minute = rgbValue.get(Calendar.MINUTE);
		int second = rgbValue.get(Calendar.SECOND);
		
		bindInParameterTime(hStmt, ipar, hour, minute, second, lenBuf, status, lengths);

		if(status[0] != 0)
		standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a timestamp parameter (used internally)
	 */
	public void SQLBindInParameterCalendarTimestamp( long hStmt, int ipar, Calendar rgbValue, byte[] lenBuf, long[] lengths )
	throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter timestamp (SQLBindParameter)"+
				", hStmt=" + hStmt + ", ipar=" + ipar + 
				", rgbValue=" + rgbValue.toString() );

		byte status[] = new byte[1];
		int year = rgbValue.get(Calendar.YEAR);
		int month = rgbValue.get(Calendar.MONTH) + 1;
		int day = rgbValue.get(Calendar.DATE);
		int hour = rgbValue.get(Calendar.HOUR_OF_DAY);
		int minute = rgbValue.get(Calendar.MINUTE);
		int second = rgbValue.get(Calendar.SECOND);
		// A Calendar carries only milliseconds, so nanos is the millisecond field times 1,000,000.
		// For example, 250 ms becomes 250000000 and the lower six digits are always zero.
		int nanos = rgbValue.get(Calendar.MILLISECOND) * 1000000;

		bindInParameterTimestamp(hStmt, ipar, year, month, day, hour,
									minute, second, nanos, lenBuf, status, lengths);

		if(status[0] != 0)
		standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a date parameter (used internally)
	 */
	public void SQLBindInParameterDate( long hStmt, int ipar, java.sql.Date rgbValue, byte[] lenBuf, long[] lengths )

		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter date (SQLBindParameter)"+
				", hStmt=" + hStmt + ", ipar=" + ipar + 
				", rgbValue=" + rgbValue.toString() );

		byte[] status = new byte[1];
		// A fresh default-zone Calendar splits the Date into year, month and day, then takes the
		// same native path as SQLBindInParameterCalendarDate.
		Calendar cal = Calendar.getInstance();
		cal.setTime(rgbValue);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);

		bindInParameterDate(hStmt, ipar, year, month, day, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a date parameter (used internally)
	 */
	public void SQLBindInParameterDateArray( long hStmt, int ipar, Object[] rgbValue, int[] indicators )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter timestamp (SQLBindParameterDateArray)"+
				", hStmt=" + hStmt + ", ipar=" + ipar );

		int rowCount = rgbValue.length;
		int yearArray[] = new int[rowCount];
		int monthArray[] = new int[rowCount];
		int dayArray[] = new int[rowCount];
		int len;

		byte[] status = new byte[1];
		// Reserves 11 bytes per row for the native date area. For example, 4 rows give a 44-byte
		// buffer.
		len = 11;
		byte[] buffer = new byte[len * rowCount];
		java.sql.Date date;
		Calendar cal;
		// Chooses the extraction path for the whole array at once. If no element is a Calendar,
		// every non-null element is cast to java.sql.Date. If any element is a Calendar, every
		// non-null element is cast to Calendar, so a mixed array throws ClassCastException. An
		// empty array takes the Date path and loops zero times.
		if (Arrays.stream(rgbValue).noneMatch(v -> v instanceof Calendar))
		{
			date = null;
			cal = Calendar.getInstance();
			for (int i = 0; i < rowCount; i++)
			{
				if (rgbValue[i] == null)
					continue;
				else
				{
					date = (java.sql.Date)rgbValue[i];
					cal.setTime(date);
					yearArray[i] = cal.get(Calendar.YEAR);
					monthArray[i] = cal.get(Calendar.MONTH) + 1;
					dayArray[i] = cal.get(Calendar.DATE);
				}
			}
		}
		else
		{
			// Fields come from each element's own Calendar, so each row keeps its own time zone.
			Calendar newDate = null;
			for (int i = 0; i < rowCount; i++)
			{
				if (rgbValue[i] == null)
					continue;
				else
				{
					newDate = (Calendar)rgbValue[i];
					yearArray[i] = newDate.get(Calendar.YEAR);
					monthArray[i] = newDate.get(Calendar.MONTH) + 1;
					dayArray[i] = newDate.get(Calendar.DATE);
				}
			}
		}
		
		bindInParameterDateArray(hStmt, ipar, yearArray, monthArray, dayArray, buffer, 
						status, indicators);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a double parameter (used internally)
	 */

	public void SQLBindInParameterDouble( long hStmt, int ipar, int SQLtype, int ibScale, 
					double rgbValue, byte[] lenBuf, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter double (SQLBindParameter), hStmt=" + 
				hStmt + ", ipar=" + ipar + ", SQLtype="+SQLtype+
				", scale="+ibScale+", rgbValue="+rgbValue);

		byte[] status = new byte[1]; // 0 for no error

		bindInParameterDouble(hStmt, ipar, 
			ProgDef.jdbcTypeToOdbc(SQLtype), ibScale, rgbValue, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a double parameter (used internally)
	 */
	public void SQLBindInParameterDoubleArray( long hStmt, int ipar, int SQLtype, Object[] rgbValue, int[] indicators)
		throws SQLException
	{
		double[] doubleVals = new double[rgbValue.length];
		for (int i = 0; i < rgbValue.length; i++)
			if (rgbValue[i] != null)
				doubleVals[i] = ((Double)rgbValue[i]).doubleValue();
		
		if(isTracing())	
			trace("Binding IN parameter timestamp (SQLBindParameter)"+
				", hStmt=" + hStmt + ", ipar=" + ipar );

		byte[] status = new byte[1];
		// Array-bound doubles always go with scale 0, whatever the column's declared scale.
		int ibScale = 0;

		bindInParameterDoubleArray(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype), 
						ibScale, doubleVals, indicators, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a float parameter (used internally)
	 */

	public void SQLBindInParameterFloat( long hStmt, int ipar, int SQLtype, 
				int ibScale, float rgbValue, byte[] lenBuf, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter float (SQLBindParameter), hStmt=" + 
				hStmt + ", ipar=" + ipar + ", SQLtype="+SQLtype+
				", scale="+ibScale+", rgbValue="+rgbValue);

		byte status[] = new byte[1];

		bindInParameterFloat(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype), 
							ibScale, rgbValue, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a float parameter (used internally)
	 */
	public void SQLBindInParameterFloatArray( long hStmt, int ipar, int SQLtype, Object[] rgbValue, int[] indicators)
		throws SQLException
	{
		float[] floatVals = new float[rgbValue.length];
		for (int i = 0; i < rgbValue.length; i++)
			if (rgbValue[i] != null)
				floatVals[i] = ((Float)rgbValue[i]).floatValue();
		
		if(isTracing())	
			trace("Binding IN parameter timestamp (SQLBindParameter)"+
				", hStmt=" + hStmt + ", ipar=" + ipar );

		byte[] status = new byte[1];
		// Float arrays are also bound with scale 0.
		int ibScale = 0;

		bindInParameterFloatArray(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype), 
						ibScale, floatVals, indicators, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind an integer parameter (used internally)
	 */


	public void SQLBindInParameterInteger( long hStmt, int ipar, int SQLtype, 
				int rgbValue, byte[] lenBuf, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter integer (SQLBindParameter), hStmt=" + 
				hStmt + ", ipar=" + ipar + "SQLtype=" +SQLtype+ 
				", rgbValue=" + rgbValue);

		byte status[] = new byte[1];

		bindInParameterInteger(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype), 
						rgbValue, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a integer parameter (used internally)
	 */
	public void SQLBindInParameterIntegerArray( long hStmt, int ipar, int SQLtype, Object[] rgbValue, int[] indicators)
		throws SQLException
	{
		int[] intVals = new int[rgbValue.length];
		for (int i = 0; i < rgbValue.length; i++)
			if (rgbValue[i] != null)
				intVals[i] = ((Integer)rgbValue[i]).intValue();
		
		if(isTracing())	
			trace("Binding IN parameter timestamp (SQLBindParameter)"+
				", hStmt=" + hStmt + ", ipar=" + ipar );

		byte[] status = new byte[1];

		bindInParameterIntegerArray(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype), 
						intVals, indicators, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a null parameter (used internally)
	 */
	public void SQLBindInParameterNull( long hStmt, int ipar, int SQLtype, int cchColDef, 
				int ibScale,  byte[] lenBuf, long[] lengths )
		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN NULL parameter (SQLBindParameter), hStmt="+
        			hStmt+", ipar="+ipar+", SQLtype="+SQLtype);
		
		byte[]	status = new byte[1]; // 0 for no error

		bindInParameterNull(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
					cchColDef, ibScale, 
					lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a String parameter (used internally)
	 */

	public void SQLBindInParameterString( long hStmt, int ipar, int SQLtype, 
			int cchColDef, int ibScale, 
			byte[] rgbValue, byte[] lenBuf, long[] lengths)
		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN string parameter (SQLBindParameter), hStmt="+
        hStmt+", ipar="+ipar+", SQLtype="+SQLtype+
        ", precision="+cchColDef+", scale="+ibScale+
        ", rgbValue="+rgbValue);


		byte[] status = new byte[1]; // 0 for no error

		bindInParameterString(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
			rgbValue, cchColDef, ibScale, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a String parameter (used internally)
	 */
	public void SQLBindInParameterStringArray( long hStmt, int ipar, int SQLtype, Object[] rgbValue, int cchColDef, int ibScale, int[] indicators)
			throws SQLException
	{
		Object []newStringVals = null;
		int rowCount = rgbValue.length;
		// Only NUMERIC and DECIMAL rows are rewritten into a new array of strings. Any other type
		// passes rgbValue through unchanged, and every element then has to be in whatever form the
		// native binder accepts.
		if (SQLtype == Types.NUMERIC || SQLtype == Types.DECIMAL)
		{
			// pad decimal values with zeros up to the scale
			newStringVals = new Object[rowCount];
			for (int i = 0; i < rowCount; i++)
			{
				if (rgbValue[i] != null)
				{
					// The caller has to supply BigDecimal elements for these types. The toString
					// text is padded with trailing zeros to reach ibScale digits after the point.
					// For example, "1.5" with ibScale 3 becomes "1.500". A value with no point,
					// such as "15", is left as is, and so is one that already has more fraction
					// digits than the scale.
					String newNum = ((BigDecimal)rgbValue[i]).toString();
					int index = newNum.indexOf('.');
					if (index != -1)
					{
						String temp = newNum.substring(index + 1, newNum.length());
						if (temp.length() < ibScale)
						{
							int diff = ibScale - temp.length();
							for (int j = 0; j < diff; j++)
								newNum = newNum + "0";
						}
					}
					// A null input row leaves newStringVals[i] null.
					newStringVals[i] = newNum;
		                }
			}
		}
		else
			newStringVals = rgbValue;
		if(isTracing())	trace("Binding IN parameter timestamp (SQLBindParameter)"+
				", hStmt=" + hStmt + ", ipar=" + ipar );

		byte[] status = new byte[1];
		// Reserves cchColDef + 1 bytes per row. For example, precision 10 with 3 rows gives a
		// 33-byte buffer.
		byte[] buffer = new byte[(cchColDef + 1) * rowCount];

		bindInParameterStringArray(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
                         	newStringVals, buffer, cchColDef, ibScale, 
				indicators, status); 
		if(status[0] != 0)
			standardError(status[0],0,0,hStmt);
	}


	/**
	 * Native method to bind a time parameter (used internally)
	 */
	public void SQLBindInParameterTime( long hStmt, int ipar, Time rgbValue,
				 byte[] lenBuf, long[] lengths)
		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter time (SQLBindParameter)"+
        			", hStmt=" + hStmt + ", ipar=" + ipar + 
				", rgbValue=" + rgbValue.toString() );

		byte status[] = new byte[1];
		// Same Calendar split as SQLBindInParameterDate, keeping only the 24-hour clock fields.
		Calendar cal = Calendar.getInstance();
		cal.setTime(rgbValue);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		
		bindInParameterTime(hStmt, ipar, hour, minute, second, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to bind a time parameter array (used internally)
	 */
	public void SQLBindInParameterTimeArray( long hStmt, int ipar, Object[] rgbValue, int[] indicators)
		throws SQLException
	{
		if(isTracing())	trace("Binding IN parameter timestamp (SQLBindParameterTimeArray)"+
				", hStmt=" + hStmt + ", ipar=" + ipar );

		int rowCount = rgbValue.length;
		int hourArray[] = new int[rowCount];
		int minuteArray[] = new int[rowCount];
		int secondArray[] = new int[rowCount];
		int len;

		byte status[] = new byte[1];
		len = 9;
		// Reserves 9 bytes per row for the native time area. For example, 5 rows give a 45-byte
		// buffer.
		byte[] buffer = new byte[len * rowCount];

		Time time;
		Calendar cal;
		// Uses the same all-or-nothing type choice as SQLBindInParameterDateArray. A single
		// Calendar element switches every non-null row to the Calendar cast.
		if (Arrays.stream(rgbValue).noneMatch(v -> v instanceof Calendar))
		{
			time = null;
			cal = Calendar.getInstance();
			for (int i = 0; i < rowCount; i++)
			{
				if (rgbValue[i] == null)
					continue;
				else
				{
					time = (Time)rgbValue[i];
					cal.setTime(time);
					hourArray[i] = cal.get(Calendar.HOUR_OF_DAY);
					minuteArray[i] = cal.get(Calendar.MINUTE);
					secondArray[i] = cal.get(Calendar.SECOND);
				}
			}
		}
		else
		{
			Calendar newTime = null;
			for (int i = 0; i < rowCount; i++)
			{
				if (rgbValue[i] == null)
					continue;
				else
				{
					newTime = (Calendar)rgbValue[i];
					hourArray[i] = newTime.get(Calendar.HOUR_OF_DAY);
					minuteArray[i] = newTime.get(Calendar.MINUTE);
					secondArray[i] = newTime.get(Calendar.SECOND);
				}
			}
		}

		bindInParameterTimeArray(hStmt, ipar, hourArray, minuteArray, secondArray, buffer,
								status, indicators);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a timestamp parameter (used internally)
	 */
	public void SQLBindInParameterTimestamp( long hStmt, int ipar, Timestamp rgbValue,
				 byte[] lenBuf, long[] lengths)
		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN parameter timestamp (SQLBindParameter)"+
        			", hStmt=" + hStmt + ", ipar=" + ipar + 
				", rgbValue=" + rgbValue.toString() );

		byte status[] = new byte[1];
		Calendar cal = Calendar.getInstance();
		cal.setTime(rgbValue);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		// Nanoseconds come from the Timestamp itself, unlike the Calendar-based overload, which
		// can only supply milliseconds times 1,000,000.
		int nanos = rgbValue.getNanos();

		bindInParameterTimestamp(hStmt, ipar, year, month, day, hour,
									 minute, second, nanos, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a timestamp parameter array (used internally)
	 */
	public void SQLBindInParameterTimestampArray( long hStmt, int ipar, Object[] rgbValue, int[] indicators )
		throws SQLException
	{
		if(isTracing())	trace("Binding IN parameter timestamp (SQLBindParameterTimestampArray)"+
				", hStmt=" + hStmt + ", ipar=" + ipar );

		int rowCount = rgbValue.length;
		Timestamp time;
		int yearArray[] = new int[rowCount];
		int monthArray[] = new int[rowCount];
		int dayArray[] = new int[rowCount];
		int hourArray[] = new int[rowCount];
		int minuteArray[] = new int[rowCount];
		int secondArray[] = new int[rowCount];
		int nanoArray[] = new int[rowCount];
		int len;

		byte status[] = new byte[1];
		// Reserves 30 bytes per row, so 2 rows give a 60-byte buffer.
		len = 30;
		byte[] buffer = new byte[len*rowCount];

		Calendar cal = null;
		if (Arrays.stream(rgbValue).noneMatch(v -> v instanceof Calendar))
		{
			cal = Calendar.getInstance();
			time = null;
			for (int i = 0; i < rowCount; i++)
			{
				if (rgbValue[i] == null)
				{
					continue;
				}
				else
				{
					time = (Timestamp)rgbValue[i];
					cal.setTime(time);
					yearArray[i] = cal.get(Calendar.YEAR);
					monthArray[i] = cal.get(Calendar.MONTH) + 1;
					dayArray[i] = cal.get(Calendar.DATE);
					hourArray[i] = cal.get(Calendar.HOUR_OF_DAY);
					minuteArray[i] = cal.get(Calendar.MINUTE);
					secondArray[i] = cal.get(Calendar.SECOND); 
					nanoArray[i] = time.getNanos();
				}
			}
		}
		else
		{
			Calendar newTime = null;
			for (int i=0; i < rowCount; i++)
			{
				if (rgbValue[i] == null)
				{
					continue;
				}
				else
				{
					newTime = (Calendar)rgbValue[i];
					yearArray[i] = newTime.get(Calendar.YEAR);
					monthArray[i] = newTime.get(Calendar.MONTH) + 1;
					dayArray[i] = newTime.get(Calendar.DATE);
					hourArray[i] = newTime.get(Calendar.HOUR_OF_DAY);
					minuteArray[i] = newTime.get(Calendar.MINUTE);
					secondArray[i] = newTime.get(Calendar.SECOND);
					// Calendar rows lose sub-millisecond detail: 7 ms becomes 7000000 ns.
					// Timestamp rows on the other path keep getNanos exactly.
					nanoArray[i] = newTime.get(Calendar.MILLISECOND) * 1000000;
				}
			}
		}
		
		bindInParameterTimestampArray(hStmt, ipar, yearArray, monthArray, dayArray, hourArray,
									 minuteArray, secondArray, nanoArray, buffer, status, indicators);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a unicode string parameter (used internally)
	 */
	public void SQLBindInParameterUTFString( long hStmt, int ipar, int SQLtype, 
			int cchColDef, int ibScale, 
			String rgbValue, byte[] lenBuf, long[] lengths)
		throws SQLException
	{
		if(isTracing())	
			trace("Binding IN string parameter (SQLBindInParameter UTF String), hStmt="+
        			hStmt+", ipar="+ipar+", SQLtype="+SQLtype+
        			", precision="+cchColDef+", scale="+ibScale+
				", rgbValue="+rgbValue);

		byte[] status = new byte[1];

		// The String goes to native code unencoded, unlike SQLBindInParameterString, whose caller
		// passes bytes.
		bindInParameterUTFString(hStmt, ipar, ProgDef.jdbcTypeToOdbc(SQLtype),
			rgbValue, cchColDef, ibScale, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to bind a string parameter (used internally)
	 */
	public void SQLBindOutParameterString( long hStmt, int ipar,  int SQLtype,
					int ibScale,  byte[] rgbValue, byte[] lenBuf,
					long[] lengths )
		throws SQLException
	{
		// The trace reports the precision as one less than the buffer length. For example, a
		// 21-byte rgbValue shows prec=20.
		if(isTracing()) trace("Binding OUT string parameter (SQLBindParameter), hStmt="+
			hStmt+", ipar="+ipar+", SQLtype="+SQLtype+", prec="+(rgbValue.length-1)+
			", scale="+ibScale);

		byte[] status = new byte[1]; // 0 for no error

	    // SQLtype is forwarded without ProgDef.jdbcTypeToOdbc mapping here.
	    bindOutParameterString(hStmt, ipar, SQLtype, ibScale, rgbValue, lenBuf, status, lengths);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to browse a connection (used internally)
	 */
	public String SQLBrowseConnect( long hDbc, String cbConnStrIn )
		throws SQLException, SQLWarning
	{
		String  attrBuf = null;
		
		if(isTracing())	trace("Connecting (SQLBrowseConnect), hDbc=" + hDbc);


		byte[] status = new byte[1];
		// A fixed-size output area that native code fills with the attributes still needed when
		// the browse is incomplete.
		byte[] outBuf = new byte[JdbcProgressLimits.MAX_BROWSE_RESULT_LENGTH];
		byte[] connStr = null;

		char[] charArray = null;
		if (cbConnStrIn != null)
			charArray = cbConnStrIn.toCharArray();
		try
		{
			if (cbConnStrIn != null)
				connStr = CharsToBytes(charSet, charArray);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}

		browseConnect(hDbc, connStr, outBuf, status);

		// Code 99 is treated as a partial success. The status is cleared so standardError is
		// skipped, and the returned text becomes the result.
		if (status[0] == 99) // SQL_NEED_DATA: further attributes returned
		{
			// The output is decoded with the platform default charset rather than charSet, and
			// trimmed. trim also removes NUL padding and other control characters at the ends.
			attrBuf = new String(outBuf).trim();
			status[0] = 0;
		}

		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);

		if(isTracing())	trace("Attributes=" + attrBuf );

		// Returns null when the native status was 0, which the caller can read as a finished
		// browse with nothing more requested.
		return attrBuf;
	}

	/**
	 * Native method to cancel (used internally)
	 */
	public void SQLCancel( long hStmt )
		throws SQLException, SQLWarning
	{
		if(isTracing())	trace("Cancelling (SQLCancel), hStmt="+hStmt);

		byte[] status = new byte[1]; // 0 for no error

		cancel(hStmt, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to retrieve the column attributes (used internally)
	 */
	public int SQLColAttributes( long hStmt, int icol, int descType )
		throws SQLException, JdbcProgressSQLWarning
	{
		int     retVal = 0;
		
		if(isTracing())	
			trace("Column attributes (SQLColAttributes), hStmt="+hStmt+
				", icol="+icol+", type="+descType);
		

		byte status[] = new byte[1];

		// The native call returns the attribute as an int and reports its outcome in status.
		retVal = colAttributes(hStmt, icol, descType, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
        		{
				if(isTracing())	trace("value (int)=" + retVal );
							
				// On SQL_SUCCESS_WITH_INFO, standardError throws a JdbcProgressSQLWarning. The
				// result is attached to it as a BigDecimal before it is rethrown, so a caller
				// catching the warning can still read the value. Errors other than warnings pass
				// through this catch untouched.
				w.value = java.math.BigDecimal.valueOf(retVal);
          			throw w;
        		}
		}
		else
		{
			if(isTracing())	trace("value (int)=" + retVal);
		}
		
		return retVal;
	}

	/**
	 * Native method to retrieve the column attributes (used internally)
	 */
	public String SQLColAttributesString( long hStmt, int icol, int descType )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	
			trace("Column attributes (SQLColAttributes), hStmt="+hStmt+
				", icol="+icol+", type="+descType);


		byte status[] = new byte[1];
		// Fixed DEFAULT_BUFFER_LENGTH buffer, so the decoded text carries the unused tail of the
		// buffer. The trims below remove it when it is NUL or whitespace.
		byte[] rgbDesc = new byte[JdbcProgressLimits.DEFAULT_BUFFER_LENGTH];
		colAttributesString(hStmt, icol, descType, rgbDesc, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt ); }
			catch(JdbcProgressSQLWarning w)
			{
				String tmpAttr = new String();
				try
				{
					// An unsupported charSet is printed to standard output, and the value falls
					// back to the empty string.
					tmpAttr = BytesToChars(charSet, rgbDesc);
				}
				catch (java.io.UnsupportedEncodingException uee)
				{
					System.out.println(uee);
				}

				if(isTracing())
					trace("value (String)=" + tmpAttr.trim() );
							
				w.value = tmpAttr.trim();
				throw w;
			}
		}

		String tmpAttr = new String();
		try
		{
			tmpAttr = BytesToChars(charSet, rgbDesc);
		}
		catch (java.io.UnsupportedEncodingException uee)
		{
			System.out.println(uee);
		}
		
		if(isTracing())	
			trace("value (String)="+tmpAttr.trim());

		// Returns the decoded attribute without leading or trailing whitespace and control
		// characters.
		return tmpAttr.trim();
	}

	/**
	 * Native method to retrieve the column attributes (used internally)
	 */
	public String SQLColUTFAttributesString( long hStmt, int icol, int descType )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	
			trace("Column attributes (SQLColAttributes), hStmt="+hStmt+
				", icol="+icol+", type="+descType);


		byte status[] = new byte[1];
		byte[] rgbDesc = new byte[JdbcProgressLimits.DEFAULT_BUFFER_LENGTH];
		
		// The native side returns a Java String directly. rgbDesc is supplied alongside it, and no
		// charSet decoding happens in Java.
		String attrVal = colUTFAttributesString(hStmt, icol, 
				descType, rgbDesc, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if(isTracing())
					trace("value (String)=" + attrVal );
		
				// A null attribute is passed through as null, both in the warning's value and as
				// the return value.
				if (attrVal != null)
				w.value = attrVal.trim();
			else
					w.value = attrVal;
							
				throw w;
			}
		}

		if(isTracing())	
			trace("value (String)="+attrVal);

		if (attrVal != null)
			return attrVal.trim();
		else
			return attrVal;
	}

	/**
	 * Native method to perform a SQLColumnPrivileges call (used internally)
	 */
	public void SQLColumnPrivileges ( long hStmt, String cbCatalogName,
													 String cbSchemaName, String cbTableName,
													 String cbColumnName)
		throws SQLException, SQLWarning
	{
		if(isTracing())
			trace("(SQLColumnPrivileges), hStmt="+hStmt+", catalog="+cbCatalogName+", schema="+
							cbSchemaName+", table="+cbTableName+", column="+cbColumnName);

		byte[] status = new byte[1];
		byte[] szCatalogName = null;
		byte[] szSchemaName = null;
		byte[] szTableName = null;
		byte[] szColumnName = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		char[] charArray4 = null;
		if (cbCatalogName != null)
			charArray1 = cbCatalogName.toCharArray();
		if (cbSchemaName != null)
			charArray2 = cbSchemaName.toCharArray();
		if (cbTableName != null)
			charArray3 = cbTableName.toCharArray();
		if (cbColumnName != null)
			charArray4 = cbColumnName.toCharArray();
		    
		try
		{
			if (cbCatalogName != null)
				szCatalogName = CharsToBytes(charSet, charArray1);
			if (cbSchemaName != null)
				szSchemaName = CharsToBytes(charSet, charArray2);
			if (cbTableName != null)
				szTableName = CharsToBytes(charSet, charArray3);
			if (cbColumnName != null)
				szColumnName = CharsToBytes(charSet, charArray4);
		}
		catch (java.io.UnsupportedEncodingException uee)
		{}
		// Each name travels with a flag that is true when the Java string was null. Because the
		// flag is separate from the bytes, the native side can tell a null name from an empty one.
		columnPrivileges(hStmt, szCatalogName, (cbCatalogName == null) ? true : false,
							   szSchemaName, (cbSchemaName == null) ? true : false,
							   szTableName, (cbTableName == null) ? true : false,
							   szColumnName, (cbColumnName == null) ? true : false, status);
							   
		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to retrieve the columns of a table (used internally)
	 */
	public void SQLColumns( long hStmt, String catName, String schName,
				String tabName, String colName )
		throws SQLException, SQLWarning
	{
		if(isTracing())	
			trace("(SQLColumns), hStmt="+hStmt+", catalog="+catName+", schema="+
				schName+", table="+tabName+", column="+colName);

		byte[] status = new byte[1];
		
		byte[] szCatalogName = null;
		byte[] szSchemaName = null;
		byte[] szTableName = null;
		byte[] szColumnName = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		char[] charArray4 = null;
		if (catName != null)
			charArray1 = catName.toCharArray();
		if (schName != null)
			charArray2 = schName.toCharArray();
		if (tabName != null)
			charArray3 = tabName.toCharArray();
		if (colName != null)
			charArray4 = colName.toCharArray();

		try
		{
			if (catName != null)
				szCatalogName = CharsToBytes(charSet, charArray1);
			if (schName != null)
				szSchemaName = CharsToBytes(charSet, charArray2);
			if (tabName != null)
				szTableName = CharsToBytes(charSet, charArray3);
			if (colName != null)
				szColumnName = CharsToBytes(charSet, charArray4);
		}
		catch (java.io.UnsupportedEncodingException uee)
		{}
		// Same pattern of encoded names plus null flags as SQLColumnPrivileges, for the four
		// column-search arguments.
		columns(hStmt, szCatalogName, (catName == null) ? true : false,
							   szSchemaName, (schName == null) ? true : false,
							   szTableName, (tabName == null) ? true : false,
							   szColumnName, (colName == null) ? true : false, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to describe a parameter's nullability (used internally)
	 */
	public boolean SQLDescribeParamNullable( long hStmt, int icol )
		throws SQLException, JdbcProgressSQLWarning
	{
		boolean nullable = false;
		int nullVal = 0;
		
		if(isTracing())	
			trace("Parameter nullable (SQLDescribeParam), hStmt="+
				hStmt+", ipar="+icol);

		byte status[] = new byte[1];

		// field 4: nullability
		nullVal = describeParam(hStmt, icol, 4, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		// Only the value 1 counts as nullable; 0 and any other code the driver returns give false.
		if(nullVal == 1)
			nullable = true;
		
		if(isTracing())	trace("nullable=" + nullable);

		return nullable;
	}

	/**
	 * Native method to describe a parameter's precision (used internally)
	 */
	public int SQLDescribeParamPrecision( long hStmt, int icol )
		throws SQLException, JdbcProgressSQLWarning
	{
		if(isTracing())	
			trace("Parameter precision (SQLDescribeParam), hStmt="+hStmt+
			", ipar="+ icol );

		byte status[] = new byte[1];
		
		// field 2: precision
		int precision = describeParam(hStmt, icol, 2, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		if(isTracing())	trace("precision=" + precision );

		return precision;
	}

	/**
	 * Native method to describe a parameter's scale (used internally)
	 */
	public int SQLDescribeParamScale( long hStmt, int icol )
		throws SQLException, JdbcProgressSQLWarning
	{

		if(isTracing())	
			trace("Parameter scale (SQLDescribeParam), hStmt="+
				hStmt+", ipar="+icol);

		byte status[] = new byte[1];
		
		// field 3: scale
		int scale = describeParam(hStmt, icol, 3, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		if(isTracing())	trace("scale=" + scale);

		return scale;
	}

	/**
	 * Native method to describe a parameter's type (used internally)
	 */
	public int SQLDescribeParamType( long hStmt, int icol  )
		throws SQLException, JdbcProgressSQLWarning
	{
		if(isTracing())	
			trace("Parameter type (SQLDescribeParam), hStmt="+
				hStmt+", ipar="+ icol);

		byte status[] = new byte[1];
		
		// field 1: type
		int type = describeParam(hStmt, icol, 1, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		if(isTracing())	trace("type=" + type);

		return type;
	}

	/**
	 * Native method to disconnect from a database (used internally)
	 */
	public void SQLDisconnect( long hDbc )
		throws SQLException
	{
		if(isTracing())	
			trace("Disconnecting (SQLDisconnect), hDbc=" + hDbc );

		byte[] status = new byte[1];

		disconnect(hDbc, status);

		// Connection-level failures pass hDbc as the second handle, so the diagnostics are read
		// for the connection rather than a statement.
		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);
	}

	/**
	 * Native method to connect to a database (used internally)
	 */
	public void SQLDriverConnect( long hDbc, String connStr )
		throws SQLException,SQLWarning
	{
		if(isTracing())	
			trace("Connecting (SQLDriverConnect), hDbc="+hDbc);

		byte[] status = new byte[1];
		byte[] connStrB = null;
		char[] charArray = null;
		if (connStr != null)
			charArray = connStr.toCharArray();
		// An encoding failure here becomes an SQLException before any native call, unlike the
		// metadata wrappers, which continue with null bytes.
		try
		{
			if (connStr != null)
				connStrB = CharsToBytes(charSet, charArray);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{ throw new SQLException(uee.toString()); }
		// A null connStr reaches native code as null bytes.
		driverConnect(hDbc, connStrB, status);

		if(status[0] != 0)
		{
			standardError(status[0], 0, hDbc, 0);
		}
	}

	/**
	 * Native method to execute a direct statement (used internally)
	 */
    public void SQLExecDirect( long hStmt, String szSqlStr )
		throws SQLException,SQLWarning
	{
		if(isTracing())	
			trace("Executing (SQLExecDirect), hStmt="+hStmt+
        		", szSqlStr="+szSqlStr);

		byte[] status = new byte[1];
		byte[] SqlB = null;
		char[] charArray = null;
		if (szSqlStr != null)
			charArray = szSqlStr.toCharArray();
		try
		{
			if (szSqlStr != null)
				SqlB = CharsToBytes(charSet, charArray);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{ throw new SQLException(uee.toString()); }
		
		// The SQL is encoded with charSet first. SQLExecUTFDirect below is the path that passes
		// the Java String directly.
		execDirect(hStmt, SqlB, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to execute a direct statement with unicode characters (used internally)
	 */
    public void SQLExecUTFDirect( long hStmt, String szSqlStr )
		throws SQLException,SQLWarning
	{
		if(isTracing())	
			trace("Executing (SQLExecUTFDirect), hStmt="+hStmt+
        		", szSqlStr="+szSqlStr);

		byte[] status = new byte[1];

		// Passes the Java String directly to native code, with no charSet step.
		execUTFDirect(hStmt, szSqlStr, status);
		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to execute a prepared statement (used internally)
	 */
	public boolean SQLExecute( long hStmt )
		throws SQLException,SQLWarning
	{
		boolean dataAtExec = false;
		
		if(isTracing())	trace("Executing (SQLExecute), hStmt="+hStmt);

		byte[] status = new byte[1];

		execute(hStmt, status);

		// Code 99 means parameters still need data through SQLParamData and SQLPutData. It is
		// turned into a true return value instead of an error.
		if (status[0]==99) // data at exec required
		{
			if(isTracing())	trace("SQL_NEED_DATA returned");
			dataAtExec = true;
			status[0] = 0;
		}

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		return dataAtExec;
	}

	/**
	 * Native method to fetch a row of data from the driver (used internally)
	 */
 	public boolean SQLFetch( long hStmt )
		throws SQLException,SQLWarning
	{
		boolean hasData = true;

		if(isTracing())	trace("Fetching (SQLFetch), hStmt="+hStmt);

		byte[] status = new byte[1];

		fetch(hStmt, status);

		// Code 100 is end of data. It is cleared and reported as false, so only real failures
		// reach standardError.
		if (status[0]==100)
		{
			hasData = false;
			status[0] = 0;
			
			if(isTracing()) trace("End of result set (SQL_NO_DATA)");
		}

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		return hasData;
	}
	
	/**
	 * Native method to fetch a row of data from the driver (used internally)
	 */
 	public boolean SQLFetchScroll( long hStmt, short orientation, int offset )
		throws SQLException,SQLWarning
	{
		boolean hasData = true;

		if(isTracing())	trace("Fetching (SQLFetchScroll), hStmt="+hStmt);

		byte[] status = new byte[1];

		// orientation and offset are forwarded untouched. End of data is handled the same way as
		// in SQLFetch.
		fetchScroll(hStmt, orientation, offset, status);

		if (status[0]==100)
		{
			hasData = false;
			status[0] = 0;
			
			if(isTracing()) trace("End of result set (SQL_NO_DATA)");
		}

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		return hasData;
	}

	/**
	 * Native method to get foreign key info (used internally)
	 */
	public void SQLForeignKeys ( long hStmt, String szPkCatalogName, String szPkSchemaName,
										String szPkTableName, String szFkCatalogName,
										String szFkSchemaName, String szFkTableName )
		throws SQLException, SQLWarning
	{
		if(isTracing())	
			trace("(SQLForeignKeys), hStmt="+hStmt+", Pcatalog="+szPkCatalogName+
			         ", Pschema="+szPkSchemaName+", Ptable="+szPkTableName+
			         ", Fcatalog="+szFkCatalogName+", Fschema="+szFkSchemaName+
			         ", Ftable="+szFkTableName );
	
		byte[] status = new byte[1];
		
		byte[] pszPkCatalogName = null;
		byte[] pszPkSchemaName = null;
		byte[] pszPkTableName = null;
		byte[] pszFkCatalogName = null;
		byte[] pszFkSchemaName = null;
		byte[] pszFkTableName = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		char[] charArray4 = null;
		char[] charArray5 = null;
		char[] charArray6 = null;
		if (szPkCatalogName != null)
			charArray1 = szPkCatalogName.toCharArray();
		if (szPkSchemaName != null)
			charArray2 = szPkSchemaName.toCharArray();
		if (szPkTableName != null)
			charArray3 = szPkTableName.toCharArray();
		if (szFkCatalogName != null)
			charArray4 = szFkCatalogName.toCharArray();
		if (szFkSchemaName != null)
			charArray5 = szFkSchemaName.toCharArray();
		if (szFkTableName != null)
			charArray6 = szFkTableName.toCharArray();

		try
		{
			if (szPkCatalogName != null)
				pszPkCatalogName = CharsToBytes(charSet, charArray1);
			if (szPkSchemaName != null)
				pszPkSchemaName = CharsToBytes(charSet, charArray2);
			if (szPkTableName != null)
				pszPkTableName = CharsToBytes(charSet, charArray3);
			if (szFkCatalogName != null)
				pszFkCatalogName = CharsToBytes(charSet, charArray4);
			if (szFkSchemaName != null)
				pszFkSchemaName = CharsToBytes(charSet, charArray5);
			if (szFkTableName != null)
				pszFkTableName = CharsToBytes(charSet, charArray6);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}
		// Six name and flag pairs, three for the primary-key table and three for the foreign-key
		// table. A null argument sends null bytes and a true flag.
		foreignKeys(hStmt, pszPkCatalogName, (szPkCatalogName == null) ? true : false,
								 pszPkSchemaName, (szPkSchemaName == null) ? true : false,
								 pszPkTableName, (szPkTableName == null) ? true : false,
								 pszFkCatalogName, (szFkCatalogName == null) ? true : false,
								 pszFkSchemaName, (szFkSchemaName == null) ? true : false,
								 pszFkTableName, (szFkTableName == null) ? true : false, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	/**
	 * Native method to free a connection handle (used internally)
	 */
	public void SQLFreeConnect( long hDbc )
		throws SQLException
	{
		if(isTracing())	trace("Closing connection (SQLFreeConnect), hDbc=" + hDbc );

		byte[]	status = new byte[1];

		freeConnect(hDbc, status);

		// Failures are read against hDbc, as in SQLDisconnect.
		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);

		
	}

	/**
	 * Native method to free an environment handle (used internally)
	 */
	public void SQLFreeEnv( long hEnv )
		throws SQLException
	{
		if(isTracing())	trace("Closing environment (SQLFreeEnv), hEnv=" + hEnv );
		
		byte[]	status = new byte[1];

		freeEnv(hEnv, status);

		// Environment release failures give the generic S1000 exception without diagnostics.
		if(status[0] != 0)
			throwGenericSQLException();

		
	}

	/**
	 * Native method to free a statement handle (used internally)
	 */
	public void SQLFreeStmt( long hStmt, int option )
		throws SQLException
	{
		if(isTracing())	
			trace("Free statement (SQLFreeStmt), hStmt=" + hStmt +
						", fOption=" + option);
						
		byte[]	status = new byte[1];

		freeStmt(hStmt, option, status);

		// Statement release failures are also reported generically, whatever option was passed.
		if(status[0] != 0)
			throwGenericSQLException();

		
	}

	/**
	 * Native method to retrieve an option (used internally)
	 */
	public int SQLGetConnectOption( long hDbc, short option )
		throws SQLException
	{
		int		retVal=0;
		
		if(isTracing())	trace("Connection Option (SQLGetConnectOption), hDbc=" + hDbc +
            ", fOption=" + option );

		byte[]	status = new byte[1];

		// The option value comes back as the int return, with status checked afterwards against
		// the connection handle.
		retVal = getConnectOption(hDbc, option, status);

		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);
		
		if(isTracing())	trace("option value (int)=" + retVal );

		return retVal;
	}

	/**
	 * Native method to retrieve an option (used internally)
	 */
	public String SQLGetConnectOptionString( long hDbc, short option )
		throws SQLException
	{
		if(isTracing())	trace("Connection Option (SQLGetConnectOption), hDbc=" + hDbc +
        ", fOption=" + option );
		

		byte[]	status = new byte[1];
		byte[] rgbDesc = new byte[JdbcProgressLimits.DEFAULT_BUFFER_LENGTH];
		String tmpAttr = new String();
		
		// The native code writes the option text into the fixed rgbDesc buffer, which is decoded
		// with charSet and trimmed below.
		getConnectOptionString(hDbc, option, rgbDesc, status);

		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);

		try
		{
			tmpAttr = BytesToChars(charSet, rgbDesc);
		}
		catch (java.io.UnsupportedEncodingException uee){}

		if(isTracing())	trace("option value (int)=" + tmpAttr.trim() );

		return tmpAttr.trim();
	}

	/**
	 * Native method to retrieve a cursor name (used internally)
	 */
	public String SQLGetCursorName( long hStmt )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	trace("Cursor name (SQLGetCursorName), hStmt="+hStmt);

		byte status[] = new byte[1];
		byte[] szCursor = new byte[JdbcProgressLimits.DEFAULT_BUFFER_LENGTH];
		// The cursor name is written into a fixed DEFAULT_BUFFER_LENGTH buffer.
		getCursorName(hStmt, szCursor, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt ); }
			catch(JdbcProgressSQLWarning w)
			{
				String tmpAttr = new String();
				try
				{
					tmpAttr = BytesToChars(charSet, szCursor);
				}
				catch (java.io.UnsupportedEncodingException uee)
				{}

				if(isTracing())	trace("value=" + tmpAttr.trim() );
				
				w.value = tmpAttr.trim();
          			throw w;
        		}
		}

		// The success path decodes with the platform default charset. The warning path above uses
		// charSet. Both are trimmed.
		String tmpAttr = new String(szCursor);

		if(isTracing())	trace("value="+tmpAttr.trim());

		return tmpAttr.trim();
	}

	/**
	 * Native method to retrieve a binary column of data (used internally)
	 */
	public int SQLGetDataBinary( long hStmt, int icol, int cType, byte[] 
					buffer, int len )
		throws SQLException, JdbcProgressSQLWarning
	{
		int retVal=0;
		
		if(isTracing())	
			trace("Get binary data (SQLGetData), hStmt="+hStmt+
				", column="+icol+", type="+cType+", length="+len);

		// Two status bytes are allocated for the getData calls, though only status[0] is read
		// here.
		byte status[] = new byte[2];

		retVal = getDataBinary(hStmt, icol, cType, buffer, len, status);

		// Code 100 becomes a return of -1 with a cleared status, which the traces report as NULL.
		// Callers therefore see -1 rather than an exception.
		if(status[0]==100)
		{
			retVal = -1;
			status[0] = 0;
		}

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if(isTracing())
        			{
					if (retVal == -1)
						trace("NULL");
					else if(isTracing())
						trace("Bytes: " + retVal);
        			}
				
				// On a warning, such as a truncated read, the byte count so far travels in the
				// warning's value as an Integer.
				w.value = new Integer(retVal);
          			throw w;
        		}
		}
		else
		{	
        		if(isTracing())
        		{
				if (retVal == -1)
					trace("NULL");
				else if(isTracing())
					trace("Bytes: " + retVal);
        		}
		}
		return retVal;
	}

	/**
	 * Native method to retrieve a binary column of data (used internally)
	 */
	public int SQLGetDataBinary( long hStmt, int icol, byte[] buffer )
		throws SQLException, JdbcProgressSQLWarning
	{
		// Fills the whole buffer as SQL_C_BINARY, using buffer.length as the limit.
		return SQLGetDataBinary(hStmt, icol, JdbcProgressResultSet.SQL_C_BINARY, buffer, 
							buffer.length);
	}

	/**
	 * Native method to retrieve a double column of data (used internally)
	 */
	public Double SQLGetDataDouble( long hStmt, int icol )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	
			trace("Get double data (SQLGetData), hStmt="+hStmt+
				", column="+icol);

		// status[0] holds the return code, and status[1] is non-zero when the column value is
		// NULL.
		byte status[] = new byte[2];
		double retVal = 0;

		retVal = getDataDouble(hStmt, icol, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				// The warning's value follows the same NULL rule as the normal return, so null
				// means a NULL column rather than a missing value.
				if (status[1] == 0)
				{
					if(isTracing())	trace("value=" + retVal);
                        			w.value = new Double(retVal);
				}
				else
				{
					if(isTracing())	trace("NULL");
					w.value = null;
				}
          			throw w;
        		}
		}

		// Returns null for a NULL column. Otherwise it boxes the primitive result.
		if (status[1] == 0)
		{
			if(isTracing())	trace("value=" + retVal);
			return new Double(retVal);
		}
		else
		{
			if(isTracing())	trace("NULL");
			return null;
		}
	}
	
	/**
	 * Native method to retrieve a float column of data (used internally)
	 */
	public Float SQLGetDataFloat( long hStmt, int icol )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	
			trace("Get float data (SQLGetData), hStmt="+hStmt+
			", column="+icol);

		byte status[] = new byte[2];
		float retVal = 0;

		retVal = getDataFloat(hStmt, icol, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if (status[1] == 0)
				{
					if(isTracing())	trace("value=" + retVal);
                        		w.value = new Float(retVal);
				}
				else
				{
					if(isTracing())	trace("NULL");
					w.value = null;
				}
          			throw w;
        		}
		}

		// Same NULL handling as SQLGetDataDouble, boxed as Float.
		if (status[1] == 0)
		{
			if(isTracing())	trace("value=" + retVal);
			return new Float(retVal);
		}
		else
		{
			if(isTracing())	trace("NULL");
			return null;
		}
	}

	/**
	 * Native method to retrieve an integer column of data (used internally)
	 */
	public Integer SQLGetDataInteger( long hStmt, int icol )
		throws SQLException, JdbcProgressSQLWarning
	{
		if(isTracing())	
			trace("Get integer data (SQLGetData), hStmt="+hStmt+
				", column="+icol);

		byte status[] = new byte[2];
		int retVal = 0;

		retVal = getDataInteger(hStmt, icol, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if (status[1] == 0)
				{
					if(isTracing())	trace("value=" + retVal);
                        		w.value = new Integer(retVal);
				}
				else
				{
					if(isTracing())	trace("NULL");
					w.value = null;
				}
          			throw w;
        		}

		}

		// Same NULL handling, boxed as Integer.
		if (status[1] == 0)
		{
			if(isTracing())	trace("value=" + retVal);
			return new Integer (retVal);
		}
		else
		{
			if(isTracing())	trace("NULL");
			return null;
		}
	}

	/**
	 * Native method to retrieve a string column of data (used internally)
	 */
	public String SQLGetDataString( long hStmt, int icol, int len, boolean trim )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	
			trace("Get string data (SQLGetData), hStmt="+hStmt+
				", column="+icol+", maxLen="+len);

		byte status[] = new byte[2];
		int retVal = 0;
		// len is the caller's maximum byte count, and the buffer is allocated at exactly that
		// size.
		byte[] rgbValue = new byte[len];

		retVal = getDataString(hStmt, icol, rgbValue, status);

		// A returned length of 0 or less is treated as NULL, so an empty column value comes back
		// as null rather than "".
		if (retVal <= 0) status[1] = 1;
		// Caps the reported length at the buffer size. For example, a returned 500 with len 200
		// becomes 200.
		if (retVal > len)
			retVal = len;

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if(status[1] == 0)
				{
					String tmpAttr = new String();
					// Both branches decode the whole rgbValue buffer with charSet. retVal only
					// decides between NULL and a value, not how many bytes are decoded.
					if (retVal > 0)
					{
						try
						{
							tmpAttr =  BytesToChars(charSet, rgbValue);
						}
						catch (java.io.UnsupportedEncodingException uee)
						{
							System.out.println(uee);
						}
					}
					else
					{
						try
						{
							tmpAttr =  BytesToChars(charSet, rgbValue);
						}
						catch (java.io.UnsupportedEncodingException uee)
						{
							System.out.println(uee);
						}
						
					}
					if(isTracing())	trace(tmpAttr.trim());
                        		// With trim false, the warning carries the decoded text exactly as
                        		// produced. With trim true, the ends are stripped.
                        		if (trim)
						w.value = tmpAttr.trim();
					else
						w.value = tmpAttr;
				}
				else
				{
					if(isTracing())	trace("NULL");
					w.value = null;
				}
          			throw w;
			}

		}

		// The normal path mirrors the warning path: status[1] decides between null and the decoded
		// text.
		if (status[1] == 0)
		{
			String tmpAttr = new String();
			if (retVal > 0)
			{
				try
				{
					tmpAttr = BytesToChars(charSet, rgbValue);
				}
				catch (java.io.UnsupportedEncodingException uee)
				{
					System.out.println(uee);
				}
			}
			else
			{
				try
				{
					tmpAttr = BytesToChars(charSet, rgbValue);
				}
				catch (java.io.UnsupportedEncodingException uee)
				{
					System.out.println(uee);
				}
			}
			if(isTracing())	trace(tmpAttr.trim());
			if (trim)
				return tmpAttr.trim();
			else
				return tmpAttr;
		}
		else
		{
			if(isTracing())	trace("NULL");
			return null;
		}
	}

	/**
	 * Native method to get string value of date (used internally)
	 */
	public String SQLGetDataStringDate( long hStmt, int icol )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	
			trace("Get date data (SQLGetData), hStmt="+hStmt+
			", column="+icol);

		byte status[] = new byte[2];
		// Reserves an 11-byte buffer for the date text, decoded with charSet and trimmed.
		byte[] rgbValue = new byte[11];

		getDataStringDate(hStmt, icol, rgbValue, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if (status[1] == 0)
				{
					String tmpAttr = new String();
					try
					{
						tmpAttr = BytesToChars(charSet, rgbValue);
					}
					catch (java.io.UnsupportedEncodingException uee){}

					if(isTracing())	trace(tmpAttr.trim());
                        		w.value = tmpAttr.trim();
				}
				else
				{
					if(isTracing())	trace("NULL");
					w.value = null;
				}
				throw w;
        		}

		}

		if (status[1] == 0)
		{
			String tmpAttr = new String();
			try
			{
				tmpAttr = BytesToChars(charSet, rgbValue);
			}
			catch (java.io.UnsupportedEncodingException uee){}

			if(isTracing())	trace(tmpAttr.trim());
			return tmpAttr.trim();
		}
		else
		{
			if(isTracing())	trace("NULL");
			return null;
		}
	}

	/**
	 * Native method to get string value of time (used internally)
	 */
	public String SQLGetDataStringTime( long hStmt, int icol )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	
			trace("Get time data (SQLGetData), hStmt="+hStmt+
			", column="+icol);

		byte status[] = new byte[2];
		// Reserves a 9-byte buffer for the time text.
		byte[] rgbValue = new byte[9];

		getDataStringTime(hStmt, icol, rgbValue, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if (status[1] == 0)
				{
					String tmpAttr = new String();
					try
					{
						tmpAttr = BytesToChars(charSet, rgbValue);
					}
					catch (java.io.UnsupportedEncodingException uee){}

					if(isTracing())	trace(tmpAttr.trim());
					w.value = tmpAttr.trim();
				}
				else
				{
					if(isTracing())	trace("NULL");
					w.value = null;
				}

          			throw w;
        		}
		}

		if (status[1] == 0)
		{
			String tmpAttr = new String();
			try
			{
				tmpAttr = BytesToChars(charSet, rgbValue);
			}
			catch (java.io.UnsupportedEncodingException uee){}

			if(isTracing())	trace(tmpAttr.trim());
			return tmpAttr.trim();
		}
		else
		{
			if(isTracing())	trace("NULL");
			return null;
		}
	}

	/**
	 * Native method to get string value of timestamp (used internally)
	 */
	public String SQLGetDataStringTimestamp( long hStmt, int icol )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	
			trace("Get timestamp data (SQLGetData), hStmt="+hStmt+
			", column="+icol);

		byte status[] = new byte[2];
		// Reserves a 30-byte buffer for the timestamp text.
		byte[] rgbValue = new byte[30];

		getDataStringTimestamp(hStmt, icol, rgbValue, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}

			catch(JdbcProgressSQLWarning w)
			{
				if (status[1] == 0)
				{
					String tmpAttr = new String();
					try
					{
						tmpAttr = BytesToChars(charSet, rgbValue);
					}
					catch (java.io.UnsupportedEncodingException uee){}

					if(isTracing())	trace(tmpAttr.trim());
                        		w.value = tmpAttr.trim();
				}
				else
				{
					if(isTracing())	trace("NULL");
					w.value = null;
				}

          			throw w;
        		}
		}

		if (status[1] == 0)
		{
			String tmpAttr = new String();
			try
			{
				tmpAttr = BytesToChars(charSet, rgbValue);
			}
			catch (java.io.UnsupportedEncodingException uee){}

			if(isTracing())	trace(tmpAttr.trim());
			return tmpAttr.trim();
		}
		else
		{
			if(isTracing())	trace("NULL");
			return null;
		}
	}

	/**
	 * Native method to get info about a connection as an int (used internally)
	 */
	public int SQLGetInfo( long hDbc, short icol )
		throws SQLException
	{
		int retVal = 0;

		if(isTracing())	trace("Get connection info (SQLGetInfo), hDbc="+hDbc+
			", fInfoType="+icol);

		byte status[] = new byte[1];

		// Reads the info value as an int, with connection-level diagnostics on failure.
		retVal = getInfo(hDbc, icol, status);

		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);

		if(isTracing())	trace(" int value="+retVal);

		return retVal;
	}

	/**
	 * Native method to get info about a connection as a short (used internally)
	 */
	public int SQLGetInfoShort( long hDbc, short icol )
		throws SQLException
	{
		int retVal = 0;

		if(isTracing())	trace("Get connection info (SQLGetInfo), hDbc="+hDbc+
			", fInfoType="+icol);


		byte status[] = new byte[1];

		// The native call reads a short-sized info value, and it is widened to int for the caller.
		retVal = getInfoShort(hDbc, icol, status);

		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);

		if(isTracing())	trace(" short value="+retVal);

		return retVal;
	}

	/**
	 * Native method to get info about a connection as a string (used internally)
	 */
       	public String SQLGetInfoString( long hDbc, short icol )
		throws SQLException
	{
		// Uses DEFAULT_BUFFER_LENGTH as the output size. The three-argument overload lets callers
		// ask for a larger buffer.
		return SQLGetInfoString(hDbc, icol, 
			JdbcProgressLimits.DEFAULT_BUFFER_LENGTH);
	}

        public String SQLGetInfoString( long hDbc, short icol, int len)
		throws SQLException
	{

		if(isTracing())	trace("Get connection info string (SQLGetInfo), hDbc=" + hDbc +
            ", fInfoType=" + icol + ", len=" + len);

		byte status[] = new byte[1];
		// The info text is written into len bytes, then decoded with charSet and trimmed.
		byte[] rgbInfoValue = new byte[len];
		
		getInfoString(hDbc, icol, rgbInfoValue, status);

		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);

		String infoValue = new String();
		try
		{
			infoValue = BytesToChars(charSet, rgbInfoValue);
		}
		catch (java.io.UnsupportedEncodingException uee){}

		if(isTracing())	trace(infoValue.trim());

		return infoValue.trim();
	}

	/**
	 * Native method to get information about a statement attribute (used internally)
	 *
	 * @param attrType Statement Attribute Type
	 */
	public int SQLGetStmtAttr( long hStmt, int attrType )
		throws SQLException
	{
		int retVal = 0;

		if(isTracing())	trace("Get Statement Attribute (SQLGetStmtAttr), hDbc="+hStmt+
			", AttrType="+attrType);

		byte status[] = new byte[1];

		retVal = getStmtAttr(hStmt, attrType, status);

		if(status[0] != 0)
		{

			try
			{ standardError(status[0], 0, 0, hStmt);   }
			catch(JdbcProgressSQLWarning w)
			{
				if(isTracing())	trace("value="+retVal);
				// A warning keeps the attribute value as a BigDecimal in its value field, as in
				// SQLColAttributes.
				w.value = java.math.BigDecimal.valueOf(retVal);
          			throw w;
			}
		}

		if(isTracing())	trace(" int value="+retVal);
		

		return retVal;
	}


	/**
	 * Native method to get a statement option (used internally)
	 */
	public int SQLGetStmtOption( long hStmt, short option )
		throws SQLException, JdbcProgressSQLWarning
	{
		int	retVal=0;
		
		if(isTracing())	
			trace("Get statement option (SQLGetStmtOption), hStmt="+
				hStmt+", fOption="+option);

		byte status[] = new byte[1];

		retVal = getStmtOption(hStmt, option, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if(isTracing())	trace("value="+retVal);
          			// Same warning handling: the option value rides on the rethrown warning.
          			w.value = java.math.BigDecimal.valueOf(retVal);
          			throw w;
			}
		}


		if(isTracing())	trace("value="+retVal);
		
		return retVal;
	}

	/**
	 * Native method to get information about a SQL type (used internally)
	 */
	public void SQLGetTypeInfo(long hStmt, short iSqlType)
		throws SQLException
	{

		if(isTracing())	trace("Get type info (SQLGetTypeInfo), hStmt="+hStmt+
			", fSqlType="+iSqlType);

		byte status[] = new byte[1];

		// Fills the statement's result set with type rows. Nothing is returned here, so callers
		// fetch the rows through the statement handle.
		getTypeInfo(hStmt, iSqlType, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to retrieve a unicode string of data (used internally)
	 */
	public String SQLGetUTFDataString( long hStmt, int icol, int len, boolean trim )
		throws SQLException, JdbcProgressSQLWarning
	{		
		if(isTracing())	
			trace("Get string data (SQLGetUTFDataString), hStmt="+hStmt+
				", column="+icol+", maxLen="+len);

		byte status[] = new byte[2];
		byte[] rgbValue = new byte[len];
		String tmpStr = null;

		// The native side builds the String directly, and rgbValue is supplied at the caller's
		// maximum length. status[1] again flags NULL.
		tmpStr = getUTFDataString(hStmt, icol, rgbValue, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if(status[1] == 0)
				{
					if(isTracing())	trace(tmpStr.trim());
                        		if (trim)
						w.value = tmpStr.trim();
					else
						w.value = tmpStr;
				}
				else
				{
					if(isTracing())	trace("NULL");
					w.value = null;
				}
          			throw w;
			}

		}

		if (status[1] == 0)
		{
			if(isTracing())	trace(tmpStr.trim());
			if (trim)
				return tmpStr.trim();
			else
				return tmpStr;
		}
		else
		{
			if(isTracing())	trace("NULL");
			return null;
		}
	}

	/**
	 * Native method to obtain more results from a stored procedure (used internally)
	 */
	public boolean SQLMoreResults( long hStmt )
		throws SQLException,SQLWarning
	{
		boolean retVal = true;

		if(isTracing())	trace("Get more results (SQLMoreResults), hStmt="+hStmt);

		byte[] status = new byte[1];

		moreResults(hStmt, status);

		// Code 100 means no further result sets. It is cleared and reported as false.
		if(status[0]==100)
		{
			retVal = false;
			status[0] = 0;
		}

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		if(isTracing())	trace("More results: "+retVal);

		return retVal;
	}

	/**
	 * Native method to convert a SQL statement into native SQL (used internally)
	 */
	public String SQLNativeSql( long hDbc, String szSqlStrIn )
		throws SQLException
	{
		byte[] status 	  =  new byte[1];
		// The output buffer is the larger of the default and four times the input length, with an
		// upper limit of 32768. For example, a 2,000-character statement asks for 8,000 bytes when
		// that exceeds the default, and a 10,000-character one would need 40,000 but is held to
		// 32768.
		int    nativeLen  =  JdbcProgressLimits.DEFAULT_NATIVE_SQL_LENGTH;

		/*
		 *  Make an assumption that native SQL may be
		 * 	4 times the size of the orig. SQL
		 */

		if ((szSqlStrIn.length())*4 > nativeLen)
		{
			nativeLen = (szSqlStrIn.length())*4;

			if (nativeLen > 32768)
			{
				nativeLen = 32768;

			}

		}
			
		if(isTracing()) trace("Convert native SQL (SQLNativeSql), hDbc="+
									hDbc+", nativeLen="+nativeLen+
									", SQL="+szSqlStrIn);


		byte[] szSqlStrOut = new byte[nativeLen];
		byte[] szSqlStr = null;
		char[] charArray = null;

		if (szSqlStrIn != null)
			charArray = szSqlStrIn.toCharArray();
		try
		{
			if (szSqlStrIn != null)
				szSqlStr = CharsToBytes(charSet, charArray);

		}
		catch (java.io.UnsupportedEncodingException uee) {}

		// The input SQL is encoded with charSet, and the native result is decoded with charSet and
		// trimmed.
		nativeSql(hDbc, szSqlStr, szSqlStrOut, status);

		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);

		String tmpAttr = new String();
		try
		{
			tmpAttr = BytesToChars(charSet, szSqlStrOut);
		}
		catch (java.io.UnsupportedEncodingException uee){}


		if(isTracing())	trace("Native SQL="+tmpAttr.trim());

		return tmpAttr.trim();
	}

	/**
	 * Native method to get the number of parameters (used internally)
	 */
	public int SQLNumParams( long hStmt )
		throws SQLException, JdbcProgressSQLWarning
	{
		int retVal = 0;

		if(isTracing())	trace("Number of parameter markers (SQLNumParams), hStmt="+hStmt);
		
		byte status[] = new byte[1];

		// Returns the number of parameter markers for the prepared statement.
		retVal = numParams(hStmt, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		if(isTracing())	trace("value="+retVal);

		return retVal;
	}

	/**
	 * Native method to retrieve the number of columns in a result set (used internally)
	 */
	public int SQLNumResultCols( long hStmt )
		throws SQLException, JdbcProgressSQLWarning
	{

		int retVal = 0;

		if(isTracing())	trace("Number of result columns (SQLNumResultCols), hStmt="+hStmt);

		byte status[] = new byte[1];

		retVal = numResultCols(hStmt, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if(isTracing())	trace("value="+retVal);
				// A warning carries the column count in its value as a BigDecimal.
				w.value = java.math.BigDecimal.valueOf(retVal);
          			throw w;
			}
		}


		if(isTracing())	trace("value="+retVal);

		return retVal;
	}

	/**
	 * Native method to get the parameter number needing data (used internally)
	 */
	public int SQLParamData( long hStmt )
		throws SQLException, JdbcProgressSQLWarning
	{
		int retVal = 0;

		if(isTracing())	
			trace("Get parameter number (SQLParamData), hStmt="+hStmt);
			
		byte status[] = new byte[1];

		retVal = paramData(hStmt, status);

		// Only code 99 yields the parameter number, and it then clears the status. A status of 0
		// yields -1, meaning no parameter still needs data. Any other code keeps its value and
		// goes to standardError.
		if(status[0] !=99) // no parameter needs data
		{
			retVal = -1;
		}
		else
			status[0] = 0;

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		if(isTracing())	trace("Parameter needing data="+retVal);

		return retVal;
	}
	
	/**
	 * Native method to get the parameter array number needing data (used internally)
	 */
	public int SQLParamDataInBlock( long hStmt, int rowIndex )
		throws SQLException, JdbcProgressSQLWarning
	{
		int retVal = 0;
		
		if(isTracing())	trace("Get parameter number (SQLParamData in block-cursor), hStmt="+hStmt);

		byte[] status = new byte[1];
		// Same mapping as SQLParamData, with rowIndex selecting the row of a block-bound parameter
		// set.
		retVal = paramDataInBlock(hStmt, rowIndex, status);
		
	       	if(status[0] !=99) // no parameter needs data
		{
		     	retVal = -1;
		}
		else
			status[0] = 0;

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		if(isTracing())	trace("Parameter needing data="+retVal);

		return retVal;
	}


	/**
	 * Native method to prepare a SQL statement (used internally)
	 */
	public void SQLPrepare( long hStmt, String szSqlStr )
		throws SQLException,SQLWarning
	{
		if(isTracing())	
			trace("Preparing (SQLPrepare), hStmt="+hStmt+", szSqlStr="+szSqlStr);

		byte[] status = new byte[1];

		byte[] SqlStr = null;
		char[] charArray = null;
		if (szSqlStr != null)
			charArray = szSqlStr.toCharArray();
		try
		{
			if (szSqlStr != null)
			SqlStr = CharsToBytes(charSet, charArray);
		}
		catch (java.io.UnsupportedEncodingException uee) {}
		// The SQL is encoded with charSet first. SQLUTFPrepare is the variant that passes the Java
		// String.
		prepare(hStmt, SqlStr, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to get the primary key information for a table (used internally)
	 */
	public void SQLPrimaryKeys ( long hStmt, String szCatalogName, String szSchemaName, 
											String szTableName )
		throws SQLException, SQLWarning
	{
		if(isTracing())	
			trace("Primary keys (SQLPrimaryKeys), hStmt="+hStmt+
	         	", catalog="+szCatalogName+", schema="+szSchemaName+
	         	", table="+szTableName);
		
		byte[] pszCatalogName = null;
		byte[] pszSchemaName = null;
		byte[] pszTableName = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		if (szCatalogName != null)
			charArray1 = szCatalogName.toCharArray();
		if (szSchemaName != null)
			charArray2 = szSchemaName.toCharArray();
		if (szTableName != null)
			charArray3 = szTableName.toCharArray();

		try
		{
			if (szCatalogName != null)
				pszCatalogName = CharsToBytes(charSet, charArray1);
			if (szSchemaName != null)
				pszSchemaName = CharsToBytes(charSet, charArray2);
			if (szTableName != null)
				pszTableName = CharsToBytes(charSet, charArray3);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}

		byte[] status = new byte[1];
		
		// Three name and flag pairs. A null argument sends null bytes with a true flag.
		primaryKeys(hStmt, pszCatalogName, (szCatalogName == null) ? true : false,
								 pszSchemaName, (szSchemaName == null) ? true : false,
								 pszTableName, (szTableName == null) ? true : false, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to get metadata about procedure columns (used internally)
	 */
	public void SQLProcedureColumns ( long hStmt, String szCatalogName, 
			String szSchemaName, String szProcName, String szColName)
		throws SQLException, SQLWarning
	{
		if(isTracing())
			trace("Procedure columns (SQLProcedureColumns), hStmt="+hStmt+
					", catalog="+szCatalogName+", schema="+szSchemaName+
					", procedure="+szProcName+", column="+szColName);

		byte[] status = new byte[1];

		byte[] pszCatalogName = null;
		byte[] pszSchemaName = null;
		byte[] pszProcName = null;
		byte[] pszColName = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		char[] charArray4 = null;
		if (szCatalogName != null)
			charArray1 = szCatalogName.toCharArray();
		if (szSchemaName != null)
			charArray2 = szSchemaName.toCharArray();
		if (szProcName != null)
			charArray3 = szProcName.toCharArray();
		if (szColName != null)
			charArray4 = szColName.toCharArray();

		try
		{
			if (szCatalogName != null)
				pszCatalogName = CharsToBytes(charSet, charArray1);
			if (szSchemaName != null)
				pszSchemaName = CharsToBytes(charSet, charArray2);
			if (szProcName != null)
				pszProcName = CharsToBytes(charSet, charArray3);
			if (szColName != null)
				pszColName = CharsToBytes(charSet, charArray4);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}
		// Four name and flag pairs for catalog, schema, procedure and column.
		procedureColumns(hStmt, pszCatalogName, (szCatalogName == null) ? true : false,
									pszSchemaName, (szSchemaName == null) ? true : false,
									pszProcName, (szProcName == null) ? true : false,
									pszColName, (szColName == null) ? true : false, status);
									
		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
		
	/**
	 * Native method to get metadata about procedures (used internally)
	 */
	public void SQLProcedures ( long hStmt, String szCatalogName, String szSchemaName, String szProcName )
		throws SQLException, SQLWarning
	{		
		if(isTracing()) trace("Procedures (SQLProcedures), hStmt="+hStmt+
					", catalog="+szCatalogName+", schema="+szSchemaName+
					", procedure="+szProcName);

		byte[] status = new byte[1];

		byte[] pszCatalogName = null;
		byte[] pszSchemaName = null;
		byte[] pszProcName = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		if (szCatalogName != null)
			charArray1 = szCatalogName.toCharArray();
		if (szSchemaName != null)
			charArray2 = szSchemaName.toCharArray();
		if (szProcName != null)
			charArray3 = szProcName.toCharArray();

		try
		{
			if (szCatalogName != null)
				pszCatalogName = CharsToBytes(charSet, charArray1);
			if (szSchemaName != null)
				pszSchemaName = CharsToBytes(charSet, charArray2);
			if (szProcName != null)
				pszProcName = CharsToBytes(charSet, charArray3);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}

		// Three name and flag pairs for the procedure search.
		procedures(hStmt, pszCatalogName, (szCatalogName == null) ? true : false,
									pszSchemaName, (szSchemaName == null) ? true : false,
									pszProcName, (szProcName == null) ? true : false, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}	
	
	/**
	 * Native method to send data at exectution time (used internally)
	 */
	public void SQLPutData( long hStmt, byte[] rgbValue, int len )
		throws SQLException
	{
		if(isTracing())	
			trace("Putting data (SQLPutData), hStmt="+hStmt+
				", len="+len);

		byte[] status = new byte[1];

		// Sends len bytes of rgbValue to the parameter currently asking for data, after SQLExecute
		// or SQLParamData has signalled the need.
		putData(hStmt, rgbValue, len, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to get the number of affected rows (used internally)
	 */
	public int SQLRowCount( long hStmt )
		throws SQLException, JdbcProgressSQLWarning
	{
		int retVal = 0;

		if(isTracing())	
			trace("Number of affected rows (SQLRowCount), hStmt="+hStmt);

		byte status[] = new byte[1];

		// The count of affected rows comes back as an int. On a warning it rides in the warning's
		// value as a BigDecimal.
		retVal = rowCount(hStmt, status);

		if(status[0] != 0)
		{
			try
			{ standardError(status[0], 0, 0, hStmt); 	}
			catch(JdbcProgressSQLWarning w)
			{
				if(isTracing())	trace("value="+retVal);
          			w.value = java.math.BigDecimal.valueOf(retVal);
          			throw w;
			}
		}

		if(isTracing())	trace("value="+retVal);

		return retVal;
	}

	/**
	 * Native method to set an option (used internally)
	 */
	public void SQLSetConnectOption( long hDbc, short option, int vParam )
		throws SQLException
	{
		if(isTracing())
		{
			trace("Setting connection option (SQLSetConnectOption), hDbc="+
							hDbc+", fOption="+option+", vParam="+vParam);
		}

		byte[] status = new byte[1];

		// Integer-valued connection option. Failures are reported against hDbc.
		setConnectOption(hDbc, option, vParam, status);

		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);
	}
	
	/**
	 * Native method to set an option (used internally)
	 */
	public void SQLSetConnectOption( long hDbc, short option, String vParam )
		throws SQLException
	{
		if(isTracing())
			trace("Setting connection option string (SQLSetConnectOption), hDbc="+
							hDbc+", fOption="+option+", vParam="+vParam);
		
		byte[] status = new byte[1];
		byte[] Param = null;
		char[] charArray = null;
		if (vParam != null)
			charArray = vParam.toCharArray();
		try
		{
			if (vParam != null)
				Param = CharsToBytes(charSet, charArray);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}

		// String-valued option. The text is encoded with charSet, and a null vParam goes through
		// as null bytes.
		setConnectOptionString(hDbc, option, Param, status);

		if(status[0] != 0)
			standardError(status[0], 0, hDbc, 0);
	}

	/**
	 * Native method to set a cursor name (used internally)
	 */
	public void SQLSetCursorName( long hStmt, String szCursor)
		throws SQLException
	{
		if(isTracing())
			trace("Setting cursor name (SQLSetCursorName), hStmt="+hStmt+", szCursor="+szCursor);

		byte[] status 		= new byte[1];

		byte[] modCursor = null;
		char[] charArray = null;
		if (szCursor != null)
			charArray = szCursor.toCharArray();
		try
		{
			if (szCursor != null)
				modCursor = CharsToBytes(charSet, charArray);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}
		// The cursor name is encoded with charSet before it is handed over.
		setCursorName(hStmt, modCursor, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to set the position of a row (used internally)
	 */
	public boolean SQLSetPos( long hStmt, int irow, int fOption, int fLock)
		throws SQLException
	{
		boolean retVal = false;
		
		if(isTracing())
			trace("Setting row position (SQLSetPos), hStmt="+hStmt+
									", operation = "+fOption);

		byte[] status = new byte[1];

		setPos(hStmt, irow, fOption, fLock, status);

		// As in SQLExecute, code 99 is turned into a true return so the caller can supply data at
		// execution time.
		if (status[0]==99) // data at exec required
		{
			if(isTracing())	trace("SQL_NEED_DATA returned");
			retVal = true;
			status[0] = 0;
		}

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);

		return retVal;
	}

	/**
	 * Native method to set an option (used internally)
	 */
	public void SQLSetStmtAttr( long hStmt, int Attr, int vParam, int stringLength )
		throws SQLException
	{
		if(isTracing())	
			trace("Setting statement option (SQLSetStmtAttr), hStmt="+hStmt+
					", fOption="+Attr+", vParam="+vParam);
		
		byte[] status = new byte[1];

		// vParam is passed by value, with stringLength alongside it.
		setStmtAttr(hStmt, Attr, vParam, stringLength, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}
	
	/**
	 * Native method to set an option (used internally)
	 */
	public void SQLSetStmtAttrPtr( long hStmt, int Attr, int[] vParam, int stringLength )
		throws SQLException
	{
		if(isTracing())	
			trace("Setting statement option (SQLSetStmtAttr), hStmt="+hStmt+
					", fOption="+Attr);
		
		byte[] status = new byte[1];

		// vParam is an int array, so the native side receives a reference to Java memory instead
		// of a value.
		setStmtAttrPtr(hStmt, Attr, vParam, stringLength, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to set an option (used internally)
	 */
	public void SQLSetStmtOption( long hStmt, short option, int vParam )
		throws SQLException
	{
		if(isTracing())	
			trace("Setting statement option (SQLSetStmtOption), hStmt="+hStmt+
					", fOption="+option+", vParam="+vParam);
		
		byte[] status = new byte[1];

		// Older option-style setter that takes a short option and an int value.
		setStmtOption(hStmt, option, vParam, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to get the optimal set of columns for a certain transaction
	 * (used internally)
	 */
	public void SQLSpecialColumns( long hStmt, short fColType, String szCatalogName, 
					String szSchemaName, String szTableName, 
					int fScope, boolean fNullable )
		throws SQLException, SQLWarning
	{
		if(isTracing())	
			trace("Special columns (SQLSpecialColumns), hStmt="+hStmt+
					", fColType="+fColType+","+"catalog="+szCatalogName+", schema="+szSchemaName+
					", table="+szTableName+", fScope="+fScope+
					", fNullable="+fNullable);

		byte[] status = new byte[1];

		byte[] pszCatalogName = null;
		byte[] pszSchemaName = null;
		byte[] pszTableName = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		if (szCatalogName != null)
			charArray1 = szCatalogName.toCharArray();
		if (szSchemaName != null)
			charArray2 = szSchemaName.toCharArray();
		if (szTableName != null)
			charArray3 = szTableName.toCharArray();
		try
		{
			if (szCatalogName != null)
				pszCatalogName = CharsToBytes(charSet, charArray1);
			if (szSchemaName != null)
				pszSchemaName = CharsToBytes(charSet, charArray2);
			if (szTableName != null)
				pszTableName = CharsToBytes(charSet, charArray3);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}
		// Three name and flag pairs, with fColType, fScope and fNullable forwarded unchanged.
		specialColumns(hStmt, fColType, pszCatalogName, (szCatalogName == null) ? true : false,
									 pszSchemaName, (szSchemaName == null) ? true : false,
									 pszTableName, (szTableName == null) ? true : false,
									 fScope, fNullable, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to get information about index on tables (used internally)
	 */
	 public void SQLStatistics( long hStmt, String szCatalogName, String szSchemaName, String szTableName
	 									, boolean fUnique, boolean fAccuracy )
		throws SQLException, SQLWarning
	{
		if(isTracing())	
			trace("Statistics (SQLStatistics), hStmt="+hStmt+",catalog="+szCatalogName+
				", schema="+szSchemaName+", table="+szTableName+", unique="+fUnique+
				", approximate="+fAccuracy);

		byte[] status = new byte[1];

		byte[] pszCatalogName = null;
		byte[] pszSchemaName = null;
		byte[] pszTableName = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		if (szCatalogName != null)
			charArray1 = szCatalogName.toCharArray();
		if (szSchemaName != null)
			charArray2 = szSchemaName.toCharArray();
		if (szTableName != null)
			charArray3 = szTableName.toCharArray();

		try
		{
			if (szCatalogName != null)
				pszCatalogName = CharsToBytes(charSet, charArray1);
			if (szSchemaName != null)
				pszSchemaName = CharsToBytes(charSet, charArray2);
			if (szTableName != null)
				pszTableName = CharsToBytes(charSet, charArray3);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}
		// Three name and flag pairs. fUnique and fAccuracy go through unchanged.
		statistics(hStmt, pszCatalogName, (szCatalogName == null) ? true : false,
								pszSchemaName, (szSchemaName == null) ? true : false,
								pszTableName, (szTableName == null) ? true : false,
								fUnique, fAccuracy, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to execute a SQLTablePrivileges (used internally)
	 */
	public void SQLTablePrivileges( long hStmt, String szCatalogName, 
							 String szSchemaName, String szTableName )
		throws SQLException, SQLWarning
	{
		if(isTracing())	
			trace("Tables (SQLTables), hStmt="+hStmt+",catalog="+szCatalogName+
				", schema="+szSchemaName+", table="+szTableName);

		byte[] status = new byte[1];

		byte[] pszCatalogName = null;
		byte[] pszSchemaName = null;
		byte[] pszTableName = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		if (szCatalogName != null)
			charArray1 = szCatalogName.toCharArray();
		if (szSchemaName != null)
			charArray2 = szSchemaName.toCharArray();
		if (szTableName != null)
			charArray3 = szTableName.toCharArray();
		try
		{
			if (szCatalogName != null)
				pszCatalogName = CharsToBytes(charSet, charArray1);
			if (szSchemaName != null)
				pszSchemaName = CharsToBytes(charSet, charArray2);
			if (szTableName != null)
				pszTableName = CharsToBytes(charSet, charArray3);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}
		// Same name and flag pattern for table privileges. The trace text reuses the SQLTables
		// label.
		tablePrivileges(hStmt, pszCatalogName, (szCatalogName == null) ? true : false,
										 pszSchemaName, (szSchemaName == null) ? true : false,
										 pszTableName, (szTableName == null) ? true : false, status);
										 
		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to execute a SQLTables (used internally)
	 */
	public void SQLTables( long hStmt, String szCatalogName, 
							 String szSchemaName, String szTableName, 
							 String szTableType )
		throws SQLException, SQLWarning
	{
		if(isTracing())	
			trace("Tables (SQLTables), hStmt="+hStmt+",catalog="+szCatalogName+
				", schema="+szSchemaName+", table="+szTableName+
				", types="+szTableType);

		byte[] status = new byte[1];

		byte[] pszCatalogName = null;
		byte[] pszSchemaName = null;
		byte[] pszTableName = null;
		byte[] pszTableType = null;
		char[] charArray1 = null;
		char[] charArray2 = null;
		char[] charArray3 = null;
		char[] charArray4 = null;
		if (szCatalogName != null)
			charArray1 = szCatalogName.toCharArray();
		if (szSchemaName != null)
			charArray2 = szSchemaName.toCharArray();
		if (szTableName != null)
			charArray3 = szTableName.toCharArray();
		if (szTableType != null)
			charArray4 = szTableType.toCharArray();
		try
		{
			if (szCatalogName != null)
				pszCatalogName = CharsToBytes(charSet, charArray1);
			if (szSchemaName != null)
				pszSchemaName = CharsToBytes(charSet, charArray2);
			if (szTableName != null)
				pszTableName = CharsToBytes(charSet, charArray3);
			if (szTableType != null)
				pszTableType = CharsToBytes(charSet, charArray4);

		}
		catch (java.io.UnsupportedEncodingException uee)
		{}
		// Four name and flag pairs. The table-type list is encoded like the names.
		tables(hStmt, pszCatalogName, (szCatalogName == null) ? true : false,
								pszSchemaName, (szSchemaName == null) ? true : false,
								pszTableName, (szTableName == null) ? true : false,
								pszTableType, (szTableType == null) ? true : false, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}

	/**
	 * Native method to commit or rollback transactions (used internally)
	 */
	public void SQLTransact( long hEnv, long hDbc, short fType )
		throws SQLException
	{
		if(isTracing()) trace("Transaction (SQLTransact), hEnv="+hEnv+", hDbc="+hDbc+
									", fType="+fType);

		byte[] status = new byte[1];

		// Commit or rollback failures give the generic S1000 exception, with no diagnostics read.
		transact(hEnv, hDbc, fType, status);

		if(status[0] != 0)
			throwGenericSQLException();
	}

	/**
	 * Native method to prepare a SQL statement with unicode characters (used internally)
	 */
	public void SQLUTFPrepare( long hStmt, String Sql )
		throws SQLException,SQLWarning
	{
		if(isTracing())	
			trace("Preparing (SQLUTFPrepare), hStmt="+hStmt+", szSqlStr="+Sql);

		byte[] status = new byte[1];

		// The SQL goes to native code as a Java String, with no charSet encoding.
		UTFPrepare(hStmt, Sql, status);

		if(status[0] != 0)
			standardError(status[0], 0, 0, hStmt);
	}	

	//=========================   UTF methods

	/**
	 * Native method to prepare a SQL statement with unicode characters (used internally)
	 */
	protected native void UTFPrepare(long hStmt, String Sql, byte[] status);


	/**
	 * Native method to grab the error returned by the driver (used internally)
	 */
	protected native String UTFerror(long hEnv, long hDbc, long hStmt, int[] nativeError, byte[] sqlState, byte[] message, byte[] status);

	/** 
	 *  Utility method used to unquote a string. Strings that begin and end with 
	 *  double quotes are unquoted.
	 *  @param s A string to unquote.
	 */
	protected String UnquotedString(String s) {
		String newString = null;
		// Strips one pair of enclosing double quotes. For example, "\"C:\\dir\"" becomes C:\dir,
		// while text without both end quotes is copied unchanged. Null and empty input are
		// returned as they are.
		if (s != null && s.length() > 0) {
			int lastIndex = s.length() - 1;
			if (s.charAt(0) == '"' && s.charAt(lastIndex) == '"')
				newString = new String(s.substring(1, lastIndex));
			else
				newString = new String(s);
		}
		else {
			newString = s;
		}
		return newString;
	}

	// native methods

	protected native long allocConnect				( long hEnv, byte[] status);
	/**
	 * These natives are bound by JNI symbol names built from this package, class and method name.
	 * Renaming, moving or changing the signature of any of them breaks the link to the loaded
	 * library.
	 */
	protected native long allocEnv					( byte[] status);
	protected native long allocStmt					( long hDbc, byte[] status);
	protected native void bindColAtExec				( long hStmt, int icol, int SQLtype, int[] indicators, byte[] Value,
											long[] lengths, byte[] status);

	protected native void bindColBinary				( long hStmt, int icol, Object[] rgbValue, int[] indicators, int len,
											byte[] buffer, long[] lengths, byte[] status);

	protected native void bindColDate				( long hStmt, int icol, int[] year, int[] month, int[] day, int[] dataInd,
											byte[] dataArray, long[] lenArray, byte[] status);
	
	protected native void bindColDefault			( long hStmt, int         ipar, byte rgbValue[], byte[] lenBuf, 
									byte[] status);
	protected native void bindColDouble				( long hStmt, int icol, double[] rgbValue, int[] indicators, 
	 										byte[] lenBuf, long[] lengths, byte[] status);
	
	protected native void bindColFloat			( long hStmt, int icol, float[] rgbValue, int[] indicators, 
	 										byte[] lenBuf, long[] lengths, byte[] status);

	protected native void bindColInteger				( long hStmt, int icol, int[] rgbValue, int[] indicators, 
										 	byte[] lenBuf, long[] lengths, byte[] status);
	protected native void bindColString				( long hStmt, int icol, int SQLType, Object[] rgbValue, 
										int cbValueMax, int[] indicators, byte[] 
										buffer, long[] lengths, byte[] status);

	protected native void bindColTime				( long hStmt, int icol, int[] hour, int[] minute, int[] second, 
											int[] timeInd, byte[] timeArray, long[] lenArray, byte[] status);
	
	protected native void bindColTimestamp			( long hStmt, int icol, int year[], int month[], int day[], int hour[], 
												int minute[], int second[], int nanos[], int timeInd[], 
												byte[] timestampArray, long[] lenArray, byte[] status);
	
	protected native void bindInOutParameter		( long hStmt, int         ipar, 
										  int         SQLtype, int         cchColDef, 
										  int         ibScale, double     pbValue, 
										  byte rgbValue[], byte[] status, long[] lengths);

	protected native void bindInOutParameterBinary	( long hStmt, int ipar, 
												 int SQLtype, int cchColDef,
												 int ibScale, 
												 byte rgbValue[], byte[] lenBuf,
												 byte[] status, long[] lengths);
	protected native void bindInOutParameterNull 	( long hStmt, int         ipar,
											  int         SQLtype, int  cchColDef, 
											  int ibScale, byte rgbValue[], byte[] status, long[] lengths);

	protected native void bindInOutParameterString	( long hStmt, 
												  int ipar,  
												  int SQLtype,  int cchColDef, 
												  int ibScale, byte rgbValue[],
												  byte rgbValue2[], byte[] status, long[] lengths);

	protected native void bindInOutParameterTimeStamp ( long hStmt, 
												  int ipar,  
												  int SQLtype,  int cchColDef, 
												  int ibScale, byte rgbValue[],
												  byte rgbValue2[], byte[] status, long[] lengths);


	protected native void bindInOutParameterUTFString	  ( long hStmt, 
												  int ipar,  
												  int SQLtype,  int cchColDef, 
												  int ibScale, String rgbValue, 
												  byte rgbValue2[], byte rgbValue3[],
												  byte[] status, long[] lengths );


	protected native void bindInParameterAtExec		( long hStmt, int ipar, int SQLtype, int len, byte[] buffer, 
											byte[] lenBuf, byte[] status, long[] lengths);

	protected native void bindInParameterAtExecArray		( long hStmt, int ipar, int SQLtype,  int len,
																					byte[] lenBuf, int[] indicators,  byte[] status);


	protected native void bindInParameterBinary     ( long hStmt, int ipar, 
													int SQLtype, byte rgbValue[],
													int len,
													byte rgbValue2[], byte rgbValue3[],
													byte[] status, long[] lengths);

	protected native void bindInParameterBinaryArray(long hStmt, int ipar,
													 int SQLtype, Object[] rgbValue,
													 int len, byte[] buffer, 
													 int[]indicators, byte[] status);

	protected native void bindInParameterDate		( long hStmt, int         ipar, 
												  int year,  int month,  
												  int day, byte[] lenBuf,
												  byte[] status, long[] lengths);
												  
	protected native void bindInParameterDateArray( long hStmt, int ipar, int[] year, int[] month, int[] day, 
													byte[] Value, byte[] status, int[] indicators);
													 										  
	protected native void bindInParameterDouble    	( long hStmt, int         ipar,
											int         SQLtype, 
											int         ibScale, double    pbValue,
											byte[] lenBuf, byte[] status, long[] lengths);
											
	protected native void bindInParameterDoubleArray	( long hStmt, int         ipar,
											int         SQLtype, 
											int         ibScale, double[] rgbValue, int[] indicators, byte[] status);
											
	protected native void bindInParameterFloat    	( long hStmt, int         ipar,
											int         SQLtype, 
											int         ibScale, float    pbValue,
											byte[] lenBuf, byte[] status, long[] lengths);

	protected native void bindInParameterFloatArray	( long hStmt, int         ipar,
											int         SQLtype, 
											int         ibScale, float[] rgbValue, int[] indicators, byte[] status);

	protected native void bindInParameterInteger	( long hStmt, int ipar, int SQLtype, 
											 int pbValue, byte[] lenBuf,
											 byte[] status, long[] lengths);

	protected native void bindInParameterIntegerArray(long hStmt, 
				int ipar, int SQLtype,                                  
				int[] rgbValue, int[] indicators, byte[] status);

	protected native void bindInParameterNull 		( long hStmt, int         ipar, int         SQLtype,
											  int cchColDef, 
											  int ibScale, byte[] lenIn, byte[] status, long lengths[]);

	protected native void bindInParameterString     ( long hStmt, int ipar, int SQLtype,
											  byte rgbValue[], int cchColDef, int ibScale,
											  byte rgbValue2[],
											  byte[] status, long[] lengths);

	protected native void bindInParameterStringArray(long hStmt, int ipar,
			int SQLtype, Object[] rgbValue, byte[] buffer, int cchColDef,
			int ibScale, int[] indicator, byte[] status);

	protected native void bindInParameterTime 		( long hStmt,
													  int ipar, int hour,
													  int minute, int second,
													  byte[] lenBuf, 
													  byte[] status, long[] lengths);
													  
	protected native void bindInParameterTimeArray	( long hStmt, int ipar, int[] hour, int[] minute, int[] second, byte[] Value,
															byte[] status, int[] indicators);

	protected native void bindInParameterTimestamp ( long hStmt,
													 int ipar, int year,
													 int month, int day,
													 int hour, int minute,
													 int second, int nanos,
													 byte[] lenBuf, 
													 byte[] status, long[] lengths);

	protected native void bindInParameterTimestampArray( long hStmt, int ipar, int[] year, int[] month, int[] day, int[] hour,
															int[] minute, int[] second, int[] nanos, byte[] Value, byte[] status,
															int[] indicators);

	protected native void bindInParameterUTFString	  ( long hStmt, int ipar, int SQLtype,  String rgbValue,
																		 int cchColDef, int ibScale,
																		byte lenBuf[], byte[] status, long[] lengths);


	protected native void bindOutParameterString	  ( long hStmt, int ipar,
													  int SQLtype,
													  int ibScale, byte rgbValue[],
													  byte rgbValue2[], byte[] status, long[] lengths);



	protected native void  browseConnect			( long hDbc, byte[] szConnStrIn, byte[] rgbConnOut, byte[] status);

	public native int  bufferToInt					( byte[] b);
	
	protected native void  cancel					( long hStmt, byte[] status);

	protected native int  colAttributes				( long hStmt, int iCol, int descType, byte[] status);

	protected native void colAttributesString		( long hStmt, int icol, int descType, byte[] rgbDesc, 
														byte[] status);

	protected native String colUTFAttributesString		( long hStmt, int icol, int descType, byte[] rgbDesc, 
														byte[] status);

	protected native void columnPrivileges			( long hStmt, byte[] catalogName, boolean catNull, byte[] schemaName, boolean schNull,
														byte[] tableName, boolean tabNull, byte[] columnName, boolean colNull, byte[] status );

	protected native void columns					( long hStmt, byte[] catName, boolean catNull, byte[] schName, boolean schNull, byte[] tabName,
											  boolean tabNull, byte[] colName, boolean colNull, byte[] status );
	
        /**
         * Replaces a warning whose SQLSTATE is 01004 with a DataTruncation built for a read, with
         * index -1 and both sizes 0. The original warning and any warnings chained to it are not
         * carried over. Other warnings are returned unchanged.
         */
        public static SQLWarning convertWarning(JdbcProgressSQLWarning w)
	{
		SQLWarning result = w;

		// replace the warning with a DataTruncation
		// if the returned warning has a state of string right truncated (01004)
		//
		if (w.getSQLState().equals("01004"))
		{
			result = new DataTruncation(-1, false, true, 
				0,   // odbc doesn't provide this information
				0);
		}

		return result;
	}

	/**
	 * Drains the native diagnostic records for the given handles by calling UTFerror repeatedly
	 * until it reports a non-zero status. Each record with a message becomes an SQLException, the
	 * first one is returned, and later ones are linked with setNextException. If no record
	 * produced an exception, a "General error" S1000 exception is returned instead.
	 */
	SQLException createSQLException(long hEnv, long hDbc, long hStmt)
	{
		boolean done				= false;
		SQLException firstex	= null;
		SQLException lastex		= null;

		if(isTracing())	
		{
			trace("ERROR - Generating SQLException...");
		}

		while(!done)
		{
			int[] nativeError	=	new int[2];

			nativeError[0] = 0;
			nativeError[1] = 0;

			byte status[]			= new byte[2];
			byte[] sqlState		= new byte[6];
			String tmpSqlState	= new String();
			byte[] message			= new byte[JdbcProgressLimits.DEFAULT_BUFFER_LENGTH];
			String tmpMessage		= null;
			SQLException ex		= null;
			
			// UTFerror returns the message text, writes the vendor code into nativeError[0] and
			// the state bytes into sqlState, and sets status[0] non-zero once no record remains.
			tmpMessage = UTFerror(hEnv, hDbc, hStmt, nativeError, sqlState, message, status);

			if (status[0] != 0)
			{	
				done = true;
			}
			else
			{
				try
				{
					tmpSqlState = BytesToChars(charSet, sqlState);
				}
				catch (java.io.UnsupportedEncodingException uee){}

				if (tmpMessage != null)
				{

					// Parse the error message so that it is formatted as follows:
					//    [JDBC Progress Driver]:<message>
					//
					int i = tmpMessage.lastIndexOf("]");
					// The message is cut after its last ']' so that stacked bracket prefixes
					// collapse into one. For example, "[A][B]Table missing" becomes "[JDBC
					// Progress Driver]:Table missing". Without a ']', the search falls back to
					// "ODBC".
					if (i < 0)
						i = tmpMessage.lastIndexOf("ODBC");

					if (i > 0)
					{
						StringBuffer errorBuf = new StringBuffer ("[JDBC Progress Driver]:");
						errorBuf.append		(tmpMessage.substring(i+1));
						tmpMessage = errorBuf.toString();
					}

					ex = new SQLException(tmpMessage.trim(), tmpSqlState.trim(), nativeError[0]);
				}


				// A record without message text is skipped, and the loop moves on to the next
				// record.
				if (ex == null)
					continue;
				if (firstex == null)
				{
					firstex = ex;
				}
				else
				{
					// lastex always holds the tail of the chain, so each new exception is appended
					// after the previous one.
					lastex.setNextException(ex);
				}

				lastex = ex;
			}
		}
		if (firstex == null)
		{

			String tmpError = "General error";
			String tmpSqlState = "S1000";

			if(isTracing())
			{
				trace("ERROR - "+tmpSqlState+" "+tmpError);
			}

			firstex = new SQLException(tmpError, tmpSqlState);
		}


		return firstex;
	}

	/**
	 * Mirrors createSQLException but builds JdbcProgressSQLWarning objects linked with
	 * setNextWarning. Because the head is a JdbcProgressSQLWarning, the catch blocks in the getter
	 * wrappers can set its value field before rethrowing it. With no records, a "General warning"
	 * S1000 warning is returned.
	 */
	SQLWarning createSQLWarning(long hEnv, long hDbc, long hStmt)
		{
			boolean done				= false;
			JdbcProgressSQLWarning firstwa	= null;
			SQLWarning lastwa		= null;

			if(isTracing())	
			{
				trace("WARNING - Generating SQLWarning...");
			}

			while(!done)
			{
				int[] nativeError	=	new int[2];

				nativeError[0] = 0;
				nativeError[1] = 1;

				byte status[]			= new byte[2];
				byte[] sqlState		= new byte[6];
				String tmpSqlState	= new String();
				byte[] message			= new byte[JdbcProgressLimits.DEFAULT_BUFFER_LENGTH];
				String tmpMessage		= null;
				SQLWarning ex		= null;
				
				tmpMessage = UTFerror(hEnv, hDbc, hStmt, nativeError, sqlState, message, status);

				if (status[0] != 0)
				{	
					done = true;
				}
				else
				{
					try
					{
						tmpSqlState = BytesToChars(charSet, sqlState);
					}
					catch (java.io.UnsupportedEncodingException uee){}

					if (tmpMessage != null)
					{


						// Parse the error message so that it is formatted as follows:
						//    [JDBC Progress Driver]:<message>
						//
						int i = tmpMessage.lastIndexOf("]");
						if (i < 0)
							i = tmpMessage.lastIndexOf("ODBC");

						if (i > 0)
						{
							StringBuffer errorBuf = new StringBuffer ("[JDBC Progress Driver]:");
							errorBuf.append		(tmpMessage.substring(i+1));
							tmpMessage = errorBuf.toString();
						}

						// The vendor code from nativeError[0] and the trimmed state go into the
						// warning, just as in the exception builder.
						ex = new JdbcProgressSQLWarning(tmpMessage.trim(), tmpSqlState.trim(), nativeError[0]);

					}


					if (ex == null)
						continue;
					if (firstwa == null)
					{
						firstwa = (JdbcProgressSQLWarning) ex;
					}
					else
					{
						lastwa.setNextWarning(ex);
					}

					lastwa = ex;
				}
			}
		if (firstwa == null)
		{

			String tmpError = "General warning";
			String tmpSqlState = "S1000";

			if(isTracing())
			{
				trace("WARNING - "+tmpSqlState+" "+tmpError);
			}

			firstwa = new JdbcProgressSQLWarning (tmpError, tmpSqlState);
		}

		return firstwa;
	}


	protected native int describeParam				( long hStmt, int iCol, int field, byte status[]);

	protected native void disconnect				( long hDbc, byte[] status);

	protected native void driverConnect				( long hDbc, byte[] connStr, byte[] status );

	protected native int error						( long hEnv, long hDbc, long hStmt, byte[] nativeError, byte sqlState[], byte[] message, byte[] status);
															
	protected native void execDirect				( long hStmt, byte[] szSqlStr, byte[] status );

	protected native void execUTFDirect				( long hStmt, String szSqlStr, byte[] status );

	protected native void execute					( long hStmt, byte[] status );

	protected native void fetch						( long hStmt, byte[] status );

	protected native void fetchScroll				( long hStmt, short orientation, int rowOffset, byte[] status );

	protected native void foreignKeys				( long hStmt, byte[] szPkCatalogName, boolean pcNull, byte[] szPkSchemaName, boolean psNull,
												byte[] szPkTableName, boolean ptNull, byte[] szFkCatalogName, boolean fcNull,
												byte[] szFkSchemaName, boolean fsNull, byte[] szFkTableName, boolean ftNull,
												byte[] status );

	protected native void freeConnect				( long hDbc, byte[] status);

	protected native void freeEnv					( long hEnv, byte[] status);

	protected native void freeStmt					( long hStmt, int fOption, byte[] status);

	protected String fullyQualifyFile(	String filePath, String name)
    {
		// Joins directory and name with the platform separator. For example, ("opt", "lib") gives
		// "opt/lib" on Unix-like systems.
		String fs = System.getProperty("file.separator");
		return filePath + fs + name;
    }

	protected String fullyQualifyFile(	String filePath, 
										String name, 
										String fileSep)
    {
		// Places fileSep as a middle path segment. For example, ("opt", "x", "lib") gives
		// "opt/x/lib" with "/" as the separator.
		String fs = System.getProperty("file.separator");

		return filePath + fs + fileSep + fs + name;
    }

	protected native int getConnectOption			( long hDbc, short fOption, byte[] status);

	protected native void getConnectOptionString	( long hDbc, short option, byte[] rgbDesc, byte[] status);
	
	protected native void getCursorName				( long hStmt, byte[] szCursor, byte[] status);
	
	protected native int  getDataBinary				( long hStmt, int iCol, int cType, byte[] buffer, int len,
																							byte[] status);

	protected native double  getDataDouble			( long hStmt, int icol, byte[] status );

	protected native float  getDataFloat			( long hStmt, int icol, byte[] status );
	
	protected native int  getDataInteger			( long hStmt, int icol, byte[] status );
	
	protected native int  getDataString				( long hStmt, int icol, byte[] rgbValue, byte[] status );
	
	protected native void getDataStringDate			( long hStmt, int icol, byte[] rgbValue, byte[] status );
	
	protected native void getDataStringTime			( long hStmt, int icol, byte[] rgbValue, byte[] status );
	
	protected native void getDataStringTimestamp	( long hStmt, int icol, byte[] rgbValue, byte[] status );
															
	protected native int  getInfo					( long hDbc, 
													  short icol, 
													  byte[] status );

	protected native int  getInfoShort				( long hDbc, 
													  short icol, 
													  byte[] status );

	protected native void getInfoString				( long hDbc, 
													  short icol, 
													  byte[] rgbInfoValue,  
													  byte[] status );

	protected String getInstallPath()
	{
		// A missing Install.Dir property leaves installPath null, so the property is read again on
		// the next call.
		if (installPath == null)
			installPath = UnquotedString(System.getProperty("Install.Dir"));
				
		return installPath;
	}

	protected native int getStmtAttr(long hStmt, int attr_type, byte[] status);

	protected native int  getStmtOption				( long hStmt, short icol, byte[] status );

	protected native void getTypeInfo				( long hStmt, short iSqlType, byte[] status );

	protected native String  getUTFDataString				( long hStmt, int icol, byte[] rgbValue, byte[] status );

	protected native void moreResults				( long hStmt, byte[] status );

	protected native void nativeSql					( long hDbc, byte[] szSqlStrIn, byte[] szSqlStrOut, byte[] status );
	
	protected native int  numParams					( long hStmt, byte[] status );

	protected native int  numResultCols				( long hStmt, byte[] status );

	protected native int  paramData					( long hStmt, byte[] status );
	
	protected native int  paramDataInBlock			( long hStmt, int rowIndex, byte[] status );

	protected native void prepare					( long hStmt, byte[] szSqlStr, byte[] status );

	protected native void primaryKeys				( long hStmt, byte[] szCatalogName, boolean cNull, byte[] szSchemaName, boolean sNull,
												byte[] szTableName, boolean tNull, byte[] status );

	protected native void procedureColumns			( long hStmt, byte[] szCatalogName, boolean ccNull, byte[] szSchemaName, boolean sNull,
												 byte[] szProcName, boolean pNull, byte[] szColumnName, boolean colNull,
												 byte[] status );

	protected native void procedures					( long hStmt, byte[] szCatalogName, boolean cNull, byte[] szSchemaName, boolean sNull,
												byte[] szProcName, boolean pNull, byte[] status );

	protected native void putData					( long hStmt, byte[] rgbValue, int len, byte[] status );
	
	protected native int  rowCount					( long hStmt, byte[] status );

	protected native void setConnectOption			( long hDbc, short setOption, int vParam, byte[] status);
	
	protected native void setConnectOptionString	( long hDbc, short fOption, byte[] vParam, byte[] status);
	
	protected native void setCursorName				( long hStmt, byte[] szCursor, byte[] status);

	protected native void setPos					( long hStmt, int irow, int fOption, int fLock, byte[] status);
	
	protected native void setStmtAttr				( long hStmt, int Attr, int pvParams, int stringLength, byte[] status );
																
	protected native void setStmtAttrPtr			( long hStmt, int Attr, int[] pvParams, int stringLength, byte[] status );

	protected native void setStmtOption				( long hStmt, short fOption, int vParam, byte[] status);

	protected native void specialColumns			( long hStmt, short fColType, byte[] szCatalogName, boolean cNull, byte[] szSchemaName, boolean sNull,
												byte[] szTableName, boolean tNull, int fScope, boolean fNullable, byte[] status );

	protected native void statistics				( long hStmt, byte[] szCatalogName, boolean cNull, byte[] szSchemaName, boolean sNull,
												  byte[] szTableName, boolean tNull, boolean unique, boolean accuracy, byte[] status);

	protected native void tablePrivileges			( long hStmt, byte[] catName, boolean catNull, byte[] schName, boolean schNull, byte[] tabName,
											  boolean tabNull, byte[] status);
	protected native void tables					( long hStmt, byte[] catName, boolean catNull, byte[] schName, boolean schNull, byte[] tabName,
											  boolean tabNull, byte[] tabType, boolean tTypeNull, byte[] status);

	/* 
	* Standard way to turn a return code into an SQLException or SQLWarning
	*/
	void standardError( short retcode, 
						long hEnv, 
						long hDbc, 
						long hStmt)
		throws SQLException, SQLWarning
	{
		// retcode is a short, and callers pass the byte status[0], which widens with its sign
		// kept, so -1 and -2 arrive intact. Wrappers that treat 99 or 100 as normal clear the
		// status before calling, so they reach this method only for other codes.
		if(isTracing())	trace("RETCODE = "+retcode);

		switch(retcode)
		{

		// The exception carries no SQLSTATE and uses -2 as its vendor code.
		case -2:	// SQL_INVALID_HANDLE
			String tmpError = "Invalid handle";
			if(isTracing())	trace("ERROR - "+tmpError);
			throw new SQLException(tmpError, null, -2);

		case -1:	// SQL_ERROR
			// The handles decide which diagnostics UTFerror reads. A wrapper passes zero for the
			// handles it does not own.
			throw createSQLException(hEnv, hDbc, hStmt);

		case 1:	// SQL_SUCCESS_WITH_INFO

			// Success with information is thrown rather than returned. That is why the wrappers
			// catch JdbcProgressSQLWarning, attach their result to it, and rethrow.
			throw createSQLWarning(hEnv, hDbc, hStmt);

		case 100:	// SQL_NO_DATA
			// Reached only from wrappers that do not reinterpret 100 themselves. It uses 100 as
			// the vendor code and no SQLSTATE.
			tmpError = "No data found";
			if(isTracing())	trace("ERROR - "+tmpError);
			throw new SQLException(tmpError, null, 100);

		case 0:	// SQL_SUCCESS
		// Any other code, including 0, ends in the generic S1000 exception, so this method never
		// returns normally.
		default:
			throwGenericSQLException();

		}
	}

	/**
	 * Builds and throws the fixed "General error" exception with SQLSTATE S1000 and no vendor
	 * code. It is used where no diagnostics are read, as in handle allocation, freeing and
	 * transactions.
	 */
	void throwGenericSQLException()
		throws SQLException
	{
		String tmpError = "General error";
		String tmpSqlState = "S1000";

		if(isTracing())
		{
			trace("ERROR - "+tmpSqlState+" "+tmpError);
		}
		throw new SQLException(tmpError, tmpSqlState);
	}
	
	/**
	 * Native commit or rollback. fOption carries the fType chosen by SQLTransact.
	 */
	protected native void transact					( long hEnv, long hDbc, short fOption, byte[] status);
}
