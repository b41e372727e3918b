/*
 * Supplies a ViewPager with two fixed pages, the DPT data list and the A.A.2-KWK list, built once
 * together with the adapter and returned by position. Page titles come from a switch on the
 * position.
 */
package app.dpt.verify;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.verification.callback.Aa2KwkFragment;
import app.verification.callback.DataDptFragment;

import java.util.Arrays;
import java.util.List;

public final class HistoryPagerAdapter extends FragmentPagerAdapter {
   /**
    * Both fragments are created eagerly. Arrays.asList gives a fixed-size list, so getCount is
    * always 2.
    */
   public final List<Fragment> fragments = Arrays.asList(new Fragment[]{new DataDptFragment(), new Aa2KwkFragment()});


   public HistoryPagerAdapter(FragmentManager fm) {
      // 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible
      // page reaches the resumed state.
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
         title = "Data DPT";
         break;
      // Every position other than 0, including an out-of-range one, gets the second title.
      default:
         title = "Model A.A.2-KWK";
      }

      return title;
   }

   @Override
   public Fragment getItem(int position) {
      // Returns the same instance on every call. A position above 1 throws
      // IndexOutOfBoundsException.
      return this.fragments.get(position);
   }
}
