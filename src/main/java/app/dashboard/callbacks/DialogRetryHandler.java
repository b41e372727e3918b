/*
 * Handles the same two-item list choice as DialogAddHandler for the AddDPT screen, but passes 4444
 * to takePhoto and 5555 to pickImage instead of 1111 and 2222.
 */
package app.dashboard.callbacks;

import com.jalrilin.e_garbelia.dashboard.AddDPT;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class DialogRetryHandler extends Lambda<Unit> implements Function3<MaterialDialog, Integer, CharSequence, Unit> {
    public final AddDPT parent;

    public DialogRetryHandler(AddDPT action) {
        super(3);
        this.parent = action;
    }

    @Override
    public Unit invoke(MaterialDialog dialog, Integer index, CharSequence text) {
        // A null index would throw on unboxing. Indices other than 0 or 1 fall through and only
        // return Unit.
        int intValue = ((Number) index).intValue();
        // Each of the two list items starts its own request code.
        if (intValue == 0) {
            this.parent.takePhoto(4444);
        } else if (intValue == 1) {
            this.parent.pickImage(5555);
        }
        return Unit.INSTANCE;
    }
}
