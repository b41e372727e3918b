/*
 * Handles the result of the Model A.A.2-KWK verification request for VerifikasiModelAA2. A
 * successful response opens a rounded MaterialDialog with the server's message, and dismissing or
 * cancelling it finishes the screen through two small listener classes. An unsuccessful response
 * shows a fixed failure message and a failed call shows the exception's localized message, both
 * through the screen's messageHelper.
 */
package app.dashboard.callbacks;

import android.widget.ProgressBar;

import app.resources.ViewIds;
import app.garbelia.model.StatusResponse;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.jalrilin.e_garbelia.dashboard.VerifikasiModelAA2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports the result of the Model A.A.2-KWK verification call. Both onFailure and onResponse hide the
 * progress bar first.
 */
public final class VerifikasiAA2Callback implements Callback<StatusResponse> {
    public final VerifikasiModelAA2 model;

    public VerifikasiAA2Callback(VerifikasiModelAA2 model) {
        super();
        this.model = model;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        ProgressBar progressBar = (ProgressBar) this.model.findCachedViewById(ViewIds.verifikasi_aa2_progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }

        // A failure with no localized message shows nothing, though the progress bar is already
        // hidden.
        String localizedMessage = t.getLocalizedMessage();
        if (localizedMessage != null) {
            VerifikasiModelAA2 verifikasiModel = this.model;
            verifikasiModel.messageHelper.showMessage(verifikasiModel, localizedMessage);
        }
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        ProgressBar progressBar = (ProgressBar) this.model.findCachedViewById(ViewIds.verifikasi_aa2_progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }

        if (response.isSuccessful()) {
            // The dialog takes the screen as its context and is not shown until both listeners
            // below are attached.
            MaterialDialog dialog = new MaterialDialog(this.model, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
            dialog.cornerRadius(16.0F, null);
            StatusResponse body = response.body();
            // String.valueOf turns a missing body or message into the text "null" rather than an
            // empty message.
            dialog.message(null, String.valueOf(body != null ? body.getMessage() : null), null);
            final class FinishOnPositive extends Lambda implements Function1 {
                public FinishOnPositive() {
                    super(1);
                }

                @Override
                public Object invoke(Object shownDialog) {
                    VerifikasiAA2Callback.this.model.finish();
                    return Unit.INSTANCE;
                }
            }

            // Registered as the dismiss listener; no buttons are added to this dialog, so
            // dismissing it is the path that finishes the screen.
            DialogCallbackExtKt.onDismiss(dialog, new FinishOnPositive());
            final class FinishOnNegative extends Lambda implements Function1 {
                public FinishOnNegative() {
                    super(1);
                }

                @Override
                public Object invoke(Object shownDialog) {
                    VerifikasiAA2Callback.this.model.finish();
                    return Unit.INSTANCE;
                }
            }

            // Cancelling the dialog also finishes the screen, so the user does not return to it
            // after seeing the result.
            DialogCallbackExtKt.onCancel(dialog, new FinishOnNegative());
            dialog.show();
        } else {
            // A response for which isSuccessful() is false gets this fixed message, and the screen stays
            // open.
            VerifikasiModelAA2 verifikasiModel = this.model;
            verifikasiModel.messageHelper.showMessage(verifikasiModel, "Gagal memverifikasi Model A.A.2-KWK");
        }
    }
}
