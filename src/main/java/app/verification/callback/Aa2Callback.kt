/*
 * Loads a list of verified family cards into Aa2KwkFragment from a Retrofit call. Both outcomes
 * hide the fragment's progress bar first. A successful response with data is stored in the
 * fragment's history, and the recycler view's adapter is rebuilt from it. A transport failure
 * shows the throwable's message through the fragment's toast helper. Every view lookup goes
 * through fragment.view with safe calls, so a reply that arrives after the view is gone touches no
 * views.
 */
package app.verification.callback

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.garbelia.model.VerifiedFamilyCard
import app.garbelia.model.VerifiedFamilyCardResponse
import app.dpt.verify.VerifiedAdapter
import com.jalrilin.e_garbelia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Aa2Callback(private val fragment: Aa2KwkFragment) : Callback<VerifiedFamilyCardResponse> {
  override fun onResponse(call: Call<VerifiedFamilyCardResponse>, response: Response<VerifiedFamilyCardResponse>) {
    fragment.view?.findViewById<ProgressBar>(R.id.fragment_aa2_kwk_progressBar)
      ?.visibility = View.GONE

    // A non-2xx response leaves history and the adapter unchanged and shows nothing.
    // So does a 2xx response without data.
    if (response.isSuccessful && response.body()?.data != null) {
      // History is assigned first because the adapter built below reads fragment.history.
      fragment.history = response.body()?.data as ArrayList<VerifiedFamilyCard>

      fragment.view?.findViewById<RecyclerView>(R.id.fragment_aa2_kwk_recyclerView)
        ?.adapter = null

      fragment.view?.findViewById<RecyclerView>(R.id.fragment_aa2_kwk_recyclerView)
        ?.adapter = VerifiedAdapter(fragment.history)
    }
  }

  override fun onFailure(call: Call<VerifiedFamilyCardResponse>, t: Throwable) {
    fragment.view?.findViewById<ProgressBar>(R.id.fragment_aa2_kwk_progressBar)
      ?.visibility = View.GONE

    // A throwable with no localized message shows no toast.
    t.localizedMessage?.let { fragment.toastHelper.showMessage(fragment.context, it) }
  }
}
