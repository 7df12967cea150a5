/*
 * Wraps a SourceItem together with two further values, held as given.
 */
package presentation

import mapping.SourceItem

class ItemModel(@JvmField val item: SourceItem, @JvmField val first: Any?, @JvmField val second: Any?)
