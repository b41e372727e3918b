package app.dashboard.callbacks;

import android.widget.ProgressBar;

import app.resources.ViewIds;
import app.garbelia.model.StatusResponse;

import com.jalrilin.e_garbelia.dashboard.VerifikasiModelAA2;

import i.t.w;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import n.x;

/**
 * Reports the result of the Model A.A.2-KWK verification call. Both a() overloads hide the
 * progress bar first.
 */
public final class VerifikasiAA2Callback implements n.d<StatusResponse> {
    public final VerifikasiModelAA2 model;

    public VerifikasiAA2Callback(VerifikasiModelAA2 model) {
        super();
        this.model = model;
    }

    @Override
    public void a(n.b<StatusResponse> call, Throwable t) {
        ProgressBar progressBar = (ProgressBar) this.model.findCachedViewById(ViewIds.verifikasi_aa2_progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }

        // A throwable with no localized message hides the spinner but shows nothing to the user.
        String localizedMessage = t.getLocalizedMessage();
        if (localizedMessage != null) {
            VerifikasiModelAA2 verifikasiModel = this.model;
            verifikasiModel.verificationState.show(verifikasiModel, localizedMessage);
        }
    }

    @Override
    public void a(n.b<StatusResponse> call, x<StatusResponse> response) {
        ProgressBar progressBar = (ProgressBar) this.model.findCachedViewById(ViewIds.verifikasi_aa2_progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }

        if (response.a()) {
            a.a.a.e dialog = new a.a.a.e(this.model, null, 2);
            a.a.a.e.a(dialog, Float.valueOf(16.0F), null, 2);
            StatusResponse body = response.b;
            // String.valueOf gives the text "null" when the body or its message is missing, so the
            // dialog always has some text.
            a.a.a.e.a(dialog, null, String.valueOf(body != null ? body.getMessage() : null), null, 5);
            // Both lambdas call finish() on the model, so the screen closes whichever one the
            // dialog runs.
            final class FinishOnPositive extends Lambda implements Function1 {
                public FinishOnPositive(x result) {
                    super(1);
                }

                @Override
                public Object invoke(Object shownDialog) {
                    VerifikasiAA2Callback.this.model.finish();
                    return Unit.INSTANCE;
                }
            }

            w.a(dialog, new FinishOnPositive(response));
            final class FinishOnNegative extends Lambda implements Function1 {
                public FinishOnNegative(x result) {
                    super(1);
                }

                @Override
                public Object invoke(Object shownDialog) {
                    VerifikasiAA2Callback.this.model.finish();
                    return Unit.INSTANCE;
                }
            }

            w.b(dialog, new FinishOnNegative(response));
            dialog.show();
        } else {
            // A response for which a() is false gets this fixed message, and the screen stays
            // open.
            VerifikasiModelAA2 verifikasiModel = this.model;
            verifikasiModel.verificationState.show(verifikasiModel, "Gagal memverifikasi Model A.A.2-KWK");
        }
    }
}
