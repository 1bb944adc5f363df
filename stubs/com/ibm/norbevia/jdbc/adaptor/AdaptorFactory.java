// Stand-in for the host framework that loads this plug-in: what the plug-in calls, and the host's
// part for a loaded factory (open) with a main that starts it.
package com.ibm.norbevia.jdbc.adaptor;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

public abstract class AdaptorFactory {
	private IWrapper databaseMetadataWrapper;
	private String subType;

	protected void registerWrappers()
	{
	}

	protected void setDatabaseMetadataWrapper(IWrapper wrapper)
	{
		databaseMetadataWrapper = wrapper;
	}

	public Connection connect(Driver driver, String url, Properties driverProperties, Properties ibmNorbeviaProperties) throws SQLException
	{
		return driver.connect(url, driverProperties);
	}

	// The stand-in knows no subtype of its own.
	protected void determineSubType(Connection con) throws SQLException
	{
		setSubType(null);
	}

	protected void setSubType(String subType)
	{
		this.subType = subType;
	}

	public String getSubType()
	{
		return subType;
	}

	public AbstractAdaptor open(Driver driver, String url) throws SQLException
	{
		registerWrappers();
		Connection con = connect(driver, url, new Properties(), new Properties());
		determineSubType(con);
		return databaseMetadataWrapper.wrap(con.getMetaData(), this);
	}

	// Arguments: factory class, JDBC driver class, URL.
	public static void main(String[] args) throws Exception
	{
		AdaptorFactory factory = (AdaptorFactory) Class.forName(args[0]).getConstructor().newInstance();
		Driver driver = (Driver) Class.forName(args[1]).getConstructor().newInstance();
		BaseDatabaseMetadataAdaptor dmd = (BaseDatabaseMetadataAdaptor) factory.open(driver, args[2]);
		System.out.println("subtype: " + factory.getSubType());
		System.out.println("version: " + dmd.getDatabaseProductVersionImpl() + " (" + dmd.getDatabaseMajorVersionImpl() + "." + dmd.getDatabaseMinorVersionImpl() + ")");
	}
}
