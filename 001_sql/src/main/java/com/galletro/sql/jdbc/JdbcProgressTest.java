/*
 * Runs an interactive console client over JDBC. It connects with a URL, user and password taken
 * from the command line or from defaults, prints the driver's details, then reads commands from
 * standard input one line at a time. Each line is first matched against a few keywords that query
 * database metadata or change the transaction state, and anything else is prepared and executed as
 * SQL. Parameter values for prepared and callable statements come from the same reader that
 * supplies commands, so they are typed on the lines after the statement. Result sets print as
 * comma-separated rows under a dashed header, and statements, result sets and the connection are
 * closed on normal and error paths alike.
 */
package com.galletro.sql.jdbc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.Properties;

/**
 * All session state lives in locals of main; the static helpers share only the output stream and
 * the keyword constants.
 */
class JdbcProgressTest {

    protected static final boolean debugFlag = true;          // set as needed
    /**
     * Alias for standard output used for all printing; the row loop in dispResultSet writes its
     * commas to System.out directly, which is the same stream.
     */
    protected static final PrintStream o     = System.out;

    // supported dummy sql statements
    protected static final String ColString          = "COLUMNS";
    /**
     * Keyword prefixes matched case-insensitively against the start of a trimmed command line;
     * whatever follows the keyword is its argument, such as a name pattern or on/off.
     */
    protected static final String TblString          = "TABLES";
    protected static final String ViewString          = "VIEWS";
    protected static final String CallString          = "CALL";
    protected static final String AutocommitString    = "AUTOCOMMIT";

