/*
 * Handles a choice from a two-item MaterialDialog list on the AddDPT screen. Item 0 calls
 * takePhoto and item 1 calls pickImage, each with its own request code.
 */
package app.dashboard.callbacks;

import com.jalrilin.e_garbelia.dashboard.AddDPT;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class DialogAddHandler extends Lambda<Unit> implements Function3<MaterialDialog, Integer, CharSequence, Unit> {
    public final AddDPT parent;

    public DialogAddHandler(AddDPT action) {
        super(3);
        this.parent = action;
    }

    @Override
    public Unit invoke(MaterialDialog dialog, Integer index, CharSequence text) {
        // The index arrives boxed, so a null index would throw here. Any other index does nothing,
        // and the dialog and text arguments are ignored.
        int intValue = ((Number) index).intValue();
        // Each of the two list items starts its own request code.
        if (intValue == 0) {
            this.parent.takePhoto(1111);
        } else if (intValue == 1) {
            this.parent.pickImage(2222);
        }
        return Unit.INSTANCE;
    }
}
