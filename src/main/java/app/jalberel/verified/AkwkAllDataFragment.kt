/*
 * Shows the voters for the TPS and village id saved in the "data_login" preferences, with search,
 * sorting, pull-to-refresh and a scroll-to-top button. onViewCreated sets up the views and calls
 * loadData, whose Retrofit callback replaces dataList and adapter and then hands both to
 * applySort, which sorts the list in place and attaches the adapter. The search box filters
 * through the adapter's filter, while the sort dialog stores sortMode and calls applySort. Because
 * dataList and adapter are lateinit, search and sort do nothing until the first successful
 * response.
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
import app.dpt.verify.DptAdapter
import app.network.api.ApiService
import app.ui.dialog.MessageDialogHelper
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalrilin.e_garbelia.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AkwkAllDataFragment : Fragment() {

	private lateinit var prefs: SharedPreferences
	private lateinit var dataList: ArrayList<Voter>
	private lateinit var adapter: DptAdapter

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_akwk_all_data, container, false)
	}

	/**
	 * The mode outlives reloads, so each successful response is re-sorted the way the user last
	 * picked, and the sort dialog opens on this entry.
	 */
	private var sortMode = 0 // 0=id, 1=nama, 2=nokk, 3=nik

	@Suppress("DEPRECATION")
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.search_menu, menu)
		val search = menu.findItem(R.id.search_menu_search)
		val searchView = search.actionView as SearchView
		// Lifting the width cap lets the expanded search field span the whole toolbar.
		searchView.maxWidth = Int.MAX_VALUE
		val searchText = searchView.findViewById<EditText>(R.id.search_src_text)
		searchText.hint = "Cari Data..."
		searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
			override fun onQueryTextSubmit(text: String): Boolean {
				// Returning false keeps the SearchView's default handling.
				// Before the first successful load there is no list to filter.
				if (!::adapter.isInitialized) return false
				adapter.filter.filter(text)
				return false
			}

			override fun onQueryTextChange(text: String): Boolean {
				if (!::adapter.isInitialized) return false
				adapter.filter.filter(text)
				return false
			}
		})
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.search_menu_sort) {
			val view = requireView()
			val mdiag = MaterialDialog(view.context, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
				title(null, "Urutkan Berdasar :")
				// The entries in R.array.sort_data_akwk must follow the comparator's mode order,
				// because the picked index is stored as the mode unchanged.
				listItemsSingleChoice(R.array.sort_data_akwk, initialSelection = sortMode) { _, index, _ ->
					if (index in 0..3) {
						sortMode = index
						applySort(sortMode)
					}
				}
				cornerRadius(16f)

			}
			mdiag.show()
		}
		// Every menu item, not only sort, is reported as handled.
		return true
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		setHasOptionsMenu(true)
		prefs = requireContext().getSharedPreferences("data_login", Context.MODE_PRIVATE)
		val fab = view.findViewById<FloatingActionButton>(R.id.frag_akwk_all_fab)
		// The button starts hidden and only the scroll listener below shows it.
		fab.hide()

		val recyclerView = view.findViewById<RecyclerView>(R.id.frag_akwk_all_recyclerView)
		val layoutManager = LinearLayoutManager(requireContext())
		recyclerView?.layoutManager = layoutManager
		recyclerView?.setHasFixedSize(true)
		view.findViewById<SmartRefreshLayout>(R.id.frag_akwk_all_swipe)
				.setOnRefreshListener { refreshData(this) }

		// Only the list setup is done here; the adapter is attached later by applySort, once the
		// response arrives.
		loadData()

		recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				val fab = requireView().findViewById<FloatingActionButton>(R.id.frag_akwk_all_fab)
				val lstItem = layoutManager.findFirstVisibleItemPosition()
				// Example: with row 6 at the top the button shows, and scrolling back until row 5
				// is first hides it again.
				if (lstItem > 5) {
					fab.show()
				} else {
					fab.hide()
				}
			}
		})
		fab.setOnClickListener(ScrollToTopListener(layoutManager))
	}

	private fun refreshData(fragment: AkwkAllDataFragment) {
		fragment.loadData()
	}

	private fun loadData() {
		val service = ApiService.serviceFactory.create()

		// Both keys are read again on every load, so a refresh uses whatever the preferences hold
		// at that moment.
		val tps = prefs.getString("tps", null).toString()
		val id_deskel = prefs.getString("id_deskel", null).toString()
		val call = service.getDptByTps(tps, id_deskel)
		view?.findViewById<ProgressBar>(R.id.frag_akwk_all_progressBar)?.visibility =
				View.VISIBLE

		call.enqueue(object : Callback<VoterListResponse> {
			override fun onFailure(call: Call<VoterListResponse>, t: Throwable) {
				// The spinner and the pull-to-refresh indicator are cleared in both callbacks;
				// view may be null if the fragment's view is gone by then.
				view?.findViewById<ProgressBar>(R.id.frag_akwk_all_progressBar)?.visibility =
						View.GONE
				view?.findViewById<SmartRefreshLayout>(R.id.frag_akwk_all_swipe)
						?.finishRefresh()
				MessageDialogHelper().showMessage(context, t.localizedMessage?.toString().toString())
			}

			override fun onResponse(
					call: Call<VoterListResponse>,
					response: Response<VoterListResponse>
			) {
				view?.findViewById<ProgressBar>(R.id.frag_akwk_all_progressBar)?.visibility =
						View.GONE
				view?.findViewById<SmartRefreshLayout>(R.id.frag_akwk_all_swipe)
						?.finishRefresh()
				// A non-success response leaves the previous list and adapter in place.
				if (response.isSuccessful) {
					dataList = response.body()?.data as ArrayList<Voter>
					// Each successful load builds a new adapter over the new list.
					adapter = DptAdapter(dataList)
					applySort(sortMode)
				}
			}

		})
	}

	class ScrollToTopListener(private val manager: LinearLayoutManager) : View.OnClickListener {
		override fun onClick(v: View?) {
			// Jumps straight to the first row with no smooth scrolling.
			manager.scrollToPositionWithOffset(0, 0)
		}
	}

	private fun applySort(mode: Int) {
		if (mode !in 0..3) return
		// Sort choices made before the first load are still kept in sortMode and applied once data
		// arrives.
		if (!::dataList.isInitialized || !::adapter.isInitialized) return
		// sort
		if (dataList.size > 1) {
			// sortWith is stable, so voters with equal keys, such as two with the same nama, keep
			// their prior relative order.
			dataList.sortWith(SortComparator<Voter>(mode))
		}
		// refresh adapter
		view?.findViewById<RecyclerView>(R.id.frag_akwk_all_recyclerView)?.adapter = null
		view?.findViewById<RecyclerView>(R.id.frag_akwk_all_recyclerView)?.adapter = adapter
	}

	/**
	 * Each element is cast to Voter, and compareValues puts a null key before any non-null key.
	 */
	class SortComparator<T>(private val mode: Int) : Comparator<T> {
		override fun compare(a: T, b: T): Int {
			return when (mode) {
				0 -> {
					val aa = (a as Voter).id
					val bb = (b as Voter).id
					compareValues(aa, bb)
				}

				1 -> {
					val aa = (a as Voter).nama
					val bb = (b as Voter).nama
					compareValues(aa, bb)
				}

				2 -> {
					val aa = (a as Voter).nokk
					val bb = (b as Voter).nokk
					compareValues(aa, bb)
				}

				3 -> {
					val aa = (a as Voter).nik
					val bb = (b as Voter).nik
					compareValues(aa, bb)
				}

				else -> throw NullPointerException()
			}
		}

	}
}