    public static void main(String args[]) 
    {
        String url;
        String user;
        String password;
        Properties props;
        DatabaseMetaData dbmd;
        Connection connection;
        ResultSet rs;
        boolean hasRs;
        String sql;
        PreparedStatement ps;
        CallableStatement cs;

        url       = null;
        user      = null;
        password  = null;
        rs        = null;
        hasRs     = false;
        sql       = null;
        connection = null;
        ps        = null;
        cs        = null;

        try {

            // Arguments fill in from the left: one replaces only the URL, two also the user, three
            // also the password, and values not given keep their defaults; four or more print the
            // usage and exit.
            switch (args.length) {

            case 0:
                url      = "jdbc:progress:T:isis:5000:testdb";
                user     = "sysprogress";
                password = "dummy";
                break;
            case 1:
                url      = args[0];
                user     = "sysprogress";
                password = "dummy";
                break;
            case 2:
                url      = args[0];
                user     = args[1];
                password = "dummy";
                break;
            case 3:
                url      = args[0];
                user     = args[1];
                password = args[2];
                break;
            default:
                System.out.println("\nUsage: java/jview JdbcProgressTest "
                                   + " [[[<url>]  <userid>] <passwd>] ");
                System.exit(0);
            }

            // Progress jdbc will register itself with the driver manager here
            Class.forName ("com.galletro.sql.jdbc.JdbcProgressDriver");

            // trace to System.out
            DriverManager.setLogStream  (new PrintStream(System.out, true));
            
            props = new Properties();
            props.put("user"       , user);
            props.put("password"   , password);
            
            connection = DriverManager.getConnection (url, props);
            // Prints any warnings reported while the connection opened; its result is not used, so
            // the session goes on whether or not there were warnings.
            checkForWarning(connection.getWarnings());
            
            // get meta data
            dbmd = connection.getMetaData();
            
            o.println ("\nConnected to " + dbmd.getURL());
            o.println ("Driver       " + dbmd.getDriverName());
            o.println ("Version      " + dbmd.getDriverVersion());
            o.println ("");
            
            if(connection.getAutoCommit() ) {
               o.println ("Autocommit is on");
            }
            else {
                o.println ("Autocommit is off");
            }
            
            o.println ("");

            InputStreamReader inRdr = new InputStreamReader(System.in);
            BufferedReader bufReader = new BufferedReader(inRdr);

            // Only "quit" or the end of the input leaves this loop normally; an SQLException
            // outside the inner try ends the whole session.
            while (true) {
                o.print ("ProTest> ");
                o.flush();
                // readLine returns null at the end of input, for example when commands are piped
                // from a file, and that ends the session the same way quit does.
                sql = bufReader.readLine();
                if (sql == null) {
                    break;
                }
                
                sql = sql.trim();

                // be nice and allow sql statements with ; terminator
                //
                if (sql.endsWith(";")) {
                    // Only one trailing semicolon is removed: "select 1;;" becomes "select 1;" and
                    // is passed on with the second one still in place.
                    sql = sql.substring(0, sql.length() - 1);
                    sql = sql.trim();
                }
                // Blank lines, and a line holding only a semicolon, just show the prompt again.
                if (sql.length() == 0) {
                    continue;
                }

                if (sql.equalsIgnoreCase("quit")) {
                    break;
                }

                // The keyword tests run in this order and the first match wins; because they test
                // prefixes, any line that starts with a keyword is taken as that command, and only
                // lines matching none of them reach the SQL branch at the end.
                try {
                    String spat;
                    if (tablesCmd(sql) == true) {
                        String[] types = {"TABLE", "SYSTEM TABLE"};
                        // The pattern is cut from the original line, not the upper-cased copy, so
                        // its case is kept: "tables emp%" gives "emp%". With no pattern, "%" lists
                        // every table and system table.
                        spat = sql.substring(TblString.length());
                        spat = spat.trim();
                        if (spat.length() == 0) {
                            rs = dbmd.getTables("", "", "%", types);
                        }
                        else {
                            rs=dbmd.getTables("", "", spat, types);
                        }
                        hasRs = true;
                    }
                
                    else if (viewsCmd(sql) == true) {
                        String[] types = {"VIEW"};
                        // Same as TABLES but limited to views: "views" alone lists all of them,
                        // "views v%" only names matching "v%".
                        spat = sql.substring(ViewString.length());
                        spat = spat.trim();
                        
                        if (spat.length() == 0) {
                            rs = dbmd.getTables("", "", "%", types);
                        }
                        else {
                            rs = dbmd.getTables("", "", spat, types);
                        }
                        hasRs = true;
                    }

                    else if (autocommitCmd(sql) == true) {
                        spat = sql.substring(AutocommitString.length());
                        spat = spat.trim();
                        
                        // Any other argument, including none, leaves the mode as it was and prints
                        // the expected form; the current mode is then printed in every case.
                        if (spat.equalsIgnoreCase("off")) {
                            connection.setAutoCommit (false);
                        }
                        else if (spat.equalsIgnoreCase("on")) {
                            connection.setAutoCommit (true);
                        }
                        else {
                            o.println("Form is autocommit ( on | off )");
                        }

                        if(connection.getAutoCommit() ) {
                            o.println ("Autocommit is on");
                        }
                        else {
                            o.println ("Autocommit is off");
                        }
                    }

                    else if (columnsCmd(sql) == true) {
                        spat = sql.substring(ColString.length());
                        spat = spat.trim();
                        
                        // Without a pattern nothing is queried; continue skips the cleanup below,
                        // which is harmless because rs, ps and cs were all set to null at the end
                        // of the previous command.
                        if (spat.length() == 0) {
                            o.println("Specify a table pattern");
                            continue;
                        }
                        else {
                            // "%" as the column pattern returns every column of each table whose
                            // name matches spat.
                            rs = dbmd.getColumns("", "", spat, "%");
                            hasRs = true;
                        }
                    }
                
                    else if (callStmt(sql) == true) {
                        // The line goes to prepareCall exactly as typed, keyword included.
                        cs = connection.prepareCall(sql);
                        // Parameters are asked for before execution; outs records which ones can
                        // be read back afterwards.
                        boolean[] outs = setCallParams(cs, bufReader);
                        
                        // execute reports whether the first result is a result set; if not, the
                        // update count is printed instead.
                        hasRs = cs.execute();
                        if (hasRs == true) {
                            rs = cs.getResultSet();
                        }
                        else {
                            int rowCount = cs.getUpdateCount();
                            o.println("RowCount is " + rowCount);
                        }
                        // the values of the OUT and INOUT parameters, numbered as they were asked for
                        for (int i = 0; i < outs.length; i++) {
                            if (outs[i]) {
                                // i is the zero-based number shown in the prompts and i+1 the JDBC
                                // index, so "Parameter 0" is read from index 1; every value is
                                // fetched as a string.
                                o.println("Parameter " + i + " = " + cs.getString(i+1));
                            }
                        }
                    }
                    
                    else if (sql.equalsIgnoreCase("types")) {
                        rs = dbmd.getTypeInfo();
                        hasRs = true;
                    }
                    else if (sql.equalsIgnoreCase("commit")) {
                        connection.commit();
                        // commit and rollback produce no result, so nothing is displayed
                        // afterwards.
                        hasRs = false;
                    }
                    else if (sql.equalsIgnoreCase("rollback")) {
                        connection.rollback();
                        hasRs = false;
                    }
                    else if (sql.equalsIgnoreCase("?")) {
                        o.println ("Commands are: ");
                        o.println ("        TABLES  [name]");
                        o.println ("        VIEWS   [name]");
                        o.println ("        COLUMNS [name]");
                        o.println ("        CALL    [name]");
                        o.println ("        types");
                        o.println ("        commit");
                        o.println ("        rollback");
                        o.println ("        autocommit on | off");
                        o.println ("        quit");
                        o.println ("        ?");
                        o.println ("        SQL statement to prepare, execute");
                        o.println ("            -- statement can have parms");
                    }
                    else {
                        // The parameter count comes from the driver's own statement class, so
                        // setParams runs for every statement and simply asks for nothing when
                        // there are no markers.
                        ps = connection.prepareStatement(sql);
                        setParams(ps, bufReader);
                        
                        hasRs = ps.execute();
                        if (hasRs == true) {
                            rs = ps.getResultSet();
                        }
                        else {
                            int rowCount = ps.getUpdateCount();
                            o.println("RowCount is " + rowCount);
                        }
                    }

                    if (hasRs == true) {
                        // The result set is shown and closed here, and hasRs is cleared so the
                        // flag cannot carry into the next command.
                        dispResultSet(rs);
                        rs.close();
                        hasRs = false;
                    }
                }
                catch (SQLException se) {
                    o.println (se.getMessage());
                    // A failing command prints only its message and the session continues at the
                    // next prompt; hasRs is cleared so nothing is displayed for it.
                    hasRs = false;
                }

                // Statements and result sets are closed after each command, failed ones included,
                // and set to null so the next command starts without one.
                if (rs != null) {
                    // After a displayed result this closes rs a second time; closing an already
                    // closed JDBC result set has no effect.
                    rs.close();
                }
                rs = null;
                if (ps != null) {
                    ps.close();
                }
                ps = null;
                if (cs != null) {
                    cs.close();
                }
                cs = null;
            }
            
            // close connection & quit
            connection.close ();
        }


        catch (SQLException se) {
            // Reached for failures outside a single command, such as connecting or reading
            // metadata; the whole chain is printed by following getNextException until it returns
            // null.
            SQLException next;

            next = se;
            o.println ("*** (debugging) in sql exception block...");
            while (next != null) {
                o.println ("SQLState: " + next.getSQLState ());
                o.println ("Message:  " + next.getMessage ());
                o.println ("VendorCode:   " + next.getErrorCode ());
                next = next.getNextException ();
                o.println ("");
            }
        }
        catch (Exception ex) {
            // Other failures end up here with a stack trace: a missing driver class, an I/O error
            // while reading commands, or a cast failure in the parameter helpers, which the
            // command loop does not catch.
            o.println ("*** (debugging) in general exception block...");
            ex.printStackTrace ();
        }

        finally 
        {
            // The connection is closed on the error paths too.
            try {
                // connection is still null if the failure came before getConnection returned, and
                // already closed after a normal quit, so both cases are checked before closing.
                if (connection != null && !connection.isClosed()) {
                    connection.close ();
                }
            }
            catch (SQLException se) {
                o.println (se.getMessage());
            }
            o.println ("@JdbcProgressTest:finally");
        }
    }

