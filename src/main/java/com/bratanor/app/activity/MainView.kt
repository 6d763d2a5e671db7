/*
 * Builds the main screen once launch setup is done: the store list and three footer buttons go
 * into their fragment slots, and the news and offers counts are requested for the badges. The
 * drawer menu and the intranet button come from the shopping-centre proxy. refreshMenu re-reads
 * the menu items and the button's visibility on setup, on each resume and whenever the menu button
 * is pressed, and DrawerAdapter draws whatever menuItems holds at that moment. Both the search
 * field's search action and the search button pass the typed text to SearchResultView.
 */
package com.bratanor.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import app.search.ui.MainErrorListener
import app.search.ui.NewsCountBadgeUpdater
import app.search.ui.OffersCountBadgeUpdater
import com.bratanor.app.R
import com.bratanor.app.ShoppingCenterProxy
import com.bratanor.app.data.NewsAndOffersCountWebservice
import com.bratanor.hyperinutils.DrawerListItem
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.fragment.FooterButtonFragment
import com.bratanor.hyperinutils.fragment.StoreListFragment
import com.bratanor.hyperinutils.interfaces.LauncherBratanorActivity

/**
 * The main screen: the search field, the store directory, the footer buttons with their badges and
 * the drawer menu.
 */
class MainView : DefaultBratanorActivity(), LauncherBratanorActivity {

    /**
     * These are kept in fields, unlike the third footer button, and are set only in
     * onCreateAfterLaunchSetup; reading them before that throws.
     */
    lateinit var mFooterButton1: FooterButtonFragment
    lateinit var mSecondBtn: FooterButtonFragment

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerList: ListView
    /**
     * Empty until refreshMenu runs; the drawer adapter and the item click handler both index into
     * it.
     */
    private var menuItems: List<DrawerListItem> = emptyList()
    private lateinit var intranetButton: Button

    private val proxy: ShoppingCenterProxy
        get() = ShoppingCenterProxy.getInstance(this)

    private val intranetProxy
        get() = proxy.getCommonUserProxyInterface()

    override fun initSetContentView() {
        setContentView(R.layout.shell_main_view)
    }

    override fun loadViews() {
        super.loadViews()
        drawerLayout = findViewById(R.id.drawer_layout)
        drawerList = findViewById(R.id.drawer_list)
        drawerList.adapter = DrawerAdapter()
        // position indexes menuItems as the adapter showed them; an item with no destination only
        // closes the drawer.
        drawerList.setOnItemClickListener { _, _, position, _ ->
            drawerLayout.closeDrawer(GravityCompat.START)
            menuItems[position].destination?.let { startActivity(Intent(this, it)) }
        }
        findViewById<View>(R.id.menu_button).setOnClickListener {
            // Re-reading before opening makes the drawer show the proxy's current items, not the
            // ones loaded at setup.
            refreshMenu()
            drawerLayout.openDrawer(GravityCompat.START)
        }
        val searchField = findViewById<EditText>(R.id.main_search_field)
        // Returning false for any other IME action leaves that action to the default handling.
        searchField.setOnEditorActionListener { _, actionId, _ ->
            val search = actionId == EditorInfo.IME_ACTION_SEARCH
            if (search) openSearch(searchField.text.toString())
            search
        }
        findViewById<View>(R.id.search_button).setOnClickListener { openSearch(searchField.text.toString()) }
        intranetButton = findViewById(R.id.intranet_button)
        intranetButton.text = intranetProxy.getIntranetButtonText()
        intranetButton.setOnClickListener { startActivity(intranetProxy.getPersonnelIntent(this)) }
    }

    override fun onCreateAfterLaunchSetup(savedState: Bundle?) {
        mFooterButton1 = proxy.getFirstFooterBuilder().build()
        mSecondBtn = proxy.getSecondFooterBuilder().build()
        mFragmentManager.beginTransaction()
            .replace(R.id.main_content, StoreListFragment())
            .replace(R.id.footer_button_1, mFooterButton1)
            .replace(R.id.footer_button_2, mSecondBtn)
            .replace(R.id.footer_button_3, proxy.getThirdFooterBuilder().build())
            .commit()
        val countWebservice = NewsAndOffersCountWebservice(this)
        countWebservice.getNewsCount(NewsCountBadgeUpdater(this), MainErrorListener(this))
        countWebservice.getOffersCount(OffersCountBadgeUpdater(this), MainErrorListener(this))
        // refreshMenu touches drawerList and intranetButton, so loadViews must have run first.
        refreshMenu()
    }

    override fun onResume() {
        super.onResume()
        // The login state may have changed while another screen was open.
        refreshMenu()
    }

    private fun refreshMenu() {
        // With no current centre the menu is empty; the centre comes from the activity's stored
        // one or the webservice's data.
        menuItems = proxy.shoppingCenter?.let { proxy.menuProxyInterface.getMenuItems(it) } ?: emptyList()
        (drawerList.adapter as DrawerAdapter).notifyDataSetChanged()
        intranetButton.visibility =
            if (intranetProxy.intranetButtonIsVisible(proxy.shoppingCenter)) View.VISIBLE else View.GONE
    }

    private fun openSearch(word: String) {
        startActivity(Intent(this, SearchResultView::class.java).putExtra(SearchResultView.SEARCH_WORD, word))
    }

    private inner class DrawerAdapter : BaseAdapter() {
        override fun getCount(): Int = menuItems.size

        override fun getItem(position: Int): DrawerListItem = menuItems[position]

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * convertView is not reused; each call inflates a fresh view through createView.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            menuItems[position].createView(this@MainView, parent)
    }
}
