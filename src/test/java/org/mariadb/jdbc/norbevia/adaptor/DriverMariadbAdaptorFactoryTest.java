/*
 * Checks that DriverMariadbAdaptorFactory reports the server's subtype and its product, major and
 * minor versions through the MariadbDatabaseMetadataAdaptor it opens. A live MariaDB server is
 * compared with select version(), and StandinDriver URLs supply MemSQL system variables for the
 * other cases.
 */
package org.mariadb.jdbc.norbevia.adaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import memsql.StandinDriver;
import org.junit.Test;

public class DriverMariadbAdaptorFactoryTest {
	// -Dmariadb.url points the test at another MariaDB server.
	private static final String MARIADB_URL = System.getProperty("mariadb.url", "jdbc:mariadb://localhost:3306/test?user=root");

	@Test
	public void mariadbJob() throws Exception
	{
		DriverMariadbAdaptorFactory factory = new DriverMariadbAdaptorFactory();
		// DriverManager must find a driver for MARIADB_URL, and open connects to that server.
		MariadbDatabaseMetadataAdaptor dmd = (MariadbDatabaseMetadataAdaptor) factory.open(DriverManager.getDriver(MARIADB_URL), MARIADB_URL);
		assertNull(factory.getSubType());
		try (Connection con = DriverManager.getConnection(MARIADB_URL); ResultSet rs = con.createStatement().executeQuery("select version()"))
		{
			rs.next();
			assertEquals(rs.getString(1), dmd.getDatabaseProductVersionImpl());
			// The regex keeps the first two numbers, so 10.6.12-MariaDB becomes 10.6, to compare
			// with major.minor.
			assertEquals(rs.getString(1).replaceAll("^(\\d+)\\.(\\d+)\\..*", "$1.$2"), dmd.getDatabaseMajorVersionImpl() + "." + dmd.getDatabaseMinorVersionImpl());
		}
	}

	@Test
	public void memsqlJob() throws Exception
	{
		DriverMariadbAdaptorFactory factory = new DriverMariadbAdaptorFactory();
		// A MemSQL comment should make memsql_version 7.3.2, not version 5.5.58, the reported
		// version.
		MariadbDatabaseMetadataAdaptor dmd = openStandin(factory, "version_comment=MemSQL;memsql_version=7.3.2;version=5.5.58");
		assertEquals("memsql", factory.getSubType());
		assertVersion("7.3.2", 7, 3, dmd);
	}

	@Test
	public void driverVersionWhenMemsqlVersionUnparseableOrNoComment() throws Exception
	{
		DriverMariadbAdaptorFactory factory = new DriverMariadbAdaptorFactory();
		// The lower-case comment memsql is still expected to select the subtype.
		MariadbDatabaseMetadataAdaptor dmd = openStandin(factory, "version_comment=memsql;memsql_version=x.y;version=5.6.1");
		assertEquals("memsql", factory.getSubType());
		// x.y gives no numbers, so major and minor are expected from version 5.6.1, while the
		// product version stays x.y.
		assertVersion("x.y", 5, 6, dmd);
		// The same factory again, for a server with no @@version_comment.
		dmd = openStandin(factory, "memsql_version=7.3.2;version=5.5.58");
		// The earlier memsql subtype must be reset, and memsql_version is ignored.
		assertNull(factory.getSubType());
		assertVersion("5.5.58", 5, 5, dmd);
	}

	private static MariadbDatabaseMetadataAdaptor openStandin(DriverMariadbAdaptorFactory factory, String variables) throws Exception
	{
		return (MariadbDatabaseMetadataAdaptor) factory.open(new StandinDriver(), "jdbc:memsql-standin:" + variables);
	}

	private static void assertVersion(String version, int major, int minor, MariadbDatabaseMetadataAdaptor dmd) throws Exception
	{
		assertEquals(version, dmd.getDatabaseProductVersionImpl());
		assertEquals(major, dmd.getDatabaseMajorVersionImpl());
		assertEquals(minor, dmd.getDatabaseMinorVersionImpl());
	}
}
