package app.dashboard.callbacks;

/**
 * Stores the entered text as desaId. The text is assumed non-null.
 */
public final class EditTextAHandler extends j.l.c.j_2 implements j.l.b.d {
    public final TextInputAction parent;

    public EditTextAHandler(TextInputAction action) {
        super(3);
        this.parent = action;
    }

    @Override
    public Object a(Object dialog, Object index, Object text) {
        CharSequence charSequence = (CharSequence) text;
        this.parent.owner.dpt.desaId = charSequence.toString();
        // This runs after the assignment, so the refresh sees the new value.
        this.parent.owner.dpt.refreshFields();
        return j.j_2.a;
    }
}
