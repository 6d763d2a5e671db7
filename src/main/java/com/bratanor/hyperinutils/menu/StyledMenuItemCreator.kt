/*
 * Each app supplies its drawer entries as builders. The default createItems builds them in their
 * given order, clearing each icon with icon(0) when hideIcons is set.
 */
package com.bratanor.hyperinutils.menu

import android.content.Context
import com.bratanor.hyperinutils.DrawerListItem
import com.bratanor.hyperinutils.models.ShoppingCenter

/**
 * Supplies drawer items as builders; createItems builds them, without icons when asked.
 */
interface StyledMenuItemCreator {

    /**
     * Implementers need only this method.
     */
    fun createItemsBuilders(applicationContext: Context, shoppingCenter: ShoppingCenter): List<DrawerListItem.Builder>

    fun createItems(
        applicationContext: Context,
        shoppingCenter: ShoppingCenter,
        hideIcons: Boolean,
        showLoginItems: Boolean
    ): List<DrawerListItem> =
        createItemsBuilders(applicationContext, shoppingCenter).map { builder ->
            if (hideIcons) builder.icon(0).build() else builder.build()
        }
}
