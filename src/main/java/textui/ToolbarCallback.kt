package textui

import android.view.ActionMode

/** Builds and answers the toolbar's menu. */
interface ToolbarCallback : ActionMode.Callback
