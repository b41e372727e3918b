/*
 * Handles the voter list response for the GenerateAA3 screen. On success it stores the list on the
 * activity, starts two count requests and fills the summary text views from filtered counts. On
 * failure it hides the progress bar and shows a message. All view updates here run at once, while
 * the two count results arrive later through their own callbacks.
 */
package app.dashboard.callbacks

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.resources.ViewIds
import app.garbelia.model.CountResponse
import app.garbelia.model.Voter
import app.garbelia.model.VoterListResponse
import com.jalrilin.e_garbelia.dashboard.GenerateAA3
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DataLoadCallback(
  private val activity: GenerateAA3,
  private val firstCountCall: Call<CountResponse>,
  private val secondCountCall: Call<CountResponse>
) : Callback<VoterListResponse> {

  override fun onFailure(call: Call<VoterListResponse>, t: Throwable) {
    activity.findViewById<ProgressBar>(ViewIds.generate_aa3_progressBar)?.visibility = View.GONE
    // Falls back to toString() when the throwable has no localized message, so some message is
    // always shown.
    activity.alertHelper.showMessage(activity, t.localizedMessage ?: t.toString())
  }

  override fun onResponse(call: Call<VoterListResponse>, response: Response<VoterListResponse>) {
    if (response.isSuccessful) {
      activity.findViewById<ProgressBar>(ViewIds.generate_aa3_progressBar)?.visibility = View.GONE
      // The body's data replaces the activity's voter list before any of the counts below are
      // computed.
      activity.voterData = response.body()?.data as ArrayList<Voter>

      // enqueue returns at once, so firstCount and secondCount are set only after this method has
      // finished; unsuccessful responses and failures leave them unchanged.
      firstCountCall.enqueue(object : Callback<CountResponse> {
        override fun onResponse(call: Call<CountResponse>, response: Response<CountResponse>) {
          if (response.isSuccessful) activity.firstCount = response.body()!!.count
        }

        override fun onFailure(call: Call<CountResponse>, t: Throwable) {}
      }
      )
      secondCountCall.enqueue(object : Callback<CountResponse> {
        override fun onResponse(call: Call<CountResponse>, response: Response<CountResponse>) = if (response.isSuccessful) {
          activity.secondCount = response.body()!!.count
        } else {
          Unit
        }

        override fun onFailure(call: Call<CountResponse>, t: Throwable) {}
      }
      )

      // Only entries with isverified equal to 0 count as unverified; three such entries give the
      // warning "Data DPT belum diverifikasi sebanyak 3 data".
      activity.unverifiedCount = GenerateAA3.getVoterData(activity).filter { it.isverified == 0 }.size

      activity.findViewById<TextView>(ViewIds.generate_aa3_warning).apply {
        // Visibility is set inside each branch, so a positive count shows the warning and zero
        // hides it with empty text.
        text = if (activity.unverifiedCount > 0) {
          visibility = View.VISIBLE
          StringBuilder("Data DPT belum diverifikasi sebanyak ")
            .append(activity.unverifiedCount)
            .append(" data")
            .toString()
        } else {
          visibility = View.GONE
          ""
        }
      }
      // Entries whose isverified is neither 0 nor 1 are left out of both the unverified count and
      // verifiedData.
      activity.verifiedData = GenerateAA3.getVoterData(activity)
        .filter { it.isverified == 1 }
      activity.findViewById<TextView>(ViewIds.generate_aa3_akwk).text =
          GenerateAA3.getVoterData(activity).filter { it.isnewdata == 0 }.size.toString()
      // From here on the counts filter getReportData rather than getVoterData.
      activity.findViewById<TextView>(ViewIds.generate_aa3_a_akwk).text =
          GenerateAA3.getReportData(activity).filter { it.isnewdata == 1 }.size.toString()
      // Sum of the entries whose keterangan code is one of "1" to "12"
      activity.findViewById<TextView>(ViewIds.generate_aa3_tms).text =
          GenerateAA3.getReportData(activity).filter { it.keterangan in arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12") }.size
            .toString()
      activity.findViewById<TextView>(ViewIds.generate_aa3_update).text =
          GenerateAA3.getReportData(activity).filter { it.keterangan == "U" }.size
            .toString()
      // Counts every report entry whose disabilitas is anything other than the string "0".
      activity.findViewById<TextView>(ViewIds.generate_aa3_disabilitas).text =
          GenerateAA3.getReportData(activity).filter { it.disabilitas != "0" }.size
            .toString()
      activity.findViewById<TextView>(ViewIds.generate_aa3_result).text =
          GenerateAA3.getVoterData(activity).filter { it.s_garbelia == 1 }.size
            .toString()
    } else {
      // An unsuccessful HTTP status gets a fixed message; the response's error body is not read.
      activity.findViewById<ProgressBar>(ViewIds.generate_aa3_progressBar)?.visibility = View.GONE
      activity.alertHelper.showMessage(activity, "Gagal menampilkan data DPT")
    }
  }
}
