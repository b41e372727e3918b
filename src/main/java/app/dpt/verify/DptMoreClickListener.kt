/*
 * Opens a bottom-sheet menu for one voter card with four actions: show details, verify, copy the
 * NKK and copy the NIK. The position of the chosen item decides the branch. For details, codes and
 * dates are turned into readable text and passed as Intent extras to DetailDPT. Verification
 * depends on the voter's isverified and isreverified flags: it starts VerificationDetail directly,
 * asks for confirmation first, or loads the verification history through ApiService and lets
 * ReverifyCallback show it.
 */
package app.dpt.verify

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.garbelia.model.Voter
import app.network.api.ApiService
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.jalrilin.e_garbelia.dashboard.DetailDPT
import com.jalrilin.e_garbelia.dashboard.VerificationDetail
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds the view holder, used for its context, and the voter bound when the listener was set;
 * ReverifyCallback reads both back through this object.
 */
class DptMoreClickListener(
    val viewHolder: DptAdapter2.DptViewHolder,
    val dpt: Voter
) : View.OnClickListener {

    override fun onClick(v: View?) {

        // The order of these labels must match the indexes in the when below: 0 is details, 1 is
        // verify, 2 copies the NKK and 3 copies the NIK.
        val item = listOf("Detail DPT", "Verifikasi DPT", "Salin NKK", "Salin NIK")

        val dialog = MaterialDialog(viewHolder.view.context, BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.cornerRadius(16f)
        // option list; the chosen index selects the action
        dialog.listItems(items = item, selection = { _: MaterialDialog, which: Int, _: CharSequence ->
            when (which) {
                0 -> {
                    // sdf and sdf1 parse the stored timestamp and birth date, while sdf4 and sdf3
                    // render them with Indonesian month names for display.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("in", "ID"))
                    val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale("in", "ID"))
                    val sdf4 = SimpleDateFormat("HH:mm, d MMMM yyyy", Locale("in", "ID"))
                    val sdf3 = SimpleDateFormat("d MMMM yyyy", Locale("in", "ID"))
                    val nama = dpt.nama
                    val nkk = dpt.nokk
                    val nik = dpt.nik
                    val tmpLahir = dpt.tempatlahir
                    val sts = run {
                        // Marital status codes B, P and S become labels, and any other code, null
                        // included, gives an empty string. Sex and disability below are mapped the
                        // same way.
                        when (dpt.status) {
                            "B" -> "BELUM KAWIN"
                            "P" -> "PERNAH KAWIN"
                            "S" -> "KAWIN"
                            else -> ""
                        }
                    }
                    val jenis = run {
                        when (dpt.jenkel) {
                            "L" -> "LAKI LAKI"
                            "P" -> "PEREMPUAN"
                            else -> ""
                        }
                    }
                    val alamat = dpt.alamat
                    val rt = dpt.rt
                    val rw = dpt.rw
                    val disabilitas = run {
                        when (dpt.disabilitas) {
                            "0" -> "-"
                            "1" -> "TUNA DAKSA"
                            "2" -> "TUNA NETRA"
                            "3" -> "TUNA RUNGU/WICARA"
                            "4" -> "TUNA GRAHITA"
                            "5" -> "DISABILITAS LAINNYA"
                            else -> ""
                        }
                    }
                    val verifikasi = run {
                        // Only an isverified of 1 reads tgl_verifikasi, which must then fit
                        // yyyy-MM-dd HH:mm:ss or parse throws. Any value other than 0 and 1 gives
                        // an empty text.
                        if (dpt.isverified == 0) "BELUM DIVERIFIKASI"
                        else if (dpt.isverified == 1) {
                            val tgl = sdf4.format(sdf.parse(dpt.tgl_verifikasi))
                            "SUDAH DIVERIFIKASI PADA " + tgl.toUpperCase(Locale("in", "ID"))
                        } else ""
                    }
                    // The birth date is rewritten from yyyy-MM-dd into day, full month name and
                    // year, then uppercased when it is put in the extras.
                    val tgllahir = sdf3.format(sdf1.parse(dpt.tanggallahir))

                    val intent = Intent(viewHolder.itemView.context, DetailDPT::class.java)
                    intent.putExtra("nama", nama)
                    intent.putExtra("nkk", nkk)
                    intent.putExtra("nik", nik)
                    intent.putExtra("tmpLahir", tmpLahir)
                    intent.putExtra("tglLahir", tgllahir.toUpperCase(Locale("in", "ID")))
                    intent.putExtra("status", sts)
                    intent.putExtra("jenkel", jenis)
                    intent.putExtra("alamat", alamat)
                    intent.putExtra("rt", rt)
                    intent.putExtra("rw", rw)
                    intent.putExtra("disabilitas", disabilitas)
                    intent.putExtra("verifikasi", verifikasi)
                    intent.putExtra("status_verifikasi", dpt.isverified)
                    intent.putExtra("keterangan", dpt.keterangan)
                    intent.putExtra("foto_kk", dpt.foto_kk)
                    intent.putExtra("foto_ktp", dpt.foto_ktp)

                    viewHolder.itemView.context.startActivity(intent)
                }
                1 -> {
                    // Three cases apply. A voter never verified opens VerificationDetail as a
                    // first verification, one verified once asks for confirmation first, and one
                    // verified and reverified fetches the history. Any other combination of flags
                    // does nothing.
                    if (dpt.isverified == 0) {
                        val intent = Intent(viewHolder.view.context, VerificationDetail::class.java)
                        intent.putExtra("nik", dpt.nik)
                        intent.putExtra("isReverified", false)
                        viewHolder.view.context.startActivity(intent)
                    } else if (dpt.isverified == 1 && dpt.isreverified == 0) {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("in", "ID"))
                        val sdf3 = SimpleDateFormat("HH:mm, d MMMM yyyy", Locale("in", "ID"))
                        val tgl = sdf3.format(sdf.parse(dpt.tgl_verifikasi))
                        val reverifyDialog = MaterialDialog(viewHolder.view.context, BottomSheet(LayoutMode.WRAP_CONTENT))
                        reverifyDialog.cornerRadius(16f)
                        reverifyDialog.title(text = "Verifikasi Ulang?")
                        reverifyDialog.message(text = "Data DPT sudah diverifikasi pada $tgl")
                        // Inside the selection lambda, this is the enclosing DptMoreClickListener,
                        // which VerifyDetailAction receives together with the dialog.
                        reverifyDialog.positiveButton(text = "VERIFIKASI ULANG", click = VerifyDetailAction(reverifyDialog, this))
                        reverifyDialog.show()
                    } else if (dpt.isverified == 1 && dpt.isreverified == 1) {
                        // The request runs asynchronously, and ReverifyCallback shows the history
                        // dialog once the response arrives.
                        ApiService.serviceFactory.create()
                            .getHistory(dpt.nik)
                            .enqueue(ReverifyCallback(this))
                    }
                }
                2 -> {
                    // The NKK goes on the clipboard as plain text with the label "text", and a
                    // short toast confirms it; option 3 does the same for the NIK.
                    val clip = ClipData.newPlainText("text", dpt.nokk)
                    val cbm = viewHolder.view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cbm.setPrimaryClip(clip)
                    Toast.makeText(viewHolder.view.context, "NKK tersalin", Toast.LENGTH_SHORT).show()
                }
                3 -> {
                    val clip = ClipData.newPlainText("text", dpt.nik)
                    val cbm = viewHolder.view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cbm.setPrimaryClip(clip)
                    Toast.makeText(viewHolder.view.context, "NIK tersalin", Toast.LENGTH_SHORT).show()
                }
            }
        })
        dialog.show()
    }
}
