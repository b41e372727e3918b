/*
 * Handles the voter list response for the VerifikasiModelAA2 screen. On success it stores the list
 * and binds it to the recycler view through a new DptAdapter2. On failure it shows a message.
 */
package app.dashboard.callbacks

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.verification.adapter.DptAdapter2
import app.garbelia.model.Voter
import app.garbelia.model.VoterListResponse
import com.jalrilin.e_garbelia.dashboard.VerifikasiModelAA2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifikasiListCallback(
  private val activity: VerifikasiModelAA2
) : Callback<VoterListResponse> {

  override fun onFailure(
    call: Call<VoterListResponse>,
    t: Throwable
  ) {
    activity.findViewById<ProgressBar>(ViewIds.verifikasi_aa2_progressBar)?.visibility =
        View.GONE
    // Without a localized message, the failure shows nothing beyond the hidden progress bar.
    if (t.localizedMessage != null) {
      activity.messageHelper.showMessage(
          activity,
          t.localizedMessage as String
      )
    }
  }

  override fun onResponse(
    call: Call<VoterListResponse>,
    response: Response<VoterListResponse>
  ) {
    // The progress bar is hidden before success is checked, so both outcomes end with it gone.
    activity.findViewById<ProgressBar>(ViewIds.verifikasi_aa2_progressBar)?.visibility =
        View.GONE

    if (response.isSuccessful) {
      // A missing body or null data becomes an empty list, so dataDpt and the adapter always get a
      // non-null list.
      @Suppress("UNCHECKED_CAST")
      activity.dataDpt =
          (response.body()?.data as ArrayList<Voter>? ?: ArrayList())

      // The adapter is cleared first and then replaced with one built over the newly stored list.
      activity.findViewById<RecyclerView>(ViewIds.verifikasi_aa2_recyclerView)
          ?.adapter = null

      activity.findViewById<RecyclerView>(ViewIds.verifikasi_aa2_recyclerView)
          ?.adapter = DptAdapter2(activity.dataDpt)
    } else {
      activity.messageHelper.showMessage(
          activity,
          "Gagal menampilkan daftar pemilih hasil Garbelia"
      )
    }
  }
}
