package app.dpt.verify;

import androidx.fragment.app.Fragment;

import app.verification.callback.Aa2KwkFragment;
import app.verification.callback.DataDptFragment;

import i.l.a.q;

import java.util.List;

public final class HistoryPagerAdapter extends q {
   /**
    * Two tabs, built once per adapter. Their order must match the titles: position 0 is DPT data,
    * and every other position gets the A.A.2-KWK title.
    */
   public final List<Fragment> fragments = j.k.b.a(new Fragment[]{new DataDptFragment(), new Aa2KwkFragment()});


   public HistoryPagerAdapter(i.l.a.i_2 fm) {
      super(fm, 1);
   }

   @Override
   public int a() {
      return this.fragments.size();
   }

   @Override
   public CharSequence a(int position) {
      String title;
      switch(position) {
      case 0:
         title = "Data DPT";
         break;
      default:
         title = "Model A.A.2-KWK";
      }

      return title;
   }

   @Override
   public Fragment b(int position) {
      return this.fragments.get(position);
   }
}
