/*
 * Handles the outcome of a Retrofit call that returns an AddDptResponse for the AddDPT screen and
 * reports that outcome to the user. Both outcomes first change the progress bar's visibility and
 * clear a window flag on that screen, then show a message. A transport failure shows the
 * throwable's text. A successful HTTP response shows the body's message in a MaterialDialog that
 * finishes the screen when it closes. An unsuccessful response shows the "message" field of the
 * JSON error body, or the status code and reason if that body cannot be read or parsed.
 */
package app.dashboard.callbacks;

import app.resources.ViewIds;

import app.ui.dialog.MessageDialogHelper;

import app.garbelia.model.AddDptResponse;

import android.widget.ProgressBar;

import com.jalrilin.e_garbelia.dashboard.AddDPT;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class AddDptCallback implements Callback<AddDptResponse> {
    /**
     * Every view lookup, every dialog and the final finish() call in both handlers go through this
     * activity.
     */
    public final AddDPT dashboard;
    public AddDptCallback(final AddDPT dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onFailure(Call<AddDptResponse> call, Throwable t) {
        ProgressBar progressBar = this.dashboard.findViewById(ViewIds.add_dpt_progressBar);
        // findViewById gives null when the current layout has no such view, so the visibility
        // change is then skipped instead of throwing. The window flag below is cleared either way.
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }
        this.dashboard.getWindow().clearFlags(16);
        AddDPT activity = this.dashboard;
        MessageDialogHelper messageDialogHelper = activity.getMessageBox();
        // This may be null. The throwable itself is then shown instead.
        String localizedMessage = t.getLocalizedMessage();
        if (localizedMessage == null) localizedMessage = t.toString();
        messageDialogHelper.showMessage(activity, localizedMessage);
    }

    @Override
    public void onResponse(Call<AddDptResponse> call, Response<AddDptResponse> response) {
        try {
            ProgressBar progressBar = this.dashboard.findViewById(ViewIds.add_dpt_progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(8);
            }
            // This reset runs before the success check, so it happens on every HTTP outcome,
            // including the error-body path.
            this.dashboard.getWindow().clearFlags(16);
            // When response.isSuccessful() holds, the body's message is shown in a dialog. Otherwise the
            // message is read from the error body as JSON.
            if (response.isSuccessful()) {
                MaterialDialog dialog = new MaterialDialog(this.dashboard, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
                dialog.cornerRadius(16.0f, null);
                AddDptResponse addDptResponse = response.body();
                // String.valueOf turns a null into the text "null", so a missing body or missing
                // message shows that word instead of failing.
                dialog.message(null, String.valueOf(addDptResponse != null ? addDptResponse.getMessage() : null), null);
                // Both dialog callbacks close the screen.
                final class FinishOnDismiss extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object o) {
                        AddDptCallback.this.dashboard.finish();
                        return Unit.INSTANCE;
                    }

                    public FinishOnDismiss() {
                        super(1);
                    }
                }
                // Both listeners are attached before show(), so they are in place before the
                // dialog can close.
                DialogCallbackExtKt.onDismiss(dialog, new FinishOnDismiss());
                final class FinishOnCancel extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object o) {
                        AddDptCallback.this.dashboard.finish();
                        return Unit.INSTANCE;
                    }

                    public FinishOnCancel() {
                        super(1);
                    }
                }
                DialogCallbackExtKt.onCancel(dialog, new FinishOnCancel());
                dialog.show();
                // Returning here limits the error-body parsing below to unsuccessful responses.
                return;
            }
            ResponseBody errorBody = response.errorBody();
            // errorBody.string() reads the whole body and can throw IOException, and text that is
            // not a JSON object throws JSONException. Either one lands in the first catch.
            JSONObject objError = new JSONObject(errorBody != null ? errorBody.string() : null);
            AddDPT activity = this.dashboard;
            MessageDialogHelper messageDialogHelper = activity.getMessageBox();
            // getString throws if the error JSON has no "message" key. The first catch below then
            // shows the HTTP status instead.
            String string = objError.getString("message");
            messageDialogHelper.showMessage(activity, string);
        } catch (JSONException | IOException thrown) {
            // Example: a 500 response whose body is an HTML page fails to parse, so the user sees
            // "500" followed by the reason phrase from response.message().
            this.dashboard.getMessageBox().showMessage(this.dashboard, response.code() + " " + response.message());
        } catch (Throwable thrown) {
            // Every other failure in this handler propagates with its original type instead of
            // being wrapped.
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions from reading the error body pass through undeclared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original object is thrown unchanged. At the
        // call site T is inferred as RuntimeException, which is why no throws clause is needed
        // there.
        throw (T) thrown;
    }
}
