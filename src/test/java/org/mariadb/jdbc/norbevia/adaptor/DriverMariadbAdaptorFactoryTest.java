package org.mariadb.jdbc.norbevia.adaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class DriverMariadbAdaptorFactoryTest {
	// -Dmariadb.url points the test at another MariaDB server.
	private static final String MARIADB_URL = System.getProperty("mariadb.url", "jdbc:mariadb://localhost:3306/test?user=root");

	@Test
	public void mariadbJob() throws Exception
	{
		DriverMariadbAdaptorFactory factory = new DriverMariadbAdaptorFactory();
		MariadbDatabaseMetadataAdaptor dmd = (MariadbDatabaseMetadataAdaptor) factory.open(DriverManager.getDriver(MARIADB_URL), MARIADB_URL);
		assertNull(factory.getSubType());
		try (Connection con = DriverManager.getConnection(MARIADB_URL); ResultSet rs = con.createStatement().executeQuery("select version()"))
		{
			rs.next();
			assertEquals(rs.getString(1), dmd.getDatabaseProductVersionImpl());
			assertEquals(rs.getString(1).replaceAll("^(\\d+)\\.(\\d+)\\..*", "$1.$2"), dmd.getDatabaseMajorVersionImpl() + "." + dmd.getDatabaseMinorVersionImpl());
		}
	}
}
