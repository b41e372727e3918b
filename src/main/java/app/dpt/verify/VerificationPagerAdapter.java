/*
 * Supplies a ViewPager with three fixed pages: all data, verified data and not-yet-verified data.
 * The fragments are built once together with the adapter and returned by position, with titles
 * chosen by a switch on the same position.
 */
package app.dpt.verify;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.jalberel.verified.AkwkAllDataFragment;
import app.jalberel.verified.NotVerifiedFragment;
import app.jalberel.verified.VerifiedDataFragment;

import java.util.Arrays;
import java.util.List;

public final class VerificationPagerAdapter extends FragmentPagerAdapter {
   /**
    * The list order must match the title switch below (0 all, 1 verified, 2 not verified).
    * Reordering one without the other would put the wrong titles on the pages.
    */
   public final List<Fragment> fragments = Arrays.asList(new Fragment[]{new AkwkAllDataFragment(), new VerifiedDataFragment(), new NotVerifiedFragment()});


   public VerificationPagerAdapter(FragmentManager fm) {
      // 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is resumed.
      super(fm, 1);
   }

   @Override
   public int getCount() {
      return this.fragments.size();
   }

   @Override
   public CharSequence getPageTitle(int position) {
      String title;
      switch(position) {
      case 0:
         title = "Semua Data";
         break;
      case 1:
         title = "Sudah Verifikasi";
         break;
      default:
         // Any position above 1 falls here, so an out-of-range position still gets this title.
         title = "Belum Verifikasi";
      }

      return title;
   }

   @Override
   public Fragment getItem(int position) {
      // Returns the same instance on every call, and throws IndexOutOfBoundsException past index
      // 2.
      return this.fragments.get(position);
   }
}
