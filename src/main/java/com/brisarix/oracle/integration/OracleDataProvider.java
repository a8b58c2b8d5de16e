/*
 * Opens JDBC connections to an Oracle database and runs SQL on them, reading host, port, service
 * name, user, password and driver class from the property bundle under keys prefixed ORACLEn, with
 * n defaulting to 1. Both executeQuery and execute open a fresh connection through connect, run
 * one statement and close that connection before returning. Errors are logged rather than thrown:
 * executeQuery then returns null and execute returns false.
 */
package com.brisarix.oracle.integration;

import com.brisarix.automation.property.PropertyManager;
import com.brisarix.dataProvider.SQLProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * This helper class is to execute query on Oracle database.
 * 
 */
public class OracleDataProvider implements SQLProvider {

	/**
	 * Shared by all instances for connection, query and close errors.
	 */
	static Logger log = Logger.getLogger(OracleDataProvider.class.getName());

	/**
	 * This method is to create connection with Oracle DB
	 * 
	 * @return Connection
	 */
	@Override
	public Connection connect(int... connectionNo) {
		Connection connect = null;
		// With no argument the ORACLE1 keys are used, so connect(2) reads ORACLE2.database.host
		// and so on.
		int index=1;
		if(connectionNo.length>0)
			index=connectionNo[0];
		// The property lookups sit outside the try, so any exception they raise reaches the caller
		// instead of the catch below.
		String connectionString = "jdbc:oracle:thin:@//"
				+ PropertyManager.getResourceBundle()
						.getString(String.format("ORACLE%d.database.host", index))
				+ ":"
				+ PropertyManager.getResourceBundle().getString(String.format("ORACLE%d.database.port", index))
				+ "/" + PropertyManager.getResourceBundle()
						.getString(String.format("ORACLE%d.database.servicename", index));
		String userName = PropertyManager.getResourceBundle()
				.getString(String.format("ORACLE%d.database.username", index));
		String password = PropertyManager.getResourceBundle()
				.getString(String.format("ORACLE%d.database.password", index));
		try {
			// Register the JDBC driver for Oracle.
			Class.forName(PropertyManager.getResourceBundle().getString(String.format("ORACLE%d.database.driver", index)));
			connect = DriverManager.getConnection(connectionString, userName, password);
		} catch (Exception e) {
			log.error("Not able to connect to ORACLE Database with connection string : " + connectionString
					+ ". Error : " + e.getMessage());
			// A null here makes the callers' createStatement throw, which their catch logs and
			// turns into null or false.
			return null;
		}
		return connect;
	}

	/**
	 * This method is used to execute Query.
	 *
	 * @param query
	 * @return Object[][]
	 */
	@Override
	public Object[][] executeQuery(String query, int... connectionNo) {
		Statement statement = null;
		ResultSet resultSet = null;
		int index=1;
		if(connectionNo.length>0)
			index=connectionNo[0];
		Connection connection = null;
		try {
			connection = connect(index);
			statement = connection.createStatement();
			// A scrollable result set is required, because last() and beforeFirst() below count
			// the rows before copying them.
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			resultSet = statement.executeQuery(query);
			Object[][] arr = null;
			int rowSize = 0;
			// For three rows, last() moves to row 3, getRow gives 3, and beforeFirst rewinds so
			// next() starts again at row 1; an empty result gives 0 and an empty array.
			resultSet.last();
			rowSize = resultSet.getRow();
			resultSet.beforeFirst();
			ResultSetMetaData rsmd = resultSet.getMetaData();
			int columnSize = rsmd.getColumnCount();
			arr = new Object[rowSize][columnSize];
			for (int i = 0; resultSet.next() && i < rowSize; i++) {
				for (int j = 0; j < columnSize; j++) {
					// JDBC columns are 1-based, and every value is stored as its String form.
					arr[i][j] = resultSet.getString(j + 1);
				}
			}
			close(resultSet);
			close(connection);
			return arr;
		} catch (Exception e) {
			log.error("Not able to execute given query : " + query + ". Error is : " + e.getMessage());
			close(statement);
			close(connection);
			return null;
		}
	}

	/**
	 * This method is used to execute Query.
	 *
	 * @param query
	 * @return boolean
	 */
	@Override
	public boolean execute(String query, int... connectionNo) {
		Statement statement = null;
		ResultSet resultSet = null;
		int index=1;
		if(connectionNo.length>0)
			index=connectionNo[0];
		Connection connection = null;
		try {
			connection = connect(index);
			statement = connection.createStatement();
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			// True means the first result is a ResultSet; false means an update count or no
			// result, the same value returned on failure.
			boolean returnValue = statement.execute(query);
			close(resultSet);
			close(connection);
			return returnValue;
		} catch (Exception e) {
			log.error("Not able to execute given query : " + query + ". Error is : " + e.getMessage());
			close(statement);
			close(connection);
			return false;
		}
	}

	/**
	 * This method is used to close connection
	 *
	 * @param c
	 */
	@Override
	public void close(AutoCloseable c) {
		try {
			// A null argument is skipped, and close failures are logged, not thrown.
			if (c != null)
				c.close();
		} catch (Exception e) {
			log.error("Not able to close connection. Error is : " + e.getMessage());
		}
	}
}
