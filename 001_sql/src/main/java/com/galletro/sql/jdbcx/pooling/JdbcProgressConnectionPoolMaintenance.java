/*
 * Background thread that sleeps, runs the group's maintenance, and repeats; requestStop is tested
 * only after each pass, so stopMaintenance ends the loop after the current pass.
 */
package com.galletro.sql.jdbcx.pooling;

class JdbcProgressConnectionPoolMaintenance extends Thread
{
	JdbcProgressConnectionPoolGroup pools;
	long timeout;
	long checkEvery;
	boolean requestStop;

	JdbcProgressConnectionPoolMaintenance(JdbcProgressConnectionPoolGroup pools, long checkEvery)
	{
		this.pools = pools;
		this.checkEvery = checkEvery;
		this.timeout = checkEvery;
		requestStop = false;
	}

	public void run()
	{
		do
		{
			try
			{
				Thread.sleep(timeout);
			}
			catch (InterruptedException e)
			{
			}
			pools.doMaintenance();
		} while (!requestStop);
	}

	void setCheckEvery(long checkEvery)
	{
		this.checkEvery = checkEvery;
		this.timeout = checkEvery;
		// Interrupting cuts the current sleep short; the caught exception leads straight into a
		// maintenance pass, after which the new interval applies.
		this.interrupt();
	}

	void stopMaintenance()
	{
		requestStop = true;
	}
}
