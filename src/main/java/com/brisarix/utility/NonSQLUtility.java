package com.brisarix.utility;

import com.brisarix.automation.property.PropertyManager;
import com.brisarix.dataProvider.DatabaseType;
import com.brisarix.mongodb.integration.MongoDBDataProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Provides an way to Manage Non SQL Databases
 * 
 */
public class NonSQLUtility {
	static Logger log = Logger.getLogger(NonSQLUtility.class.getName());

	/**
	 * This Method is Used by All DB to get Parameterized Query
	 * 
	 * @param value
	 * @return query
	 */
	public static String getParameterizedQuery(String value) {
		// Each ${key} is replaced by that key's property value. The non-greedy match keeps
		// "${a}-${b}" as two keys: with a=x and b=y it becomes "x-y".
		Pattern MY_PATTERN = Pattern.compile("\\$\\{.*?\\}");
		Matcher m = MY_PATTERN.matcher(value);
		while (m.find()) {
			String strToReplace = m.group(0);
			// The key is the match with every '$', '{' and '}' removed.
			String key = m.group(0).replace("$", "").replace("{", "").replace("}", "");
			// replace() swaps all copies of the placeholder at once. The matcher scans the
			// original text, so substituted values are never scanned again for placeholders.
			value = value.replace(strToReplace, PropertyManager.getResourceBundle().getString(key));
		}
		return value;
	}

	/**
	 * This method is used to execute Query.
	 * 
	 * @param databaseType
	 * @param tableName
	 * @param query
	 * @return Object[][]
	 */
	public static Object[][] executeQuery(DatabaseType databaseType, String tableName, String query,
			int... connectionNo) {

		// Only the first connection number is used, and it defaults to 1.
		int index = 1;
		if (connectionNo.length > 0)
			index = connectionNo[0];

		// Placeholders are resolved before logging, so the log shows the query as sent.
		query = NonSQLUtility.getParameterizedQuery(query);
		log.info("Query To be Executed On " + databaseType + " Is ::" + query);

		// Get DataProvider As Per Database Type
		switch (databaseType) {
		case MONGODB:
			MongoDBDataProvider mongoDBDataProvider = new MongoDBDataProvider();
			return mongoDBDataProvider.executeQuery(tableName, query, index);
		// Only MONGODB is handled. Any other type skips the provider and gets null here, or false
		// in the record methods.
		default:
			break;
		}
		return null;
	}

	/**
	 * This method is used to create Record.
	 * 
	 * @param databaseType
	 * @param tableName
	 * @param query
	 * @return boolean
	 */
	public static boolean createRecord(DatabaseType databaseType, String tableName, String query, int... connectionNo) {

		int index = 1;
		if (connectionNo.length > 0)
			index = connectionNo[0];

		query = NonSQLUtility.getParameterizedQuery(query);
		log.info("Query To be Executed On " + databaseType + " Is ::" + query);

		// Get DataProvider As Per Database Type
		switch (databaseType) {
		case MONGODB:
			MongoDBDataProvider mongoDBDataProvider = new MongoDBDataProvider();
			return mongoDBDataProvider.createRecord(tableName, query, index);
		default:
			break;
		}
		return false;
	}

	/**
	 * This method is used to Update Record.
	 * 
	 * @param databaseType
	 * @param tableName
	 * @param query
	 * @param updateQuery
	 * @return boolean
	 */
	public static boolean updateRecord(DatabaseType databaseType, String tableName, String query, String updateQuery,
			int... connectionNo) {

		int index = 1;
		if (connectionNo.length > 0)
			index = connectionNo[0];

		query = NonSQLUtility.getParameterizedQuery(query);
		// Both the filter and the update get placeholders resolved, but only the filter is logged.
		updateQuery = NonSQLUtility.getParameterizedQuery(updateQuery);
		log.info("Query To be Executed On " + databaseType + " Is ::" + query);

		// Get DataProvider As Per Database Type
		switch (databaseType) {
		case MONGODB:
			MongoDBDataProvider mongoDBDataProvider = new MongoDBDataProvider();
			return mongoDBDataProvider.updateRecord(tableName, query, updateQuery, index);
		default:
			break;
		}
		return false;
	}

	/**
	 * This method is used to Delete Record
	 * 
	 * @param databaseType
	 * @param tableName
	 * @param query
	 * @return boolean
	 */
	public static boolean deleteRecord(DatabaseType databaseType, String tableName, String query, int... connectionNo) {

		int index = 1;
		if (connectionNo.length > 0)
			index = connectionNo[0];

		query = NonSQLUtility.getParameterizedQuery(query);
		log.info("Query To be Executed On " + databaseType + " Is ::" + query);

		// Get DataProvider As Per Database Type
		switch (databaseType) {
		case MONGODB:
			MongoDBDataProvider mongoDBDataProvider = new MongoDBDataProvider();

			return mongoDBDataProvider.deleteRecord(tableName, query, index);
		default:
			break;
		}
		return false;
	}

}