    /**
     * Walks the warning chain through getNextWarning, printing state, message and vendor code for
     * each, and returns true only if there was at least one warning.
     */
    private static boolean checkForWarning (  SQLWarning warn) throws SQLException
    {
        
        boolean rc = false;
        
        // print the warnings
        if(warn != null) {
            o.println ("\n *** Warning ***\n");
            rc = true;
            while(warn != null) {
                o.println ("SQLState: " + warn.getSQLState ());
                o.println ("Message:  " + warn.getMessage ());
                o.println ("Vendor:   " + warn.getErrorCode ());
                o.println ("");
                warn = warn.getNextWarning ();
            }
            
        }
        return rc;
    }

    /**
     * Prints the column labels, a dashed rule, then each row, all comma-separated. For labels ID
     * and NAME the header is "ID,NAME" over seven dashes: one per letter plus one in place of the
     * comma. The caller closes the result set.
     */
    private static void dispResultSet (ResultSet result) 
        throws SQLException
    {
        ResultSetMetaData rsmd;
        int numCols;
        int i;
        String header;
        
        rsmd = result.getMetaData ();
        
        numCols = rsmd.getColumnCount ();
        
        // display column names;
        for (i=1; i<=numCols; i++)
        {
            // do we need a comma?
            if (i > 1)
            {
                o.print (",");
            }
            
            header = rsmd.getColumnLabel (i);
            
            o.print (header);    
            
        }
        o.println ();
        
        // dash under each name
        for (i=1; i<=numCols; i++)
        {
            // dash in place of the comma
            if (i > 1)
            {
                o.print ("-");
            }
            
            header = rsmd.getColumnLabel (i);
            
            // print dashes
            for (int j=0; j<header.length (); j++)
            {
                o.print ("-");
            }
        }
        o.println();
        
        
        // now print rows
        while (result.next ())
        {
            
            for (i=1; i<=numCols; i++)
            {
                // do we need a comma?
                if (i > 1)
                {
                    System.out.print (",");
                }
                
                // Every value is read as text; getString returns a null reference for SQL NULL,
                // and print writes that as "null".
                String value = result.getString (i);
                o.print (value);
            }
            
            o.println ("");
        }
        
        
        
    }
    
