package com.galletro.sql.jdbc;

import java.sql.SQLException;

/**
 * What a connection asks of whoever created it (the driver or a data source): its connection
 * handle, and the disconnect and release of that handle. The flag is true on the
 * ConnectionPoolDataSource path.
 */
public interface JdbcProgressDataSourceInterface
{
	long allocConnection(long hEnv) throws SQLException;

	void disconnect(JdbcProgressConnectionInterface connection, boolean dataSource) throws SQLException;

	void closeConnection(JdbcProgressConnectionInterface connection, boolean dataSource) throws SQLException;
}
