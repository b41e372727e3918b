package app.dashboard.callbacks;

import com.jalrilin.e_garbelia.dashboard.VerificationDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class VerificationConfirmDialog extends Lambda implements Function3 {
    public final VerificationOptionsHandler outer;

    public VerificationConfirmDialog(VerificationOptionsHandler outer) {
        super(3);
        this.outer = outer;
    }

    @Override
    public Object invoke(Object dialog, Object index, Object text) {
        // Position 0 opens the camera and 1 the gallery; any other index does nothing. Request
        // codes 1111 and 2222 keep these results apart from reverification's 4444 and 5555.
        int position = ((Number) index).intValue();
        switch (position) {
            case 0:
                VerificationDetail.openCamera(this.outer.parent.owner, 1111);
                break;
            case 1:
                VerificationDetail.openGallery(this.outer.parent.owner, 2222);
        }

        return Unit.INSTANCE;
    }
}
