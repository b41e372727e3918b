/*
 * Binds VerifiedFamilyCard rows into card_history_model cards, showing the nokk, the getNama_kk
 * value and the creation time of each card. The history list is held by reference, and both
 * binding and the item count read it directly. For each row the adapter looks for a PDF named
 * after the nokk under e-Garbelia/pdf/AA2 on external storage. If the file exists, the open link
 * is made visible and given an Aa2OpenPdfListener for that file; otherwise the link is hidden.
 */
package app.verification.adapter;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.garbelia.model.VerifiedFamilyCard;

import com.jalrilin.e_garbelia.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class Aa2HistoryAdapter extends RecyclerView.Adapter {
   public ArrayList<VerifiedFamilyCard> history;


   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_history_model, parent, false);
      return new Aa2HistoryAdapter.Aa2ViewHolder(view);
   }


   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      try {
         Aa2HistoryAdapter.Aa2ViewHolder viewHolder = (Aa2HistoryAdapter.Aa2ViewHolder)holder;
         VerifiedFamilyCard aa2Data = (VerifiedFamilyCard)this.history.get(position);
         // The timestamp text is parsed with the first pattern and reformatted with Indonesian
         // month names, then upper-cased. For example, 2022-11-20 08:30:15 becomes 08:30, 20
         // NOVEMBER 2022.
         SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("in", "ID"));
         SimpleDateFormat formatter = new SimpleDateFormat("HH:mm, d MMMM yyyy", new Locale("in", "ID"));
         TextView textView = (TextView)viewHolder.view.findViewById(ViewIds.card_rv_history_nkk);
         textView.setText(aa2Data.getNokk());
         textView = (TextView)viewHolder.view.findViewById(ViewIds.card_rv_history_nama_kk);
         textView.setText(aa2Data.getNama_kk());
         textView = (TextView)viewHolder.view.findViewById(ViewIds.card_rv_history_tanggal);
         // A text that does not fit yyyy-MM-dd HH:mm:ss makes parse throw the checked
         // ParseException, which the catch below rethrows unchanged.
         String createdDate = formatter.format(parser.parse(aa2Data.getDate_created()));
         createdDate = createdDate.toUpperCase(new Locale("in", "ID"));
         textView.setText(createdDate);
         File storageDir = Environment.getExternalStorageDirectory();
         // The file name is built from the row's nokk, so each card maps to exactly one PDF under
         // e-Garbelia/pdf/AA2.
         String pdfPath = storageDir.getAbsolutePath() + "/e-Garbelia/pdf/AA2/Model AA2KWK - " + aa2Data.getNokk() + ".pdf";
         File pdfFile = new File(pdfPath);
         // The check runs on every bind, so the link reflects whether the file existed at bind
         // time, not at click time.
         if(pdfFile.exists()) {
            textView = (TextView)viewHolder.view.findViewById(ViewIds.card_rv_history_open);
            textView.setVisibility(View.VISIBLE);
            ((TextView)viewHolder.view.findViewById(ViewIds.card_rv_history_open)).setOnClickListener(new Aa2OpenPdfListener(viewHolder, pdfFile));
         } else {
            // A recycled row may still show the link of the card it showed before.
            viewHolder.view.findViewById(ViewIds.card_rv_history_open).setVisibility(View.GONE);
         }
      } catch (Throwable thrown) {
         // This throw is never reached because rethrowUnchecked always throws; it only ends the
         // path for the compiler.
         throw rethrowUnchecked(thrown);
      }
   }


   @Override
   public int getItemCount() {
      return this.history.size();
   }

   public Aa2HistoryAdapter(ArrayList<VerifiedFamilyCard> history) {
      super();
      this.history = history;
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }


   /**
    * Holds the inflated card view, from which each bind looks its fields up by id.
    */
   public static final class Aa2ViewHolder extends RecyclerView.ViewHolder {
      public View view;

      public Aa2ViewHolder(View itemView) {
         super(itemView);
         this.view = itemView;
      }
   }
}
