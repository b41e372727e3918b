/*
 * Shows a toolbar and a tab strip bound to a pager of VerificationPagerAdapter pages.
 * onViewCreated sets up both through findCachedView, whose id-to-view map lasts until
 * onDestroyView clears it.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.dpt.verify.VerificationPagerAdapter
import app.resources.ViewIds
import com.google.android.material.tabs.TabLayout
import com.jalrilin.e_garbelia.R

class AkwkTabFragment : Fragment(){

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: MutableMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_akwk, container, false )
    }
    /**
     * Creates the map on first use and returns null while no view exists. A null result is stored,
     * but it counts as a miss, so the id is looked up again on the next call.
     */
    fun findCachedView(res: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![res]
        if (view == null) {
            if (getView() == null)
                return null
            view = getView()!!.findViewById(res)
            viewCache!![res] = view
        }
        return view
    }

    /**
     * Clearing drops views of the destroyed hierarchy so that a later view does not get stale
     * entries.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (viewCache != null)
            viewCache!!.clear()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val acti = activity as AppCompatActivity
        // The cast above throws unless the host is an AppCompatActivity. Tabs are bound only after
        // the adapter is set, and a limit of 2 keeps two pages on either side alive.
        acti.setSupportActionBar(findCachedView(ViewIds.fragment_akwk_toolbar) as androidx.appcompat.widget.Toolbar?)
        (findCachedView(ViewIds.frag_akwk_viewpager) as ViewPager).adapter = VerificationPagerAdapter(childFragmentManager)
        (findCachedView(ViewIds.frag_akwk_viewpager) as ViewPager).offscreenPageLimit = 2
        (findCachedView(ViewIds.frag_akwk_tab) as TabLayout).setupWithViewPager(findCachedView(ViewIds.frag_akwk_viewpager) as ViewPager?)
    }


}
