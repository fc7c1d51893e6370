package com.daldezo.os.ui.screens

/**
 * Always returns null, whatever argument it is given.
 */
internal val CustomerDashboardScreenItemsDefault9: (Any?) -> Any? = { null }