    /* 
     * does cmd start with 'TABLES'?
     */
    private static boolean tablesCmd (String cmd) {
        String upCmd;
        upCmd = cmd.toUpperCase();
        // A string starting with "TABLES " also starts with "TABLES", so the result depends on the
        // first test alone: "tables emp" and "TABLESPACE" both return true.
        if ((upCmd.startsWith(TblString) == false) && 
            (upCmd.startsWith(TblString + " ") == false))
        {
            return false;
        }
        return true;
    }


    /* 
     * does cmd start with 'VIEWS'?
     */
    private static boolean viewsCmd (String cmd) {
        String upCmd;
        upCmd = cmd.toUpperCase();
        // Returns true for any line whose upper-cased form starts with VIEWS, with or without a
        // pattern after it.
        if ((upCmd.startsWith(ViewString) == false) && 
            (upCmd.startsWith(ViewString + " ") == false))
        {
            return false;
        }
        return true;
    }


    /* 
     * does cmd start with 'COLUMNS'?
     */
    private static boolean columnsCmd (String cmd) {
        String upCmd;
        upCmd = cmd.toUpperCase();
        // Returns true for any line starting with COLUMNS in any case; the caller then needs a
        // non-empty pattern after the keyword.
        if ((upCmd.startsWith(ColString) == false) && 
            (upCmd.startsWith(ColString + " ") == false))
        {
            return false;
        }
        return true;
    }

    /* 
     * is this a call statement?
     */
    private static boolean callStmt (String cmd) {
        String upCmd;
        upCmd = cmd.toUpperCase();
        // True for any line starting with CALL in any case, so "call proc(?)" and "CALLX" both
        // match and go to prepareCall.
        if ((upCmd.startsWith(CallString) == false) && 
            (upCmd.startsWith(CallString + " ") == false))
        {
            return false;
        }
        return true;
    }
    
