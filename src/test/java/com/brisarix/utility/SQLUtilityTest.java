/*
 * Runs SQLUtility against the MySQL, SQL Server and Oracle settings, once per type from types.
 * executeAndQuery creates a table and checks string rows and ${key} substitution. It also checks
 * that failing statements leave the session count unchanged, and it drops the table in finally.
 * Further tests check connection-number selection, null for a type SQLUtility does not handle, and
 * the exception for an unknown key.
 */
package com.brisarix.utility;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.brisarix.dataProvider.DatabaseType;

import java.sql.Connection;
import java.util.MissingResourceException;

import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class SQLUtilityTest {

	@DataProvider
	public Object[][] types() {
		return new Object[][] { { DatabaseType.MYSQL }, { DatabaseType.MSSQL }, { DatabaseType.ORACLE } };
	}

	@Test(dataProvider = "types")
	public void executeAndQuery(DatabaseType type) {
		// The create is outside try, so a failed create skips the drop.
		SQLUtility.execute(type, "create table brisarix_test (id int, name varchar(10))");
		try {
			SQLUtility.execute(type, "insert into brisarix_test (id, name) values (1, 'a'), (2, 'b')");
			assertEquals(SQLUtility.executeQuery(type, "select id, name from brisarix_test order by id"),
					new Object[][] { { "1", "a" }, { "2", "b" } });
			// test.id resolves to 2, so only row "b" is selected.
			assertEquals(SQLUtility.executeQuery(type, "select name from brisarix_test where id = ${test.id}"),
					new Object[][] { { "b" } });
			// execute reports true for a select as well.
			assertTrue(SQLUtility.execute(type, "select id from brisarix_test"));
			// a failed statement closes its connection too
			String sessions = "select count(*) from information_schema."
					+ (type == DatabaseType.MYSQL ? "processlist" : "sessions");
			Object[][] before = SQLUtility.executeQuery(type, sessions);
			assertFalse(SQLUtility.execute(type, "select id from brisarix_missing"));
			assertNull(SQLUtility.executeQuery(type, "select id from brisarix_missing"));
			// An equal count before and after shows the two failing calls closed their
			// connections.
			assertEquals(SQLUtility.executeQuery(type, sessions), before);
		} finally {
			SQLUtility.execute(type, "drop table brisarix_test");
		}
	}

	@Test(dataProvider = "types")
	public void connectionNumberChoosesSettings(DatabaseType type) throws Exception {
		try (Connection connection = SQLUtility.getConnection(type)) {
			assertFalse(connection.isClosed());
		}
		// Connection number 2 has no settings, so null comes back.
		assertNull(SQLUtility.getConnection(type, 2));
	}

	@Test
	public void unhandledTypeGivesNull() {
		assertNull(SQLUtility.executeQuery(DatabaseType.MONGODB, "select 1"));
		assertNull(SQLUtility.getConnection(DatabaseType.MONGODB));
	}

	@Test(expectedExceptions = MissingResourceException.class)
	public void unknownKeyThrows() {
		SQLUtility.getParameterizedQuery("select ${no.such.key}");
	}
}
