/*
 * Checks that DatabaseDataProvider feeds test methods from a method-level @SQLDataProvider and,
 * when a method has none, from the class-level @NonSQLDataProvider. fill loads two rows into a
 * MySQL table and two documents into the MongoDB collection named in the class annotation before
 * the fed tests run. Each fed call appends id plus name to a list, and receivedSelectedRows runs
 * after both fed tests and compares the lists.
 */
package com.brisarix.dataProvider;

import static org.testng.Assert.assertEquals;

import com.brisarix.annotation.NonSQLDataProvider;
import com.brisarix.annotation.SQLDataProvider;
import com.brisarix.utility.NonSQLUtility;
import com.brisarix.utility.SQLUtility;

import java.util.ArrayList;
import java.util.List;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** The MongoDB stand-in is started for the suite by NonSQLUtilityTest. */
@NonSQLDataProvider(collectionName = "feed", query = "{}")
public class DatabaseDataProviderTest {

	/**
	 * Instance fields keep their values across calls because TestNG uses one instance of the class
	 * for all its methods.
	 */
	private final List<String> sqlRows = new ArrayList<>();

	private final List<String> mongoRows = new ArrayList<>();

	@BeforeClass
	public void fill() {
		SQLUtility.execute(DatabaseType.MYSQL, "create table brisarix_feed (id int, name varchar(10))");
		SQLUtility.execute(DatabaseType.MYSQL, "insert into brisarix_feed (id, name) values (1, 'a'), (2, 'b')");
		NonSQLUtility.createRecord(DatabaseType.MONGODB, "feed", "{id: 1, name: 'a'}");
		NonSQLUtility.createRecord(DatabaseType.MONGODB, "feed", "{id: 2, name: 'b'}");
	}

	@AfterClass(alwaysRun = true)
	public void drop() {
		// Only the MySQL table is dropped; the feed documents stay until the suite's MongoDB
		// server shuts down.
		SQLUtility.execute(DatabaseType.MYSQL, "drop table brisarix_feed");
	}

	/**
	 * The method annotation is found first, so the class annotation is not used here; ordering by
	 * id gives "1a" then "2b".
	 */
	@SQLDataProvider(query = "select id, name from brisarix_feed order by id")
	@Test(dataProvider = "SQLDataProvider", dataProviderClass = DatabaseDataProvider.class)
	public void fedByMethodAnnotation(String id, String name) {
		sqlRows.add(id + name);
	}

	/**
	 * This method has no annotation, so the provider falls back to the class annotation, query {}
	 * over feed.
	 */
	@Test(dataProvider = "NonSQLDataProvider", dataProviderClass = DatabaseDataProvider.class)
	public void fedByClassAnnotation(String id, String name) {
		mongoRows.add(id + name);
	}

	@Test(dependsOnMethods = { "fedByMethodAnnotation", "fedByClassAnnotation" })
	public void receivedSelectedRows() {
		// List equality depends on order, so rows must arrive in id order.
		assertEquals(sqlRows, List.of("1a", "2b"));
		assertEquals(mongoRows, List.of("1a", "2b"));
	}
}
