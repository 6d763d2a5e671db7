/*
 * Shows the intranet personnel profile screen: a ViewPager whose tab segments are profile,
 * benefits and, when the shopping center enables intranet news, news, plus an options menu for
 * profile info, logout and the user's documents. onCreate reads mTitle and viewModel right after
 * super.onCreate, so initResources and initialize must already have run by then. The view model's
 * LiveData streams are observed with handler objects that receive this activity, and the error and
 * approval streams are wrapped in EventObserver. onPrepareOptionsMenu builds the document menu
 * items from userDocuments, and selectSegment keeps the segment highlight in step with the pager
 * position.
 */
package com.bratanor.intranet.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.listeners.ActivityResultClosure
import com.google.common.collect.Lists
import com.bratanor.hyperinutils.architecture.EventObserver
import com.bratanor.hyperinutils.helpers.DialogBuilder
import com.bratanor.intranet.R
import com.bratanor.intranet.fragment.IntranetNewsFragment
import com.bratanor.intranet.fragment.IntranetProfileInfoFragment
import com.bratanor.intranet.fragment.PersonnelBenefitsFragment
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel
import com.bratanor.user.CommonUserProxy
import com.bratanor.user.DefaultCommonUserProxy
import com.bratanor.user.helper.UserDocumentsHelper
import com.bratanor.user.model.UserDocumentEntity
import com.bratanor.user.repositories.UserRepository
import intranet.profile.DeletedUserLambda
import intranet.profile.DocumentApprovalLambda
import intranet.profile.ErrorDisplayLambda
import intranet.profile.ExpiredUserLambda
import intranet.profile.ListObserver
import intranet.profile.NotPersonnelUserLambda
import intranet.profile.ProfileObserver
import intranet.profile.WebIntentMenuClickListener

class IntranetUserProfile : BratanorActivity() {
    lateinit var viewPager: ViewPager
    /**
     * Index in this list equals the pager position: profile 0, benefits 1 and news 2, the last
     * only when news is enabled.
     */
    lateinit var segments: MutableList<View>

    lateinit var benefitsSegment: View
    lateinit var profileSegment: View
    lateinit var newsSegment: View

    lateinit var personnelBenefitsFragment: PersonnelBenefitsFragment
    lateinit var intranetNewsFragment: IntranetNewsFragment
    lateinit var intranetProfileInfoFragment: IntranetProfileInfoFragment
    lateinit var commonUserProxy: CommonUserProxy<*>
    lateinit var mLogoutText: String
    lateinit var mLogoutConfirmation: String
    lateinit var mCancel: String
    lateinit var mTitle: String

    lateinit var viewModel: IntranetUserProfileViewModel
    lateinit var fragments: MutableList<Fragment>

    lateinit var userRepository: UserRepository

    lateinit var userDocumentsHelper: UserDocumentsHelper
    /**
     * Starts empty, so onPrepareOptionsMenu sets up no document links until this list is filled.
     */
    var userDocuments: List<UserDocumentEntity> = emptyList()

    override fun initResources() {
        super.initResources()
        mLogoutText = resources.getString(R.string.common_user_logout)
        mLogoutConfirmation = resources.getString(R.string.intranet_logout_confirmation_text)
        mCancel = resources.getString(R.string.common_cancel)
        mTitle = resources.getString(R.string.intranet_personnel_profile_title)
    }

    override fun initSetContentView() {
        setContentView(R.layout.intranet_profile_container)
    }

    override fun initialize() {
        super.initialize()

        commonUserProxy = DefaultCommonUserProxy.getInstance(this.applicationContext).commonUserProxy

        userRepository = UserRepository.getInstance(this.applicationContext)

        // ViewModelProvider scoped to this activity returns the same view model after a
        // configuration change, so the observed data survives rotation.
        viewModel = ViewModelProvider(this).get(IntranetUserProfileViewModel::class.java)

        intranetProfileInfoFragment = IntranetProfileInfoFragment()

        userDocumentsHelper = UserDocumentsHelper()
    }

    /**
     * Marks exactly the segment at position as selected and raised, and lowers all others; a
     * position outside the list leaves every segment unselected. Example: position 1 with three
     * segments raises benefits and lowers profile and news.
     */
    fun selectSegment(position: Int) {
        for (i in 0 until segments.size) {
            if (position == i) {
                segments[i].isSelected = true
                segments[i].translationZ = resources.getDimension(R.dimen.intranet_profile_segment_selected_elevation)
            } else {
                segments[i].isSelected = false
                segments[i].translationZ = resources.getDimension(R.dimen.intranet_profile_segment_unselected_elevation)
            }
        }
    }

