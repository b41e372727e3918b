/*
 * Turns one voter lookup response into the verification detail screen. On success it shows and
 * rewinds the scroll layout, builds a VoterRecord from the voter data and hands it to
 * setDefaultModel, and copies the status, alamat, RT, RW, disabilitas and nokk values into fields
 * of the screen. It then fills each text view, mapping the birth date, gender, status and
 * disability codes to display text. An unsuccessful response hides the layout, and a failed call
 * shows the error text through the screen's message helper. All reads and writes go through the
 * single VerificationDetail held in detail.
 */
package app.dashboard.callbacks;

import android.annotation.SuppressLint;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.resources.ViewIds;
import app.garbelia.model.Voter;
import app.garbelia.model.VoterRecord;
import app.garbelia.model.VoterResponse;

import com.jalrilin.e_garbelia.dashboard.VerificationDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the verification detail screen from one VoterResponse. Both onFailure and onResponse hide the
 * progress bar first, so it goes away whichever one runs.
 */
public final class VerificationDetailCallback implements Callback<VoterResponse> {
    /**
     * The screen whose views this callback looks up and whose fields and model it overwrites; the
     * same object is read and written throughout onResponse.
     */
    public final VerificationDetail detail;

    public VerificationDetailCallback(VerificationDetail verificationDetail) {
        super();
        this.detail = verificationDetail;
    }

    @Override
    public void onFailure(Call<VoterResponse> call, Throwable t) {
        // The null check lets failure handling go on when no bar is found; 8 is View.GONE, which
        // also removes the bar from layout.
        ProgressBar progressBar = (ProgressBar) this.detail.findCachedViewById(ViewIds.verification_detail_progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }

        VerificationDetail verificationDetail = this.detail;
        // Objects.toString falls back to t.toString() when the localized message is null, so
        // showMessage always gets a non-null string, such as the exception class name.
        verificationDetail.getMessageHelper().showMessage(verificationDetail, Objects.toString(t.getLocalizedMessage(), t.toString()));
    }

