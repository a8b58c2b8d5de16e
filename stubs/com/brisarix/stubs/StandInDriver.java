package com.brisarix.stubs;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in JDBC driver for SQL Server and Oracle, of which no server can be had
 * here. It accepts the URLs that {@code MSSQLDataProvider} and
 * {@code OracleDataProvider} build and hands each on to an in-memory H2
 * database, named after the database or service, in H2's MSSQLServer or Oracle
 * mode, kept for the JVM's life. Name it as {@code MSSQL<n>.database.driver}
 * or {@code ORACLE<n>.database.driver}.
 */
public class StandInDriver implements Driver {

	private static final Pattern MSSQL = Pattern
			.compile("jdbc:sqlserver://[^;]+;database=([^;]+);user=([^;]*);password=(.*)");

	private static final Pattern ORACLE = Pattern.compile("jdbc:oracle:thin:@//[^:/]+:\\d+/(.+)");

	static {
		try {
			DriverManager.registerDriver(new StandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Opens the H2 database that stands in for the server the URL names.
	 * 
	 * @return the connection, or null for a URL of another driver
	 */
	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = MSSQL.matcher(url);
		if (m.matches())
			return DriverManager.getConnection(h2Url(m.group(1), "MSSQLServer"), m.group(2), m.group(3));
		m = ORACLE.matcher(url);
		if (m.matches())
			return DriverManager.getConnection(h2Url(m.group(1), "Oracle"), info);
		return null;
	}

	private static String h2Url(String name, String mode) {
		return "jdbc:h2:mem:" + name + ";MODE=" + mode + ";DB_CLOSE_DELAY=-1";
	}

	@Override
	public boolean acceptsURL(String url) {
		return MSSQL.matcher(url).matches() || ORACLE.matcher(url).matches();
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
