package app.login.ui;

import android.app.Activity;

import com.bratanor.login.LoginVerificationFragment;
import com.bratanor.user.model.VerificationDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Success callback of the PIN validation that ClickHandler starts: loading ends and the login
 * continues as after a verified code.
 */
public final class PinSuccessCallback implements Function1<VerificationDto, Unit> {
   public final LoginVerificationFragment fragment;

   public PinSuccessCallback(LoginVerificationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Unit invoke(VerificationDto verificationDto) {
      fragment.setLoading(false);
      // A code verified after the user has left the screen has no activity left to finish.
      Activity activity = fragment.getActivity();
      if (activity != null) {
         fragment.onVerificationSuccess(verificationDto, activity);
      }
      return Unit.INSTANCE;
   }
}
