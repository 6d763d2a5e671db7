/*
 * Builds the drawer menu of the shopping-centre screens from a list of item creators.
 * getOrderedMenuItemCreators supplies the default creators, one per screen with fixed ids 1 to 4.
 * getMenuItems concatenates what each creator returns, keeping the list order, and hands every
 * creator the same hideIcons flag. A ScreenMenuItemCreator gives one builder when its shown test
 * passes for the centre and none otherwise, so the menu can hold fewer items than there are
 * creators.
 */
package com.bratanor.hyperinutils.communicator

import android.app.Activity
import android.content.Context
import com.bratanor.hyperinutils.DrawerListItem
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.activity.EventsView
import com.bratanor.hyperinutils.activity.OffersView
import com.bratanor.hyperinutils.activity.OpeningHoursView
import com.bratanor.hyperinutils.menu.StyledMenuItemCreator
import com.bratanor.hyperinutils.models.ShoppingCenter

/**
 * The drawer menu of the shopping-centre screens, one item per creator, in the creators' order.
 */
class DefaultMenuComponent(
    private val context: Context,
    private val creators: List<StyledMenuItemCreator>
) : MenuProxyInterface {

    override fun getMenuItems(shoppingCenter: ShoppingCenter): List<DrawerListItem> {
        // Read from a boolean resource on each call, so it follows the current resource
        // configuration.
        val hideIcons = context.resources.getBoolean(R.bool.menuIconsHidden)
        // flatMap keeps each creator's items together and in its own order; a creator that returns
        // nothing simply drops out.
        return creators.flatMap { it.createItems(context, shoppingCenter, hideIcons, false) }
    }

    /** One screen's item, shown only for centres that have the screen. */
    private class ScreenMenuItemCreator(
        private val id: Int,
        private val text: (Context) -> String,
        private val icon: Int,
        private val destination: Class<out Activity>,
        private val shown: (ShoppingCenter) -> Boolean = { true }
    ) : StyledMenuItemCreator {
        // The label is read from the context passed here, not when the creator is made.
        override fun createItemsBuilders(applicationContext: Context, shoppingCenter: ShoppingCenter) =
            if (shown(shoppingCenter)) {
                listOf(
                    DrawerListItem.Builder.create(id)
                        .icon(icon)
                        .text(text(applicationContext))
                        .destination(destination)
                )
            } else {
                // A centre that fails the shown test, such as one with isOpeningHoursEnabled
                // false, gets no opening-hours item.
                emptyList()
            }
    }

    /**
     * For the map item, mapInfo.second is read once when this list is built, while mapInfo.first
     * is read each time the item's text is built.
     */
    companion object {
        /** Events, offers, opening hours (when the centre has them) and the map. */
        @JvmStatic
        fun getOrderedMenuItemCreators(mapProxyInterface: MapProxyInterface): List<StyledMenuItemCreator> = listOf(
            ScreenMenuItemCreator(1, { it.getString(R.string.core_menu_events) }, R.drawable.menu_ic_events, EventsView::class.java),
            ScreenMenuItemCreator(2, { it.getString(R.string.core_menu_offers) }, R.drawable.menu_ic_offers, OffersView::class.java),
            ScreenMenuItemCreator(
                3, { it.getString(R.string.core_menu_opening_hours) }, R.drawable.menu_ic_opening_hours,
                OpeningHoursView::class.java, { it.isOpeningHoursEnabled }
            ),
            ScreenMenuItemCreator(4, { mapProxyInterface.mapInfo.first }, R.drawable.menu_ic_map, mapProxyInterface.mapInfo.second)
        )
    }
}
