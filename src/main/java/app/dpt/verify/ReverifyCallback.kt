package app.dpt.verify

import a.a.a.e
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.garbelia.model.VerificationHistoryEntry
import app.garbelia.model.VerificationHistoryResponse
import app.verification.adapter.NikVerificationHistoryAdapter
import com.jalrilin.e_garbelia.dashboard.VerificationDetail
import i.t.w
import n.b
import n.d
import n.x

/**
 * Shows the earlier verifications of one voter and offers to verify again. Only used when that
 * voter is both verified and reverified; the parent supplies the context and the NIK.
 */
class ReverifyCallback(private val parent: DptMoreClickListener) : d<VerificationHistoryResponse> {

    private lateinit var historyRef: ArrayList<VerificationHistoryEntry>

    override fun a(
        call: b<VerificationHistoryResponse>,
        response: x<VerificationHistoryResponse>
    ) {
        if (response.a()) {
            historyRef = response.b?.data as ArrayList<VerificationHistoryEntry>
            val context = parent.viewHolder.view.context
            // dialog listing the earlier verifications, with a button to verify again
            val dialog = e(context, a.a.a.m.c(a.a.a.c.WRAP_CONTENT))
            e.a(dialog, 16f, null, 2)
            e.a(dialog, null, "Verifikasi Ulang?", 1)
            e.a(dialog, null, "Riwayat Verifikasi Ulang", null, 5)
            w.a(dialog, NikVerificationHistoryAdapter(historyRef), LinearLayoutManager(dialog.context))
            e.c(dialog, null, "VERIFIKASI ULANG", {
                val intent = Intent(dialog.k.context, VerificationDetail::class.java)
                intent.putExtra("nik", parent.dpt.nik)
                // true marks this as a repeat verification; the first-time path passes false.
                intent.putExtra("isReverified", true)
                dialog.k.context.startActivity(intent)
            }, 1)
            dialog.show()
        }
    }

    /**
     * Failures are ignored and no dialog opens.
     */
    override fun a(call: b<VerificationHistoryResponse>, t: Throwable) {
    }
}
