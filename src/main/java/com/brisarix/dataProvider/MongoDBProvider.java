package com.brisarix.dataProvider;

import com.mongodb.DB;

/**
 * MongoDBProvider Interface
 */
public interface MongoDBProvider {

	/**
	 * This method is used to close mongo db connection
	 */
	public void close(AutoCloseable c);

	/**
	 * This method is used to to create document in mongo db
	 * 
	 * @param collectionName
	 *            - Collection Name
	 * @param query
	 *            - Query
	 * @param connectionNo
	 *            - Connection Number
	 */
	public boolean createRecord(String collectionName, String query, int... connectionNo);

	/**
	 * This method is used to to update document in mongo db
	 * 
	 * @param collectionName
	 *            - Collection Name
	 * @param query
	 *            - Query
	 * @param updateQuery
	 *            - Update Query
	 * @param connectionNo
	 *            - Connection Number
	 */
	public boolean updateRecord(String collectionName, String query, String updateQuery, int... connectionNo);

	/**
	 * This method is used to delete document from mongodb
	 * 
	 * @param collectionName
	 *            - Collection name
	 * @param query
	 *            - Delete Query
	 * @param connectionNo
	 *            - Connection Number
	 */
	public boolean deleteRecord(String collectionName, String query, int... connectionNo);

	/**
	 * This method is used to execute query of mongo db
	 * 
	 * @param collectionName
	 *            - Collection name
	 * @param query
	 *            - Query
	 * @param connectionNo
	 *            - Connection Number
	 */
	public Object[][] executeQuery(String collectionName, String query, int... connectionNo);

	/**
	 * This method is used to connect mongodb
	 * 
	 * @param connectionNo
	 *            - Connection Number
	 */
	public DB connect(int... connectionNo);
}
