/*
 * Opens one PDF file in an installed app that handles application/pdf when a history row's link is
 * clicked. The holder is kept only to reach a Context, both for starting the activity and for the
 * No Apps Found toast shown when no app accepts the intent.
 */
package app.verification.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public final class Aa1OpenPdfListener implements View.OnClickListener {

   public Aa1OpenPdfListener(Aa1HistoryAdapter.Aa1ViewHolder holder, File pdfFile) {
      this.holder = holder;
      this.pdfFile = pdfFile;
   }


   @Override
   public final void onClick(View view) {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setDataAndType(Uri.fromFile(this.pdfFile), "application/pdf");
      // setFlags first replaces any flags on the intent, then the two addFlags calls OR further
      // bits onto that value.
      intent.setFlags(67108864);
      intent.addFlags(1);
      intent.addFlags(1073741824);

      try {
         // ActivityNotFoundException is the only failure caught here; any other exception from
         // startActivity propagates out of the click.
         this.holder.view.getContext().startActivity(intent);
      } catch (ActivityNotFoundException ex) {
         Toast.makeText(this.holder.view.getContext(), "No Apps Found", Toast.LENGTH_SHORT).show();
      }

   }

   public final Aa1HistoryAdapter.Aa1ViewHolder holder;
   public final File pdfFile;

}
