package com.bratanor.hyperinutils.communicator

import com.bratanor.hyperinutils.DrawerListItem
import com.bratanor.hyperinutils.models.ShoppingCenter

/**
 * Supplies the drawer menu's items for a centre.
 */
interface MenuProxyInterface {
    fun getMenuItems(shoppingCenter: ShoppingCenter): List<DrawerListItem>
}
