/*
 * Receives the text entered in a MaterialDialog input, stores it on the GenerateAA1 screen and
 * then asks that screen to generate its PDF. The dialog and index arguments are unused.
 */
package app.dashboard.callbacks;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalrilin.e_garbelia.dashboard.GenerateAA1;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Stores the entered text as headOfFamilyName. The text is assumed non-null.
 */
public final class EditTextAHandler extends Lambda<Unit> implements Function3<MaterialDialog, Integer, CharSequence, Unit> {
    public final GenerateAA1 parent;

    public EditTextAHandler(GenerateAA1 action) {
        super(3);
        this.parent = action;
    }

    @Override
    public Unit invoke(MaterialDialog dialog, Integer index, CharSequence text) {
        CharSequence charSequence = (CharSequence) text;
        // The field is assigned before generatePdf runs, so that call can read the new value. A
        // null text throws here, and generatePdf is then never reached.
        this.parent.headOfFamilyName = charSequence.toString();
        this.parent.generatePdf();
        return Unit.INSTANCE;
    }
}
