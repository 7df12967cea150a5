/*
 * Receives menu item selections and menu changes for a window panel menu.
 */
package menu

import android.view.MenuItem

interface MenuCallback {
    fun onMenuItemSelected(menu: PanelMenu?, item: MenuItem?): Boolean
    fun onMenuChanged(menu: PanelMenu)
}
