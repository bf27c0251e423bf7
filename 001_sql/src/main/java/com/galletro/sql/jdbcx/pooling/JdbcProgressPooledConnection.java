/*
 * Physical connection that hands out at most one wrapper connection at a time, with busy tracking
 * whether a wrapper is out. When the wrapper closes, reset closes the user's statements and result
 * sets and restores transaction isolation, autocommit, catalog and read-only state. It then clears
 * busy and sends a close event to every registered listener; an SQLException on the way sends an
 * error event instead. setConnectionFlags records the catalog and read-only values that reset
 * later restores.
 */
package com.galletro.sql.jdbcx.pooling;

import com.galletro.sql.jdbc.JdbcProgress;
import com.galletro.sql.jdbc.JdbcProgressConnection;
import com.galletro.sql.jdbc.JdbcProgressConnectionInterface;
import com.galletro.sql.jdbc.JdbcProgressDataSourceInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

public class JdbcProgressPooledConnection extends JdbcProgressConnection implements JdbcProgressConnectionInterface, PooledConnection
{
	/**
	 * Listeners in registration order; addConnectionEventListener keeps out nulls and duplicates.
	 */
	private Vector	connectionEventListeners=new Vector();

	private String	 connectCatalog;
	private boolean connectReadOnly;
	/**
	 * Set by getConnection and cleared only when reset completes, so a second getConnection before
	 * then throws.
	 */
	protected boolean busy;

	public JdbcProgressPooledConnection
		(JdbcProgress p, long hEnv, JdbcProgressDataSourceInterface jpdsi, boolean pooled) throws SQLException
	{
		super(p, hEnv, jpdsi, pooled);
	}

	public synchronized void addConnectionEventListener(ConnectionEventListener listener)
	{
		if (listener == null)
			return;

		if (connectionEventListeners.contains(listener))
			return;

		connectionEventListeners.addElement(listener);
	}

	public void connectionClosed() throws SQLException
	{
		ConnectionEvent event = new ConnectionEvent(this);
		int size = connectionEventListeners.size();
		for (int i = 0; i < size; i++)
			((ConnectionEventListener) connectionEventListeners.elementAt(i)).connectionClosed(event);
	}
	
	public void connectionErrorOccurred(SQLException e)
	{
		ConnectionEvent event = new ConnectionEvent(this, e);
		int size = connectionEventListeners.size();
		for (int i = 0; i < size; i++)
			((ConnectionEventListener) connectionEventListeners.elementAt(i)).connectionErrorOccurred(event);
	}

	public synchronized Connection getConnection() throws SQLException
	{
		if (busy)
			throw new SQLException("Reclaim of open connection is not supported");
		JdbcProgressPooledConnectionWrapper w = new JdbcProgressPooledConnectionWrapper(this);
		busy = true;
		return w;
	}
	
	protected boolean getDefaultAutoCommit()
	{
		return true;
	}

	protected boolean mustRollBackDuringReset()
	{
		return true;
	}

	public synchronized void removeConnectionEventListener(ConnectionEventListener listener)
	{
		if (listener == null)
			return;
		connectionEventListeners.removeElement(listener);
	}

	/**
	 * Statements and result sets are closed before any state change. Pending work is rolled back
	 * before autocommit is switched, because enabling autocommit in an open transaction commits it
	 * under JDBC rules.
	 */
	public void reset(List statements, List resultSets)
	{
		try
		{
			Iterator iter;
			iter = statements.iterator();
			while (iter.hasNext())
				((Statement) iter.next()).close();
			
			iter = resultSets.iterator();
			while (iter.hasNext())
				((ResultSet) iter.next()).close();
			
			boolean autocommit = getAutoCommit();
			if ((!autocommit) && (mustRollBackDuringReset()))
			{
				rollback();
			}

			int txi = getTransactionIsolation();
			// If the user left TRANSACTION_SERIALIZABLE and the metadata default is
			// TRANSACTION_READ_COMMITTED, isolation goes back to the default.
			int ndtxi = getMetaData().getDefaultTransactionIsolation();
			if (txi != ndtxi)
			{
				setTransactionIsolation(ndtxi);
			}

			boolean newautocommit = getDefaultAutoCommit();
			if (autocommit != newautocommit)
			{
				setAutoCommit(newautocommit);
			}

			// equals covers two non-null catalogs; otherwise the reference test resets the catalog
			// when exactly one side is null.
			String catalog = getCatalog();
			if (catalog != null && connectCatalog != null)
			{
				if (!catalog.equals(connectCatalog))
				{
					setCatalog(connectCatalog);
				}
			}
			else if (catalog != connectCatalog)
			{
				setCatalog(connectCatalog);
			}
			
			if (isReadOnly() != connectReadOnly)
			{
				setReadOnly(connectReadOnly);
			}
				
			// Reached only when every restore step succeeds; a failure leaves busy set and the
			// listeners get an error event.
			busy = false;
			
			connectionClosed();
		}
		catch (SQLException e)
		{
			connectionErrorOccurred(e);
		}
	}
	
	public void setConnectionFlags() throws SQLException{
		this.connectCatalog = getCatalog();
		this.connectReadOnly = isReadOnly();
	}

	/**
	 * No statement pool stands behind this connection, so there are no statement events to send;
	 * the listener is not kept.
	 */
	public void addStatementEventListener(javax.sql.StatementEventListener listener)
	{
	}

	public void removeStatementEventListener(javax.sql.StatementEventListener listener)
	{
	}
}
