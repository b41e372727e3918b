/*
 * Handles the reply to a voter lookup by NIK for DataDptFragment and picks the next step from the
 * voter's flags. After the progress bar is hidden, a successful reply branches three ways.
 * Verified but not re-verified shows a bottom sheet with the verification time. Verified and
 * re-verified first fetches the re-verification history through the ApiService passed in, then
 * lists it in a bottom sheet. Unverified goes straight to VerificationDetail. A non-2xx reply
 * offers to add a new record. A null voter or any other flag combination does nothing.
 */
package app.verification.callback

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import app.garbelia.model.VerificationHistoryEntry
import app.garbelia.model.VerificationHistoryResponse
import app.garbelia.model.VoterResponse
import app.network.api.ApiService
import app.verification.adapter.NikVerificationHistoryAdapter
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.customListAdapter
import com.jalrilin.e_garbelia.R
import com.jalrilin.e_garbelia.dashboard.AddDPT
import com.jalrilin.e_garbelia.dashboard.VerificationDetail
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DptCekCallback(
  private val fragment: DataDptFragment,
  private val verificationApi: ApiService
) : Callback<VoterResponse> {
  override fun onResponse(call: Call<VoterResponse>, response: Response<VoterResponse>) {
    fragment.view?.findViewById<ProgressBar>(R.id.fragment_data_dpt_cek_progressBar)
      ?.visibility = View.GONE

    if (response.isSuccessful) {
      val voter = response.body()?.data

      // Verified once: offer a re-verification
      if (voter?.isverified == 1 && voter.isreverified == 0) {
        // The parser reads the server's date-time text. The formatter puts hour and minute first,
        // drops the seconds and writes the month name in the Indonesian locale.
        val dateParser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("in", "ID"))
        val dateFormatter = SimpleDateFormat("HH:mm, d MMMM yyyy", Locale("in", "ID"))
        // tgl_verifikasi must match the parser's pattern. SimpleDateFormat.parse throws
        // ParseException when the text cannot be read.
        val date = dateFormatter.format(dateParser.parse(voter.tgl_verifikasi))

        // The sheet is built only while the fragment is attached. A null context skips it with no
        // message.
        fragment.context?.let { context ->
          MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            title(null, text = "Verifikasi Ulang?")
            message(null, "Data DPT sudah diverifikasi pada $date")
            cornerRadius(16f)
            // Both verified branches start VerificationDetail with isReverified true and the
            // voter's NIK. Only the unverified branch passes false.
            positiveButton(null, "VERIFIKASI ULANG") {
              fragment.startActivity(Intent(fragment.context, VerificationDetail::class.java).apply {
                putExtra("isReverified", true)
                putExtra("nik", voter.nik)
              })
            }
            show()
          }
        }
      } else if (voter?.isverified == 1 && voter.isreverified == 1) {
        // Already re-verified: show the re-verification history first
        verificationApi.getHistory(voter.nik).enqueue(object : Callback<VerificationHistoryResponse> {
          // Runs after the outer reply has been handled. The voter captured from that reply
          // supplies the NIK for this sheet's button.
          override fun onResponse(call: Call<VerificationHistoryResponse>, responseHistory: Response<VerificationHistoryResponse>) {
            // A non-2xx history reply shows no sheet and no message.
            if (responseHistory.isSuccessful) {
              // A null data list becomes an empty list, so the sheet still opens with an empty
              // history.
              val history = responseHistory.body()?.data as ArrayList<VerificationHistoryEntry>? ?: ArrayList()

              fragment.context?.let { context ->
                MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
                  title(null, text = "Verifikasi Ulang?")
                  message(null, "Riwayat Verifikasi Ulang")
                  cornerRadius(16f)
                  customListAdapter(
                    NikVerificationHistoryAdapter(history),
                    LinearLayoutManager(fragment.context)
                  )
                  positiveButton(null, "VERIFIKASI ULANG") {
                    fragment.startActivity(Intent(fragment.context, VerificationDetail::class.java).apply {
                      putExtra("isReverified", true)
                      putExtra("nik", voter.nik)
                    })
                  }
                  show()
                }
              }
            }
          }

          // No progress bar is changed here because it was already hidden when the voter reply
          // arrived.
          override fun onFailure(call: Call<VerificationHistoryResponse>, t: Throwable) {
            t.localizedMessage?.let { fragment.toastHelper.showMessage(fragment.context, it) }
          }
        })
      } else if (voter?.isverified == 0) {
        // A fragment that has left its screen can start nothing.
        if (fragment.context == null) return
        fragment.startActivity(Intent(fragment.context, VerificationDetail::class.java).apply {
          putExtra("isReverified", false)
          putExtra("nik", voter.nik)
        })
      }
    } else {
      // Any non-2xx response counts as not found. The NIK is read from the input field because the
      // response carries no voter.
      // Once the user has left the screen there is no field to read.
      if (fragment.view == null) return
      // requireView cannot throw here because of the null check above. The field is read when the
      // reply arrives, not when the request was sent.
      val nik = fragment.requireView().findViewById<EditText>(R.id.fragment_data_dpt_nik_input)
        .text.toString()

      fragment.context?.let { context ->
        MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
          title(null, text = "Tambah Data DPT?")
          message(null, "Data DPT tidak ditemukan. Tambah data baru dengan NIK $nik ?")
          cornerRadius(16f)
          positiveButton(null, "TAMBAH DATA") {
            fragment.startActivity(Intent(fragment.context, AddDPT::class.java).apply {
              putExtra("nik", nik)
            })
          }
          show()
        }
      }
    }
  }

  /**
   * A transport failure offers no add-data sheet, unlike a non-2xx reply. It only shows the
   * message, and only if the throwable has one.
   */
  override fun onFailure(call: Call<VoterResponse>, t: Throwable) {
    fragment.view?.findViewById<ProgressBar>(R.id.fragment_data_dpt_cek_progressBar)
      ?.visibility = View.GONE

    t.localizedMessage?.let { fragment.toastHelper.showMessage(fragment.context, it) }
  }
}
