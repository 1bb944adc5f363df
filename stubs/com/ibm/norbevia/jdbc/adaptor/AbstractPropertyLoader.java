// Stand-in for the host framework that loads this plug-in: the type of a factory's property loader.
package com.ibm.norbevia.jdbc.adaptor;

public abstract class AbstractPropertyLoader {
}
