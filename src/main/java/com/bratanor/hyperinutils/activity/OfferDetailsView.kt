/*
 * initialize takes the centre proxy from the application context, and loadViews wires the map
 * button to a ClickHandler. onCreate requests the offer whose id came in "offerId" (0 when
 * missing). showOffer, the success callback, stores the offer, sets the toolbar and texts, and
 * swaps the progress bar for the content.
 */
package com.bratanor.hyperinutils.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.listeners.ClickHandler
import app.listeners.GenericApiErrorListener
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.interfaces.CommunicatorInterface
import com.bratanor.hyperinutils.interfaces.ShoppingCenterProxyInterface
import com.bratanor.hyperinutils.models.Offer
import com.bratanor.hyperinutils.repositories.OffersRepository

/**
 * One offer, opened with the extra "offerId"; the map button shows the offer's store on the map.
 */
class OfferDetailsView : DefaultBratanorActivity() {

    /**
     * Assigned only in showOffer; reading it before the offer has loaded throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offer: Offer
    lateinit var mapInfoProvider: ShoppingCenterProxyInterface

    override fun initSetContentView() {
        setContentView(R.layout.offer_details_view)
    }

    override fun initialize() {
        super.initialize()
        // The application must implement CommunicatorInterface and hold a proxy, or the cast or !!
        // throws here during onCreate.
        mapInfoProvider = (applicationContext as CommunicatorInterface).shoppingCenterProxy!!
    }

    override fun loadViews() {
        super.loadViews()
        findViewById<View>(R.id.offer_map_button).setOnClickListener(ClickHandler(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OffersRepository(this).getOffer(intent.getIntExtra("offerId", 0), { showOffer(it) }, GenericApiErrorListener(this))
    }

    private fun showOffer(offer: Offer) {
        this.offer = offer
        initToolbar(offer.title)
        findViewById<TextView>(R.id.offer_title).text = offer.title
        findViewById<TextView>(R.id.offer_store).text = offer.store.name
        // The validity date fills the placeholder of the offer_valid_until string.
        findViewById<TextView>(R.id.offer_valid_until).text = getString(R.string.offer_valid_until, offer.validUntil)
        findViewById<TextView>(R.id.offer_description).text = offer.description
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        findViewById<View>(R.id.offer_content).visibility = View.VISIBLE
    }
}
