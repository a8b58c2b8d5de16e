package com.brisarix.mssql.integration;

import com.brisarix.automation.property.PropertyManager;
import com.brisarix.dataProvider.SQLProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Database methods for SQL Server. This class implements {@code SQLProvider}
 * which contains method definition for create, update, delete and execute query
 * statement of Microsoft SQL. <br>
 */
public class MSSQLDataProvider implements SQLProvider {

	static Logger log = Logger.getLogger(MSSQLDataProvider.class.getName());

	/**
	 * Create connection for database regarding the properties defined in
	 * property file with help of parameter connection number. By default it
	 * takes connection number as 1.Incase of multiple database connection then
	 * the value should be integer. Connection information is specified in
	 * system property file. If specified then the database will connect
	 * according to that else take default value from system and connect.
	 * 
	 * @param connectionNo
	 *            - Connection Number
	 */
	public Connection connect(int... connectionNo) {
		Connection connect = null;
		// Only the first connection number counts; with none given, the MSSQL1 properties are
		// used.
		int index = 1;
		if (connectionNo.length > 0) {
			index = connectionNo[0];
		}
		String connectionString = "jdbc:sqlserver://"
				+ PropertyManager.getResourceBundle().getString(String.format("MSSQL%d.database.host", index)) + ";"
				+ "database="
				+ PropertyManager.getResourceBundle().getString(String.format("MSSQL%d.database.name", index)) + ";"
				+ "user="
				+ PropertyManager.getResourceBundle().getString(String.format("MSSQL%d.database.username", index)) + ";"
				+ "password="
				+ PropertyManager.getResourceBundle().getString(String.format("MSSQL%d.database.password", index))
						.trim();

		try {
			Class.forName(PropertyManager.getResourceBundle().getString(String.format("MSSQL%d.database.driver", index)));
			// Setup the connection with the DB
			connect = DriverManager.getConnection(connectionString);
		} catch (Exception e) {
			// The logged string is cut before ";password=", so the password value stays out of the
			// log.
			log.error("Not able to connect to MSSQL Database with connection string : "
					+ connectionString.substring(0, connectionString.indexOf(";password="))
					+ ". Error : " + e.getMessage());
			// A null return makes callers fail on createStatement and return their own failure
			// value.
			return null;
		}
		return connect;
	}

	/**
	 * Used to perform read operation with database. <br>
	 * {@code executeQuery("select * from Employee");
	 * <br>executeQuery("select *from Employee", 2); - it is using connection
	 * number 2 }
	 * <ul>
	 * 
	 * @param query:
	 *            - Query used to "select" data
	 * @param connectionNo:
	 *            - Integer number of DB connection used for MSSQL defined in
	 *            properties file.
	 * @return resultSetArr : - Two dimensional array holds data according to
	 *         query passed.
	 */
	public Object[][] executeQuery(String query, int... connectionNo) {

		Statement statement = null;
		ResultSet resultSet = null;
		int index = 1;
		if (connectionNo.length > 0) {
			index = connectionNo[0];
		}
		Connection connection = null;
		try {
			connection = connect(index);
			statement = connection.createStatement();

			// set parameters for result set for navigating back/forth
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// A scroll-insensitive result set is needed for the last and beforeFirst calls that
			// count rows below.
			resultSet = statement.executeQuery(query);

			Object[][] arr = null;
			int rowSize = 0;

			// get total number of rows
			resultSet.last();
			// After last the row number equals the row count; an empty result gives 0 and so a
			// 0-row array.
			rowSize = resultSet.getRow();
			resultSet.beforeFirst();
			ResultSetMetaData rsmd = resultSet.getMetaData();
			int columnSize = rsmd.getColumnCount();

			// Create a two dimension Array for storing row and column
			arr = new Object[rowSize][columnSize];

			// The row count bounds the loop so it never writes past the array.
			for (int i = 0; resultSet.next() && i < rowSize; i++) {

				for (int j = 0; j < columnSize; j++) {
					// Every column is read as a string whatever its SQL type; SQL NULL becomes
					// null.
					arr[i][j] = resultSet.getString(j + 1);
				}
			}

			close(resultSet);
			close(connection);

			return arr;
		} catch (Exception e) {
			// null here, unlike an empty array, marks a failed query or connection.
			log.error("Not able to execute given query : " + query + ". Error is : " + e.getMessage());
			close(statement);
			close(connection);
			return null;
		}

	}

	/**
	 * Used to perform CRUD operation with database. <br>
	 * {@code execute("select * from users");
	 * <br>execute("delete from users where id=110");
	 * <br>execute("update employee set id=101 where id=110");
	 * <br>execute("update employee set id=101 where id=110", 2); - it is using
	 * connection number 2}
	 * <ul>
	 * 
	 * @param query:
	 *            - Query used for CRUD operation.
	 * @param connectionNo:
	 *            - Integer number of DB connection used for MSSQL defined in
	 *            properties file.
	 * @return returnValue : - true if the first result is a result set, false
	 *         if it is an update count, no result, or the query failed.
	 */
	public boolean execute(String query, int... connectionNo) {

		Statement statement = null;
		int index = 1;
		if (connectionNo.length > 0) {
			index = connectionNo[0];
		}
		Connection connection = null;
		try {
			connection = connect(index);
			statement = connection.createStatement();

			// set parameters for result set for navigating back/forth
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// A successful UPDATE or DELETE returns false here, the same value as a failure.
			boolean returnValue = statement.execute(query);

			close(statement);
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
	 * 
	 * Method is responsible to close the database resources like connection,
	 * {@code resultSet} and statement.
	 * 
	 * @param c:
	 *            - AutoCloseable interface implemented class's object
	 */
	public void close(AutoCloseable c) {
		// A null argument is ignored; close failures are logged, not rethrown.
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
			log.error("Not able to close connection. Error is : " + e.getMessage());
		}

	}
}
