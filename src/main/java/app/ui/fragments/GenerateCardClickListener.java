/*
 * Starts one of three generation screens chosen by a card index: 0 opens GenerateAA1, 1 opens
 * GenerateAA2 and 2 opens GenerateAA3. Each launch casts target to GenerateFragment and starts the
 * activity from that fragment.
 */
package app.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.jalrilin.e_garbelia.dashboard.GenerateAA1;
import com.jalrilin.e_garbelia.dashboard.GenerateAA2;
import com.jalrilin.e_garbelia.dashboard.GenerateAA3;

public final class GenerateCardClickListener implements View.OnClickListener {
   public final int cardIndex;
   /**
    * Typed as Object, but every open method casts it to GenerateFragment, so any other object
    * throws ClassCastException on the first click.
    */
   public final Object target;

   public GenerateCardClickListener(int cardIndex, Object target) {
      this.cardIndex = cardIndex;
      this.target = target;
   }

   // AA1
   private final void openGenerateAA1(View view) {
      GenerateFragment fragment = (GenerateFragment)this.target;
      Intent intent = new Intent(fragment.getContext(), GenerateAA1.class);
      // Fragment.startActivity throws IllegalStateException if the fragment is no longer attached
      // to an activity.
      fragment.startActivity(intent);
   }
   // AA2
   private final void openGenerateAA2(View view) {
      GenerateFragment fragment = (GenerateFragment)this.target;
      Intent intent = new Intent(fragment.getContext(), GenerateAA2.class);
      fragment.startActivity(intent);
   }
   // AA3
   private final void openGenerateAA3(View view) {
      GenerateFragment fragment = (GenerateFragment)this.target;
      Intent intent = new Intent(fragment.getContext(), GenerateAA3.class);
      fragment.startActivity(intent);
   }

   @Override
   public final void onClick(View view) {
      switch(this.cardIndex) {
      case 0:
         this.openGenerateAA1(view);
         break;
      case 1:
         this.openGenerateAA2(view);
         break;
      case 2:
         this.openGenerateAA3(view);
         break;
      default:
         // Throwing null raises a NullPointerException, so any index outside 0 to 2 crashes the
         // click.
         throw null;
      }
   }
}
