package com.brisarix.mongodb.integration;

import com.brisarix.automation.property.PropertyManager;
import com.brisarix.dataProvider.MongoDBProvider;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteResult;
import com.mongodb.util.JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * Database methods for Mongo DB. This class implements MongoDBProvider which
 * contains method definition for proving create, update, delete and execute
 * query statement of Mongo DB.
 */
public class MongoDBDataProvider implements MongoDBProvider {

	static Logger log = Logger.getLogger(MongoDBProvider.class.getName());

	/**
	 * Use for close mongodb connection.
	 */
	public void close(AutoCloseable c) {

		// A null argument is ignored, and any exception thrown while closing is dropped without
		// logging.
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {

		}

	}

	/**
	 * Used to create the document in Mongo DB. It gets the collection whose
	 * name is passed by user and inserts the document parsed from the query.
	 * All the field value for insert operation must be in JSON format.
	 * 
	 * Example <br>
	 * createRecord("User", "{ empId: 1234, firstNmae: test1, lastName: user1
	 * }"); <br>
	 * createRecord("User", "{ empId: 1234, firstNmae: test1, lastName: user1
	 * }",1);
	 * 
	 * @param collectionName
	 *            - Collection Name of mongo DB
	 * 
	 * @param query
	 *            - Query to create data into Mongo DB
	 * 
	 * @param connectionNo
	 *            - Value should be integer. Connection information is specified
	 *            in property file. If specified then the database will connect
	 *            according to that else take default value from property file
	 *            and connect.
	 * @return true if the insert returned a write result
	 */
	public boolean createRecord(String collectionName, String query, int... connectionNo) {

		// Only the first connection number counts; with none given, the MONGODB1 properties are
		// used.
		int index = 1;
		if (connectionNo.length > 0) {
			index = connectionNo[0];
		}
		DBCollection collection = null;
		DB db = null;
		WriteResult wr = null;
		try {
			// connect returns null when connecting or authenticating fails; the call on it below
			// then throws, is logged, and false is returned.
			db = connect(index);

			collection = db.getCollection(collectionName);
			// A query that does not parse to a JSON object fails the cast and ends up as false.
			wr = collection.insert((BasicDBObject) JSON.parse(query));
		} catch (Exception e) {
			log.error("Not able to execute given create query : " + query + ". Error is : " + e.getMessage());
		} finally {
			// Every call opens its own client in connect and closes it here, whether or not the
			// write succeeded.
			if (db != null)
				db.getMongo().close();
		}
		// true only means the driver answered; it does not say how many documents were written.
		return wr != null;

	}

	/**
	 * Used to update record in Mongo DB. Please find example. <br>
	 * {@code //Update existing record with id : 1234 and name : abc to id :
	 * 1234 and name : xyz updateRecord("User",{id : 1234,
	 * name:"zyz"},{$set:{name:"xyz"}});} <br>
	 * {@code updateRecord("User",{id : 1234, name:"zyz"},{$set:{name:"xyz"}},
	 * 1); Using connection number 1.}
	 * 
	 * @param collectionName
	 *            - Collection name of document
	 * 
	 * @param query
	 *            - Query selecting the documents to update
	 * 
	 * @param updateQuery
	 *            - Update to apply to the selected document
	 * 
	 * @param connectionNo
	 *            - Value should be integer. Connection information is specified
	 *            in property file. If specified then the database will connect
	 *            according to that else take default value from property file
	 *            and connect.
	 * @return true if the update returned a write result
	 */
	public boolean updateRecord(String collectionName, String query, String updateQuery, int... connectionNo) {

		int index = 1;
		if (connectionNo.length > 0) {
			index = connectionNo[0];
		}
		DBCollection collection = null;
		DB db = null;
		WriteResult wr = null;
		try {
			db = connect(index);

			collection = db.getCollection(collectionName);
			// This two-argument update changes only the first matching document and never inserts
			// one when nothing matches.
			wr = collection.update((BasicDBObject) JSON.parse(query), (BasicDBObject) JSON.parse(updateQuery));
			System.out.println("wr" + wr.toString());
		} catch (Exception e) {
			log.error("Not able to execute given update query : " + query + ". Error is : " + e.getMessage());
		} finally {
			if (db != null)
				db.getMongo().close();
		}
		// A selector that matches no document still returns true.
		return wr != null;

	}

	/**
	 * Used to delete the document from Mongo DB. It gets the collection whose
	 * name is passed by user and removes the documents matching the query. All
	 * the field value for delete operation must be in JSON format.
	 * 
	 * 
	 * @param collectionName
	 *            - Collection Name of mongo DB
	 * 
	 * @param query
	 *            - Query
	 * 
	 * @param connectionNo
	 *            - Value should be integer. Connection information is specified
	 *            in property file. If specified then the database will connect
	 *            according to that else take default value from property file
	 *            and connect.
	 * @return true if the remove returned a write result
	 */
	public boolean deleteRecord(String collectionName, String query, int... connectionNo) {

		int index = 1;
		if (connectionNo.length > 0) {
			index = connectionNo[0];
		}
		DBCollection collection = null;
		DB db = null;
		WriteResult wr = null;
		try {
			db = connect(index);

			collection = db.getCollection(collectionName);
			// remove deletes every matching document, so a query of "{}" empties the whole
			// collection.
			wr = collection.remove((BasicDBObject) JSON.parse(query));
			System.out.println("wr" + wr.toString());
		} catch (Exception e) {
			log.error("Not able to execute given delete query : " + query + ". Error is : " + e.getMessage());
		} finally {
			if (db != null)
				db.getMongo().close();
		}
		return wr != null;

	}

