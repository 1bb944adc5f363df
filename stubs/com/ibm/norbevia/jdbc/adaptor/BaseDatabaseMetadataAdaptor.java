// Stand-in for the host framework that loads this plug-in: the base of metadata adaptors.
package com.ibm.norbevia.jdbc.adaptor;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public abstract class BaseDatabaseMetadataAdaptor extends AbstractAdaptor {
	protected DatabaseMetaData dmd;
	protected AdaptorFactory factory;

	public BaseDatabaseMetadataAdaptor(DatabaseMetaData dmd, AdaptorFactory factory)
	{
		this.dmd = dmd;
		this.factory = factory;
	}

	protected abstract int getDatabaseMajorVersionImpl() throws SQLException;

	protected abstract int getDatabaseMinorVersionImpl() throws SQLException;

	protected abstract String getDatabaseProductVersionImpl() throws SQLException;
}
