package app.dpt.verify;

import android.content.Intent;

import com.jalrilin.e_garbelia.dashboard.VerificationDetail;

/**
 * Opens VerificationDetail for the NIK of the DPT entry behind menuItem, with isReverified set to
 * true. The argument it is ignored.
 */
public final class ReverifyDetailAction extends j.l.c.j_2 implements j.l.b.b {
   public final a.a.a.e dialog;
   public final MenuItemAction menuItem;

   public ReverifyDetailAction(a.a.a.e dialog, MenuItemAction menuItem, String value) {
      super(1);
      this.dialog = dialog;
      this.menuItem = menuItem;
   }

   @Override
   public Object a(Object it) {
      Intent intent = new Intent(this.dialog.k.getContext(), VerificationDetail.class);
      intent.putExtra("nik", this.menuItem.listener.dpt.getNik());
      intent.putExtra("isReverified", true);
      this.dialog.k.getContext().startActivity(intent);
      return j.j_2.a;
   }
}