	/**
	 * Using this method user can execute the read query. <br>
	 * {@code //read query performs in collection employee executeQuery("employee",
	 * {empID : 1234}); <br>
	 * executeQuery("employee", {empID : 1234}, 1) Using connection number 1}
	 * 
	 * @param collectionName
	 *            - Collection name
	 * @param query
	 *            - Query statement
	 * @param connectionNo
	 *            - Value should be integer. Connection information is specified
	 *            in property file. If specified then the database will connect
	 *            according to that else take default value from property file
	 *            and connect.
	 * @return two dimensional array holding the field values (without ids) of
	 *         the matched documents
	 */
	public Object[][] executeQuery(String collectionName, String query, int... connectionNo) {

		int index = 1;
		if (connectionNo.length > 0) {
			index = connectionNo[0];
		}
		// Stays null on any failure, while a query matching nothing yields an empty array.
		Object[][] arr = null;

		DBCursor cursor = null;
		DBCursor cursorNew = null;
		DBCollection collection = null;
		DB db = null;
		try {
			db = connect(index);

			collection = db.getCollection(collectionName);

			cursor = collection.find((BasicDBObject) JSON.parse(query));
			// The server-side count sizes the row arrays before either cursor is read.
			int cursorCount = cursor.count();

			DBObject object = null;
			ArrayList<String> listData = new ArrayList<String>();

			// Values of all documents go into one flat list in cursor order, skipping _id; a field
			// holding null stays null.
			while (cursor.hasNext()) {
				object = cursor.next();
				Iterator<String> it = object.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					if (!key.equals("_id")) {
						listData.add(Objects.toString(object.get(key), null));
					}
				}
			}
			// each row's column count is its own document's field count, minus the id
			cursorNew = collection.find((BasicDBObject) JSON.parse(query));
			// The query runs again to learn each document's own field count, so rows may differ in
			// length. If the collection gains documents between the two runs, colCount overflows
			// and the method returns null.
			DBObject objData = null;
			int[] colCount = new int[cursorCount];
			int r = 0;
			while (cursorNew.hasNext()) {
				objData = cursorNew.next();
				// Example: {_id: 1, empID: 1234, name: "abc"} gives a row of 2 columns.
				colCount[r++] = objData.keySet().size() - (objData.containsField("_id") ? 1 : 0);

			}
			arr = new Object[cursorCount][];
			int c = 0;
			// c walks the flat list in step with the second cursor, so both runs must return the
			// documents in the same order.
			for (int i = 0; i < cursorCount; i++) {
				arr[i] = new Object[colCount[i]];
				for (int j = 0; j < colCount[i]; j++) {
					arr[i][j] = listData.get(c++);
				}
			}
		} catch (Exception e) {
			log.error("Not able to execute given select query : " + query + ". Error is : " + e.getMessage());
		} finally {
			// Cursors are closed before the client that owns them.
			if (cursor != null)
				cursor.close();
			if (cursorNew != null)
				cursorNew.close();
			if (db != null)
				db.getMongo().close();
		}

		return arr;
	}

	/**
	 * Connects Mongo DB.
	 * 
	 * @param connectionNo
	 *            - Value should be integer. Connection information is specified
	 *            in property file. If specified then the database will connect
	 *            according to that else take default value from property file
	 *            and connect.
	 * @return the database, or null if connecting or authenticating failed
	 */
	public DB connect(int... connectionNo) {
		int index = 1;
		if (connectionNo.length > 0) {
			index = connectionNo[0];
		}
		// Keys are numbered by connection, e.g. MONGODB2.database.host for connection 2.
		String port = PropertyManager.getResourceBundle()
				.getString(String.format("MONGODB%d.database.port", index));
		String host = PropertyManager.getResourceBundle()
				.getString(String.format("MONGODB%d.database.host", index));
		String dbName = PropertyManager.getResourceBundle()
				.getString(String.format("MONGODB%d.database.name", index));
		String userName = PropertyManager.getResourceBundle()
				.getString(String.format("MONGODB%d.database.username", index));
		String password = PropertyManager.getResourceBundle()
				.getString(String.format("MONGODB%d.database.password", index));

		MongoClient mongoClient = null;
		DB db = null;

		boolean isAuthentic = false;
		try {
			// A port that is not a number fails here and leads to a null return.
			mongoClient = new MongoClient(host, Integer.parseInt(port));
			db = mongoClient.getDB(dbName);
			// Authentication is skipped only when both username and password are empty.
			if (userName.equals("") && password.equals("")) {
				isAuthentic = true;
			} else {
				isAuthentic = db.authenticate(userName, password.toCharArray());
			}
		} catch (Exception e) {
			log.error("Not able to connect to MONGODB Database with connection string :  Error : " + e.getMessage());
		}
		// On any failure the client is closed so it does not outlive the null return.
		if (isAuthentic)
			return db;
		else {
			if (mongoClient != null)
				mongoClient.close();
			return null;
		}
	}

}
