package app.dashboard.callbacks;

import app.resources.ViewIds;

import app.ui.dialog.MessageDialogHelper;

import app.garbelia.model.AddDptResponse;

import android.widget.ProgressBar;

import com.jalrilin.e_garbelia.dashboard.AddDPT;

import i.t.w;

import k.h0;

import n.x;

import org.json.JSONObject;

/**
 * Handles the result of the add-DPT request for the AddDPT screen. Both outcomes hide the progress
 * bar and clear window flag 16 before showing a message.
 */
public final class AddDptCallback implements n.d<AddDptResponse> {
    public final AddDPT dashboard;
    public AddDptCallback(final AddDPT dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void a(n.b<AddDptResponse> call, Throwable t) {
        ProgressBar progressBar = (ProgressBar) this.dashboard.findCachedViewById(ViewIds.add_dpt_progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }
        // This mirrors the reset in the other callback, so a failed call leaves the screen in the
        // same state as a finished one.
        this.dashboard.getWindow().clearFlags(16);
        AddDPT activity = this.dashboard;
        MessageDialogHelper messageDialogHelper = activity.messageDialogHelper;
        // This may be null. It is passed to the dialog unchanged.
        String localizedMessage = t.getLocalizedMessage();
        messageDialogHelper.showMessage(activity, localizedMessage);
    }

    @Override
    public void a(n.b<AddDptResponse> call, x<AddDptResponse> response) {
        try {
            ProgressBar progressBar = (ProgressBar) this.dashboard.findCachedViewById(ViewIds.add_dpt_progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(8);
            }
            this.dashboard.getWindow().clearFlags(16);
            // When response.a() holds, the body's message is shown in a dialog. Otherwise the
            // message is read from the error body as JSON.
            if (response.a()) {
                a.a.a.e dialog = new a.a.a.e(this.dashboard, null, 2);
                a.a.a.e.a(dialog, Float.valueOf(16.0f), null, 2);
                AddDptResponse addDptResponse = response.b;
                // String.valueOf turns a missing body or message into the text "null" rather than
                // failing.
                a.a.a.e.a(dialog, null, String.valueOf(addDptResponse != null ? addDptResponse.getMessage() : null), null, 5);
                // Both dialog callbacks close the screen.
                final class FinishOnButton extends j.l.c.j_2 implements j.l.b.b {
                    @Override
                    public Object a(Object o) {
                        AddDptCallback.this.dashboard.finish();
                        return j.j_2.a;
                    }

                    public FinishOnButton(x x2) {
                        super(1);
                    }
                }
                w.a(dialog, new FinishOnButton(response));
                final class FinishOnDismiss extends j.l.c.j_2 implements j.l.b.b {
                    @Override
                    public Object a(Object o) {
                        AddDptCallback.this.dashboard.finish();
                        return j.j_2.a;
                    }

                    public FinishOnDismiss(x x2) {
                        super(1);
                    }
                }
                w.b(dialog, new FinishOnDismiss(response));
                dialog.show();
                return;
            }
            h0 errorBody = response.c;
            JSONObject objError = new JSONObject(errorBody != null ? errorBody.p() : null);
            AddDPT activity = this.dashboard;
            MessageDialogHelper messageDialogHelper = activity.messageDialogHelper;
            // getString throws if the error JSON has no "message" key. The catch below rethrows
            // that unchanged.
            String string = objError.getString("message");
            messageDialogHelper.showMessage(activity, string);
        } catch (Throwable thrown) {
            // Every failure in this handler propagates with its original type instead of being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions from reading the error body pass through undeclared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
