package com.brisarix.annotation;

import com.brisarix.dataProvider.DatabaseType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for SQL Data Provider
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface SQLDataProvider {

	/**
	 * Database Type. Ex. {@code DatabaseType.MYSQL}
	 */
	DatabaseType databaseType() default DatabaseType.MYSQL;
	
	/**
	 * Query {@code "query string"}
	 */
	String query() default "";
	
	/**
	 * Connection Number
	 */
	int connectionNo() default 1;
}