    /**
     * SetTextI18n is suppressed because fixed labels such as "LAKI LAKI" are set directly as
     * literals.
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    public void onResponse(Call<VoterResponse> call, Response<VoterResponse> response) {
        // Hidden before the status is checked, so the bar also goes away for an unsuccessful
        // response.
        ProgressBar progressBar = (ProgressBar) this.detail.findCachedViewById(ViewIds.verification_detail_progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }

        // A response for which isSuccessful() is false hides the whole detail layout instead (see the else
        // branch).
        if (response.isSuccessful()) {
            NestedScrollView scrollLayout = (NestedScrollView) this.detail.findCachedViewById(ViewIds.verification_detail_scroll_layout);
            // 0 is View.VISIBLE; it undoes any GONE left by the else branch on an earlier
            // response.
            scrollLayout.setVisibility(0);
            ((NestedScrollView) this.detail.findCachedViewById(ViewIds.verification_detail_scroll_layout)).scrollTo(0, 0);
            VerificationDetail verificationDetail = this.detail;
            // These direct body().getData() reads, unlike the guarded ones below, require both the
            // body and its data to be non-null.
            int id = response.body().getData().getId();
            String idKabkot = response.body().getData().getId_kabkot();
            String idKecamatan = response.body().getData().getId_kecamatan();
            String idDeskel = response.body().getData().getId_deskel();
            String nokk = response.body().getData().getNokk();
            String nik = response.body().getData().getNik();
            String nama = response.body().getData().getNama();
            String tempatLahir = response.body().getData().getTempatlahir();
            // Objects.toString turns a null birth date into an empty string for the record, while
            // the birth date view below handles null on its own path.
            String tanggalLahir = Objects.toString(response.body().getData().getTanggallahir(), "");
            String status = response.body().getData().getStatus();
            String jenkel = response.body().getData().getJenkel();
            String alamat = response.body().getData().getAlamat();
            String rt = response.body().getData().getRt();
            String rw = response.body().getData().getRw();
            String disabilitas = response.body().getData().getDisabilitas();
            String keterangan = response.body().getData().getKeterangan();
            String tps = response.body().getData().getTps();
            int isVerified = response.body().getData().getIsverified();
            int isNewData = response.body().getData().getIsnewdata();
            String tglVerifikasi = response.body().getData().getTgl_verifikasi();
            // From here each value is read through body with null checks on body and data, so a
            // missing one yields null instead of an exception.
            VoterResponse body = response.body();
            String value;
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getFoto_ktp() : null;
            } else {
                value = null;
            }

            // String.valueOf on a null value gives the four-character text "null", not null, so a
            // missing photo reaches VoterRecord as that text; fotoKk below behaves the same way.
            String fotoKtp = String.valueOf(value);
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getFoto_kk() : null;
            } else {
                value = null;
            }

            String fotoKk = String.valueOf(value);
            int sGarbelia = response.body().getData().getS_garbelia();
            int isReverified = response.body().getData().getIsreverified();
            // Arguments must stay in the VoterRecord constructor's order; swapping two String
            // arguments would still compile but store them in the wrong slots.
            verificationDetail.setDefaultModel(new VoterRecord(id, idKabkot, idKecamatan, idDeskel, nokk, nik, nama, tempatLahir, tanggalLahir, status, jenkel, alamat, rt, rw, disabilitas, keterangan, tps, isVerified, isNewData, tglVerifikasi, fotoKtp, fotoKk, sGarbelia, isReverified));
            verificationDetail = this.detail;
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getStatus() : null;
            } else {
                value = null;
            }

            // These screen fields are plain strings set through String.valueOf, so as with the
            // photos a missing value becomes the text "null" instead of staying null.
            verificationDetail.status = String.valueOf(value);
            verificationDetail = this.detail;
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getAlamat() : null;
            } else {
                value = null;
            }

            verificationDetail.address = String.valueOf(value);
            verificationDetail = this.detail;
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getRt() : null;
            } else {
                value = null;
            }

            verificationDetail.rt = String.valueOf(value);
            verificationDetail = this.detail;
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getRw() : null;
            } else {
                value = null;
            }

            verificationDetail.rw = String.valueOf(value);
            verificationDetail = this.detail;
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getDisabilitas() : null;
            } else {
                value = null;
            }

            verificationDetail.disability = String.valueOf(value);
            verificationDetail = this.detail;
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getNokk() : null;
            } else {
                value = null;
            }

            verificationDetail.nkk = String.valueOf(value);
            // Unlike the progress bar, the text view lookups from here are not null-checked, so
            // each id must exist in the screen's layout.
            TextView textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_nama);
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getNama() : null;
            } else {
                value = null;
            }

            textView.setText(value);
            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_nkk);
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getNokk() : null;
            } else {
                value = null;
            }

            textView.setText(value);
            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_nik);
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getNik() : null;
            } else {
                value = null;
            }

            textView.setText(value);
            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_tmpLahir);
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getTempatlahir() : null;
            } else {
                value = null;
            }

            textView.setText(value);
            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_tglLahir);
            // Two formats from the screen: dateFormat parses the value from the response and
            // displayDateFormat builds the shown text, so changing either one changes what this
            // field displays.
            SimpleDateFormat formatter = this.detail.displayDateFormat;
            SimpleDateFormat parser = this.detail.dateFormat;
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getTanggallahir() : null;
            } else {
                value = null;
            }

            String birthDate;
            try {
                // A null value makes parse throw NullPointerException, which the catch handles
                // together with ParseException.
                birthDate = formatter.format(parser.parse(value));
            } catch (ParseException | NullPointerException e) {
                // A missing birth date shows nothing and one in another format is shown as sent,
                // so the address, RT, RW, gender, status and disability views are still filled.
                birthDate = value != null ? value : "";
            }
            // The Indonesian locale upper-cases the text whichever path produced it, such as a
            // formatted month name or the raw fallback; an empty string stays empty.
            birthDate = birthDate.toUpperCase(new Locale("in", "ID"));
            textView.setText(birthDate);
            // Alamat, RT and RW are shown as received, so setText gets null when the body or its
            // data is missing.
            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_alamat);
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getAlamat() : null;
            } else {
                value = null;
            }

            textView.setText(value);
            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_rt);
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getRt() : null;
            } else {
                value = null;
            }

            textView.setText(value);
            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_rw);
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getRw() : null;
            } else {
                value = null;
            }

            textView.setText(value);
            // Gender, status and disability write their view only for the listed codes; any other
            // value, or null, leaves that view with whatever text it already had.
            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getJenkel() : null;
            } else {
                value = null;
            }

            if (value != null) {
                // A one-character string's hashCode is its char code, so case 76 is "L" and 80 is
                // "P"; equals rules out a longer string with the same hash.
                switch (value.hashCode()) {
                    case 76:
                        if (value.equals("L")) {
                            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_jenkel);
                            textView.setText("LAKI LAKI");
                        }
                        break;
                    case 80:
                        if (value.equals("P")) {
                            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_jenkel);
                            textView.setText("PEREMPUAN");
                        }
                }
            }

            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getStatus() : null;
            } else {
                value = null;
            }

            if (value != null) {
                // Same hash-then-equals pattern: 66, 80 and 83 are the char codes of "B", "P" and
                // "S".
                switch (value.hashCode()) {
                    case 66:
                        if (value.equals("B")) {
                            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_status);
                            textView.setText("BELUM KAWIN");
                        }
                        break;
                    case 80:
                        if (value.equals("P")) {
                            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_status);
                            textView.setText("PERNAH KAWIN");
                        }
                        break;
                    case 83:
                        if (value.equals("S")) {
                            textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_status);
                            textView.setText("KAWIN");
                        }
                }
            }

            if (body != null) {
                Voter data = body.getData();
                value = data != null ? data.getDisabilitas() : null;
            } else {
                value = null;
            }

            if (value != null) {
                // Disability codes "0" to "5" map to fixed labels, with "0" shown as a dash.
                switch (value) {
                    case "0":
                        textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_disabilitas);
                        textView.setText("-");
                        break;
                    case "1":
                        textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_disabilitas);
                        textView.setText("TUNA DAKSA");
                        break;
                    case "2":
                        textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_disabilitas);
                        textView.setText("TUNA NETRA");
                        break;
                    case "3":
                        textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_disabilitas);
                        textView.setText("TUNA RUNGU/WICARA");
                        break;
                    case "4":
                        textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_disabilitas);
                        textView.setText("TUNA GRAHITA");
                        break;
                    case "5":
                        textView = (TextView) this.detail.findCachedViewById(ViewIds.verification_detail_disabilitas);
                        textView.setText("DISABILITAS LAINNYA");
                }
            }
        } else {
            // 8 is View.GONE, so none of the detail fields stay visible; no message is shown on
            // this path.
            NestedScrollView scrollLayout = (NestedScrollView) this.detail.findCachedViewById(ViewIds.verification_detail_scroll_layout);
            scrollLayout.setVisibility(8);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the Throwable leaves as thrown; the
        // RuntimeException return type lets a caller write throw rethrow(e), though this method
        // itself always throws.
        throw (T) thrown;
    }
}