    override fun loadViews() {
        super.loadViews()

        viewPager = findViewById(R.id.view_pager)

        profileSegment = findViewById(R.id.profile_segment)
        benefitsSegment = findViewById(R.id.benefits_segment)
        // A mutable list so the news segment can be appended, which keeps its index at 2.
        segments = Lists.newArrayList(profileSegment, benefitsSegment)

        // newsSegment is assigned only in this branch, so it must not be read when news is
        // disabled or the lateinit access throws.
        if (shoppingCenter.isIntranetNewsEnabled) {
            newsSegment = findViewById(R.id.news_segment)
            newsSegment.visibility = View.VISIBLE
            segments.add(newsSegment)
        }

        selectSegment(DEFAULT_SEGMENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar(mTitle)

        viewModel.loyaltyDocuments.observe(this, ListObserver(this));
        viewModel.intranetUser.observe(this, ProfileObserver(this))
        viewModel.genericError.observe(this, EventObserver(ErrorDisplayLambda(this)))
        viewModel.termsNotApproved.observe(this, EventObserver(DocumentApprovalLambda(this)))
        viewModel.notAPersonnelUserError.observe(this, EventObserver(NotPersonnelUserLambda(this)))
        viewModel.expiredUserError.observe(this, EventObserver(ExpiredUserLambda(this)))
        viewModel.deletedUserError.observe(this, EventObserver(DeletedUserLambda(this)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.intranet_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.view_profile -> {
                // Shows the info fragment in the full-screen container and puts it on the back
                // stack, so Home can pop it later.
                mFragmentManager.beginTransaction()
                    .replace(R.id.full, intranetProfileInfoFragment)
                    .addToBackStack(null)
                    .commit()
            }
            item.itemId == R.id.log_out -> {
                // Logout asks for confirmation first, and ActivityResultClosure is run only from
                // the positive button.
                DialogBuilder.with(this).title(mLogoutText).text(mLogoutConfirmation).positiveButton(mLogoutText).negativeText(mCancel).positiveAction(
                    ActivityResultClosure(this)
                ).build()
            }
            item.itemId == android.R.id.home -> {
                // While the info fragment is on the back stack, Home closes it instead of leaving
                // the activity.
                if (mFragmentManager.backStackEntryCount > 0) {
                    mFragmentManager.popBackStack()
                } else {
                    super.onOptionsItemSelected(item)
                }
            }
            else -> super.onOptionsItemSelected(item)
        }
        // Reports every item as handled, including those passed to super, whatever super returned.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val termsOfService: MenuItem = menu.findItem(R.id.terms_of_service)
        val privacyPolicy: MenuItem = menu.findItem(R.id.privacy_policy)

        // The is_citycon_group resource chooses the branch: here privacy is hidden and terms opens
        // the first MOBILE_LOYALTY_TERMS_AND_PRIVACY document, keeping its menu title; with no
        // such document the item gets no listener.
        if (resources.getBoolean(R.bool.is_citycon_group)) {
            privacyPolicy.isVisible = false

            val loyaltyDocument = userDocuments.filter { document -> document.type == "MOBILE_LOYALTY_TERMS_AND_PRIVACY" }.firstOrNull()
            loyaltyDocument?.let { document ->
                val documentIntent = userDocumentsHelper.getUserDocumentTitleAndIntent(this@IntranetUserProfile, document).second
                termsOfService.setOnMenuItemClickListener(WebIntentMenuClickListener(this@IntranetUserProfile, documentIntent, 0))
            }

        } else {
            // Otherwise the document count decides: one document goes to the terms item with its
            // own title, and two go to terms and privacy in list order. Counts of zero or three
            // and more leave both items untouched.
            when {
                userDocuments.size == 1 -> {
                    privacyPolicy.isVisible = false

                    val userDocument = userDocuments[0]
                    val docTitleAndIntent = userDocumentsHelper.getUserDocumentTitleAndIntent(this@IntranetUserProfile, userDocument)

                    termsOfService.title = docTitleAndIntent.first
                    termsOfService.setOnMenuItemClickListener(WebIntentMenuClickListener(this@IntranetUserProfile, docTitleAndIntent.second, 0))
                }
                userDocuments.size == 2 -> {
                    privacyPolicy.isVisible = true

                    val userDocument1 = userDocuments[0]
                    val userDocument2 = userDocuments[1]
                    val docTitleAndIntent1 = userDocumentsHelper.getUserDocumentTitleAndIntent(this@IntranetUserProfile, userDocument1)
                    val docTitleAndIntent2 = userDocumentsHelper.getUserDocumentTitleAndIntent(this@IntranetUserProfile, userDocument2)

                    termsOfService.title = docTitleAndIntent1.first
                    termsOfService.setOnMenuItemClickListener(WebIntentMenuClickListener(this@IntranetUserProfile, docTitleAndIntent1.second, 1))
                    privacyPolicy.title = docTitleAndIntent2.first
                    privacyPolicy.setOnMenuItemClickListener(WebIntentMenuClickListener(this@IntranetUserProfile, docTitleAndIntent2.second, 1))
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        const val DEFAULT_SEGMENT = 0
    }
}
