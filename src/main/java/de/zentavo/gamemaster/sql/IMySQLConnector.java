package de.zentavo.gamemaster.sql;

import java.sql.ResultSet;

/**
 * Contract for the SQL connection; the constants build the JDBC URL from the configured address
 * and database name.
 */
interface IMySQLConnector {
	String JDBC_DRIVER = "com.mysql.jdbc.Driver";
	String PLACEHOLDER_NAME = "%name%";
	String PLACEHOLDER_IP = "%ip%";
	/**
	 * Template where %ip% and %name% are replaced with the configured address and database.
	 */
	String JDBC_DRIVER_PATH = "jdbc:mysql://" + PLACEHOLDER_IP +"/" + PLACEHOLDER_NAME;

	/**
	 * Returns the default MySQL connector.
	 * @return the instance of the MySQL connector.
	 */
	static IMySQLConnector getDefaultConnector() {
		return BasicSQLConnector.getInstance();
	}

	/**
	 * Checks if a connection is established.
	 *
	 * @return <code>true</code> if a connection is established.
	 */
	boolean isConnected();

	/**
	 * Establishes a connection to the SQL server.
	 *
	 * @return <code>true</code> if the connection is established.
	 */
	boolean connect();

	/**
	 * Makes a call to the SQL server.
	 * Reconnects first if not connected, unless set to fail on disconnect.
	 *
	 * @param statement the statement to be executed.
	 * @return <code>true</code> if the statement produced a result set,
	 * <code>false</code> otherwise or on failure.
	 */
	boolean call(String statement);

	/**
	 * Executes a statement to the SQL server.
	 * Reconnects first if not connected, unless set to fail on disconnect.
	 *
	 * @param statement the statement to be executed.
	 * @return the entries that were updated, or <code>-1</code> on failure.
	 */
	int callUpdate(String statement);

	/**
	 * Executes a query to the SQL server.
	 * Reconnects first if not connected, unless set to fail on disconnect.
	 *
	 * @param statement the query to execute.
	 * @return the {@link ResultSet} of the query or <code>null</code> if it was not able to execute the query.
	 */
	ResultSet callQuery(String statement);

	/**
	 * Disconnects from the MySQL server.
	 *
	 * @return <code>true</code> if the connection is still established afterwards.
	 */
	boolean disconnect();

	/**
	 * Checks if the driver can be loaded.
	 *
	 * @return <code>true</code> if the driver was loaded.
	 */
	boolean checkDriver();

	/**
	 * The failing of this object when <code>boolean</code> is
	 * <code>true</code>, or will reconnect if <code>boolean</code>
	 * is <code>false</code>.
	 *
	 * @param failOnDisconnect to set the failing behavior.
	 */
	void setFailOnDisconnect(boolean failOnDisconnect);

	/**
	 * Get the fail behavior of the object.
	 *
	 * @return <code>true</code> if it fails or
	 * <code>false</code> if it will reconnect.
	 */
	boolean willFailOnDisconnect();
}
