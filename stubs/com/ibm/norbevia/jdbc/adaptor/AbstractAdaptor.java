// Stand-in for the host framework that loads this plug-in: the base type of adaptors.
package com.ibm.norbevia.jdbc.adaptor;

public abstract class AbstractAdaptor {
}
