package com.brisarix.annotation;

import com.brisarix.dataProvider.DatabaseType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for NoSQL Data Provider {@code NonSQLDataProvider}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface NonSQLDataProvider {

	/**
	 * Database Type. Ex. {@code DatabaseType.MONGODB}
	 */
	DatabaseType databaseType() default DatabaseType.MONGODB;

	/**
	 * Query. Ex. {@code "{empID: 1234}"}
	 */
	String query() default "";

	/**
	 * Collection Name. Ex. {@code "employee"}
	 */
	String collectionName() default "";

	/**
	 * Update query. Ex. {@code "{$set :{ empID: 1234}}"}
	 */
	String updateQuery() default "";

	/**
	 * Connection Number
	 */
	int connectionNo() default 1;
}
