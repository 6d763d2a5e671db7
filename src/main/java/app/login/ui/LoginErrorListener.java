/*
 * Handles a failed login request. It re-enables the login button, then chooses a dialog from the
 * HTTP status and the response text. A 400 that mentions a missing or unverified account gets the
 * phone-number dialog. A 400 about too many requests gets that error and still opens verification.
 * A 403 that matches the forbidden text gets a forbidden dialog. Every other case shows the
 * generic error.
 */
package app.login.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bratanor.commonlogin.R;
import com.bratanor.hyperinutils.data.response.ApiErrorEntity;
import com.bratanor.hyperinutils.helpers.DialogBuilder;
import com.bratanor.hyperinutils.helpers.ErrorHandler;
import com.bratanor.hyperinutils.helpers.ErrorHelper;
import com.bratanor.login.LoginFragment;
import com.percolate.caffeine.DialogUtils;

public final class LoginErrorListener implements Response.ErrorListener {
   public final LoginFragment fragment;
   public final String username;

   public LoginErrorListener(LoginFragment fragment, String username) {
      this.fragment = fragment;
      this.username = username;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      // Done before any branch, so the user can retry whatever error follows.
      fragment.loginButton.setViewEnabled(true);
      ApiErrorEntity apiError = ErrorHandler.toGenericApiError(error);
      int statusCode = apiError.getStatusCode();
      String responseMessage = apiError.getResponseMessage();
      if (statusCode != 400) {
         // Both conditions must hold; a 403 with other text falls through to the generic error
         // below.
         if (statusCode == 403 && responseMessage.contains(fragment.getString(R.string.login_forbidden_response))) {
            DialogUtils.quickDialog(fragment.getActivity(), fragment.getString(R.string.common_user_login_forbidden_error));
            return;
         }

         ErrorHelper.showGenericError(fragment.getActivity(), apiError.getErrorMessagesId());
      } else if (!responseMessage.contains(fragment.getString(R.string.login_no_account)) && !responseMessage.contains(fragment.getString(R.string.login_account_not_verified_cause))) {
         if (responseMessage.contains(fragment.getString(R.string.too_many_requests_response))) {
            DialogUtils.quickDialog(fragment.getActivity(), fragment.getString(R.string.common_user_verification_too_many_requests_error));
            // Verification still opens after the error dialog, for the username given to the
            // constructor.
            fragment.showVerification(username);
         } else {
            ErrorHelper.showGenericError(fragment.getActivity(), apiError.getErrorMessagesId());
         }
      } else {
         DialogBuilder.with(fragment.getActivity()).title(fragment.getString(R.string.common_user_login_error_in_phonenumber_title)).text(fragment.getString(R.string.common_user_login_error_in_phonenumber)).positiveButton(fragment.getString(R.string.common_ok)).build();
      }

   }
}
