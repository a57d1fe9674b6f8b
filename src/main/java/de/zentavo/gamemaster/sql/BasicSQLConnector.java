/*
 * Singleton JDBC connector that keeps one shared MySQL connection and builds its URL and
 * credentials from the main config. Each call method first reconnects lazily unless
 * failOnDisconnect is set, then runs the statement and turns SQL errors into false, -1 or null
 * instead of throwing.
 */
package de.zentavo.gamemaster.sql;

import de.zentavo.gamemaster.config.MainConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

final class BasicSQLConnector implements IMySQLConnector {

	private static BasicSQLConnector instance = new BasicSQLConnector();
	
	private Connection sqlConnection;
	/**
	 * When true, calls on a closed connection fail at once instead of trying connect().
	 */
	private boolean failOnDisconnect = false;
	
	private BasicSQLConnector() {
	}
	
	@Override
	public boolean isConnected() {
		try {
			return (sqlConnection != null && !sqlConnection.isClosed());
		} catch (SQLException e) {
			return false;
		}
	}
	
	@Override
	public boolean connect() {
		// Opens a new connection only when none is live; a failed open leaves the field null, so
		// the return reports failure.
		if (!isConnected())
			sqlConnection = getConnection();

		return isConnected();
	}
	
	private Connection getConnection() {
		if (!checkDriver())
			return null;
		String path = getPath();
		try {
			return DriverManager.getConnection(path, MainConfig.getInstance().getMySQLEntry().getUsername(), MainConfig.getInstance().getMySQLEntry().getPassword());
		} catch (SQLException e) {
			return null;
		}
	}
	
	private String getPath() {
		return JDBC_DRIVER_PATH.replace(PLACEHOLDER_IP, MainConfig.getInstance().getMySQLEntry().getAddress())
				.replace(PLACEHOLDER_NAME, MainConfig.getInstance().getMySQLEntry().getDatabase());
	}
	
	@Override
	public boolean call(String statement) {
		// Reconnect is tried only when disconnected and failOnDisconnect is false; otherwise the
		// call is skipped.
		if (!isConnected() && (failOnDisconnect || !connect()))
			return false;

		try (PreparedStatement prepared = sqlConnection.prepareStatement(statement)) {
			return prepared.execute();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public int callUpdate(String statement) {
		if (!isConnected() && (failOnDisconnect || !connect()))
			return -1;

		try (PreparedStatement prepared = sqlConnection.prepareStatement(statement)) {
			return prepared.executeUpdate();
		} catch (SQLException e) {
			return -1;
		}
	}
	
	@Override
	public ResultSet callQuery(String statement) {
		if (!isConnected() && (failOnDisconnect || !connect()))
			return null;

		try {
			// Not in try-with-resources, because closing the statement here would also close the
			// returned result set.
			PreparedStatement prepared = sqlConnection.prepareStatement(statement);
			try {
				// The statement closes with the result set that its caller closes.
				prepared.closeOnCompletion();
				return prepared.executeQuery();
			} catch (SQLException e) {
				// If the query itself fails, the statement is closed here since no result set will
				// carry it.
				prepared.close();
				throw e;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public boolean disconnect() {
		try {
			if (isConnected()) {
				if (sqlConnection != null)
					sqlConnection.close();
				sqlConnection = null;
			}
			// Returns false after a successful close, matching the interface's still-connected
			// meaning.
			return isConnected();
		} catch (SQLException e) {
			return isConnected();
		}
	}
	
	@Override
	public boolean checkDriver() {
		try {
			Class.forName(JDBC_DRIVER);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	
	@Override
	public void setFailOnDisconnect(boolean failOnDisconnect) {
		this.failOnDisconnect = failOnDisconnect;
	}
	
	@Override
	public boolean willFailOnDisconnect() {
		return failOnDisconnect;
	}
	
	public static BasicSQLConnector getInstance() {
		return instance;
	}
}
