/*
 * Runs after a successful login request: the result is not read, the login button is re-enabled,
 * and verification opens for the captured username.
 */
package app.login.ui;

import com.bratanor.login.LoginFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoginSuccessCallback implements Function1 {
   public final LoginFragment fragment;
   public final String username;

   public LoginSuccessCallback(LoginFragment fragment, String username) {
      this.fragment = fragment;
      this.username = username;
   }

   @Override
   public final Object invoke(Object result) {
      fragment.loginButton.setViewEnabled(true);
      fragment.showVerification(username);
      // Returns Unit because the callback is typed as a Kotlin one-argument function.
      return Unit.INSTANCE;
   }
}
