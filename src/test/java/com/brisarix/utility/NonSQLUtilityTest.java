/*
 * Exercises NonSQLUtility against a MongoDBStandIn server that is bound once per suite on the port
 * from MONGODB1.database.port. One test runs a create, query, update and delete sequence on one
 * collection and checks the rows as string arrays after each step. The other tests check that
 * client threads end after queries, that bad input gives false or null, and that an unknown ${key}
 * throws.
 */
package com.brisarix.utility;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.brisarix.automation.property.PropertyManager;
import com.brisarix.dataProvider.DatabaseType;
import com.brisarix.stubs.MongoDBStandIn;

import java.util.MissingResourceException;

import org.testng.annotations.AfterSuite;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.Test;

public class NonSQLUtilityTest {

	/**
	 * Static, so the suite's start and stop methods see the same server.
	 */
	private static MongoDBStandIn server;

	/** The MongoDB stand-in serves the whole suite. */
	@BeforeSuite
	public void startMongoDB() {
		server = new MongoDBStandIn(
				Integer.parseInt(PropertyManager.getResourceBundle().getString("MONGODB1.database.port")));
	}

	@AfterSuite(alwaysRun = true)
	public void stopMongoDB() {
		server.shutdown();
	}

	@Test
	public void createQueryUpdateDelete() {
		DatabaseType type = DatabaseType.MONGODB;
		assertTrue(NonSQLUtility.createRecord(type, "employee", "{id: 1, name: 'a'}"));
		assertTrue(NonSQLUtility.createRecord(type, "employee", "{id: 2, name: 'b'}"));
		// Field values come back as strings: id 1 gives "1".
		assertEquals(NonSQLUtility.executeQuery(type, "employee", "{}"),
				new Object[][] { { "1", "a" }, { "2", "b" } });

		// ${test.id} is filled in from system.properties in both filter and update; the next query
		// shows it resolves to 2, giving name c2.
		assertTrue(NonSQLUtility.updateRecord(type, "employee", "{id: ${test.id}}", "{$set: {name: 'c${test.id}'}}"));
		assertEquals(NonSQLUtility.executeQuery(type, "employee", "{id: 2}"), new Object[][] { { "2", "c2" } });

		// each row holds its own document's fields, an *_id field, a null and a nested document among them
		assertTrue(NonSQLUtility.createRecord(type, "employee",
				"{id: 3, emp_id: 7, name: 'd, e', manager: null, address: {city: 'x'}}"));
		// Rows differ in length, a null field stays null and a nested document comes back as JSON
		// text.
		Object[][] rows = { { "2", "c2" }, { "3", "7", "d, e", null, "{ \"city\" : \"x\"}" } };
		assertEquals(NonSQLUtility.executeQuery(type, "employee", "{id: {$gt: 1}}"), rows);

		assertTrue(NonSQLUtility.deleteRecord(type, "employee", "{id: 1}"));
		// The unfiltered result equals rows, so the delete removed only id 1.
		assertEquals(NonSQLUtility.executeQuery(type, "employee", "{}"), rows);
	}

	@Test
	public void callsCloseTheirClient() throws InterruptedException {
		long before = clientThreads();
		for (int i = 0; i < 3; i++)
			NonSQLUtility.executeQuery(DatabaseType.MONGODB, "employee", "{}");
		// Client threads may end after the call returns, so this waits up to 50 × 100 ms = 5 s.
		for (int i = 0; i < 50 && clientThreads() > before; i++)
			Thread.sleep(100);
		assertEquals(clientThreads(), before);
	}

	private static long clientThreads() {
		// Threads whose names contain ":" plus the port are counted as client threads for this
		// server.
		String port = ":" + PropertyManager.getResourceBundle().getString("MONGODB1.database.port");
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().contains(port)).count();
	}

	@Test
	public void errorPaths() {
		// Malformed JSON gives false rather than an exception.
		assertFalse(NonSQLUtility.createRecord(DatabaseType.MONGODB, "other", "{id: "));
		// A SQL type is not handled here and yields null.
		assertNull(NonSQLUtility.executeQuery(DatabaseType.MYSQL, "other", "{}"));
		// Connection number 9 has no settings, so the create fails.
		assertFalse(NonSQLUtility.createRecord(DatabaseType.MONGODB, "other", "{id: 3}", 9));
	}

	@Test(expectedExceptions = MissingResourceException.class)
	public void unknownKeyThrows() {
		NonSQLUtility.getParameterizedQuery("{id: ${no.such.key}}");
	}
}
