/*
 * Lists Voter rows in card_recycler_view_kk cards, showing each voter's name and NIK. A BELUM
 * VERIFIKASI status label appears for any voter whose isverified value is not 1. The list is held
 * by reference, and each bind and count read it directly.
 */
package app.verification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.garbelia.model.Voter;

import com.jalrilin.e_garbelia.R;

import java.util.ArrayList;

public final class DptAdapter extends RecyclerView.Adapter {
   public ArrayList<Voter> dptList;

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recycler_view_kk, parent, false);
      return new DptAdapter.DptViewHolder(view);
   }


   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      DptAdapter.DptViewHolder viewHolder = (DptAdapter.DptViewHolder)holder;
      Voter dpt = (Voter)this.dptList.get(position);
      TextView textView = (TextView)viewHolder.view.findViewById(ViewIds.card_rv_kk_nama);
      textView.setText(dpt.getNama());
      textView = (TextView)viewHolder.view.findViewById(ViewIds.card_rv_kk_nik);
      textView.setText(dpt.getNik());
      // An isverified value of exactly 1 hides the label, while 0 or any other value shows it.
      // Both branches set the visibility, because a recycled card may still carry the label state
      // of the voter it showed before.
      if(dpt.getIsverified() == 1) {
         textView = (TextView)viewHolder.view.findViewById(ViewIds.card_rv_kk_status);
         textView.setVisibility(View.GONE);
      } else {
         textView = (TextView)viewHolder.view.findViewById(ViewIds.card_rv_kk_status);
         textView.setVisibility(View.VISIBLE);
         textView = (TextView)viewHolder.view.findViewById(ViewIds.card_rv_kk_status);
         // The text is set on every unverified bind, so the label never shows whatever text the
         // layout gave it.
         textView.setText("BELUM VERIFIKASI");
      }
   }

   @Override
   public int getItemCount() {
      return this.dptList.size();
   }

   public DptAdapter(ArrayList<Voter> dptList) {
      super();
      this.dptList = dptList;
   }

   /**
    * Keeps the item view so that binds can find the name, NIK and status fields by id.
    */
   public static final class DptViewHolder extends RecyclerView.ViewHolder {
      public View view;

      public DptViewHolder(View itemView) {
         super(itemView);
         this.view = itemView;
      }


   }
}
