package com.galletro.sql.jdbcx.datasource;

import com.galletro.sql.jdbc.JdbcProgress;
import com.galletro.sql.jdbc.JdbcProgressConnection;
import com.galletro.sql.jdbc.JdbcProgressConnectionInterface;
import com.galletro.sql.jdbc.JdbcProgressDataSourceInterface;
import com.galletro.sql.jdbcx.pooling.JdbcProgressPooledConnection;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

/**
 * Hands out both plain and pooled connections, and can be bound by JNDI through getReference() and
 * JdbcProgressDataSourceFactory. Login timeout and log writer are transient, so a deserialized
 * instance has a timeout of 0 and tracing off.
 */
public class JdbcProgressDataSource implements JdbcProgressDataSourceInterface, 
					       DataSource, 
					       ConnectionPoolDataSource, 
					       Referenceable, 
					       Serializable {
    transient private int loginTimeout;
    transient private PrintWriter printWriter;

    String                     databaseName;
    String                     description;
    String                     password;
    String                     portNumber;
    String                     serverName;
    String                     user;
    String                     DBLogonID;
    String                     DBPassword;
    String                     ProgressDSN;
    String                     BlockFetchForUpdate;
    String                     DataDictionary;
    String                     DataDictionaryCatalog;
    String                     DataDictionarySchema;
    String                     HLogonID;
    String                     HPassword;
    String                     DLDBL;

    /**
     * Static, so all data sources share one API object, one environment handle and one connection
     * table. initialize() creates them on first use.
     */
    static protected JdbcProgress OdbcApi;
    static protected long         hEnv = 0;
    static protected long         hDbc = 0;
    static protected Hashtable  
	connectionList;

    //----------------- protocol tracing -----------------//  
    protected void Dsntrace (String msg)
    {
	// A failing getLogWriter() or a null writer silently drops the message.
	PrintWriter trace = null;
	
	try{
	    trace = getLogWriter();
	} catch (SQLException sqle){}
	
	if (trace != null) 
	{
	    trace.println(msg);
	}
    }

    public long allocConnection( long henv )
	throws SQLException
    {
	long dbc;
	
	// connectionList must already exist, so initialize() has to run before this method.
	dbc = OdbcApi.SQLAllocConnect(henv);
	
	// The table is keyed by connection handle, with the user name as its value and $NULL$
	// standing for no user.
	String userName = user;
	if (userName == null)
	    userName = "$NULL$";
	
	// save dbc in our table of connections
	connectionList.put (new Long(dbc), userName);
	
	return dbc;
    }
    
    public synchronized void 
	closeConnection(JdbcProgressConnectionInterface connection, boolean dataSource)
	throws SQLException
    {
	// For a pooled connection this only calls connectionClosed(). The connection handle is not
	// freed on this path.
	if (dataSource) {	
	    ((JdbcProgressPooledConnection)connection).connectionClosed();
	} else {
	    long dbc = connection.getHDBC();
	    OdbcApi.SQLFreeConnect(dbc);
	    
	    // remove dbc from our table of connections
	    connectionList.remove (new Long(dbc));
	    
	    // If there are no more connections, free the Progress
	    // environment handle (shared by all data sources).
	    if (connectionList.size() == 0) {
		if (hEnv != 0) {
		    OdbcApi.SQLFreeEnv(hEnv);
		    // Resetting to 0 makes the next initialize() allocate a new environment instead of
		    // reusing a freed handle.
		    hEnv = 0;
		}
	    }
	}
    }

    public synchronized void 
	disconnect (JdbcProgressConnectionInterface connection, boolean dataSource) 
	throws SQLException
    {
	if (dataSource) {	
	    ((JdbcProgressPooledConnection)connection).connectionClosed();
	} else {
	    // Only disconnects. The handle stays allocated until closeConnection frees it.
	    OdbcApi.SQLDisconnect(connection.getHDBC());
	}
    }

    public String getBlockFetchForUpdate()
    {
	return BlockFetchForUpdate;
    }

    public Connection getConnection()
	throws SQLException
    {
	// Uses the configured user and password. Null values are left out of the connection
	// properties.
	return getConnection(getUser(), getPassword());
    }

    public Connection getConnection(String user, String password)
	throws SQLException
    {
	// Traced only when a log writer is set. The password is always masked.
	if (isDsnTracing())
	{
	    Dsntrace("\nDataSource.getConnection(String user, String password)");
	    Dsntrace("user = " + user);
	    Dsntrace("password = ********");
	}

	try {
	    // --- create connection properties object
	    Properties props = new Properties();

	    // --- add properties 
	    if (user != null)
	    {
		props.put("user", user);
	    }

	    if (password != null)
	    {
		props.put("password", password);
	    }

	    // If shared setup fails, its exception goes to the caller. This must run before the
	    // constructor, which takes hEnv.
	    if (! initialize()) 
		return null;

	    // false marks a non-pooled connection. The pooled path passes true.
	    JdbcProgressConnection connection = new JdbcProgressConnection(OdbcApi, 
									   hEnv, 
									   this, 
									   false);
	    
	    // the DSN is server:port:database
	    String dsn = serverName+":"+portNumber+":"+databaseName;
	    // Example: server dbhost, port 5000 and database sales give dsn dbhost:5000:sales and url
	    // jdbc:jdbcProgress:T:dbhost:5000:sales. An unset field appears in them as the text null.
	    connection.initialize (dsn, props, getLoginTimeout());
	    // build the connection url and set it
	    String url = "jdbc:jdbcProgress:T:" + dsn;
	    connection.setURL(url);
	    
	    // --- return object to client application
	    return connection;
	} 
	catch (SQLException se)
	{
	    if (isDsnTracing())
		throw se;
	    else
	    {
		// Both branches rethrow the same exception. Without tracing, its stack trace is first
		// reset to this frame.
		se.fillInStackTrace();
		throw se;
	    }
	}
    }
    
    
/**
 * Gets the value of the DBLogonID attribute.
 * @return DBLogonID
 */
    public String getDBLogonID() {
        return DBLogonID;
    }

/**
 * Gets the value of the DBPassword attribute.
 * @return DBPassword
 */
    public String getDBPassword() {
        return DBPassword;
    }

/**
 * Gets the value of the DataDictionary attribute.
 * @return DataDictionary
 */
    public String getDataDictionary() {
        return DataDictionary;
    }

/**
 * Gets the value of the DataDictionaryCatalog attribute.
 * @return DataDictionaryCatalog
 */
    public String getDataDictionaryCatalog() {
        return DataDictionaryCatalog;
    }

/**
 * Gets the value of the DataDictionarySchema attribute.
 * @return DataDictionarySchema
 */
    public String getDataDictionarySchema() {
        return DataDictionarySchema;
    }

/**
 * Gets the name of a particular database on a database server.
 * @return databaseName
 * @see #setDatabaseName
 */
    public String getDatabaseName() {
        return databaseName;
    }

/**
 * Gets the value of the description attribute of this data source.
 * @return description
 * @see #setDescription
 */
    public String getDescription() {
        return description;
    }

/**
 * Gets the value of the HLogonID attribute.
 * @return HLogonID
 */
    public String getHLogonID() {
        return HLogonID;
    }

/**
 * Gets the value of the HPassword attribute.
 * @return HPassword
 */
    public String getHPassword() {
        return HPassword;
    }

/**
 * Gets a PrintWriter to which to log. 
 * The default is null, that is, logging is not enabled.
 * @exception SQLException 
 * @return logWriter
 * @see #setLogWriter
 */
    public java.io.PrintWriter getLogWriter() throws SQLException {
        return printWriter;
    }

/**
 * Gets the number of seconds that this data source will wait while attempting to connect to a database.
 * @exception SQLException 
 * @return loginTimeout
 * @see #setLoginTimeout
 */
    public int getLoginTimeout() throws SQLException {
        return loginTimeout;
    }

/**
 * Gets the password for the user.
 * @return password
 * @see #setPassword
 */
    public String getPassword() {
        return password;
    }

    public PooledConnection getPooledConnection()
	throws SQLException {

	return getPooledConnection(getUser(), getPassword());
    }

    public PooledConnection getPooledConnection(String user, String password)
	throws SQLException {

	if (isDsnTracing()) {
	    Dsntrace("\nDataSource.getPooledConnection(String user, String password)");
	    Dsntrace("user = " + user);
	    Dsntrace("password = ********");
	}

	try {
	    // --- create connection properties object
	    Properties props = new Properties();

	    // --- add properties 
	    if (user != null)
	    {
		props.put("user", user);
	    }

	    if (password != null)
	    {
		props.put("password", password);
	    }

	    if (! initialize()) return null;
   
  	    JdbcProgressPooledConnection  connection = new JdbcProgressPooledConnection(OdbcApi, hEnv, this, true);
     
	    if (connection != null)
	    {
		// Setup runs only while the new connection reports itself closed. setConnectionFlags()
		// comes after initialize, so the flags apply to the opened connection.
		if (connection.isClosed())
		    {
			// --- build the DSN (server:port:database)
			String dsn = serverName+":"+portNumber+":"+databaseName;
			connection.initialize ( dsn, props, getLoginTimeout() );
			connection.setConnectionFlags();
			// --- build the connection url and set it
			String url = "jdbc:jdbcProgress:T:" + dsn;
			connection.setURL(url);
		    }
	    }
	    
	    // --- return object to client application
	    return connection;
	} 
	catch (SQLException se)
	{
	    if (isDsnTracing())
		throw se;
	    else
	    {
		se.fillInStackTrace();
		throw se;
	    }
	}
    }

/**
 * Gets the port number where a server is listening for requests.
 * @return portNumber
 * @see #setPortNumber
 */
    public int getPortNumber() {
        // The port is kept as text. parseInt throws NumberFormatException if it was never set, or
        // if a reference supplied non-numeric text.
        return Integer.parseInt(portNumber);
    }

/**
 * Gets the value of the ProgressDSN attribute.
 * @return ProgressDSN
 */
    public String getProgressDSN() {
        return ProgressDSN;
    }

    public Reference getReference() throws NamingException {
        // Records this class and the factory class, plus every non-null attribute as text,
        // password fields included. The address names must match those the factory reads, or the
        // attribute is lost on lookup.
        Reference ref = new Reference(getClass().getName(),JdbcProgressDataSourceFactory.class.getName(),null);

        if (databaseName != null)
            ref.add(new StringRefAddr("databaseName",databaseName));

        if (description != null)
            ref.add(new StringRefAddr("description",description));

        if (password != null)
            ref.add(new StringRefAddr("password",password));

        if (portNumber != null)
            ref.add(new StringRefAddr("portNumber",portNumber));

        if (serverName != null)
            ref.add(new StringRefAddr("serverName",serverName));

        if (user != null)
            ref.add(new StringRefAddr("user",user));

        if (DBLogonID != null)
            ref.add(new StringRefAddr("DBLogonID",DBLogonID));

        if (DBPassword != null)
            ref.add(new StringRefAddr("DBPassword",DBPassword));

        if (ProgressDSN != null)
            ref.add(new StringRefAddr("ProgressDSN",ProgressDSN));

        if (BlockFetchForUpdate != null)
            ref.add(new StringRefAddr("BlockFetchForUpdate",BlockFetchForUpdate));

        if (DataDictionary != null)
            ref.add(new StringRefAddr("DataDictionary",DataDictionary));

        if (DataDictionaryCatalog != null)
            ref.add(new StringRefAddr("DataDictionaryCatalog",DataDictionaryCatalog));

        if (DataDictionarySchema != null)
            ref.add(new StringRefAddr("DataDictionarySchema",DataDictionarySchema));

        if (HLogonID != null)
            ref.add(new StringRefAddr("HLogonID",HLogonID));

        if (HPassword != null)
            ref.add(new StringRefAddr("HPassword",HPassword));

        return ref;
    }

/**
 * Gets the DBMS server's DNS host name or IP address.
 * Other descriptions: The IP address of the database server.
 * @return serverName
 * @see #setServerName
 */
    public String getServerName() {
        return serverName;
    }

/**
 * Gets the user name.
 * @return user
 * @see #setUser
 */
    public String getUser() {
        return user;
    }

    /**
     * Lazily builds the state shared by every instance, one thread at a time. The order matters:
     * OdbcApi must exist before SQLAllocEnv can be called on it. On failure, the field stays null
     * or 0 and the exception goes to the caller, so the next call tries again.
     */
    private static synchronized boolean initialize() throws SQLException
    {
	if ( connectionList == null )
	{
	    connectionList = new Hashtable();
	}

	if ( OdbcApi == null )
	{
	    OdbcApi = new JdbcProgress("");
	    // Set once on the shared API object, so it applies to every connection made afterwards.
	    OdbcApi.charSet = "UTF8";
	    OdbcApi.odbcDriverName = "JdbcProgress";
	}

	if ( hEnv == 0 )
	{
	    hEnv = OdbcApi.SQLAllocEnv();
	} 
  
	return true;
    }

    protected boolean isDsnTracing()
    {
	try {
	    // Tracing is on exactly when a log writer is set.
	    return ( getLogWriter() != null ) ? true : false;
    
	} catch (SQLException e) {
      
	    return false;
	}
    }
    
/**
 * Sets the BlockFetchForUpdate attribute.
 * @param BlockFetchForUpdate - String value
 */
    public void setBlockFetchForUpdate(String BlockFetchForUpdate) {
        this.BlockFetchForUpdate = BlockFetchForUpdate;
    }

/**
 * Sets the DBLogonID attribute.
 * @param DBLogonID - String value
 */
    public void setDBLogonID(String DBLogonID) {
        this.DBLogonID = DBLogonID;
    }

/**
 * Sets the DBPassword attribute.
 * @param DBPassword - String value
 */
    public void setDBPassword(String DBPassword) {
        this.DBPassword = DBPassword;
    }

/**
 * Sets the DataDictionary attribute.
 * @param DataDictionary - String value
 */
    public void setDataDictionary(String DataDictionary) {
        this.DataDictionary = DataDictionary;
    }

/**
 * Sets the DataDictionaryCatalog attribute.
 * @param DataDictionaryCatalog - String value
 */
    public void setDataDictionaryCatalog(String DataDictionaryCatalog) {
        this.DataDictionaryCatalog = DataDictionaryCatalog;
    }

/**
 * Sets the DataDictionarySchema attribute.
 * @param DataDictionarySchema - String value
 */
    public void setDataDictionarySchema(String DataDictionarySchema) {
        this.DataDictionarySchema = DataDictionarySchema;
    }

/**
 * Sets the name of a particular database on a database server.
 * @param databaseName - String value
 * @see #getDatabaseName
 */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

/**
 * Sets the value of the description attribute of this data source.
 * @param description - String value
 * @see #getDescription
 */
    public void setDescription(String description) {
        this.description = description;
    }

/**
 * Sets the HLogonID attribute.
 * @param HLogonID - String value
 */
    public void setHLogonID(String HLogonID) {
        this.HLogonID = HLogonID;
    }

/**
 * Sets the HPassword attribute.
 * @param HPassword - String value
 */
    public void setHPassword(String HPassword) {
        this.HPassword = HPassword;
    }

/**
 * Sets the printWriter to which to log. 
 * The default is null, that is, logging is not enabled.
 * @param printWriter - the writer to log to, or null to disable logging
 * @exception SQLException 
 * @see #getLogWriter
 */
    public void setLogWriter(java.io.PrintWriter printWriter) throws SQLException {
        this.printWriter = printWriter;
    }

/**
 * Sets the number of seconds that this data source will wait while attempting to connect to a database.
 * @param loginTimeout - int value
 * @exception SQLException 
 * @see #getLoginTimeout
 */
    public void setLoginTimeout(int loginTimeout) throws SQLException {
        this.loginTimeout = loginTimeout;
    }

/**
 * Sets the password for the user.
 * @param password - String value
 * @see #getPassword
 */
    public void setPassword(String password) {
        this.password = password;
    }

/**
 * Sets the port number where a server is listening for requests.
 * @param portNumber - int value
 * @see #getPortNumber
 */
    public void setPortNumber(int portNumber) {
        // Stored as decimal text, for example 5000 becomes "5000", so the DSN and the reference
        // can use it directly.
        this.portNumber = new Integer(portNumber).toString();
    }

/**
 * Sets the value of the ProgressDSN attribute.
 * @param ProgressDSN - String value
 */
    public void setProgressDSN(String ProgressDSN) {
        this.ProgressDSN = ProgressDSN;
    }

/**
 * Sets the DBMS server's DNS host name or IP address. 
 * Other descriptions: The IP address of the database server.
 * @param serverName - String value
 * @see #getServerName
 */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

/**
 * Sets the user name.
 * @param user - String value
 * @see #getUser
 */
    public void setUser(String user) {
        this.user = user;
    }

    // Java 6 and 7 interface methods: nothing stands behind them here.
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("unwrap");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new java.sql.SQLFeatureNotSupportedException("isWrapperFor");
    }
}
