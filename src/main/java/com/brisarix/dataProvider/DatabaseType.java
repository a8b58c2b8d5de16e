/*
 * Lists the database kinds that the data provider annotations can select.
 */
package com.brisarix.dataProvider;

/**
 * Database Type
 */
public enum DatabaseType {
	/**
	 * SQLDataProvider defaults to MYSQL and NonSQLDataProvider defaults to MONGODB.
	 */
	MYSQL, MSSQL, ORACLE, MONGODB
}
