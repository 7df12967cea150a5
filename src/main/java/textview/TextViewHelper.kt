/*
 * Wraps one TextView for the helper code that works on it.
 */
package textview

import android.widget.TextView

class TextViewHelper(@JvmField val view: TextView)
