package kd.bos.workflow.engine;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's database utilities: runs SQL over JDBC on the database of the system
 * property bec.db.url (default: H2 file ./bec), creating bec-schema.sql's tables on first use.
 */
public class WfDBUtils {
	private static boolean schemaCreated;

	private static Connection getConnection() throws SQLException {
		Connection connection = DriverManager.getConnection(System.getProperty("bec.db.url", "jdbc:h2:./bec"));
		if (!schemaCreated) {
			connection.createStatement().execute("runscript from 'classpath:/bec-schema.sql'");
			schemaCreated = true;
		}
		return connection;
	}

	private static void setParams(PreparedStatement statement, Object[] params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			statement.setObject(i + 1, params[i]);
		}
	}

	public static void executeBatch(String sql, List<Object[]> params, int batchSize) {
		try (Connection connection = getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
			int count = 0;
			for (Object[] param : params) {
				setParams(statement, param);
				statement.addBatch();
				if (++count % batchSize == 0) {
					statement.executeBatch();
				}
			}
			statement.executeBatch();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public static List<Object[]> query(String sql, Object... params) {
		try (Connection connection = getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
			setParams(statement, params);
			List<Object[]> rows = new ArrayList<>();
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				Object[] row = new Object[resultSet.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = resultSet.getObject(i + 1);
				}
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
