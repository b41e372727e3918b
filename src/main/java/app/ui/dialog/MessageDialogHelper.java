package app.ui.dialog;

import a.a.a.e;

import android.content.Context;

import j.l.c.i_2;

public final class MessageDialogHelper {
   public final void showMessage(Context context, String message) {
      if (message == null) {
         i_2.a("message");
         throw null;
      } else if (context != null) {
         e dialog = new e(context, e.u);
         e.a(dialog, Float.valueOf(16.0F), null, 2);
         e.a(dialog, null, message, null, 5);
         dialog.show();
      }

   }
}
