package app.dpt.verify;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.garbelia.model.VerifiedFamilyCard;

import com.jalrilin.e_garbelia.dashboard.VerifikasiModelAA2;

/**
 * Bound only to cards with status 0. Shows a prompt naming the card's KK number.
 */
public final class VerifyClickListener implements View.OnClickListener {
    public final VerifiedFamilyCard item;
    public final VerifiedAdapter.VerifiedViewHolder holder;
    private final void groverify_kk(View view) {
        Context context = this.holder.rootView.getContext();
        a.a.a.e dialog = new a.a.a.e(context, new a.a.a.m.c(a.a.a.c.WRAP_CONTENT));
        a.a.a.e.a(dialog, Float.valueOf(16.0F), null, 2);
        a.a.a.e.a(dialog, null, "Verifikasi A.A.2-KWK?", 1);
        a.a.a.e.a(dialog, null, "Verifikasi Model A.A.2-KWK pada KK " + this.item.getNokk(), null, 5);

        // Opens the verification screen for this card's KK number.
        class ReverifyConfirmAction extends j.l.c.j_2 implements j.l.b.b {
            ReverifyConfirmAction() {
                super(1);
            }

            @Override
            public Object a(Object it) {
                // The screen opens with the item view's context and gets the KK number under the
                // key "nkk", not "nik" as the detail screens use.
                Intent intent = new Intent();
                View itemView = holder.itemView;
                Context itemContext = itemView.getContext();
                intent.setClass(itemContext, VerifikasiModelAA2.class);
                intent.putExtra("nkk", item.getNokk());
                itemView = holder.itemView;
                itemView.getContext().startActivity(intent);
                return j.j_2.a;
            }
        }
        // This method only builds and shows the dialog. The activity is started solely by the
        // action handed over here.
        a.a.a.e.c(dialog, null, "Verifikasi", new ReverifyConfirmAction(), 1);
        dialog.show();
    }

    @Override
    public final void onClick(View view) {
        this.groverify_kk(view);
    }

    public VerifyClickListener(VerifiedAdapter.VerifiedViewHolder holder, VerifiedFamilyCard item) {
        this.holder = holder;
        this.item = item;
    }
}
