/*
 * Shows the screen where the user types the code sent to their phone and completes the login. The
 * phone number arrives through create, and initResources binds the views and strings.
 * onViewCreated wires Done to a chain: verifyCode, then onVerificationSuccess saves and fetches
 * the user, then updateAPIOfSuccessfulLogin saves again and finishes the activity with RESULT_OK.
 * A failing step goes to handleApiErrorEntity with a lambda that repeats just that step.
 * BratanorFieldHelper checks the code as it is typed and reports through onFieldError and
 * onFieldValid, whose warnings stay hidden until Done is first tapped.
 */
package com.bratanor.login

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.listeners.ActivityClickHandler
import app.listeners.ClickHandler
import com.bratanor.commonlogin.R
import com.bratanor.hyperinutils.data.Fonts
import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.hyperinutils.data.response.LoyaltyTermNotApprovedError
import com.bratanor.hyperinutils.fragment.DefaultBratanorFragment
import com.bratanor.hyperinutils.helpers.ErrorHelper
import com.bratanor.hyperinutils.helpers.FocusOnLabelClickListener
import com.bratanor.hyperinutils.helpers.BratanorFieldHelper
import com.bratanor.hyperinutils.helpers.BratanorFieldType
import com.bratanor.hyperinutils.view.ButtonWithProgressbarView
import com.bratanor.user.CommonUserProxy
import com.bratanor.user.DefaultCommonUserProxy
import com.bratanor.user.helper.CommonUserHelper
import com.bratanor.user.helper.LoyaltyErrorHandler
import com.bratanor.user.model.User
import com.bratanor.user.model.VerificationDto
import com.bratanor.user.repositories.UserRepository
import com.percolate.caffeine.ViewUtils

class LoginVerificationFragment : DefaultBratanorFragment(), BratanorFieldHelper.TextChangeHelper {



    lateinit var mPinCodeTitle: TextView
    lateinit var mPinCodeHelp: TextView
    lateinit var mPinEditTitle: TextView
    lateinit var mPinEdit: TextView
    lateinit var mVerificationCodeWarning: TextView
    lateinit var mVerificationCodeExclamation: ImageView
    lateinit var mDone: ButtonWithProgressbarView
    lateinit var mNewPin: Button
    lateinit var mPasswordNotReceived: String
    lateinit var mRequestNewPassword: String
    lateinit var verificationErrorTitle: String
    lateinit var verificationErrorText: String
    lateinit var errorOk: String
    lateinit var verificationFailedResponse: String
    lateinit var mPhoneNumber: String
    lateinit var mCommonUserProxy: CommonUserProxy<*>
    lateinit var mCommonUserHelper: CommonUserHelper
    lateinit var bratanorFieldHelper: BratanorFieldHelper
    /**
     * Stays false until the first Done tap, and setVisibility does nothing while it is false, so
     * validation warnings do not appear while the user is still typing for the first time.
     */
    var visibilityEnabled: Boolean = false
    lateinit var userRepository: UserRepository
    var loading: Boolean = false


    companion object {

        /**
         * The phone number goes in the arguments, so a recreated fragment has it too; onCreate
         * reads it before onViewCreated uses it for verifyCode and the help text.
         */
        fun create(phoneNumber: String): LoginVerificationFragment {
            val fragment = LoginVerificationFragment()
            fragment.arguments = Bundle().apply { putString("phone_number", phoneNumber) }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.common_login_verification_fragment, container, false)
    }


     /**
      * Called with false when Done starts a request and with true after a generic error, so a
      * second request cannot be sent while one is running.
      */
     fun setActionsEnabled(enabled: Boolean) {
        mDone.setViewEnabled(enabled)
        mNewPin.isEnabled = enabled
    }

