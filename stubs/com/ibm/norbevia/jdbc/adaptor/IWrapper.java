// Stand-in for the host framework that loads this plug-in: wraps a driver object in an adaptor.
package com.ibm.norbevia.jdbc.adaptor;

public interface IWrapper {
	AbstractAdaptor wrap(Object toWrap, AdaptorFactory factory);
}
