/*
 * Produces at most one drawer entry, a tinted link to IntranetUserProfile, for centers with the
 * intranet feature enabled whose user counts as personnel per userIsPersonnel. Unlike
 * IntranetMenuItemCreator, it offers no login entries.
 */
package com.bratanor.intranet.menu

import android.content.Context

import com.bratanor.hyperinutils.DrawerListItem
import com.bratanor.hyperinutils.menu.StyledMenuItemCreator
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.intranet.R
import com.bratanor.intranet.activity.IntranetUserProfile

class IntranetNoLoginMenuItemCreator(
    private val userIsPersonnel: () -> Boolean
) : StyledMenuItemCreator {

    override fun createItemsBuilders(
        applicationContext: Context,
        shoppingCenter: ShoppingCenter
    ): List<DrawerListItem.Builder> {
        val result: DrawerListItem.Builder? =
            if (shoppingCenter.isIntranetFeatureEnabled && userIsPersonnel.invoke()) {
                    DrawerListItem.Builder.create(0)
                        .layout(R.layout.navigation_menu_item_tinted)
                        .icon(R.drawable.ic_personnel)
                        .tintedIconColor(R.color.tinted_menu_item_color)
                        .text(applicationContext.getString(R.string.intranet_personnel_logged_in_menu_text))
                        .textColor(
                            applicationContext.getColor(
                                R.color.tinted_menu_item_color
                            )
                        )
                        .destination(IntranetUserProfile::class.java)
                        .fontRes(R.font.roboto_regular)

            } else {
                null
            }
        // listOfNotNull turns the null case into an empty list, so the result always has zero or
        // one element.
        return listOfNotNull(result)
    }
}
