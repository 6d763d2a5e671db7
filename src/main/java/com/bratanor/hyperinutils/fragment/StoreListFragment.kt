/*
 * Shows the centre's stores in a ListView, each row with shortcut icons, and narrows them by the
 * category and floor reported through categorySelected and floorSelected. The stores request is
 * observed with a ForwardingLiveDataObserver given this fragment. listData's observer turns each
 * store list into StoreRows, hides the progress bar, applies the current filters and only then
 * asks for coupons. storeRows keeps the unfiltered rows, and refreshRows copies the matching
 * subset into the adapter, so changing a filter needs no new request.
 */
package com.bratanor.hyperinutils.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.listeners.ForwardingLiveDataObserver
import app.listeners.LiveDataChangeObserver
import com.android.volley.Response
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.hyperinutils.adapter.FilteringHeader
import com.bratanor.hyperinutils.helpers.ErrorHelper
import com.bratanor.hyperinutils.interfaces.CommunicatorInterface
import com.bratanor.hyperinutils.interfaces.GenericFloor
import com.bratanor.hyperinutils.interfaces.ShoppingCenterProxyInterface
import com.bratanor.hyperinutils.models.FieldOfBusiness
import com.bratanor.hyperinutils.models.Floor
import com.bratanor.hyperinutils.models.Store
import com.bratanor.hyperinutils.repositories.OffersRepository

/**
 * The store directory: every store with its shortcut icons, filtered by category and floor
 * through the FilteringHeader. A row opens the store's details.
 */
class StoreListFragment : Fragment() {

    /**
     * hasLunchMenu and hasOffers are fixed when the row is built. hasCoupons starts false, and
     * hasShortcuts starts as lunch-or-offers; both are vars. A store with an empty lunch menu and
     * offersCount 0 shows no shortcut icons.
     */
    class StoreRow(val store: Store) {
        var hasCoupons = false
        val hasLunchMenu = !store.lunchMenu.isNullOrEmpty()
        val hasOffers = store.offersCount > 0
        var hasShortcuts = hasLunchMenu || hasOffers
    }

    /**
     * The observer casts every element to Store, so posting anything else throws
     * ClassCastException.
     */
    val listData = MutableLiveData<List<*>>()
    /**
     * The full, unfiltered rows. This is empty until the first store list arrives, so filtering
     * before then shows nothing.
     */
    var storeRows: List<StoreRow> = emptyList()
    lateinit var shoppingCenterProxy: ShoppingCenterProxyInterface

    /**
     * A null category or floor means that filter is off.
     */
    private var category: FieldOfBusiness? = null
    private var floor: GenericFloor? = null
    /**
     * The adapter is set in onViewCreated, so refreshRows and the two selection methods must not
     * run before it.
     */
    private lateinit var adapter: ArrayAdapter<StoreRow>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.store_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The application must implement CommunicatorInterface and return a non-null proxy, or
        // this throws.
        shoppingCenterProxy = (requireContext().applicationContext as CommunicatorInterface).shoppingCenterProxy!!
        FilteringHeader(this, view)
        adapter = StoreRowAdapter()
        val list = view.findViewById<ListView>(R.id.store_list)
        list.adapter = adapter
        // position indexes the adapter, which holds the filtered rows, so the id is that of the
        // tapped visible store.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(requireContext(), StoreDetailsView::class.java).putExtra("storeId", adapter.getItem(position)!!.store.id))
        }
        val repository = OffersRepository(requireContext())
        // Both requests share this listener. With a null activity, showGenericError shows nothing.
        val errorListener = Response.ErrorListener { ErrorHelper.showGenericApiError(it, activity) }
        listData.observe(viewLifecycleOwner, Observer { stores ->
            storeRows = stores.map { StoreRow(it as Store) }
            view.findViewById<View>(R.id.progressBar).visibility = View.GONE
            refreshRows()
            // Coupons are matched to the rows, so they are asked for once the rows exist.
            repository.getCoupons(null, errorListener).observe(viewLifecycleOwner, LiveDataChangeObserver(this))
        })
        repository.getStores(errorListener).observe(viewLifecycleOwner, ForwardingLiveDataObserver(this))
    }

    // Category id 0 and a floor without number select all stores.
    fun categorySelected(fieldOfBusiness: FieldOfBusiness) {
        category = fieldOfBusiness.takeIf { it.id != 0 }
        refreshRows()
    }

    fun floorSelected(floor: GenericFloor) {
        // The floor must be a Floor, or the cast throws. Only a non-null number turns the filter
        // on.
        this.floor = floor.takeIf { (it as Floor).number != null }
        refreshRows()
    }

    /**
     * A row stays only if it passes both filters, and a store without a fieldOfBusiness never
     * matches a chosen category. For example, with category id 3 and floor 2, a category-3 store
     * on floor 2 stays and one on floor 1 is dropped.
     */
    fun refreshRows() {
        adapter.clear()
        adapter.addAll(storeRows.filter { row ->
            (category == null || row.store.fieldOfBusiness?.id == category!!.id) &&
                (floor == null || row.store.floor == (floor as Floor).number)
        })
    }

    /**
     * As an inner class, it uses the fragment's layoutInflater and getString. It is built with
     * requireContext(), so only while the fragment is attached.
     */
    private inner class StoreRowAdapter : ArrayAdapter<StoreRow>(requireContext(), R.layout.store_list_row) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled view is fully rewritten below, so no icon keeps a previous store's
            // visibility.
            val view = convertView ?: layoutInflater.inflate(R.layout.store_list_row, parent, false)
            val row = getItem(position)!!
            view.findViewById<TextView>(R.id.store_row_name).text = row.store.name
            // A store without a category shows an empty name after the formatted floor.
            view.findViewById<TextView>(R.id.store_row_info).text = getString(R.string.store_floor_and_category,
                getString(R.string.store_floor, row.store.floor), row.store.fieldOfBusiness?.name ?: "")
            view.findViewById<View>(R.id.store_row_shortcuts).visibility = visibleIf(row.hasShortcuts)
            view.findViewById<View>(R.id.store_row_coupons).visibility = visibleIf(row.hasCoupons)
            view.findViewById<View>(R.id.store_row_lunch).visibility = visibleIf(row.hasLunchMenu)
            view.findViewById<View>(R.id.store_row_offers).visibility = visibleIf(row.hasOffers)
            return view
        }

        /**
         * GONE rather than INVISIBLE, so hidden icons take no room in the row.
         */
        private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE
    }
}
