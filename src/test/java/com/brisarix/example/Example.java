package com.brisarix.example;

import com.brisarix.automation.property.PropertyManager;
import com.brisarix.dataProvider.DatabaseType;
import com.brisarix.stubs.MongoDBStandIn;
import com.brisarix.utility.NonSQLUtility;
import com.brisarix.utility.SQLUtility;

import java.util.Arrays;

/**
 * Example of the library: fills a MySQL table and a MongoDB collection and
 * prints what it reads back. Settings come from system.properties.
 */
public class Example {

	/**
	 * Runs the example against MySQL and the MongoDB stand-in.
	 */
	public static void main(String[] args) {
		MongoDBStandIn mongoDB = new MongoDBStandIn(
				Integer.parseInt(PropertyManager.getResourceBundle().getString("MONGODB1.database.port")));
		try {
			SQLUtility.execute(DatabaseType.MYSQL, "create table example (id int, name varchar(10))");
			SQLUtility.execute(DatabaseType.MYSQL, "insert into example (id, name) values (1, 'a'), (2, 'b')");
			Object[][] rows = SQLUtility.executeQuery(DatabaseType.MYSQL,
					"select id, name from example where id <= ${test.id} order by id");
			System.out.println("MySQL rows: " + Arrays.deepToString(rows));
			SQLUtility.execute(DatabaseType.MYSQL, "drop table example");

			NonSQLUtility.createRecord(DatabaseType.MONGODB, "example", "{id: 1, name: 'a'}");
			Object[][] documents = NonSQLUtility.executeQuery(DatabaseType.MONGODB, "example", "{id: 1}");
			System.out.println("MongoDB documents: " + Arrays.deepToString(documents));
		} finally {
			// In finally so that the port is freed even when a MySQL step throws.
			mongoDB.shutdown();
		}
	}
}
