/*
 * Handles the history request that DptMoreClickListener starts for a voter who has already been
 * verified and reverified. On a successful response it lists the past verifications in a bottom
 * sheet. The sheet's button opens VerificationDetail in reverify mode. Unsuccessful responses and
 * network failures show nothing.
 */
package app.dpt.verify

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.garbelia.model.VerificationHistoryEntry
import app.garbelia.model.VerificationHistoryResponse
import app.verification.adapter.NikVerificationHistoryAdapter
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.customListAdapter
import com.jalrilin.e_garbelia.dashboard.VerificationDetail
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReverifyCallback(private val parent: DptMoreClickListener) : Callback<VerificationHistoryResponse> {

    private lateinit var historyRef: ArrayList<VerificationHistoryEntry>

    override fun onResponse(
        call: Call<VerificationHistoryResponse>,
        response: Response<VerificationHistoryResponse>
    ) {
        if (response.isSuccessful) {
            // A missing body or null data leaves an empty list, so the dialog still opens, just
            // with no history rows.
            historyRef = response.body()?.data as ArrayList<VerificationHistoryEntry>? ?: ArrayList()
            val context = parent.viewHolder.view.context
            // dialog listing the earlier verifications, with a button to verify again
            val dialog = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT))
            dialog.cornerRadius(16f)
            dialog.title(text = "Verifikasi Ulang?")
            dialog.message(text = "Riwayat Verifikasi Ulang")
            dialog.customListAdapter(NikVerificationHistoryAdapter(historyRef), LinearLayoutManager(dialog.context))
            // The button opens VerificationDetail for this voter's NIK with isReverified set to
            // true, unlike the first-verification path, which sends false.
            dialog.positiveButton(text = "VERIFIKASI ULANG", click = {
                val intent = Intent(dialog.view.context, VerificationDetail::class.java)
                intent.putExtra("nik", parent.dpt.nik)
                intent.putExtra("isReverified", true)
                dialog.view.context.startActivity(intent)
            })
            dialog.show()
        }
    }

    override fun onFailure(call: Call<VerificationHistoryResponse>, t: Throwable) {
    }
}
