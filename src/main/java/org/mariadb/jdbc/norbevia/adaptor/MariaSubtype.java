/*
 * Lists the server variants that the factory matches against the version comment.
 */
package org.mariadb.jdbc.norbevia.adaptor;

enum MariaSubtype {
	MARIADB,
	MEMSQL
}
