/*
 * Holds only an Executor, exposed as a public field.
 */
package media

import java.util.concurrent.Executor

class OutputSink(@JvmField val executor: Executor)