    /* 
     * wants autocommit mode?
     */
    private static boolean autocommitCmd (String cmd) {
        String upCmd;
        upCmd = cmd.toUpperCase();
        // "autocommit off" and "AUTOCOMMIT" both return true; "auto off" returns false and would
        // be run as SQL.
        if ((upCmd.startsWith(AutocommitString) == false) && 
            (upCmd.startsWith(AutocommitString + " ") == false))
        {
            return false;
        }
        return true;
    }


    /**
     * Asks for one value per parameter marker, reading each from the same reader as the commands,
     * so values are the lines typed right after the statement. Prompt numbers start at 0 while
     * JDBC indexes start at 1.
     */
    private static void setParams (PreparedStatement ps, BufferedReader in) throws SQLException
    {
        String pval;
        
        // The cast needs the driver's own prepared-statement class; any other class throws
        // ClassCastException, which the catch below does not cover because it is outside the try.
        int pcount = ((JdbcProgressPreparedStatement )ps).getParamCount ();
        
        if (pcount > 0)
        {
            o.println ("Parameters Required = " + pcount);
        }
        
        try {
            for (int i=0; i < pcount; i++)
            {                    
                
                o.print ("Type parameter no " + i + " : ");
                
                // One line from the reader of the commands, which may have read ahead of it.
                pval = in.readLine();
                // At the end of input readLine returns null and trim throws; the catch below
                // prints the trace and the remaining parameters stay unbound.
                pval = pval.trim();
                
                // is it an explicit 'NULL'?
                if (pval.equalsIgnoreCase("null"))
                {
                    // Typing null in any case binds an SQL NULL typed as CHAR; all other text, an
                    // empty line included, is bound as that string.
                    ps.setNull(i+1, Types.CHAR);
                }
                else
                {
                    // set it as a string (regardless?)
                    ps.setString (i+1, pval);                    
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();            
        }
        
    }
      
    
    /**
     * For each parameter, asks for its direction and then binds a value, registers an OUT
     * parameter, or both. Returns which parameters were registered as OUT.
     */
    private static boolean[] setCallParams (CallableStatement cs, BufferedReader in) throws SQLException
    {
        String pval;

        // get param count
        int pcount = ((JdbcProgressCallableStatement )cs).getParamCount ();
        // One flag per parameter, false until it is registered as OUT or INOUT; the array is empty
        // when the call has no parameters.
        boolean[] outs = new boolean[pcount];

        if (pcount > 0)
        {
            o.println ("Parameters Required = " + pcount);
        }
        
        try {
            for (int i=0; i < pcount; i++)
            {                    
                
                o.println ("Parameter " + i);
                
                // get param type
                boolean doneFlag = false;                
                String inout;
                
                // Asks again for the same parameter until the answer is IN, OUT or INOUT in any
                // case; other text, including an empty line, repeats the prompt.
                while (doneFlag == false)
                {
                    o.print ("    Type IN , OUT or INOUT : ");
                    inout = in.readLine();
                    // A null from readLine at the end of input makes trim throw, so the catch
                    // returns outs as filled so far.
                    inout = inout.trim ();
                    inout = inout.toUpperCase ();
                    
                    if ( (inout.equalsIgnoreCase("IN"))  ||
                         (inout.equalsIgnoreCase("INOUT")) )
                    {
                        // get the value
                        o.print ("    Type ParamValue : ");
                        
                        pval = in.readLine();
                        pval = pval.trim();
                        
                        // is it an explicit 'NULL'?
                        if (pval.equalsIgnoreCase("null"))
                        {
                            cs.setNull(i+1, Types.CHAR);
                        }
                        else
                        {
                            // set it as a string (regardless?)
                            cs.setString (i+1, pval);                    
                        }
                        
                        if (inout.equalsIgnoreCase("INOUT"))
                        {
                            // register it even after it is set???
                            cs.registerOutParameter (i+1, Types.CHAR);
                            outs[i] = true;
                        }
                        doneFlag = true;
                    }
                    else if (inout.equalsIgnoreCase("OUT"))
                    {
                        // An OUT parameter gets no input value, only a CHAR registration, and is
                        // marked so main prints it after execution.
                        cs.registerOutParameter (i+1, Types.CHAR);
                        outs[i] = true;
                        doneFlag = true;
                    }
                    
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();            
        }
        return outs;
    }
}
