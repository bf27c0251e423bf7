/*
 * JNDI object factory that rebuilds the pooling data source from a Reference. It checks the class
 * name, then copies the description, underlying data source name, check interval, idle limit and
 * tracing flag from the string address contents. Finally it sets the bound name and looks up the
 * underlying ConnectionPoolDataSource under that name in a new InitialContext.
 */
package com.galletro.sql.jdbcx.pooling;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;
import javax.sql.ConnectionPoolDataSource;

public class JdbcProgressPooledConnectionDataSourceFactory implements ObjectFactory
{
	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment) throws Exception
	{
		Reference ref	= (Reference) obj;
		JdbcProgressPooledConnectionDataSource jpds = new JdbcProgressPooledConnectionDataSource();
		// Returning null tells the naming service this factory cannot build the referenced object.
		if (!ref.getClassName().equals(jpds.getClass().getName()))
			return null;

		jpds.setDescription((String) ref.get("description").getContent());
		jpds.setDataSourceName((String) ref.get("datasourcename").getContent());
		// A non-numeric value makes Long.parseLong throw NumberFormatException; a missing address
		// makes ref.get return null and getContent throw.
		jpds.setCheckEvery(Long.parseLong((String) ref.get("checkevery").getContent()));
		jpds.setUnusedAfter(Long.parseLong((String) ref.get("unusedafter").getContent()));
		jpds.setTracing(Boolean.valueOf((String) ref.get("tracing").getContent()).booleanValue());

		jpds.setJNDIName(String.valueOf(name));
		ConnectionPoolDataSource cpds = (ConnectionPoolDataSource) (new InitialContext(environment)).lookup(jpds.getDataSourceName());
		jpds.setCpds(cpds);
		
		return jpds;
	}
}
