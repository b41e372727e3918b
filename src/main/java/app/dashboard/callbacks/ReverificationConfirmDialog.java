/*
 * Reacts to a pick in a MaterialDialog list shown from VerificationDetail: only the chosen index
 * matters, and it sends outer to capturePhoto or pickImage with this class's own pair of codes,
 * 4444 and 5555.
 */
package app.dashboard.callbacks;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalrilin.e_garbelia.dashboard.VerificationDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ReverificationConfirmDialog extends Lambda<Unit> implements Function3<MaterialDialog, Integer, CharSequence, Unit> {
    public final VerificationDetail outer;

    public ReverificationConfirmDialog(VerificationDetail outer) {
        super(3);
        this.outer = outer;
    }

    @Override
    public Unit invoke(MaterialDialog dialog, Integer index, CharSequence text) {
        int position = ((Number) index).intValue();
        // Indexes other than 0 and 1 run neither call and still return Unit.
        switch (position) {
            case 0:
                this.outer.capturePhoto(4444);
                break;
            case 1:
                this.outer.pickImage(5555);
        }

        return Unit.INSTANCE;
    }
}
