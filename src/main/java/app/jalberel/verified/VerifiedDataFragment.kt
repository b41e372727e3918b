/*
 * Shows a list of Voter records from a remote service, with search, sorting, pull-to-refresh and a
 * scroll-to-top button. onViewCreated sets up the RecyclerView and its listeners, then calls
 * loadData. loadData reads "tps" and "id_deskel" from the "data_login" preferences and enqueues a
 * getDpt request. A successful response replaces dataDpt and adapterDPT and passes them to
 * applySort, which sorts the list in place by sortMode and reattaches the adapter. Search and sort
 * both do nothing until the first successful load has initialised the list and adapter.
 */
package app.jalberel.verified

import android.content.Context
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
import app.garbelia.model.Voter
import app.garbelia.model.VoterListResponse
import app.dpt.verify.DptAdapter2
import app.network.api.ApiService
import app.resources.ViewIds
import app.ui.dialog.MessageDialogHelper
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.jalrilin.e_garbelia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifiedDataFragment : Fragment() {
    private lateinit var sharedPref: SharedPreferences
    /**
     * Index of the chosen sort, 0..3 as in SortComparator. It starts at 0 (id) and survives
     * reloads, so each refresh comes back in the same order.
     */
    private var sortMode = 0

    private lateinit var adapterDPT: DptAdapter2
    /**
     * The same list instance the adapter was built on, so sorting it in place reorders what the
     * adapter shows.
     */
    private lateinit var dataDpt:ArrayList<Voter>

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        val itemSearch = menu.findItem(R.id.search_menu_search)
        val searchView = itemSearch.actionView as SearchView
        // Lets the expanded search field take the full toolbar width.
        searchView.maxWidth = Integer.MAX_VALUE
        val searchBoxView = searchView.findViewById<EditText>(R.id.search_src_text)
        searchBoxView.hint = "Cari Data..."

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Before the first successful load there is no list to filter.
                if (!::adapterDPT.isInitialized) return false
                val filter = adapterDPT.filter
                filter.filter(query)
                return false
            }

            // Filters on every keystroke. Returning false leaves the default SearchView handling
            // in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (!::adapterDPT.isInitialized) return false
                val filter = adapterDPT.filter
                filter.filter(newText)
                return false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_akwk_verified_data, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search_menu_sort){
            // Needs the fragment's view to exist; view!! throws if it has been destroyed.
            val sortItem = MaterialDialog(view!!.context, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
                title(text = "Urutkan Berdasar :")
                // The position indexes R.array.sort_data_akwk, and initialSelection marks the
                // current mode. Positions 0..3 store the mode and re-sort. Any other position
                // leaves sortMode unchanged.
                listItemsSingleChoice(
                    R.array.sort_data_akwk, initialSelection = sortMode
                ) { _, position, _ ->
                    when (position) {
                        0 -> {
                            this@VerifiedDataFragment.sortMode = 0
                            applySort(this@VerifiedDataFragment.sortMode)
                        }
                        1 -> {
                            this@VerifiedDataFragment.sortMode = 1
                            applySort(this@VerifiedDataFragment.sortMode)
                        }
                        2 -> {
                            this@VerifiedDataFragment.sortMode = 2
                            applySort(this@VerifiedDataFragment.sortMode)
                        }
                        3 -> {
                            this@VerifiedDataFragment.sortMode = 3
                            applySort(this@VerifiedDataFragment.sortMode)
                        }
                    }
                }
                cornerRadius(16f)
            }
            sortItem.show()
        }
        // Reports every menu item as handled, not only the sort item.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu is never called and there is no search or sort.
        setHasOptionsMenu(true)
        // The same preferences loadData reads the request parameters from.
        sharedPref = context!!.getSharedPreferences("data_login", Context.MODE_PRIVATE)

        // Starts hidden; the scroll listener below shows it once the user is past the first rows.
        view.findViewById<FloatingActionButton>(ViewIds.frag_akwk_ver_fab).hide()
        val llm = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(ViewIds.frag_akwk_ver_recyclerView)?.layoutManager = llm
        view.findViewById<RecyclerView>(ViewIds.frag_akwk_ver_recyclerView)?.setHasFixedSize(true)

        // A pull reruns loadData. Both request callbacks call finishRefresh, so the indicator
        // stops on success and failure alike.
        view.findViewById<SmartRefreshLayout>(ViewIds.frag_akwk_ver_swipe).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        loadData()

        view.findViewById<RecyclerView>(ViewIds.frag_akwk_ver_recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                when {
                    // Shows once the first visible index passes 5, for example at index 6. It
                    // hides again at index 5 or lower.
                    llm.findFirstVisibleItemPosition() > 5 -> view.findViewById<FloatingActionButton>(ViewIds.frag_akwk_ver_fab).show()
                    else -> view.findViewById<FloatingActionButton>(ViewIds.frag_akwk_ver_fab).hide()
                }
            }
        })

        // Shares llm with the scroll listener, so a tap jumps the same list back to its first
        // item.
        view.findViewById<FloatingActionButton>(ViewIds.frag_akwk_ver_fab).setOnClickListener(ScrollToTopListener(llm))
    }

    private fun loadData(){
        // A missing preference key gives null, which the string template turns into the text
        // "null".
        val loadDown = ApiService.serviceFactory.create().getDpt(1, "${sharedPref.getString("tps", null)}", "${sharedPref.getString("id_deskel", null)}")
        // Callbacks run later, so every view lookup uses view?. If the view is gone by then, the
        // UI updates are skipped.
        val mProgressBar = view?.findViewById<ProgressBar>(ViewIds.frag_akwk_ver_progressBar)
        mProgressBar?.visibility = View.VISIBLE
        loadDown.enqueue(object : Callback<VoterListResponse> {
            override fun onFailure(call: Call<VoterListResponse>, t: Throwable) {
                val mProgressBar2 = view?.findViewById<ProgressBar>(ViewIds.frag_akwk_ver_progressBar)
                mProgressBar2?.visibility = View.GONE
                view?.findViewById<SmartRefreshLayout>(ViewIds.frag_akwk_ver_swipe)?.finishRefresh()
                // localizedMessage can be null; toString then shows "null" in the dialog.
                MessageDialogHelper().showMessage(context, t.localizedMessage.toString())
            }

            override fun onResponse(call: Call<VoterListResponse>, listResponse: Response<VoterListResponse>) {
                val mProgressBar2 = view?.findViewById<ProgressBar>(ViewIds.frag_akwk_ver_progressBar)
                mProgressBar2?.visibility = View.GONE
                view?.findViewById<SmartRefreshLayout>(ViewIds.frag_akwk_ver_swipe)?.finishRefresh()
                // An unsuccessful HTTP response only hides the progress bar and stops the refresh.
                // The current list stays as it was.
                if (listResponse.isSuccessful){
                    // Each success builds a fresh adapter over the new list. The cast requires
                    // body and data to be non-null.
                    dataDpt = listResponse.body()?.data as ArrayList<Voter>
                    adapterDPT = DptAdapter2(dataDpt)

                    // The new adapter is attached only inside applySort, so the list first appears
                    // already in the current sortMode order.
                    applySort(sortMode)
                }
            }
        })
    }

    private fun applySort(sort: Int) {
        // Modes outside 0..3 change nothing.
        // Before the first successful load there is nothing to sort; the chosen sortMode is
        // applied once data loads.
        if (!::dataDpt.isInitialized) return
        if (sort in 0..3) {
            // Lists with zero or one entry are left as they are.
            if (dataDpt.size > 1){
                dataDpt.sortWith(SortComparator(sort))
            }
            // Detaching and then reattaching makes the RecyclerView rebind every row in the new
            // order, even when the adapter instance is unchanged.
            view?.findViewById<RecyclerView>(ViewIds.frag_akwk_ver_recyclerView)?.adapter = null
            // If the view is gone, the data is still sorted but nothing is attached.
            val recyclerView = view?.findViewById<RecyclerView>(ViewIds.frag_akwk_ver_recyclerView) ?: return
            recyclerView.adapter = adapterDPT
        }
    }

    class ScrollToTopListener (private val layoutManager: LinearLayoutManager) : View.OnClickListener {
        /**
         * Puts item 0 flush with the top edge.
         */
        override fun onClick(view: View?) = layoutManager.scrollToPositionWithOffset(0,0)
    }

    // Sort modes: 0 = id, 1 = nama, 2 = nokk, 3 = nik
    private class SortComparator<T>(private val sortType: Int) : Comparator<T> {
        /**
         * compareValues orders null fields before non-null ones. The else branch is not reached
         * from applySort, which only passes 0..3.
         */
        override fun compare(o1: T, o2: T): Int {
            return when(sortType){
                0 -> compareValues(((o1 as Voter).id), (o2 as Voter).id)
                1 -> compareValues(((o1 as Voter).nama), (o2 as Voter).nama)
                2 -> compareValues((o1 as Voter).nokk, (o2 as Voter).nokk)
                3 -> compareValues((o1 as Voter).nik, (o2 as Voter).nik)
                else -> throw NullPointerException()
            }
        }
    }

}
