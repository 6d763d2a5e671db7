/*
 * onCreate derives an optional store id and requests that store's offers as LiveData. Each offer
 * becomes a tappable row that opens OfferDetailsView with its id. Only when the centre proxy
 * reports coupons enabled are the coupons requested too, as plain rows under a title that shows
 * only when there are some. Both lists share addRow and one error listener.
 */
package com.bratanor.hyperinutils.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.search.ui.ErrorResponseListener
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.interfaces.CommunicatorInterface
import com.bratanor.hyperinutils.models.Store
import com.bratanor.hyperinutils.repositories.OffersRepository

/**
 * The offers of the store given as "storeId" (or "store"), or of every store, and the store's
 * coupons (the mobile benefits) when the centre has coupons. An offer opens its details.
 */
class OffersView : DefaultBratanorActivity() {

    private lateinit var offersList: LinearLayout
    private lateinit var couponsList: LinearLayout

    override fun initSetContentView() {
        setContentView(R.layout.offers_view)
    }

    override fun loadViews() {
        super.loadViews()
        offersList = findViewById(R.id.offers_list)
        couponsList = findViewById(R.id.coupons_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(getString(R.string.offers_title))
        // The parcelable store's id wins, then the "storeId" int, then 0. takeIf turns 0 into
        // null, so the repository gets null when no store was given: a store with id 12 gives 12,
        // and no extras give null.
        val storeId = (intent.getParcelableExtra<Store>("store")?.id ?: intent.getIntExtra("storeId", 0)).takeIf { it != 0 }
        val repository = OffersRepository(this)
        val errorListener = ErrorResponseListener(this)
        repository.getOffers(storeId, errorListener).observe(this, Observer { offers ->
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            // The empty message shows only when the delivered list has no offers.
            findViewById<View>(R.id.offers_empty).visibility = if (offers.isEmpty()) View.VISIBLE else View.GONE
            offers.forEach { offer ->
                addRow(offersList, getString(R.string.offers_row, offer.title, offer.store.name)).setOnClickListener {
                    // Each listener captures its own offer, so a tap opens the offer of that row.
                    startActivity(Intent(this, OfferDetailsView::class.java).putExtra("offerId", offer.id))
                }
            }
        })
        // With coupons disabled, getCoupons is never called and the coupons title keeps the
        // visibility the layout gives it.
        if ((applicationContext as CommunicatorInterface).shoppingCenterProxy!!.isCouponsEnabled) {
            repository.getCoupons(storeId, errorListener).observe(this, Observer { coupons ->
                findViewById<View>(R.id.coupons_title).visibility = if (coupons.isEmpty()) View.GONE else View.VISIBLE
                coupons.forEach { addRow(couponsList, it.title) }
            })
        }
    }

    /**
     * The row is inflated against the list for its layout params but not attached, then added by
     * hand. The layout's root must be a TextView for the cast. It is returned so the caller can
     * add a click listener.
     */
    private fun addRow(list: LinearLayout, text: String): View {
        val row = layoutInflater.inflate(R.layout.offers_row, list, false) as TextView
        row.text = text
        list.addView(row)
        return row
    }
}
