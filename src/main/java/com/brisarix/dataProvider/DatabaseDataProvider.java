package com.brisarix.dataProvider;

import com.brisarix.annotation.NonSQLDataProvider;
import com.brisarix.annotation.SQLDataProvider;
import com.brisarix.utility.NonSQLUtility;
import com.brisarix.utility.SQLUtility;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.testng.annotations.DataProvider;

/**
 * TestNG data providers fed by {@code @SQLDataProvider} and
 * {@code @NonSQLDataProvider}, read from the test method or, when the method
 * has none, from its class. <br>
 * {@code @Test(dataProvider = "SQLDataProvider", dataProviderClass = DatabaseDataProvider.class)}
 */
public class DatabaseDataProvider {

	/**
	 * Gives the rows that the query of the test's {@code @SQLDataProvider}
	 * selects.
	 * 
	 * @param method
	 *            - Test method, handed in by TestNG
	 * @return rows of {@code SQLUtility.executeQuery}
	 */
	@DataProvider
	public static Object[][] SQLDataProvider(Method method) {
		// TestNG hands in the Method because the provider declares it as its parameter.
		SQLDataProvider provider = annotation(method, SQLDataProvider.class);
		return SQLUtility.executeQuery(provider.databaseType(), provider.query(), provider.connectionNo());
	}

	/**
	 * Gives the documents that the query of the test's
	 * {@code @NonSQLDataProvider} finds in its collection.
	 * 
	 * @param method
	 *            - Test method, handed in by TestNG
	 * @return field values of {@code NonSQLUtility.executeQuery}
	 */
	@DataProvider
	public static Object[][] NonSQLDataProvider(Method method) {
		NonSQLDataProvider provider = annotation(method, NonSQLDataProvider.class);
		return NonSQLUtility.executeQuery(provider.databaseType(), provider.collectionName(), provider.query(),
				provider.connectionNo());
	}

	/**
	 * A method annotation wins over the class one. With neither, null comes back and the
	 * provider's next line throws NullPointerException.
	 */
	private static <A extends Annotation> A annotation(Method method, Class<A> type) {
		A annotation = method.getAnnotation(type);
		return annotation != null ? annotation : method.getDeclaringClass().getAnnotation(type);
	}
}
