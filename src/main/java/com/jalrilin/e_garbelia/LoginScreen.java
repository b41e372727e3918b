/*
 * Runs the login screen. Opening it clears the "data_login" preferences, deletes the entries in
 * the app's external Pictures directory and wires the login button. A click checks that both
 * fields are non-empty, and only then calls requestLogin. requestLogin sends the credentials
 * through ApiService, shows a progress bar and disables the button until the asynchronous callback
 * restores both. On success it stores the returned user data through the shared editor, commits it
 * and opens DashboardScreen. findViewCached memoizes view lookups by id, and onCreate must run
 * first because it creates the editor that requestLogin writes to.
 */
package com.jalrilin.e_garbelia;

import app.resources.ViewIds;
import app.ui.dialog.MessageDialogHelper;
import app.garbelia.model.UserResponse;
import app.network.api.ApiService;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.jalrilin.e_garbelia.dashboard.DashboardScreen;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginScreen extends AppCompatActivity {

    /**
     * One dialog helper serves both the input checks in the click handler and the error messages
     * in the network callbacks.
     */
    public MessageDialogHelper messenger = new MessageDialogHelper();
    public SharedPreferences sharedPref;
    /**
     * Obtained once in onCreate and reused, first to clear the preferences and later to store the
     * login result, so it must not be replaced between those steps.
     */
    public SharedPreferences.Editor editor;
    /**
     * Raw map from Integer view id to View, left null until the first findViewCached call creates
     * it, so the values need casts.
     */
    public HashMap _$_findViewCache;

    public final void requestLogin() {
        ApiService apiService = ApiService.serviceFactory.create();
        TextInputEditText login_et_username = (TextInputEditText) findViewCached(ViewIds.login_et_username);
        // getText returns an Editable, so this uses String.valueOf(Object), which turns a null
        // into the text "null"; the click handler has already thrown on null and rejected empty
        // input before this runs.
        String usernames = String.valueOf(login_et_username.getText());

        TextInputEditText login_et_password = (TextInputEditText) findViewCached(ViewIds.login_et_password);
        String passwords = String.valueOf(login_et_password.getText());

        // Building the call sends nothing yet; the request only goes out at enqueue below, after
        // the progress bar and button are updated.
        Call<UserResponse> loginCall = apiService.login(usernames, passwords);
        ProgressBar login_progressBar = (ProgressBar) findViewCached(ViewIds.login_progressBar);
        if (login_progressBar != null) {
            login_progressBar.setVisibility(View.VISIBLE);
        }

        // Disabling the button blocks a second submission while this request is pending; both
        // callbacks re-enable it.
        Button loginButton = (Button) findViewCached(ViewIds.login_btn_login);
        if (loginButton != null) {
            loginButton.setEnabled(false);
        }

        // enqueue returns at once, and on Android Retrofit delivers these callbacks on the main
        // thread, so they can touch the views directly.
        loginCall.enqueue(new Callback<UserResponse>() {
            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                ProgressBar login_progressBar = (ProgressBar) findViewCached(ViewIds.login_progressBar);
                if (login_progressBar != null) {
                    login_progressBar.setVisibility(View.GONE);
                }

                Button loginButton = (Button) findViewCached(ViewIds.login_btn_login);
                if (loginButton != null) {
                    loginButton.setEnabled(true);
                }

                // Objects.toString falls back to t.toString() when the exception has no localized
                // message.
                messenger.showMessage(LoginScreen.this, Objects.toString(t.getLocalizedMessage(), t.toString()));
            }

            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                ProgressBar login_progressBar = (ProgressBar) findViewCached(ViewIds.login_progressBar);
                if (login_progressBar != null) {
                    login_progressBar.setVisibility(View.GONE);
                }

                Button loginButton = (Button) findViewCached(ViewIds.login_btn_login);
                if (loginButton != null) {
                    loginButton.setEnabled(true);
                }

                // isSuccessful is true only for HTTP 2xx; any other status shows the fixed message
                // and stores nothing.
                if (response.isSuccessful()) {
                    Exception exception;
                    try {
                        // putString returns the same editor, so the local variable is the shared
                        // field, and all the puts land in one batch.
                        SharedPreferences.Editor editor = LoginScreen.this.editor.putString("id_deskel", response.body().getData().getKel_id());

                        editor.putString("id_kabkot", response.body().getData().getKab_id());

                        editor.putString("id_kecamatan", response.body().getData().getKec_id());

                        editor.putString("tps", response.body().getData().getTps());

                        editor.putString("nik", response.body().getData().getNik());

                        editor.putString("nama", response.body().getData().getName());

                        editor.putString("hp", response.body().getData().getNo_hp());

                        editor.putString("alamat", response.body().getData().getAlamat());

                        editor.putString("foto", response.body().getData().getImage());

                        editor.putString("nama_deskel", response.body().getData().getNama_deskel());

                        editor.putString("nama_kecamatan", response.body().getData().getNama_kecamatan());

                        editor.putString("nama_kabkot", response.body().getData().getNama_kabkot());

                        editor.putString("nama_provinsi", response.body().getData().getNama_provinsi());

                        editor.putString("password", response.body().getData().getPassword());

                        editor.putInt("id", response.body().getData().getId());

                        // commit writes synchronously, so every value is saved before the next
                        // activity starts, and finish removes the login screen from the back
                        // stack.
                        editor.commit();
                        Intent intent = new Intent(LoginScreen.this, DashboardScreen.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        exception = e;
                        messenger.showMessage(LoginScreen.this, exception.toString());
                        return;
                    }

                } else {
                    messenger.showMessage(LoginScreen.this, "Data Login Salah");
                }
            }
        });
    }

    /**
     * A miss calls findViewById and stores the result, even a null one, so an id with no view is
     * looked up again on every call.
     */
    public View findViewCached(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_screen);
        // MODE_PRIVATE keeps this preference file readable only by this app.
        this.sharedPref = getSharedPreferences("data_login", Context.MODE_PRIVATE);
        this.editor = this.sharedPref.edit();

        // Any previously stored login data is discarded when the login screen opens
        this.editor.clear();
        // apply saves the cleared state in the background and does not block onCreate.
        this.editor.apply();
        TextView login_version = (TextView) this.findViewCached(ViewIds.login_version);
        login_version.setText("1.0.0 beta 3");
        // getExternalFilesDir can return null when shared storage is unavailable, which the null
        // check covers.
        File path = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (path != null && path.isDirectory()) {
            String[] children = path.list();
            // File.list returns null on an I/O error; each entry is then deleted individually, and
            // a delete that fails only returns false.
            if (children != null) {
                String[] names = children;
                int count = children.length;

                for (int index = 0; index < count; ++index) {
                    String child = names[index];
                    (new File(path, child)).delete();
                }
            }
        }

        ((Button) this.findViewCached(ViewIds.login_btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextInputEditText login_et_username = (TextInputEditText) findViewCached(ViewIds.login_et_username);

                // getText is checked explicitly, so a null here ends in a NullPointerException
                // rather than an empty-field message.
                CharSequence name = login_et_username.getText();
                boolean isUserNameEmpty;
                if (name == null) {
                    throw new NullPointerException();
                }

                // For example, an empty username field has length 0, so the NIK prompt is shown
                // and the password is never examined.
                boolean expr = name.length() == 0;
                if (expr) {
                    isUserNameEmpty = true;
                } else {
                    isUserNameEmpty = false;
                }

                if (isUserNameEmpty) {
                    MessageDialogHelper helper = messenger;
                    LoginScreen screen = LoginScreen.this;
                    helper.showMessage(screen, "Masukkan NIK");
                } else {
                    TextInputEditText login_et_password = (TextInputEditText) findViewCached(ViewIds.login_et_password);
                    name = login_et_password.getText();
                    if (name == null) {
                        throw new NullPointerException();
                    }

                    // expr is reused here to hold whether the password field is empty.
                    if (name.length() == 0) {
                        expr = true;
                    } else {
                        expr = false;
                    }

                    if (expr) {
                        messenger.showMessage(LoginScreen.this, "Masukkan Password");
                    } else {
                        // Reached only when both fields have at least one character.
                        requestLogin();
                    }
                }

                ((TextInputEditText) findViewCached(ViewIds.login_et_password)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public final boolean onEditorAction(TextView textView, int actId, KeyEvent event) {
                        // 2 is the IME "Go" action
                        if (actId == 2) {
                            // This path calls requestLogin directly, without the emptiness checks
                            // the button runs.
                            requestLogin();
                        }
                        // Returning false reports the action as not consumed, so the keyboard's
                        // default handling still runs.
                        return false;
                    }
                });
            }
        });
    }
}
