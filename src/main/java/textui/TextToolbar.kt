package textui

import android.view.ActionMode
import android.view.View

/** The floating text toolbar over [view]; [actionMode] is the one shown. */
class TextToolbar(@JvmField val view: View) {
    @JvmField var actionMode: ActionMode? = null
}
