/*
 * Shows a toolbar and a tab strip bound to a pager of HistoryPagerAdapter pages. Views are fetched
 * through findCachedView, whose id-to-view map is built lazily and emptied in onDestroyView so
 * that a recreated hierarchy starts with fresh lookups.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.dpt.verify.HistoryPagerAdapter
import app.resources.ViewIds
import com.google.android.material.tabs.TabLayout
import com.jalrilin.e_garbelia.R

class VerificationFragment : Fragment() {

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: MutableMap<Int, View?>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verification, container, false )
    }

    /**
     * Returns null before a view exists. An id that is not found is cached as null and retried on
     * the next call.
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

    override fun onDestroyView() {
        super.onDestroyView()
        if (viewCache != null)
            viewCache!!.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws a ClassCastException if the host is not an AppCompatActivity.
        val acti = activity as AppCompatActivity
        // Nested pages use childFragmentManager, and an offscreen limit of 1 keeps one page on
        // each side of the current one alive.
        acti.setSupportActionBar(findCachedView(ViewIds.fragment_verification_toolbar) as androidx.appcompat.widget.Toolbar?)
        (findCachedView(ViewIds.fragment_verification_viewPager) as ViewPager).adapter = HistoryPagerAdapter(childFragmentManager)
        (findCachedView(ViewIds.fragment_verification_viewPager) as ViewPager).offscreenPageLimit = 1
        (findCachedView(ViewIds.fragment_verification_tab) as TabLayout).setupWithViewPager(findCachedView(ViewIds.fragment_verification_viewPager) as ViewPager?)

    }
}
