/*
 * On a click, shows a bottom-sheet dialog saying when the card's A.A.2-KWK form was verified. It
 * re-parses the stored verification timestamp with the formats that VerifiedAdapter built for that
 * bind. The dialog takes its context from the holder's root view, not from the clicked view.
 */
package app.dpt.verify;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;

import app.garbelia.model.VerifiedFamilyCard;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class VerifiedDateClickListener implements View.OnClickListener {
   public final VerifiedAdapter.VerifiedViewHolder holder;
   /**
    * Formats the parsed date for display; parseFormat reads the stored string.
    */
   public final SimpleDateFormat displayFormat;
   public final SimpleDateFormat parseFormat;
   public final VerifiedFamilyCard item;


   public VerifiedDateClickListener(VerifiedAdapter.VerifiedViewHolder holder, SimpleDateFormat displayFormat, SimpleDateFormat parseFormat, VerifiedFamilyCard item) {
      this.holder = holder;
      this.displayFormat = displayFormat;
      this.parseFormat = parseFormat;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      try {
         Context context = this.holder.rootView.getContext();
         // WRAP_CONTENT sizes the bottom sheet to its content.
         MaterialDialog dialog = new MaterialDialog(context, new BottomSheet(LayoutMode.WRAP_CONTENT));
         dialog.cornerRadius(16.0F, null);
         dialog.title(null, "Sudah Verifikasi");
         // A malformed verification date throws ParseException at click time, not during binding,
         // and the catch rethrows it.
         String verifiedAt = this.displayFormat.format(this.parseFormat.parse(this.item.getDate_verifikasi()));
         Locale locale = new Locale("in", "ID");
         // The Indonesian locale is used to upper-case the month name.
         String verifiedText = verifiedAt.toUpperCase(locale);
         dialog.message(null, "Model A.A.2-KWK sudah verifikasi penempelan pada " + verifiedText, null);
         // With no callback, the TUTUP button only closes the dialog.
         dialog.negativeButton(null, "TUTUP", null);
         dialog.show();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Lets the checked parse exception pass through unchanged.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The erased cast throws the original throwable unchanged, so ParseException needs no throws
      // clause on onClick.
      throw (T) thrown;
   }
}
