// Stand-in for a MemSQL server, which can't run here: a JDBC driver for URLs such as
// jdbc:memsql-standin:version_comment=MemSQL;memsql_version=7.3.2;version=5.5.58, whose server
// holds the system variables that the URL gives. Only what the plug-in and the host stand-in call.
package memsql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

public class StandinDriver implements Driver {
	private static final String PREFIX = "jdbc:memsql-standin:";

	/**
	 * connect ignores the info properties, which a real driver would use, and all server state
	 * comes from the URL.
	 */
	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url)) return null;
		Map<String, String> variables = new HashMap<>();
		for (String pair : url.substring(PREFIX.length()).split(";"))
		{
			String[] nameValue = pair.split("=", 2);
			variables.put(nameValue[0], nameValue[1]);
		}
		String[] version = variables.get("version").split("\\.");
		Connection[] con = new Connection[1];
		DatabaseMetaData dmd = proxy(DatabaseMetaData.class, (p, m, a) -> switch (m.getName()) {
			case "getDatabaseProductVersion" -> variables.get("version");
			case "getDatabaseMajorVersion" -> Integer.valueOf(version[0]);
			case "getDatabaseMinorVersion" -> Integer.valueOf(version[1]);
			case "getConnection" -> con[0];
			default -> throw new SQLFeatureNotSupportedException(m.getName());
		});
		String[] result = new String[1];
		Statement st = proxy(Statement.class, (p, m, a) -> switch (m.getName()) {
			case "execute" -> {
				// SQL other than select @@name is looked up whole as a variable name and fails,
				// unlike on a real server.
				String name = ((String) a[0]).replaceFirst("(?i)^select @@", "");
				if (!variables.containsKey(name)) throw new SQLException("Unknown system variable '" + name + "'");
				result[0] = variables.get(name);
				yield true;
			}
			case "getResultSet" -> resultSet(result[0]);
			case "close" -> null;
			default -> throw new SQLFeatureNotSupportedException(m.getName());
		});
		con[0] = proxy(Connection.class, (p, m, a) -> switch (m.getName()) {
			case "createStatement" -> st;
			case "getMetaData" -> dmd;
			default -> throw new SQLFeatureNotSupportedException(m.getName());
		});
		return con[0];
	}

	// One row, one column.
	private static ResultSet resultSet(String value)
	{
		int[] row = {0};
		return proxy(ResultSet.class, (p, m, a) -> switch (m.getName()) {
			case "next" -> ++row[0] == 1;
			// getString ignores its column argument, where a real ResultSet throws for an invalid
			// column index.
			case "getString" -> value;
			case "close" -> null;
			default -> throw new SQLFeatureNotSupportedException(m.getName());
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler)
	{
		return (T) Proxy.newProxyInstance(StandinDriver.class.getClassLoader(), new Class<?>[] {type}, handler);
	}

	public boolean acceptsURL(String url)
	{
		return url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
