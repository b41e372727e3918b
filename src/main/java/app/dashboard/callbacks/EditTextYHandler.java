/*
 * Receives the text entered in a MaterialDialog input, stores it on the GenerateAA2 screen and
 * then asks that screen to generate its PDF. The dialog and index arguments are unused.
 */
package app.dashboard.callbacks;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalrilin.e_garbelia.dashboard.GenerateAA2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Stores the entered text as mNamaKK. The text is assumed non-null.
 */
public final class EditTextYHandler extends Lambda<Unit> implements Function3<MaterialDialog, Integer, CharSequence, Unit> {
    public final GenerateAA2 parent;

    public EditTextYHandler(GenerateAA2 action) {
        super(3);
        this.parent = action;
    }

    @Override
    public Unit invoke(MaterialDialog dialog, Integer index, CharSequence text) {
        CharSequence charSequence = (CharSequence) text;
        // The assignment comes before generatePdf, so that call can read the new value. If text is
        // null, the exception stops the handler before generatePdf.
        this.parent.mNamaKK = charSequence.toString();
        this.parent.generatePdf();
        return Unit.INSTANCE;
    }
}
