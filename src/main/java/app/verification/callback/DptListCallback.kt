/*
 * Fills DataDptFragment's voter list from a Retrofit call. It hides the same progress bar that the
 * NIK lookup uses. A successful reply with data is stored in fragment.dataDpt, and the recycler
 * view gets a new HistoryAdapter built from it. A transport failure shows the throwable's message
 * through the toast helper. Every view access uses fragment.view with safe calls, so a late reply
 * after the view is destroyed changes no views.
 */
package app.verification.callback

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.garbelia.model.Voter
import app.garbelia.model.VoterListResponse
import app.dpt.verify.HistoryAdapter
import com.jalrilin.e_garbelia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DptListCallback(
  private val fragment: DataDptFragment
) : Callback<VoterListResponse> {
  override fun onResponse(call: Call<VoterListResponse>, response: Response<VoterListResponse>) {
    fragment.view?.findViewById<ProgressBar>(R.id.fragment_data_dpt_cek_progressBar)
      ?.visibility = View.GONE

    // A non-2xx response keeps the current list and adapter.
    // So does a 2xx response without data.
    if (response.isSuccessful && response.body()?.data != null) {
      // dataDpt must be assigned before the adapter is created, because HistoryAdapter is
      // constructed from it.
      fragment.dataDpt = response.body()?.data as ArrayList<Voter>

      fragment.view?.findViewById<RecyclerView>(R.id.fragment_data_dpt_recyclerView)
        ?.adapter = null

      fragment.view?.findViewById<RecyclerView>(R.id.fragment_data_dpt_recyclerView)
        ?.adapter = HistoryAdapter(fragment.dataDpt)
    }
  }

  override fun onFailure(call: Call<VoterListResponse>, t: Throwable) {
    fragment.view?.findViewById<ProgressBar>(R.id.fragment_data_dpt_cek_progressBar)
      ?.visibility = View.GONE

    // Nothing is shown when the throwable has no localized message.
    t.localizedMessage?.let { fragment.toastHelper.showMessage(fragment.context, it) }
  }
}
