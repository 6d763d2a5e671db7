/*
 * Shows one store's details. initialize prepares Crashlytics, the centre proxy and the repository,
 * and loadViews finds the views and attaches a click handler to each action button. onCreate then
 * asks the repository for the store through a StoreDataCallback, and observes the offers and
 * coupons through their own observers. storeDataFinished fills the texts and slider and swaps the
 * progress bar for the content. The shortcut buttons depend on three values that arrive
 * separately: mListData, mStore and mHasCoupons. updateShortcuts therefore runs both when the
 * store arrives and whenever mListData changes. locationClicked opens the map screen that the
 * proxy names.
 */
package com.bratanor.hyperinutils.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.callbacks2.ViewActionRunnable
import app.listeners.ActivityClickHandler
import app.listeners.ClickHandler
import app.listeners.ErrorResponseListener
import app.listeners.FeedbackClickHandler
import app.listeners.ForwardingLiveDataObserver
import app.listeners.LiveDataChangeObserver
import app.listeners.LunchMenuClickListener
import app.listeners.StoreActionClickListener
import app.listeners.StoreDataCallback
import app.listeners.ToolbarClickHandler
import app.listeners.ViewClickAdapter
import app.search.ui.ClickActionDispatcher
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.interfaces.CommunicatorInterface
import com.bratanor.hyperinutils.interfaces.ShoppingCenterProxyInterface
import com.bratanor.hyperinutils.models.Store
import com.bratanor.hyperinutils.repositories.OffersRepository
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso

/**
 * Details of one store, opened with the extra "storeId" (or a "store"): contact actions, map
 * location, offers, lunch menu, mobile benefits and feedback.
 */
class StoreDetailsView : DefaultBratanorActivity() {

    var mStore: Store? = null
    /**
     * A read-only view of mStore: null until the store has loaded.
     */
    val store: Store?
        get() = mStore
    var mCrashlytics: FirebaseCrashlytics? = null
    var sliderLayout: SliderLayout? = null
    var expandButton: View? = null
    var expandedLayout: View? = null
    /**
     * Starts false, so the benefits button stays hidden until something sets it.
     */
    var mHasCoupons = false
    /**
     * Set in initialize, which the base onCreate runs before this class's onCreate body.
     */
    lateinit var mShoppingCenterProxy: ShoppingCenterProxyInterface
    // The offers of the store.
    val mListData = MutableLiveData<List<*>>()

    /**
     * These fields are set in initialize and loadViews. The base onCreate runs both before the
     * requests in this class's onCreate, so they are ready when results come in.
     */
    private lateinit var repository: OffersRepository
    private lateinit var content: View
    private lateinit var offersButton: View
    private lateinit var lunchButton: View
    private lateinit var benefitsButton: View

    override fun initSetContentView() {
        setContentView(R.layout.store_details_view)
    }

    override fun initialize() {
        super.initialize()
        mCrashlytics = FirebaseCrashlytics.getInstance()
        // Throws if the application is not a CommunicatorInterface or holds no proxy.
        mShoppingCenterProxy = (applicationContext as CommunicatorInterface).shoppingCenterProxy!!
        repository = OffersRepository(this)
    }

