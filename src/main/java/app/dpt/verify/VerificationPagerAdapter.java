package app.dpt.verify;

import androidx.fragment.app.Fragment;

import app.jalberel.verified.AkwkAllDataFragment;
import app.jalberel.verified.NotVerifiedFragment;
import app.jalberel.verified.VerifiedDataFragment;

import i.l.a.q;

import java.util.List;

public final class VerificationPagerAdapter extends q {
   /**
    * The fragments are built once per adapter. Their order fixes the tab order and must stay in
    * step with the titles below.
    */
   public final List<Fragment> fragments = j.k.b.a(new Fragment[]{new AkwkAllDataFragment(), new VerifiedDataFragment(), new NotVerifiedFragment()});


   public VerificationPagerAdapter(i.l.a.i_2 fm) {
      super(fm, 1);
   }

   @Override
   public int a() {
      return this.fragments.size();
   }

   @Override
   public CharSequence a(int position) {
      String title;
      // Positions 0 and 1 have their own titles. Position 2, and any higher one, falls to the
      // default.
      switch(position) {
      case 0:
         title = "Semua Data";
         break;
      case 1:
         title = "Sudah Verifikasi";
         break;
      default:
         title = "Belum Verifikasi";
      }

      return title;
   }

   @Override
   public Fragment b(int position) {
      return this.fragments.get(position);
   }
}
