/*
 * Holds a reference to a graph object, typed only as Any.
 */
package scheduling

class GraphRef(@JvmField val graph: Any)
