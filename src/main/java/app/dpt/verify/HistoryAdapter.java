/*
 * Binds a list of Voter records into RecyclerView cards, each showing the NIK, the name and an
 * Indonesian phrase for how long ago the record was verified. onCreateViewHolder inflates the card
 * layout and wraps it in a HistoryViewHolder. onBindViewHolder then reads the item at that
 * position from items, parses its verification timestamp and picks seconds, minutes, hours or days
 * for the phrase. getItemCount reads the same list, so items must be non-null before the
 * RecyclerView asks for a count.
 */
package app.dpt.verify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.garbelia.model.Voter;
import app.resources.ViewIds;

import com.jalrilin.e_garbelia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * The constructor keeps the caller's list as is, so getItemCount and each bind read whatever
     * that list holds at the time.
     */
    public ArrayList<Voter> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            HistoryViewHolder holder = (HistoryViewHolder)viewHolder;
            Voter dptData = this.items.get(position);
            TextView textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_history_nik);
            textView.setText(dptData.getNik());
            textView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_history_nama);
            textView.setText(dptData.getNama());
            // The stored timestamp must match this pattern exactly; any other shape makes parse
            // throw ParseException, which the catch below rethrows unchanged.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("in", "ID"));
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm, d MMMM yyyy", new Locale("in", "ID"));
            Date verifiedAt = parser.parse(dptData.getTgl_verifikasi());
            Date now = new Date();
            // All four differences come from the same millisecond gap, each truncated toward zero.
            // For example, 3,725,000 ms gives 3725 s, 62 min, 1 h and 0 days, so the hour branch
            // shows "1 jam yang lalu".
            long diff_second = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - verifiedAt.getTime());
            long diff_minute = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - verifiedAt.getTime());
            long diff_hour = TimeUnit.MILLISECONDS.toHours(now.getTime() - verifiedAt.getTime());
            long diff_day = TimeUnit.MILLISECONDS.toDays(now.getTime() - verifiedAt.getTime());
            TextView dateView;
            StringBuilder sb;
            String _textAdd;
            // The checks run from the smallest unit up, and each unit is used only while it is
            // under its limit. A verification time later than the device clock gives a negative
            // gap, which falls into this seconds branch.
            if (diff_second < 60L) {
                    dateView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_history_tanggal);
                    sb = new StringBuilder();
                    _textAdd = " detik yang lalu";
                    sb.append(diff_second);
                    sb.append(_textAdd);
                    dateView.setText(sb.toString());
            } else if (diff_minute < 60L) {
                dateView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_history_tanggal);
                sb = new StringBuilder();
                _textAdd = " menit yang lalu";
                sb.append(diff_minute);
                sb.append(_textAdd);
                dateView.setText(sb.toString());
            } else {
                dateView = (TextView)holder.rootView.findViewById(ViewIds.card_ver_history_tanggal);
                sb = new StringBuilder();
                // Past one hour, the text is hours below 24 and whole days from 24 on. For
                // example, 30 hours gives diff_day 1 and "1 hari yang lalu".
                if (diff_hour < 24L) {
                    _textAdd = " jam yang lalu";
                    sb.append(diff_hour);
                } else {
                    _textAdd = " hari yang lalu";
                    sb.append(diff_day);
                }
                sb.append(_textAdd);
                dateView.setText(sb.toString());
            }
        } catch (Throwable thrown) {
            // The catch also covers the ClassCastException from the holder cast and any failed
            // view lookup, rethrowing each unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_verification_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds the inflated card root so that each bind can find its text views again with
     * findViewById.
     */
    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    public HistoryAdapter(ArrayList<Voter> items) {
        super();
        this.items = items;
    }

    // Lets the checked parse exception pass through unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call sites, so Java's checked-exception rule
        // asks for no throws clause there. The erased cast has no effect at runtime, and the
        // return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
