/*
 * A dialog button callback that opens VerificationDetail for the NIK of the DPT entry held by the
 * given menu listener, flagged as a reverification. The Lambda arity of 1 matches the single
 * dialog argument of Function1.
 */
package app.dpt.verify;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalrilin.e_garbelia.dashboard.VerificationDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReverifyDetailAction extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
   public final MaterialDialog dialog;
   public final MoreMenuListener menuItem;

   public ReverifyDetailAction(MaterialDialog dialog, MoreMenuListener menuItem) {
      super(1);
      this.dialog = dialog;
      this.menuItem = menuItem;
   }

   @Override
   public Unit invoke(MaterialDialog it) {
      // The context comes from the dialog stored at construction, not from the argument it, which
      // goes unread.
      Intent intent = new Intent(this.dialog.getView().getContext(), VerificationDetail.class);
      intent.putExtra("nik", this.menuItem.getDpt().getNik());
      // The flag is set to true here without any condition.
      intent.putExtra("isReverified", true);
      this.dialog.getView().getContext().startActivity(intent);
      return Unit.INSTANCE;
   }
}
