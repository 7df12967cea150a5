/*
 * Holds a mutable, nullable reference to a Completer future.
 */
package lifecycle

import futures.Completer

class CompletionOwner(@JvmField var completer: Completer?)
