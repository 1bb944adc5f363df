/*
 * Opens a connection through the given driver, runs select @@version_comment on it and picks the
 * first MariaSubtype whose name appears in the result, ignoring case. The choice is kept in
 * serverType, which determineSubType reads later, so connect must run first on the same factory
 * instance. registerWrappers installs the MariaDB metadata wrapper that builds on this subtype.
 */
package org.mariadb.jdbc.norbevia.adaptor;

import com.ibm.norbevia.jdbc.adaptor.AbstractPropertyLoader;
import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Pattern;

public class DriverMariadbAdaptorFactory extends AdaptorFactory {


	public DriverMariadbAdaptorFactory()
	{
	}

	MariaSubtype serverType;

	/**
	 * Static, so a loader set through any instance is seen by every instance.
	 */
	private static volatile AbstractPropertyLoader propertyLoader = null;
	
	protected void setPropertyLoader(AbstractPropertyLoader propertyLoader) {
		DriverMariadbAdaptorFactory.propertyLoader = propertyLoader;
	}

	public AbstractPropertyLoader getPropertyLoader() {
		return DriverMariadbAdaptorFactory.propertyLoader;
	}

	protected void registerWrappers()
	{
		super.registerWrappers();
		//add the MariaDB metadata wrapper onto it.
		setDatabaseMetadataWrapper(new MariadbDatabaseMetadataAdaptor.Wrapper());
	}


	public Connection connect(Driver driver, String url, Properties driverProperties, Properties ibmNorbeviaProperties) throws SQLException
	{
		Connection con = null;
		// Reset on each call, so a failed query or a comment with no match leaves MARIADB.
		serverType = MariaSubtype.MARIADB;

		//We need to connect and query the server.
		con= driver.connect(url, driverProperties);
		Statement st = null;

		try
		{
			st = con.createStatement();
			st.execute("select @@version_comment");
			ResultSet rs = st.getResultSet();
			String versionComment = null;
			if (rs != null) 
			{
				while (rs.next()) {
					versionComment = rs.getString(1);
				}
				rs.close();
			}
			if(versionComment!=null) 
			{
				// Names are tried in declaration order, so a comment containing both names gives
				// MARIADB.
				for (MariaSubtype sqlType: MariaSubtype.values())
				{
					Pattern p = Pattern.compile(sqlType.name(), Pattern.CASE_INSENSITIVE);
					if(p.matcher(versionComment).find())
					{
						serverType=sqlType;
						break;
					}
				}
			}
		}
		catch(SQLException e)
		{
			//keep the default server type
		}
		finally
		{
			if (st != null) {st.close();}
		}

		return con;
	}


	protected void determineSubType(Connection con) throws SQLException
	{
		// A non-default subtype is set directly as its lowercase name, e.g. MEMSQL gives memsql;
		// otherwise the base class decides.
		if (serverType != MariaSubtype.MARIADB)
			setSubType(serverType.name().toLowerCase());
		else
			super.determineSubType(con);
	}
};
