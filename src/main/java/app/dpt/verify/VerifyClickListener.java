/*
 * On a click of an unverified card's more button, shows a bottom-sheet dialog asking to verify the
 * A.A.2-KWK form for the card's NKK. Choosing Verifikasi starts VerifikasiModelAA2 with that NKK
 * in the "nkk" extra. The local ReverifyConfirmAction reads the listener's holder and item fields
 * when the button is pressed.
 */
package app.dpt.verify;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;

import app.garbelia.model.VerifiedFamilyCard;

import com.jalrilin.e_garbelia.dashboard.VerifikasiModelAA2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VerifyClickListener implements View.OnClickListener {
    public final VerifiedFamilyCard item;
    public final VerifiedAdapter.VerifiedViewHolder holder;
    /**
     * Builds and shows the confirmation dialog. The view argument is not read; all context comes
     * from the holder.
     */
    private final void groverify_kk(View view) {
        Context context = this.holder.rootView.getContext();
        MaterialDialog dialog = new MaterialDialog(context, new BottomSheet(LayoutMode.WRAP_CONTENT));
        dialog.cornerRadius(16.0F, null);
        dialog.title(null, "Verifikasi A.A.2-KWK?");
        dialog.message(null, "Verifikasi Model A.A.2-KWK pada KK " + this.item.getNokk(), null);

        // Opens the verification screen for this card's KK number.
        class ReverifyConfirmAction extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
            /**
             * An arity of 1 matches Function1's single dialog argument.
             */
            ReverifyConfirmAction() {
                super(1);
            }

            @Override
            public Unit invoke(MaterialDialog it) {
                // The activity is started from the card's own context, not from the dialog.
                Intent intent = new Intent();
                View itemView = holder.itemView;
                Context itemContext = itemView.getContext();
                intent.setClass(itemContext, VerifikasiModelAA2.class);
                intent.putExtra("nkk", item.getNokk());
                itemView = holder.itemView;
                itemView.getContext().startActivity(intent);
                return Unit.INSTANCE;
            }
        }
        // Only the positive button gets an action; the intent is built when it is pressed, not
        // when the dialog opens.
        dialog.positiveButton(null, "Verifikasi", new ReverifyConfirmAction());
        dialog.show();
    }

    @Override
    public final void onClick(View view) {
        this.groverify_kk(view);
    }

    /**
     * Holder and item come from the bind that attached this listener, so a recycled card gets a
     * fresh listener on each bind.
     */
    public VerifyClickListener(VerifiedAdapter.VerifiedViewHolder holder, VerifiedFamilyCard item) {
        this.holder = holder;
        this.item = item;
    }
}
