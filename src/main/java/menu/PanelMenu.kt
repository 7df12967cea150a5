package menu

/** The menu of a window panel. */
interface PanelMenu
