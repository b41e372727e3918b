/*
 * Shows a list of voters in a RecyclerView, one card per entry, inflated from
 * card_verification_aa2_detail. The adapter keeps the caller's list itself, so the item count and
 * rows follow that list, and a change to it needs a notify call before the view redraws. Each
 * bound row fills two text views from the voter at its position.
 */
package app.verification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.garbelia.model.Voter;
import app.resources.ViewIds;

import com.jalrilin.e_garbelia.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DptAdapter2 extends RecyclerView.Adapter {
   /**
    * Public and not copied, so outside code may replace or edit it; it must not be null when
    * getItemCount or binding runs.
    */
   public ArrayList<Voter> dpt;

   public DptAdapter2(ArrayList<Voter> dpt) {
      super();
      if (dpt == null) {
         Intrinsics.checkNotNullParameter(dpt, "dpt");
         throw null;
      }
      this.dpt = dpt;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      DptAdapter2.ItemHolder itemHolder = (DptAdapter2.ItemHolder)holder;
      if (holder == null) {
         Intrinsics.checkNotNullParameter(holder, "holder");
         throw null;
      } else {
         // position is used as a direct index into dpt, so the list and the adapter's count must
         // agree or get throws IndexOutOfBoundsException.
         Object item = this.dpt.get(position);
         Voter voter = (Voter)item;
         // Only voters with s_garbelia == 1 are shown
         if (voter.getS_garbelia() == 1) {
            TextView textView = (TextView)holder.itemView.findViewById(ViewIds.card_ver_aa2_detail_nik);
            textView.setText(voter.getNik());
            textView = (TextView)itemHolder.itemView.findViewById(ViewIds.card_ver_aa2_detail_nama);
            textView.setText(voter.getNama());
         } else {
            // A recycled row must not keep the NIK and name of the voter it showed before.
            ((TextView)holder.itemView.findViewById(ViewIds.card_ver_aa2_detail_nik)).setText("");
            ((TextView)holder.itemView.findViewById(ViewIds.card_ver_aa2_detail_nama)).setText("");
         }

      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (parent == null) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         throw null;
      } else {
         // attachToRoot is false because RecyclerView adds the row itself; the parent still
         // supplies the layout parameters.
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_verification_aa2_detail, parent, false);
         return new DptAdapter2.ItemHolder(view);
      }
   }

   @Override
   public int getItemCount() {
      return this.dpt.size();
   }

   public static final class ItemHolder extends RecyclerView.ViewHolder {
      public View itemView;

      public ItemHolder(View itemView) {
         super(itemView);
         if (itemView == null) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            throw null;
         }
         this.itemView = itemView;
      }
   }
}