    /**
     * Failures take one of two paths. A terms-not-approved error keeps the given retry and sends
     * the user to approve the terms, leaving the actions disabled. Any other error shows its
     * message and enables the actions again for a manual retry.
     */
    private fun handleApiErrorEntity(apiErrorEntity: ApiErrorEntity, retry: () -> Unit) {
        // A call that ends after the user has left this screen has nothing left to show.
        val activity = activity ?: return
        if (apiErrorEntity is LoyaltyTermNotApprovedError) {
            // Kept under its request code so it can run again once the terms are approved
            userRepository.requestCodeMap[LoyaltyErrorHandler.REQUEST_CODE_RE_APPROVAL] = retry
            LoyaltyErrorHandler.onUserDocumentNotApproval(activity)
        } else {
            ErrorHelper.showGenericError(activity, apiErrorEntity.errorMessagesId)
            setActionsEnabled(true)
        }
    }

    /**
     * Saves the returned user at once, then fetches it, and the login is reported only if that
     * fetch succeeds. The activity comes in as a parameter, taken when Done was tapped, instead of
     * being read from the fragment inside the callback.
     */
    fun onVerificationSuccess(verificationDto: VerificationDto, activity: Activity) {
        userRepository.save(verificationDto.user)
        userRepository.fetchUser(verificationDto.user, {
            updateAPIOfSuccessfulLogin(verificationDto.user, Activity.RESULT_OK, activity)
        }, {
            handleApiErrorEntity(it) { onVerificationSuccess(verificationDto, activity) }
        })
    }

    /**
     * Reports the login through CommonUserHelper. On success it saves the user again and closes
     * the screen with resultCode, which the activity's caller receives. A failure repeats only
     * this step, not the verification.
     */
    private fun updateAPIOfSuccessfulLogin(user: User, resultCode: Int, activity: Activity) {
        mCommonUserHelper.updateAPIOfSuccessfulLogin(user, {
            userRepository.save(user)
            activity.setResult(resultCode)
            activity.finish()
        }, {
            handleApiErrorEntity(it) { updateAPIOfSuccessfulLogin(user, resultCode, activity) }
        })
    }

    /**
     * Looks up every view and string the other methods use. onViewCreated, the field callbacks and
     * setActionsEnabled all read these lateinit fields, and reading one before it is set throws.
     */
    override fun initResources(contentView: View) {
        super.initResources(contentView)
        mPinCodeTitle = ViewUtils.findViewById(contentView, R.id.pin_code_title)
        mPinCodeHelp = ViewUtils.findViewById(contentView, R.id.pin_code_help)
        mPinEditTitle = ViewUtils.findViewById(contentView, R.id.pin_edit_title)
        mPinEdit = ViewUtils.findViewById(contentView, R.id.pin_edit)
        mDone = ViewUtils.findViewById(contentView, R.id.ok)
        mNewPin = ViewUtils.findViewById(contentView, R.id.get_new_pin)
        mPasswordNotReceived = resources.getString(R.string.common_user_signup_password_not_received)
        mRequestNewPassword = resources.getString(R.string.common_user_login_request_new_password)
        verificationErrorTitle = resources.getString(R.string.common_user_verification_error_title)
        verificationErrorText = resources.getString(R.string.common_user_verification_error_text)
        errorOk = resources.getString(R.string.error_OK)
        verificationFailedResponse = resources.getString(R.string.verification_failed_response)
        mVerificationCodeWarning = ViewUtils.findViewById(contentView, R.id.verification_code_warning)
        mVerificationCodeExclamation = ViewUtils.findViewById(contentView, R.id.exclamation_verification_code)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without create, because the phone number is required
        // for both the help text and verifyCode.
        mPhoneNumber = requireArguments().getString("phone_number")!!
        mCommonUserProxy =
            DefaultCommonUserProxy.getInstance(requireActivity().applicationContext).commonUserProxy
        mCommonUserHelper = CommonUserHelper(requireActivity().applicationContext, mCommonUserProxy)
        bratanorFieldHelper = BratanorFieldHelper(context)
        userRepository = UserRepository.getInstance(requireActivity().applicationContext)
        // Registering this fragment lets the watcher added in onViewCreated report onFieldError
        // and onFieldValid back here.
        bratanorFieldHelper.textChangeHelper = this
    }

    override fun onFormValidityChanged(isFormValid: Boolean) {
    }

