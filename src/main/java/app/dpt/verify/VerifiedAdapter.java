/*
 * Binds VerifiedFamilyCard items into RecyclerView cards showing the NKK, the head-of-family name,
 * the generation date and a verification status. For status 1, the status line tells how long ago
 * verification happened and the card's more button opens VerifiedDateClickListener's dialog with
 * the exact verification time. For status 0, the status reads not verified and the button opens
 * VerifyClickListener's confirmation dialog. Each bind builds new parse and display formats and
 * hands them to the listener, so no SimpleDateFormat is shared between cards. Parse failures are
 * rethrown unchanged through rethrow.
 */
package app.dpt.verify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.garbelia.model.VerifiedFamilyCard;
import app.resources.ViewIds;
import app.util.text.TextUtil;

import com.jalrilin.e_garbelia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class VerifiedAdapter extends RecyclerView.Adapter {
    /**
     * The list passed to the constructor is kept as is and read by both binding and getItemCount.
     */
    public ArrayList<VerifiedFamilyCard> items;

    public static final class VerifiedViewHolder extends RecyclerView.ViewHolder {

        /**
         * The card root, searched with findViewById on every bind.
         */
        public View rootView;

        public VerifiedViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            SimpleDateFormat formatter;
            SimpleDateFormat displayFormatter;
            VerifiedViewHolder holder = (VerifiedViewHolder)viewHolder;
            VerifiedFamilyCard aa2_data = this.items.get(position);
            // formatter reads the stored "yyyy-MM-dd HH:mm:ss" strings. displayFormatter writes
            // hour:minute, then the day, the full month name and the year, with Indonesian month
            // names.
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("in", "ID"));
            displayFormatter = new SimpleDateFormat("HH:mm, d MMMM yyyy", new Locale("in", "ID"));
            TextView textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_nkk);
            textView.setText(TextUtil.newTextBuilder(textView, "view.card_ver_aa2_nkk", "NKK : ").append(aa2_data.getNokk()).toString());
            textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_nama);
            textView.setText(TextUtil.newTextBuilder(textView, "view.card_ver_aa2_nama", "NAMA KK : ").append(aa2_data.getNama_kk()).toString());
            textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_tanggal);
            StringBuilder createdText = TextUtil.newTextBuilder(textView, "view.card_ver_aa2_tanggal", "TGL GENERATE : ");
            // A generation date in any other shape throws ParseException here, before the status
            // is set.
            String created = displayFormatter.format(formatter.parse(aa2_data.getDate_created()));
            Locale locale = new Locale("in", "ID");
            // Upper-casing in the Indonesian locale turns the month name into capitals, to match
            // the capitalised labels.
            created = created.toUpperCase(locale);
            textView.setText(createdText.append(created).toString());
            // Only 1 and 0 are handled. For any other status, this bind leaves the recycled card's
            // status text, colour and more-button listener as an earlier bind set them.
            if (aa2_data.getStatus() == 1) {
                Date verifiedAt = formatter.parse(aa2_data.getDate_verifikasi());
                Date now = new Date();
                // Every unit comes from the same millisecond gap and is truncated. For example, 90
                // minutes gives 5400 s, 90 min and 1 h, so the text ends "1 jam yang lalu".
                long diff_second = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - verifiedAt.getTime());
                long diff_minute = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - verifiedAt.getTime());
                long diff_hour = TimeUnit.MILLISECONDS.toHours(now.getTime() - verifiedAt.getTime());
                long diff_day = TimeUnit.MILLISECONDS.toDays(now.getTime() - verifiedAt.getTime());
                if (diff_second < 60L) {
                    textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_status);
                    textView.setText("STATUS : SUDAH VERIFIKASI, " + diff_second + " detik yang lalu");
                } else if (diff_minute < 60L) {
                    textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_status);
                    textView.setText("STATUS : SUDAH VERIFIKASI, " + diff_minute + " menit yang lalu");
                } else if (diff_hour >= 24L) {
                    textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_status);
                    textView.setText("STATUS : SUDAH VERIFIKASI, " + diff_day + " hari yang lalu");
                } else {
                    textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_status);
                    textView.setText("STATUS : SUDAH VERIFIKASI, " + diff_hour + " jam yang lalu");
                }

                // Looks up the same status view again, so the colour is applied once after
                // whichever time branch ran.
                textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_status);
                textView.setTextColor(ContextCompat.getColor(holder.rootView.getContext(), R.color.color_text_verified));
                ImageView moreButton = (ImageView)holder.rootView.findViewById(ViewIds.card_ver_aa2_more);
                // The listener keeps the holder, both formats and the item, so the dialog can
                // re-parse the verification date when the button is clicked.
                moreButton.setOnClickListener(new VerifiedDateClickListener(holder, displayFormatter, formatter, aa2_data));
            } else if (aa2_data.getStatus() == 0) {
                textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_status);
                textView.setText("STATUS : BELUM VERIFIKASI");
                textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_aa2_status);
                textView.setTextColor(ContextCompat.getColor(holder.rootView.getContext(), R.color.color_text_not_verified));
                ImageView moreButton = (ImageView)holder.rootView.findViewById(ViewIds.card_ver_aa2_more);
                // Unverified cards get a listener that asks for confirmation and then opens the
                // verification screen for this NKK.
                moreButton.setOnClickListener(new VerifyClickListener(holder, aa2_data));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_verification_aa2, parent, false);
        return new VerifiedViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public VerifiedAdapter(ArrayList<VerifiedFamilyCard> items) {
        super();
        this.items = items;
    }

    // Lets the checked parse exception pass through unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as is. The return value is never
        // reached and only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
