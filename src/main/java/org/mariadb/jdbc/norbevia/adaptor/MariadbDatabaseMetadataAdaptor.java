/*
 * Wraps the driver's DatabaseMetaData and, for a server detected as MEMSQL, replaces the reported
 * version with the result of select @@memsql_version. The constructor runs that query once, so the
 * factory's subtype must already be set when the wrapper builds this adaptor. setVersion splits
 * the result into serverMajor and serverMinor. The version getters prefer these values, and a zero
 * field falls back to the driver's own answer.
 */
package org.mariadb.jdbc.norbevia.adaptor;

import com.ibm.norbevia.jdbc.adaptor.AbstractAdaptor;
import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;
import com.ibm.norbevia.jdbc.adaptor.BaseDatabaseMetadataAdaptor;
import com.ibm.norbevia.jdbc.adaptor.IWrapper;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MariadbDatabaseMetadataAdaptor   extends BaseDatabaseMetadataAdaptor {
	private static final String MARIA_DB = "MariaDB";

	public static final class Wrapper implements IWrapper {
		public AbstractAdaptor wrap(Object toWrap, AdaptorFactory factory) {
			return new MariadbDatabaseMetadataAdaptor(toWrap, factory);
		}
	}


	/**
	 * Zero means unknown: no MEMSQL subtype, a failed query or a field that is not a number.
	 */
	int serverMajor = 0;
	int serverMinor = 0;
	String version = null;

	public MariadbDatabaseMetadataAdaptor(Object obj, AdaptorFactory factory) {
		super((DatabaseMetaData) obj, factory);
		getVariantVersion();
	}


	protected int getDatabaseMajorVersionImpl ()throws  SQLException {
		int majorVersion = dmd.getDatabaseMajorVersion();

		if (factory.getSubType() != null) 
		{
			// valueOf needs the subtype to name a MariaSubtype constant, ignoring case, or it
			// throws IllegalArgumentException.
			switch (MariaSubtype.valueOf(factory.getSubType().toUpperCase()))

			{
			case MEMSQL:

				if (serverMajor > 0) 
					return serverMajor;
				break;
			default:
				break;
			}
		}
		return majorVersion;
	}

	protected int getDatabaseMinorVersionImpl ()throws  SQLException {
		int minorVersion = dmd.getDatabaseMinorVersion();
		if (factory.getSubType() != null) 
		{
			switch (MariaSubtype.valueOf(factory.getSubType().toUpperCase()))
			{
			case MEMSQL:
				// A real minor of zero, as in 7.0.5, is stored as 0 and so returns the driver's
				// minor instead.
				if (serverMinor > 0) 
					return serverMinor;
				break;

			default:
				break;

			}
		}
		return minorVersion;
	}


	protected String getDatabaseProductVersionImpl() throws SQLException {
		// Non-null only after a successful MEMSQL lookup.
		if (version != null) return version;
		return dmd.getDatabaseProductVersion();
	}

	private void getVariantVersion()
	 {

		if (factory.getSubType() == null) return;
		switch (MariaSubtype.valueOf(factory.getSubType().toUpperCase()))
		{

		case MEMSQL:
			setVersion(lookupServerVersion("select @@memsql_version"));
			break;

		default:
			break;



		}
	
	}

	private String lookupServerVersion(String query) 
	{
		String serverVersion = null;
		if (query != null) 
		{
			Statement st = null;
			try 
			{
				st = dmd.getConnection().createStatement();

				st.execute(query);
				ResultSet rs = st.getResultSet();
				if (rs != null) 
				{
					// Keeps the first column of the last row; no rows leaves null.
					while (rs.next()) 
					{
						serverVersion = rs.getString(1);
					}
					rs.close();
				}
			}
			catch(SQLException e)
			{
				//the version stays unknown
			}
			finally
			{
				try
				{
					// A failure to close the statement is swallowed, so it does not interrupt the
					// constructor.
					if (st != null) {st.close();}
				}
				catch (SQLException te)
				{
					//don't care
				}
			}
		}
		return serverVersion;
	}
	
	/**
	 * Takes the first two dot-separated fields, e.g. "5.7.3" gives major 5, minor 7; a non-numeric
	 * field resets both to zero. The raw string is stored in the field that
	 * getDatabaseProductVersionImpl returns.
	 */
	private void setVersion(String version) 
	{
		if (version !=null)
		{
			this.version = version;
			// The dot is escaped because split takes a regular expression.
			String parts[] = version.split("\\.");

			try {
				if (parts.length > 0) 
					serverMajor = Integer.parseInt(parts[0]);
				if (parts.length > 1) 
					serverMinor = Integer.parseInt(parts[1]);
			}
			catch (NumberFormatException e) 
			{
				serverMajor = 0;
				serverMinor = 0;
			}

		}
	}

}
