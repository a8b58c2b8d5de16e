package com.brisarix.utility;

import com.brisarix.automation.property.PropertyManager;
import com.brisarix.dataProvider.DatabaseType;
import com.brisarix.mssql.integration.MSSQLDataProvider;
import com.brisarix.mysql.integration.MySQLDataProvider;
import com.brisarix.oracle.integration.OracleDataProvider;

import java.sql.Connection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Provides a way to Manage SQL Databases
 * 
 */
public class SQLUtility {

	static Logger log = Logger.getLogger(SQLUtility.class.getName());

	/**
	 * This Method is Used by All SQL DB to get Parameterized Query
	 * 
	 * @param value
	 * @return query
	 */
	public static String getParameterizedQuery(String value) {
		// Same ${key} substitution as in NonSQLUtility: the key is the placeholder with '$', '{'
		// and '}' stripped.
		Pattern MY_PATTERN = Pattern.compile("\\$\\{.*?\\}");
		Matcher m = MY_PATTERN.matcher(value);
		while (m.find()) {
			String strToReplace = m.group(0);
			String key = m.group(0).replace("$", "").replace("{", "").replace("}", "");
			value = value.replace(strToReplace, PropertyManager.getResourceBundle().getString(key));
		}
		return value;
	}

	/**
	 * This method is used to execute Query.
	 * 
	 * @param databaseType
	 * @param query
	 * @return Object[][]
	 */
	public static Object[][] executeQuery(DatabaseType databaseType, String query, int... connectionNo) {

		// Placeholders are resolved before logging, so the log shows the final query.
		query = SQLUtility.getParameterizedQuery(query);

		// Only the first connection number is passed on, and it defaults to 1.
		int index = 1;
		if (connectionNo.length > 0)
			index = connectionNo[0];

		log.info("Query To be Executed On " + databaseType + " Is ::" + query);

		// Get DataProvider As Per Database Type
		switch (databaseType) {
		case MYSQL:
			MySQLDataProvider mySQLDataProvider = new MySQLDataProvider();
			return mySQLDataProvider.executeQuery(query, index);
		case MSSQL:
			MSSQLDataProvider mssqlDataProvider = new MSSQLDataProvider();
			return mssqlDataProvider.executeQuery(query, index);
		case ORACLE:
			OracleDataProvider oracleDataProvider = new OracleDataProvider();
			return oracleDataProvider.executeQuery(query, index);
		// Types other than MYSQL, MSSQL and ORACLE, such as MONGODB, return null without touching
		// a database.
		default:
			break;
		}
		return null;
	}

	/**
	 * This method is used to connect with Database.
	 *
	 * @param databaseType
	 * @return Connection
	 */
	public static Connection getConnection(DatabaseType databaseType, int... connectionNo) {
		log.info("DB To be Executed On " + databaseType);

		int index = 1;
		if (connectionNo.length > 0)
			index = connectionNo[0];

		// Get DataProvider As Per Database Type
		switch (databaseType) {
		case MYSQL:
			MySQLDataProvider mySQLDataProvider = new MySQLDataProvider();
			return mySQLDataProvider.connect(index);
		case MSSQL:
			MSSQLDataProvider mssqlDataProvider = new MSSQLDataProvider();
			return mssqlDataProvider.connect(index);
		case ORACLE:
			OracleDataProvider oracleDataProvider = new OracleDataProvider();
			return oracleDataProvider.connect(index);
		default:
			break;
		}
		return null;
	}

	/**
	 * This method is used to execute a query against any database
	 * 
	 * @param databaseType
	 * @param query
	 * @return boolean
	 */
	public static boolean execute(DatabaseType databaseType, String query, int... connectionNo) {
		query = SQLUtility.getParameterizedQuery(query);

		int index = 1;
		if (connectionNo.length > 0)
			index = connectionNo[0];

		log.info("Query To be Executed On " + databaseType + " Is ::" + query);

		// Get DataProvider As Per Database Type
		switch (databaseType) {
		case MYSQL:
			MySQLDataProvider mySQLDataProvider = new MySQLDataProvider();
			return mySQLDataProvider.execute(query, index);
		case MSSQL:
			MSSQLDataProvider mssqlDataProvider = new MSSQLDataProvider();
			return mssqlDataProvider.execute(query, index);
		case ORACLE:
			OracleDataProvider oracleDataProvider = new OracleDataProvider();
			return oracleDataProvider.execute(query, index);
		// Unsupported types give false, the same value a statement with no result set returns.
		default:
			break;
		}
		return false;
	}
}
