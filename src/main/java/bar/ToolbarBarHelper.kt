/*
 * Pairs the window callback with the decor that holds the toolbar.
 */
package bar

import android.view.View
import android.widget.Toolbar
import menu.PanelMenu

/** Connects a toolbar's panel menu to the window callback. */
class ToolbarBarHelper(@JvmField val windowCallback: WindowCallback, @JvmField val decor: Decor) {
    class Decor(@JvmField val toolbar: Toolbar)

    /**
     * Told, per feature id and panel menu, when a panel is prepared, opened or closed.
     */
    interface WindowCallback {
        fun onPanelClosed(featureId: Int, menu: PanelMenu)
        fun onPreparePanel(featureId: Int, view: View?, menu: PanelMenu): Boolean
        fun onMenuOpened(featureId: Int, menu: PanelMenu): Boolean
    }
}
