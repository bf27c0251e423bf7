/*
 * Keeps the physical pooled connections for one user and password pair. Each connection it creates
 * gets a holder that listens for the connection's events and is kept in cache; holders whose
 * connection has been handed back are also in free, ready for reuse. getConnection reuses a free
 * holder or creates a new one. A close event puts the holder back on free, an error event drops
 * and closes it, and doMaintenance closes free holders that have been idle too long.
 * connectionClosed, connectionErrorOccurred, doMaintenance and getConnection are synchronized on
 * the pool, because callers, listener callbacks and the maintenance thread all change the two
 * lists.
 */
package com.galletro.sql.jdbcx.pooling;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

class JdbcProgressConnectionPool
{
	private List		 free;
	/**
	 * Every holder this pool has created and not yet dropped; its size is the pooled count, and
	 * isEmpty tests it.
	 */
	private List		 cache;
	private ConnectionPoolDataSource ds;
	private String		 user;
	private String		 password;

	private String		 groupName;

	private boolean		 tracing;
	private PrintWriter traceWriter = new PrintWriter(System.out, true); 

	JdbcProgressConnectionPool(String name, ConnectionPoolDataSource cpds)
	{
		cache		= new LinkedList();
		free		= new LinkedList();
		ds		= cpds;

		groupName	= name;
	}
	
	JdbcProgressConnectionPool(String name, ConnectionPoolDataSource cpds, String user, String password)
	{
		this(name, cpds);
		this.user	= user;
		this.password	= password;
	}

	/**
	 * The holder forwards its connection's close event here; free stamps the time, so
	 * doMaintenance measures idle time from this moment.
	 */
	synchronized void connectionClosed(JdbcProgressPooledConnectionHolder wc)
	{
		free.add(wc);
		wc.free();
		if (tracing)
			writeTrace("Connection was closed.");
	}
	
	/**
	 * Drops the holder from the pool, free list included, and closes its physical connection, which
	 * no longer reports to this pool. A failing close is ignored because the connection is
	 * discarded either way.
	 */
	synchronized void connectionErrorOccurred(JdbcProgressPooledConnectionHolder wc)
	{
		PooledConnection pc = wc.getPooledConnection();
		free.remove(wc);
		pc.removeConnectionEventListener(wc);
		cache.remove(wc);
		try
		{
			pc.close();
		}
		catch (Throwable t)
		{
		}
		if (tracing)
			writeTrace("Connection error occured.");
	}
	
	/**
	 * Timeout is in milliseconds. With 60000, a holder freed 61000 ms ago is closed and one freed
	 * 59000 ms ago stays. Victims are collected first, because removing from free while iterating
	 * it would throw ConcurrentModificationException.
	 */
	synchronized void doMaintenance(long timeout)
	{
		LinkedList dumplist = new LinkedList();
		Iterator iter = free.iterator();
		JdbcProgressPooledConnectionHolder wc;
		long now = System.currentTimeMillis();
		while (iter.hasNext())
		{
			wc = (JdbcProgressPooledConnectionHolder) iter.next();
			if (wc.timeIdle(now) >= timeout)
				dumplist.add(wc);
		}
		iter = dumplist.iterator();
		while(iter.hasNext())
		{
			wc = (JdbcProgressPooledConnectionHolder) iter.next();
			free.remove(wc);
			// The listener is detached before close, so this holder gets no more events from a
			// connection it is discarding.
			wc.pc.removeConnectionEventListener(wc);
			cache.remove(wc);
			try
			{
				wc.pc.close();
				if (tracing)
					writeTrace("Dumped free connection.");
			}
			catch (SQLException e)
			{
			}
		}
	}

	/**
	 * free.remove(0) takes the head, and connectionClosed appends at the tail, so the holder that
	 * has been free longest is reused first. A reused or new holder is reset to mark it connected.
	 */
	PooledConnection getCachedConnection() throws SQLException
	{
		PooledConnection pc;
		JdbcProgressPooledConnectionHolder wc;
		if (!free.isEmpty())
		{
			wc = (JdbcProgressPooledConnectionHolder) free.remove(0);
			wc.reset();
			pc = wc.pc;
			if (tracing)
				writeTrace("Reused free connection.");
		}
		else
		{
			// With no free holder, a new physical connection is opened and its holder is
			// registered as its listener before it joins cache.
			pc = getPooledConnection();
			wc = new JdbcProgressPooledConnectionHolder(this, pc);
			pc.addConnectionEventListener(wc);
			cache.add(wc);
			wc.reset();
			if (tracing)
				writeTrace("Created new connection.");
		}
		return pc;
	}

	synchronized Connection getConnection() throws SQLException
	{
		return getCachedConnection().getConnection();
	}
	
	int getNrFreeConnections()
	{
		return free.size();
	}

	int getNrPooledConnections()
	{
		return cache.size();
	}

	PooledConnection getPooledConnection() throws SQLException
	{
		// A null user means the pool was built without credentials, so the data source's own
		// defaults are used.
		if (user == null)
			return ds.getPooledConnection();
		else
			return ds.getPooledConnection(user, password);
	}

	boolean isEmpty()
	{
		return cache.size() == 0;
	}
	
	void setTracing(boolean flag)
	{
		tracing = flag;
	}

	private void writeTrace(String msg)
	{
		if (!tracing)
			return;
		String preamble;
		if (user != null)
		{
			// the password itself is never written to the trace
			if (password != null)
				preamble = user + "/****@" + groupName + ": "; 
			else
				preamble = user + "@" + groupName + ": ";
		}
		else
			preamble = groupName + ": ";
		// Each trace is framed by blank lines and followed by the current pooled and free counts.
		traceWriter.println();
		traceWriter.println(preamble + msg);
		traceWriter.println(preamble + "Number pooled connections = " + getNrPooledConnections() + ".");
		traceWriter.println(preamble + "Number free connections = " + getNrFreeConnections() + ".");
		traceWriter.println();
	}
}