    override fun loadViews() {
        super.loadViews()
        content = findViewById(R.id.store_content)
        sliderLayout = findViewById(R.id.store_slider)
        expandButton = findViewById(R.id.store_expand_button)
        expandedLayout = findViewById(R.id.store_expanded_layout)
        offersButton = findViewById(R.id.store_offers_button)
        lunchButton = findViewById(R.id.store_lunch_button)
        benefitsButton = findViewById(R.id.store_benefits_button)
        findViewById<View>(R.id.store_email_button).setOnClickListener(ActivityClickHandler(this))
        findViewById<View>(R.id.store_homepage_button).setOnClickListener(ClickHandler(this))
        findViewById<View>(R.id.store_location_button).setOnClickListener(ViewClickAdapter(this))
        findViewById<View>(R.id.store_feedback_button).setOnClickListener(FeedbackClickHandler(this))
        // The !! throws if the layout has no expand button.
        expandButton!!.setOnClickListener(ToolbarClickHandler(this))
        offersButton.setOnClickListener(StoreActionClickListener(this))
        lunchButton.setOnClickListener(LunchMenuClickListener(this))
        benefitsButton.setOnClickListener(ClickActionDispatcher(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parcelable store's id wins, then the "storeId" int, then 0. Unlike in OffersView, a
        // 0 is passed on as is.
        val storeId = intent.getParcelableExtra<Store>("store")?.id ?: intent.getIntExtra("storeId", 0)
        val errorListener = ErrorResponseListener(this)
        // Registered before the requests so that changes to the offers list update the shortcuts.
        mListData.observe(this, Observer { updateShortcuts() })
        repository.getStore(storeId, StoreDataCallback(this), errorListener)
        repository.getOffers(storeId, errorListener).observe(this, ForwardingLiveDataObserver(this))
        repository.getCoupons(storeId, errorListener).observe(this, LiveDataChangeObserver(this))
    }

    // The slider's cycling timer must not outlive the screen.
    override fun onStop() {
        // Stopped before super so the cycling ends while the slider is still attached.
        sliderLayout?.stopAutoCycle()
        super.onStop()
    }

    fun storeDataFinished(store: Store) {
        mStore = store
        initToolbar(store.name)
        findViewById<TextView>(R.id.store_name).text = store.name
        // Combines the floor text and the category name into one line, with an empty category when
        // the store has no fieldOfBusiness.
        findViewById<TextView>(R.id.store_location).text = getString(R.string.store_floor_and_category,
            getString(R.string.store_floor, store.floor), store.fieldOfBusiness?.name ?: "")
        findViewById<TextView>(R.id.store_opening_hours).text = store.openingHours
        findViewById<TextView>(R.id.store_description).text = store.description
        findViewById<TextView>(R.id.store_phone).text = store.phone
        // A store without an email or homepage hides that button, so its handler is never
        // reachable for an empty value.
        findViewById<View>(R.id.store_email_button).visibility = if (store.email.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.store_homepage_button).visibility = if (store.homepage.isEmpty()) View.GONE else View.VISIBLE
        setupSlider(store.images)
        updateShortcuts()
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        content.visibility = View.VISIBLE
    }

    private fun setupSlider(images: List<String>) {
        val slider = sliderLayout!!
        slider.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        // With no images the slider is hidden and no slides or indicator work follows.
        if (images.isEmpty()) return
        // One Picasso instance is built per call and shared by all of its slides; a failed load
        // shows the placeholder drawable.
        val picasso = Picasso.Builder(applicationContext).build()
        images.forEach { url ->
            val slide = DefaultSliderView(this)
            slide.image(url).error(R.drawable.store_image_placeholder)
            slide.setPicasso(picasso)
            slider.addSlider(slide)
        }
        // The indicator is shown once the slides are laid out.
        slider.post(ViewActionRunnable(this))
    }

    // Offers, lunch menu and mobile benefits each show only when the store has them.
    fun updateShortcuts() {
        // A null value, before any list is posted, counts as empty and hides the offers button.
        offersButton.visibility = if (mListData.value.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The lunch button stays hidden until the store has loaded with a non-empty lunch menu.
        lunchButton.visibility = if (mStore?.lunchMenu.isNullOrEmpty()) View.GONE else View.VISIBLE
        benefitsButton.visibility = if (mHasCoupons) View.VISIBLE else View.GONE
    }

    fun locationClicked(v: View) {
        // A tap before the store has loaded does nothing.
        val store = mStore ?: return
        // The second value of mapInfo is the activity class to open; it gets the store's id and
        // its space code.
        val intent = Intent(this, mShoppingCenterProxy.mapInfo.second)
        intent.putExtra("storeId", store.id)
        intent.putExtra("spaceId", store.spaceCode)
        startActivity(intent)
    }
}
