/*
 * Supplies the intranet drawer entries for a shopping center as DrawerListItem builders, chosen by
 * the login state that isLoggedIn reports at call time. DefaultIntranetOnlyMenuComponent creates
 * one of these per getMenuItems call and appends what its createItems returns after the wrapped
 * menu's items.
 */
package com.bratanor.intranet.menu

import android.app.Activity
import android.content.Context

import com.bratanor.hyperinutils.DrawerListItem
import com.bratanor.hyperinutils.menu.StyledMenuItemCreator
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.intranet.R
import com.bratanor.intranet.activity.IntranetUserProfile

/**
 * Both lambdas are invoked on each createItemsBuilders call rather than read once, so a login or
 * logout between calls changes which items the next call returns.
 */
class IntranetMenuItemCreator(
    private val isLoggedIn: () -> Boolean,
    private val loginActivity: () -> Class<out Activity>
) : StyledMenuItemCreator {

    override fun createItemsBuilders(
        applicationContext: Context,
        shoppingCenter: ShoppingCenter
    ): List<DrawerListItem.Builder> {
        //check if intranet is enabled for this shopping center
        return if (shoppingCenter.isIntranetFeatureEnabled) {
            // Logged in gives one item with the personnel icon leading to IntranetUserProfile.
            // Logged out gives a header item and an underlined login item, both leading to the
            // activity class that loginActivity returns and neither carrying an icon.
            when (isLoggedIn()) {
                // Label text and icon tint both use drawer_menu_Logged_in_text_color, so the icon
                // matches the label on the logged-in background.
                true -> listOf(
                    DrawerListItem.Builder.create(0)
                        .layout(R.layout.navigation_menu_logged_in)
                        .icon(R.drawable.ic_personnel)
                        .tintedIconColor(R.color.drawer_menu_Logged_in_text_color)
                        .text(applicationContext.getString(R.string.intranet_personnel_logged_in_menu_text))
                        .destination(IntranetUserProfile::class.java)
                        .backgroundColor(
                            applicationContext.getColor(
                                R.color.drawer_menu_Logged_in_color
                            )
                        )
                        .textColor(
                            applicationContext.getColor(
                                R.color.drawer_menu_Logged_in_text_color
                            )
                        )
                        .fontRes(R.font.roboto_regular)
                )
                else -> listOf(
                    DrawerListItem.Builder.create(0)
                        .layout(R.layout.navigation_menu_logged_out_top)
                        .text(applicationContext.getString(R.string.intranet_personnel_logged_out_menu_header_text))
                        .destination(loginActivity.invoke())
                        .backgroundColor(
                            applicationContext.getColor(
                                R.color.drawer_menu_login_color
                            )
                        )
                        .textColor(
                            applicationContext.getColor(
                                R.color.drawer_menu_login_text_color
                            )
                        ),
                    DrawerListItem.Builder.create(0)
                        .layout(R.layout.navigation_menu_logged_out_bottom)
                        .text(applicationContext.getString(R.string.intranet_personnel_login_item_text))
                        .underline(true)
                        .destination(loginActivity.invoke())
                        .backgroundColor(
                            applicationContext.getColor(
                                R.color.drawer_menu_login_color
                            )
                        )
                        .textColor(
                            applicationContext.getColor(
                                R.color.drawer_menu_login_text_color
                            )
                        ),
                )

            }
        } else {
            // With the intranet feature off, neither lambda is invoked and no items are added,
            // whatever the login state.
            emptyList()
        }
    }
}
