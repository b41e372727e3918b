/*
 * Shows a list of voters from getDpt in a RecyclerView that the user can search, sort and pull to
 * refresh. The request uses 0 and the tps and id_deskel values stored in the "data_login"
 * preferences. onViewCreated sets up the list, the refresh handler and the scroll-to-top button,
 * then calls loadData. Each successful response replaces dataDpt and adapterDPT and goes through
 * updateAdapter, which sorts by the current sortMode and reattaches the adapter. The search box
 * and the sort dialog both work on that shared list and adapter, so they do nothing until a first
 * load succeeds.
 */
package app.jalberel.verified

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jalrilin.e_garbelia.R
import app.dpt.verify.DptAdapter2
import app.garbelia.model.Voter
import app.garbelia.model.VoterListResponse
import app.network.api.ApiService
import app.ui.dialog.MessageDialogHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotVerifiedFragment : Fragment() {
    lateinit var adapterDPT: DptAdapter2
    lateinit var dataDpt : ArrayList<Voter>
    lateinit var sharedPref: SharedPreferences
    /**
     * Index from 0 to 3 into both sort_data_akwk and DptSortComparator. It outlives reloads, so a
     * refresh sorts the same way again; the default of 0 sorts by id.
     */
    var sortMode: Int = 0

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)

        val searchItem: MenuItem = menu.findItem(R.id.search_menu_search)
        val searchView = searchItem.actionView as SearchView
        // Without this, the expanded search view keeps its default narrow width instead of filling
        // the toolbar.
        searchView.maxWidth = Integer.MAX_VALUE

        val txtSearch = searchView.findViewById<EditText>(R.id.search_src_text)
        txtSearch.hint = "Cari Data..."

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Before the first successful load there is no list to filter.
                if (!::adapterDPT.isInitialized) return false
                adapterDPT.filter.filter(query)
                return false
            }

            override fun onQueryTextChange(text: String?): Boolean {
                if (!::adapterDPT.isInitialized) return false
                adapterDPT.filter.filter(text)
                return false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_akwk_not_verified_data, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search_menu_sort) {
            // User chose the "sort by" item, show the sortBy UI...
            val builder = MaterialDialog(view!!.context, BottomSheet(LayoutMode.WRAP_CONTENT))
            builder.title(text = "Urutkan Berdasar :")
            // The dialog opens with the current sortMode already checked. A choice outside 0..3 is
            // ignored, so the comparator never gets a mode it would throw on.
            builder.listItemsSingleChoice(R.array.sort_data_akwk, initialSelection = sortMode) { _, which, _ ->
                if (which in 0..3) {
                    sortMode = which
                    updateAdapter(sortMode)
                }
            }
            builder.cornerRadius(16f)
            builder.show()
        }
        // Returns true for every menu item, not only the sort item.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Mode 0 is MODE_PRIVATE. loadData reads tps and id_deskel from this file, so it has to be
        // assigned before the loadData call below.
        sharedPref = context!!.getSharedPreferences("data_login", 0)
        // The scroll-to-top button stays hidden until the user scrolls down past the first rows.
        view.findViewById<FloatingActionButton>(R.id.frag_akwk_notVer_fab).hide()

        val layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.frag_akwk_notVer_recyclerView)?.layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.frag_akwk_notVer_recyclerView)?.setHasFixedSize(true)

        view.findViewById<SmartRefreshLayout>(R.id.frag_akwk_notVer_swipe).setOnRefreshListener {
            loadData()
        }

        loadData()

        view.findViewById<RecyclerView>(R.id.frag_akwk_notVer_recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This runs on every scroll event. For example, if the first visible row is at
                // position 6 the button shows, and if it is at position 5 it hides.
                if (layoutManager.findFirstVisibleItemPosition() > 5) {
                    view.findViewById<FloatingActionButton>(R.id.frag_akwk_notVer_fab).show()
                } else {
                    view.findViewById<FloatingActionButton>(R.id.frag_akwk_notVer_fab).hide()
                }
            }
        })

        view.findViewById<FloatingActionButton>(R.id.frag_akwk_notVer_fab).setOnClickListener {
            // Jumps straight to the first row with no smooth scroll.
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    private fun loadData() {
        val dptService : ApiService = ApiService.serviceFactory.create()
        // A missing key returns null, and toString turns it into the text "null", so the request
        // is still sent with that text as its value.
        val tps = sharedPref.getString("tps", null).toString()
        val idDeskelTemp = sharedPref.getString("id_deskel", null).toString()
        val objCall: Call<VoterListResponse> = dptService.getDpt(0, tps, idDeskelTemp)
        // The view is null-checked here and in the callbacks because the response can arrive after
        // the view is destroyed; in that case these UI updates are skipped.
        view?.findViewById<ProgressBar>(R.id.frag_akwk_notVer_progressBar)?.visibility = View.VISIBLE

        objCall.enqueue(object : Callback<VoterListResponse> {
            override fun onFailure(call: Call<VoterListResponse>, t: Throwable) {
                // A failure hides the spinner, ends the pull-to-refresh and shows the error text,
                // but leaves the previously loaded list and adapter in place.
                view?.findViewById<ProgressBar>(R.id.frag_akwk_notVer_progressBar)?.visibility = View.GONE
                view?.findViewById<SmartRefreshLayout>(R.id.frag_akwk_notVer_swipe)?.finishRefresh()
                MessageDialogHelper().showMessage(context, t.localizedMessage.toString())
            }

            override fun onResponse(call: Call<VoterListResponse>, listResponse: Response<VoterListResponse>) {
                view?.findViewById<ProgressBar>(R.id.frag_akwk_notVer_progressBar)?.visibility = View.GONE
                view?.findViewById<SmartRefreshLayout>(R.id.frag_akwk_notVer_swipe)?.finishRefresh()
                // An HTTP error response leaves the previous list on screen; only the spinner and
                // the refresh animation are stopped.
                if (listResponse.isSuccessful) {
                    dataDpt = listResponse.body()?.data as ArrayList<Voter>
                    // A new adapter is built over the newly loaded list each time, and
                    // updateAdapter then attaches it.
                    adapterDPT = DptAdapter2(dataDpt)
                    updateAdapter(sortMode)
                }
            }
        })
    }

    private fun updateAdapter(sortBy: Int) {
        if (sortBy !in 0..3) return
        // Before the first successful load there is nothing to sort; the chosen sortMode is applied
        // once data loads.
        if (!::dataDpt.isInitialized) return

        // A list with 0 or 1 voters is left as it is.
        if (dataDpt.size > 1) {
            // Sorts dataDpt in place, which is the same list object handed to DptAdapter2.
            dataDpt.sortWith(DptSortComparator<Voter>(sortBy))
        }
        // Clearing the adapter before setting it again makes the RecyclerView rebind every row
        // from the newly sorted list.
        view?.findViewById<RecyclerView>(R.id.frag_akwk_notVer_recyclerView)?.adapter = null
        view?.findViewById<RecyclerView>(R.id.frag_akwk_notVer_recyclerView)?.adapter = adapterDPT
    }

    /**
     * Orders voters by one field chosen by mode: 0 by id, 1 by nama, 2 by nokk, 3 by nik.
     * compareValues puts a null field before any non-null one, so a voter with no nama comes first
     * in mode 1. Any other mode throws, which is why callers check for 0..3 first.
     */
    class DptSortComparator<T>(private val mode: Int) : Comparator<T> {
        override fun compare(p0: T?, p1: T?) : Int {
            return when (mode) {
                0 -> compareValues((p0 as Voter).id,(p1 as Voter).id)
                1 -> compareValues((p0 as Voter).nama,(p1 as Voter).nama)
                2 -> compareValues((p0 as Voter).nokk,(p1 as Voter).nokk)
                3 -> compareValues((p0 as Voter).nik,(p1 as Voter).nik)
                else -> throw NullPointerException()
            }
        }
    }
}
