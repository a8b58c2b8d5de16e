package com.brisarix.dataProvider;

import java.sql.Connection;

/**
 * Database Methods For SQL DB. This interface declares common methods for SQL
 * DB.
 */
public interface SQLProvider {

	/**
	 * This method is used to close SQL DB connection
	 */
	public void close(AutoCloseable c);

	/**
	 * This method is used to perform CRUD operation
	 * 
	 * @param query
	 *            - Query
	 * @param connectionNo
	 *            - Connection Number
	 */
	public boolean execute(String query, int... connectionNo);

	/**
	 * This method is used to execute query and get result.
	 * 
	 * @param query
	 *            - Query
	 * @param connectionNo
	 *            - Connection Number
	 */
	public Object[][] executeQuery(String query, int... connectionNo);

	/**
	 * This method is used to connect SQL DB
	 * 
	 * @param connectionNo
	 *            - Connection Number
	 */
	public Connection connect(int... connectionNo);
}
