/*
 * Opens a bottom-sheet action menu for one voter card and carries out the chosen action. The four
 * list entries are handled by index: 0 opens DetailDPT with the voter's fields turned into display
 * text, 1 starts or offers verification depending on isverified and isreverified, and 2 and 3 copy
 * NKK or NIK to the clipboard. For a voter already reverified, item 1 enqueues a history request
 * and hands the display work to HistoryCallback, which reads holder and dpt back from this
 * listener. Every dialog and activity uses the holder's item view context.
 */
package app.dpt.verify

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.garbelia.model.VerificationHistoryEntry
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
import kotlin.jvm.internal.Ref

/**
 * HistoryCallback reads holder and dpt back from this object, since it is given the listener
 * rather than those values.
 */
class MoreMenuListener(
    val holder: DptAdapter.DptViewHolder,
    val dpt: Voter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // v is ignored; the context comes from the holder, so the menu opens where the card is
        // shown.
        MaterialDialog(holder.itemView.context, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            cornerRadius(16f)
            // The order of these labels fixes the indices handled below, so reordering them
            // without changing the when branches would run the wrong action.
            listItems(
                items = listOf("Detail DPT", "Verifikasi DPT", "Salin NKK", "Salin NIK")
            ) { _, index, _ ->
                when (index) {
                    0 -> {
                        // tanggallahir must be yyyy-MM-dd. It is reformatted to day, full
                        // Indonesian month name and year, then uppercased. A value that does not
                        // parse throws ParseException before any activity starts.
                        val lahir =
                            SimpleDateFormat("d MMMM yyyy", Locale("in", "ID")).format(
                                SimpleDateFormat("yyyy-MM-dd", Locale("in", "ID"))
                                    .parse(dpt.tanggallahir)
                            ).uppercase(Locale("in", "ID"))

                        val intentDetail =
                            Intent(holder.itemView.context, DetailDPT::class.java).apply {
                                putExtra("nama", dpt.nama)
                                putExtra("nkk", dpt.nokk)
                                putExtra("nik", dpt.nik)
                                putExtra("tmpLahir", dpt.tempatlahir)
                                putExtra("tglLahir", lahir)
                                // Marital status codes B, P and S map to text; any other code
                                // becomes an empty string.
                                putExtra(
                                    "status",
                                    when (dpt.status) {
                                        "B" -> "BELUM KAWIN"
                                        "P" -> "PERNAH KAWIN"
                                        "S" -> "KAWIN"
                                        else -> ""
                                    }
                                )
                                putExtra(
                                    "jenkel",
                                    when (dpt.jenkel) {
                                        "L" -> "LAKI LAKI"
                                        "P" -> "PEREMPUAN"
                                        else -> ""
                                    }
                                )
                                putExtra("alamat", dpt.alamat)
                                putExtra("rt", dpt.rt)
                                putExtra("rw", dpt.rw)
                                // Disability codes 0 to 5 map to labels, with 0 shown as a dash.
                                // As with the codes above, anything else sends an empty string.
                                putExtra(
                                    "disabilitas",
                                    when (dpt.disabilitas) {
                                        "0" -> "-"
                                        "1" -> "TUNA DAKSA"
                                        "2" -> "TUNA NETRA"
                                        "3" -> "TUNA RUNGU/WICARA"
                                        "4" -> "TUNA GRAHITA"
                                        "5" -> "DISABILITAS LAINNYA"
                                        else -> ""
                                    }
                                )
                                // The readable verification text depends on isverified. A value of
                                // 1 reformats tgl_verifikasi from yyyy-MM-dd HH:mm:ss to
                                // hour:minute followed by the date, then uppercases it; values
                                // other than 0 and 1 give an empty string.
                                putExtra(
                                    "verifikasi",
                                    when (dpt.isverified) {
                                        0 -> "BELUM DIVERIFIKASI"
                                        1 -> {
                                            val convertedTimestamp =
                                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("in", "ID"))
                                                    .parse(dpt.tgl_verifikasi)
                                            val verifiedAt =
                                                SimpleDateFormat("HH:mm, d MMMM yyyy", Locale("in", "ID"))
                                                    .format(convertedTimestamp)
                                            "SUDAH DIVERIFIKASI PADA ${verifiedAt.uppercase(Locale("in", "ID"))}"
                                        }
                                        else -> ""
                                    }
                                )
                                // The raw isverified number is sent as well as the text built
                                // above.
                                putExtra("status_verifikasi", dpt.isverified)
                                putExtra("keterangan", dpt.keterangan)
                                putExtra("foto_kk", dpt.foto_kk)
                                putExtra("foto_ktp", dpt.foto_ktp)
                            }
                        holder.itemView.context.startActivity(intentDetail)
                    }
                    1 -> {
                        // Item 1 has three outcomes. A voter not yet verified starts a first
                        // verification, one verified once is asked before reverifying, and one
                        // already reverified fetches the history first. isverified or isreverified
                        // values outside 0 and 1 do nothing.
                        when (dpt.isverified) {
                            0 -> {
                                val intentVerify = Intent(
                                    holder.itemView.context,
                                    VerificationDetail::class.java
                                )
                                intentVerify.putExtra("nik", dpt.nik)
                                // false marks a first verification; the button in
                                // HistoryCallback's sheet passes true.
                                intentVerify.putExtra("isReverified", false)
                                holder.itemView.context.startActivity(intentVerify)
                            }

                            1 -> {
                                if (dpt.isreverified == 0) {

                                    // Uses the same parse and format as the detail branch, but the
                                    // date in this message is not uppercased.
                                    val convertedTimestamp =
                                        SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss",
                                            Locale("in", "ID")
                                        )
                                            .parse(dpt.tgl_verifikasi)
                                    val verifiedAt =
                                        SimpleDateFormat(
                                            "HH:mm, d MMMM yyyy",
                                            Locale("in", "ID")
                                        )
                                            .format(convertedTimestamp)
                                    MaterialDialog(
                                        holder.itemView.context,
                                        BottomSheet(LayoutMode.WRAP_CONTENT)
                                    ).show {
                                        cornerRadius(16f)
                                        title(text = "Verifikasi Ulang?")
                                        message(text = "Data DPT sudah diverifikasi pada $verifiedAt")
                                        // ReverifyDetailAction receives both this dialog and this
                                        // listener, so the button handler gets the dialog along
                                        // with the voter's holder and data.
                                        positiveButton(text = "VERIFIKASI ULANG", click = ReverifyDetailAction(this, this@MoreMenuListener))
                                    }
                                } else if (dpt.isreverified == 1) {
                                    // The empty ObjectRef is shared with the callback, which
                                    // stores the fetched list in it before building the history
                                    // sheet.
                                    val history = Ref.ObjectRef<ArrayList<VerificationHistoryEntry>>()
                                    val callback = HistoryCallback(this@MoreMenuListener, history)
                                    // The request runs asynchronously, so this method returns at
                                    // once. The sheet or error message appears only when
                                    // HistoryCallback is invoked.
                                    ApiService.serviceFactory.create().getHistory(dpt.nik)
                                        .enqueue(callback)
                                }
                            }
                        }
                    }
                    2 -> {
                        // Both copy items use the same generic clipboard label, and the toast
                        // confirms which number was copied.
                        val copyNkk: ClipData = ClipData.newPlainText("text", dpt.nokk)
                        val clipboardNkk: ClipboardManager =
                            holder.itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboardNkk.setPrimaryClip(copyNkk)

                        Toast.makeText(
                            holder.itemView.context,
                            "NKK tersalin",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    3 -> {
                        val copyNik: ClipData = ClipData.newPlainText("text", dpt.nik)
                        val clipboardNik: ClipboardManager =
                            holder.itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboardNik.setPrimaryClip(copyNik)

                        Toast.makeText(
                            holder.itemView.context,
                            "NIK tersalin",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

}
