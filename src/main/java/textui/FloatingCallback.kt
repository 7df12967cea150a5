package textui

import android.view.ActionMode

/** Shows the toolbar as a floating action mode; the menu calls go to [callback]. */
class FloatingCallback(callback: ToolbarCallback) : ActionMode.Callback2(), ActionMode.Callback by callback
