/*
 * Receives the verification-history reply that MoreMenuListener requests for a voter whose
 * isreverified flag is 1, and turns it into a bottom sheet. The listener's holder supplies the
 * context for every dialog, and its voter supplies the NIK. historyRef is the holder the requester
 * created; this callback fills it before the sheet's adapter reads it.
 */
package app.dpt.verify

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.garbelia.model.VerificationHistoryEntry
import app.garbelia.model.VerificationHistoryResponse
import app.ui.dialog.MessageDialogHelper
import app.verification.adapter.NikVerificationHistoryAdapter
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.customListAdapter
import com.jalrilin.e_garbelia.dashboard.VerificationDetail
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryCallback(
    private val menuListener: MoreMenuListener,
    private val historyRef: Ref.ObjectRef<ArrayList<VerificationHistoryEntry>>
) : Callback<VerificationHistoryResponse> {
    /**
     * A failed request leaves historyRef empty and opens no sheet.
     * Its message is shown instead.
     */
    override fun onFailure(call: Call<VerificationHistoryResponse>, t: Throwable) =
        MessageDialogHelper().showMessage(menuListener.holder.itemView.context, t.localizedMessage ?: t.toString())
    override fun onResponse(
        call: Call<VerificationHistoryResponse>,
        response: Response<VerificationHistoryResponse>
    ) {
        // A non-2xx reply falls through silently, showing neither a sheet nor a message.
        if (response.isSuccessful) {
            // A missing body or null data yields an empty list, so the sheet still opens, with no
            // rows.
            historyRef.element = response.body()?.data as ArrayList<VerificationHistoryEntry>? ?: ArrayList()
            MaterialDialog(
                menuListener.holder.itemView.context,
                BottomSheet(LayoutMode.WRAP_CONTENT)
            ).show {
                cornerRadius(16f)
                title(text = "Verifikasi Ulang?")
                message(text = "Riwayat Verifikasi Ulang")
                customListAdapter(
                    NikVerificationHistoryAdapter(historyRef.element),
                    LinearLayoutManager(context)
                )
                // Starts VerificationDetail for the same NIK with isReverified true, the flag that
                // MoreMenuListener sets to false for a first verification.
                positiveButton(text = "VERIFIKASI ULANG") {
                    val intent = Intent(it.view.context, VerificationDetail::class.java)
                    intent.putExtra("nik", menuListener.dpt.nik)
                    intent.putExtra("isReverified", true)
                    it.view.context.startActivity(intent)
                }
            }
        }
    }
}
