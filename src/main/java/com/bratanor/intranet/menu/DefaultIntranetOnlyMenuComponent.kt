package com.bratanor.intranet.menu

import android.app.Activity
import android.content.Context

import com.bratanor.hyperinutils.DrawerListItem
import com.bratanor.hyperinutils.communicator.MenuProxyInterface
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.intranet.R

/**
 * Wraps another menu component and appends the intranet items after its items. The wrapped
 * component's items are never changed or reordered.
 */
class DefaultIntranetOnlyMenuComponent @JvmOverloads constructor(
    private val menuComponent: MenuProxyInterface,
    private val applicationContext: Context,
    private val isLoggedIn: () -> Boolean,
    private val loginActivity: () -> Class<out Activity>,
    private val showLoginItems: Boolean = false
) : MenuProxyInterface {


    override fun getMenuItems(shoppingCenter: ShoppingCenter): List<DrawerListItem> {
        val menuItems = menuComponent.getMenuItems(shoppingCenter).toMutableList()
        /*this class wraps an existing menu component and adds some additional items*/
        val creator = IntranetMenuItemCreator(isLoggedIn, loginActivity)
        //we can specify whether icon should be hidden with a resource bool entry.
        //Change value of this resource to true to hide the icon

        val hideIcons = applicationContext.resources.getBoolean(R.bool.menuIconsHidden)
        // The flag passed here is true when icons should be hidden, not when they should be shown.
        val itemsFromCreator = creator.createItems(
            applicationContext, shoppingCenter, hideIcons, showLoginItems
        )
        // The wrapped items come first and the intranet items follow. An empty creator result
        // leaves the wrapped menu as is.
        return menuItems + itemsFromCreator
    }
}
