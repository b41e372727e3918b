/*
 * Shows a plain message in a Material dialog with a corner radius of 16; a null message fails at
 * once, while a null context skips the dialog without any error.
 */
package app.ui.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class MessageDialogHelper {
   public final void showMessage(Context context, String message) {
      if (message == null) {
         Intrinsics.checkNotNullParameter(message, "message");
         throw null;
      } else if (context != null) {
         MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
         dialog.cornerRadius(16.0F, null);
         dialog.message(null, message, null);
         dialog.show();
      }

   }
}
