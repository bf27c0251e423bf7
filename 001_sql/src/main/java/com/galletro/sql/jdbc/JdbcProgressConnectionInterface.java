package com.galletro.sql.jdbc;

/**
 * What the creator of a connection asks of it.
 */
public interface JdbcProgressConnectionInterface
{
	long getHDBC();
}
