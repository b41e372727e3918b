package app.dashboard.callbacks;

import com.jalrilin.e_garbelia.dashboard.AddDPT;

/**
 * This is the retry counterpart of the add dialog's choice handler. Indexes other than 0 and 1 do
 * nothing.
 */
public final class DialogRetryHandler extends j.l.c.j_2 implements j.l.b.d {
    public final RetryDialogAction parent;

    public DialogRetryHandler(RetryDialogAction action) {
        super(3);
        this.parent = action;
    }

    @Override
    public Object a(Object dialog, Object index, Object text) {
        int intValue = ((Number) index).intValue();
        // Each of the two list items starts its own request code.
        if (intValue == 0) {
            // These codes differ from the add dialog's 1111 and 2222, so retry results stay
            // separate.
            AddDPT.takePhotoAt(this.parent.owner.dpt, 4444);
        } else if (intValue == 1) {
            AddDPT.pickImageAt(this.parent.owner.dpt, 5555);
        }
        return j.j_2.a;
    }
}
