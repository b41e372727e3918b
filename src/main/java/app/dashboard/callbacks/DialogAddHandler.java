package app.dashboard.callbacks;

import com.jalrilin.e_garbelia.dashboard.AddDPT;

/**
 * Maps the add dialog's choice to a request. Index 0 takes a photo, index 1 picks an image, and
 * anything else does nothing.
 */
public final class DialogAddHandler extends j.l.c.j_2 implements j.l.b.d {
    public final AddDialogAction parent;

    public DialogAddHandler(AddDialogAction action) {
        super(3);
        this.parent = action;
    }

    @Override
    public Object a(Object dialog, Object index, Object text) {
        int intValue = ((Number) index).intValue();
        // Each of the two list items starts its own request code.
        if (intValue == 0) {
            // These codes differ from the retry dialog's 4444 and 5555, so the results can be told
            // apart.
            AddDPT.takePhotoAt(this.parent.owner.dpt, 1111);
        } else if (intValue == 1) {
            AddDPT.pickImageAt(this.parent.owner.dpt, 2222);
        }
        return j.j_2.a;
    }
}