    /**
     * Only the verification code field is handled. Its message is written first and then shown,
     * although setVisibility shows nothing before the first Done tap.
     */
    override fun onFieldError(bratanorFieldType: BratanorFieldType, error: String) {
        if (bratanorFieldType == BratanorFieldType.VERIFICATION_CODE) {
            mVerificationCodeWarning.text = error
            setVisibility(
                mVerificationCodeExclamation,
                mVerificationCodeWarning,
                false
            )
        }
    }

    override fun onFieldValid(bratanorFieldType: BratanorFieldType) {
        if (bratanorFieldType == BratanorFieldType.VERIFICATION_CODE) {
            setVisibility(
                mVerificationCodeExclamation,
                mVerificationCodeWarning,
                true
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val font = Fonts.fonts(getActivity())
        val LIGHT: Typeface? = font.light
        mPinCodeTitle.typeface = LIGHT
        mPinCodeHelp.typeface = LIGHT
        mPinEditTitle.typeface = LIGHT
        mPinEdit.typeface = LIGHT
        mNewPin.typeface = LIGHT
        val newPinText = "$mPasswordNotReceived $mRequestNewPassword"
        // Underlines only the link part and paints it in its own link color, while the lead text
        // keeps the button's styling.
        val underlineSpan: UnderlineSpan = object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                val textColor: Int =
                    resources.getColor(R.color.common_login_verification_request_new_pin_link_text_color, null)
                ds.color = textColor
            }
        }
        // The link text follows the lead text after one space. If mPasswordNotReceived is "No
        // code?" (8 characters) and mRequestNewPassword is "Send again" (10), the text is "No
        // code? Send again", indexOf gives 9, and the underline covers 9 to 19.
        val newPinSpannable = SpannableString(newPinText)
        newPinSpannable.setSpan(
            underlineSpan,
            newPinText.indexOf(mRequestNewPassword),
            newPinText.indexOf(mRequestNewPassword) + mRequestNewPassword.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mNewPin.text = newPinSpannable
        // Puts the phone number in place of every %@ in the layout's help text.
        mPinCodeHelp.text =
            mPinCodeHelp.text.toString().replace("%@", mPhoneNumber)

        mDone.setOnClickListener {
            // From this tap on, setVisibility may show validation warnings.
            visibilityEnabled = true
            setActionsEnabled(false)
            // Fetched now, while the fragment is attached, and passed down the success chain.
            val activity = requireActivity()
            mCommonUserHelper.verifyCode(mPhoneNumber, mPinEdit.text.toString(), {
                onVerificationSuccess(it, activity)
            }, {
                // The retry is a fresh click, which disables the actions again and resends the
                // code currently typed.
                handleApiErrorEntity(it) { mDone.performClick() }
            })
        }
        // Asking for a new code disables the actions and returns to the previous screen.
        mNewPin.setOnClickListener(ActivityClickHandler(this))
        // The keyboard's Done action is passed on as a click through ClickHandler and reported as
        // consumed. Other actions fall through to default handling.
        mPinEdit.setOnEditorActionListener { v, actionId, _ ->
            val done = actionId == EditorInfo.IME_ACTION_DONE
            if (done) ClickHandler(this).onClick(v)
            done
        }
        pinEditTitleClick()
        // Each edit is checked by the verification-code validator, and the outcome comes back
        // through onFieldError or onFieldValid.
        mPinEdit.addTextChangedListener(
            bratanorFieldHelper.getFieldTextWatcher(
                BratanorFieldType.VERIFICATION_CODE, bratanorFieldHelper.verificationCodeValidator, false
            )
        )
    }

    private fun pinEditTitleClick() {
        mPinEditTitle.setOnClickListener(FocusOnLabelClickListener(getActivity()))
    }

    /**
     * When enabled, it shows the icon and message together for an invalid field and hides both for
     * a valid one. Both views must be non-null at that point, or it throws.
     */
    fun setVisibility(imageView: ImageView?, textView: TextView?, valid: Boolean) {
        if (visibilityEnabled) {
            imageView!!.setVisibility(if (valid) View.GONE else View.VISIBLE)
            textView!!.setVisibility(if (valid) View.GONE else View.VISIBLE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
