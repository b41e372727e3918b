/*
 * Shows VerificationHistoryEntry rows in card_nik_verification_history cards. Each card shows the
 * entry's reformatted creation time and its getKet text. The list passed to the constructor is
 * held by reference, and it supplies both the item count and each bound row.
 */
package app.verification.adapter;

import app.resources.ViewIds;
import app.garbelia.model.VerificationHistoryEntry;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrilin.e_garbelia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class NikVerificationHistoryAdapter extends RecyclerView.Adapter {
    public ArrayList<VerificationHistoryEntry> history;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_nik_verification_history, parent, false);

        return new NikVerificationHistoryAdapter.NikVerificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            NikVerificationHistoryAdapter.NikVerificationViewHolder viewHolder = (NikVerificationHistoryAdapter.NikVerificationViewHolder)holder;
            VerificationHistoryEntry log = (VerificationHistoryEntry)this.history.get(position);
            // The stored text is parsed as yyyy-MM-dd HH:mm:ss, printed as time, day, full
            // Indonesian month name and year, and upper-cased. For example, 2023-01-09 17:45:00
            // becomes 17:45, 9 JANUARI 2023.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("in", "ID"));
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm, d MMMM yyyy", new Locale("in", "ID"));
            TextView textView = (TextView)viewHolder.view.findViewById(ViewIds.card_nik_ver_tgl);
            // A timestamp that does not fit the pattern makes parse throw the checked
            // ParseException, so the whole bind is wrapped in the try block.
            String createdDate = formatter.format(parser.parse(log.getDate_created()));
            createdDate = createdDate.toUpperCase(new Locale("in", "ID"));
            textView.setText(createdDate);
            textView = (TextView)viewHolder.view.findViewById(ViewIds.card_nik_ver_ket);
            textView.setText(log.getKet());
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws, so this throw only marks the end of the path for the
            // compiler.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public int getItemCount() {
        return this.history.size();
    }

    public NikVerificationHistoryAdapter(ArrayList<VerificationHistoryEntry> history) {
        super();
        this.history = history;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Keeps the inflated card so the date and ket fields can be looked up on each bind.
     */
    public static final class NikVerificationViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public NikVerificationViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
