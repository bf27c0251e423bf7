/*
 * Maps each user and password pair to its own connection pool, creating pools on demand and
 * starting one maintenance thread when a pool is added and none is running. That thread calls
 * doMaintenance, which lets each pool close free connections idle for at least unusedAfter
 * milliseconds. It then drops pools left with no connections and stops the thread once none
 * remain, so the next getConnectionPool starts a fresh one.
 */
package com.galletro.sql.jdbcx.pooling;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import javax.sql.ConnectionPoolDataSource;

class JdbcProgressConnectionPoolGroup
{
	private Hashtable				pools;
	private String					name;
	private JdbcProgressConnectionPoolMaintenance	maintenance;
	private long					unusedAfter;
	private long					checkEvery;
	private ConnectionPoolDataSource		cpds;
	private boolean					tracing;

	JdbcProgressConnectionPoolGroup(JdbcProgressPooledConnectionDataSource jpds)
	{
		pools		= new Hashtable();
		unusedAfter	= jpds.getUnusedAfter();
		checkEvery	= jpds.getCheckEvery();
		tracing		= jpds.isTracing();
		name		= jpds.getJNDIName();
		cpds		= jpds.getCpds();
	}

	synchronized void doMaintenance()
	{
		Iterator iter = pools.values().iterator();
		JdbcProgressConnectionPool jpp;
		boolean mnt_stop = true;
		while (iter.hasNext())
		{
			jpp = (JdbcProgressConnectionPool) iter.next();
			jpp.doMaintenance(unusedAfter);
			if (jpp.isEmpty())
				iter.remove();
			else
				mnt_stop = false;
		}
		if (mnt_stop)
		{
			maintenance.stopMaintenance();
			maintenance = null;
		}
	}
	
	synchronized JdbcProgressConnectionPool getConnectionPool(String user, String password)
	{
		// Arrays.asList gives a list whose equals and hashCode follow its elements, so equal user
		// and password strings map to the same pool.
		Object id = Arrays.asList(new Object[] { user, password });
		JdbcProgressConnectionPool jpp = (JdbcProgressConnectionPool) pools.get(id);
		if (jpp == null)
		{
			// An empty user builds a pool without credentials, which asks the data source for its
			// default connection.
			if ("".equals(user))
				jpp = new JdbcProgressConnectionPool(name, cpds);
			else
				jpp = new JdbcProgressConnectionPool(name, cpds, user, password);
					
			pools.put(id, jpp);
			if (tracing)
				jpp.setTracing(true);
			if (maintenance == null)
			{
				maintenance = new JdbcProgressConnectionPoolMaintenance(this, checkEvery);
				maintenance.start();
			}
		}
		return jpp;
	}
}
