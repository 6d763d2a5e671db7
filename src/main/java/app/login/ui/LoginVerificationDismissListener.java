/*
 * A dialog button listener that closes the dialog whichever button was pressed; one shared
 * instance is provided.
 */
package app.login.ui;

import android.content.DialogInterface;

public final class LoginVerificationDismissListener implements android.content.DialogInterface.OnClickListener {
   public static final LoginVerificationDismissListener instance = new LoginVerificationDismissListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
