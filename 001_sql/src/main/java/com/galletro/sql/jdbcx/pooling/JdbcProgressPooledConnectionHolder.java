/*
 * Ties one PooledConnection to its pool as the connection's event listener, forwarding close and
 * error events to the pool. reset starts a busy period and free starts an idle one, each stamping
 * timeSync. timeConnected and timeIdle return milliseconds since that stamp, or 0 outside their
 * state.
 */
package com.galletro.sql.jdbcx.pooling;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

class JdbcProgressPooledConnectionHolder implements ConnectionEventListener
{
	JdbcProgressConnectionPool	pool;
	PooledConnection		pc;
	long				timeSync;

	boolean				connected;
	boolean				freed;

	JdbcProgressPooledConnectionHolder(JdbcProgressConnectionPool jpp, PooledConnection pc)
	{
		this.pool = jpp;
		this.pc = pc;
	}
	
	public synchronized void connectionClosed(ConnectionEvent e)
	{
		pool.connectionClosed(this);
	}
	
	public synchronized void connectionErrorOccurred(ConnectionEvent e)
	{
		pool.connectionErrorOccurred(this);
	}

	void free()
	{
		freed = true;
		connected = false;
		timeSync = System.currentTimeMillis();
	}
	
	PooledConnection getPooledConnection()
	{
		return pc;
	}

	void reset()
	{
		connected = true;
		freed = false;
		timeSync = System.currentTimeMillis();
	}

	long timeConnected(long now)
	{
		if (!connected)
			return 0;
		return now - timeSync;
	}

	/**
	 * Freed at 10000 and asked at 70000, this returns 60000; a holder in use reports 0.
	 */
	long timeIdle(long now)
	{
		if (!freed)
			return 0;
		return now - timeSync;
	}
}
