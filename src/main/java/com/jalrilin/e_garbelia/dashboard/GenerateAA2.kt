/*
 * Looks up the members of one family card, shows them in a bottom sheet, and builds an A4 PDF form
 * from them with iText. Login data read in onCreate and the member list, counts and card number
 * stored by fetchData sit in fields that generatePdf reads later. So a successful fetchData must
 * come before generatePdf, and mNamaKK must also be assigned by then. generatePdf writes the file
 * to external storage, posts a record of it through ApiService without waiting for the reply, and
 * offers to open the file in a PDF viewer.
 */
package com.jalrilin.e_garbelia.dashboard

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.livinglifetechway.quickpermissions_kotlin.runWithPermissions
import com.jalrilin.e_garbelia.R
import app.garbelia.model.Voter
import app.garbelia.model.StatusResponse
import app.garbelia.model.VerifiedFamilyCard
import app.garbelia.model.VoterListResponse
import app.network.api.ApiService
import com.jalrilin.e_garbelia.ui.GetAa2Callback
import app.verification.adapter.DptAdapter
import app.dashboard.callbacks.EditTextYHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GenerateAA2 : AppCompatActivity() {
    /**
     * Opened in onCreate on the "data_login" store; fetchData reads it again for the TPS and the
     * id_deskel key, which no field caches.
     */
    lateinit var sharedPref: SharedPreferences

    /**
     * Replaced on each successful lookup in fetchData; generatePdf lists only its members with
     * s_garbelia == 1.
     */
    lateinit var dataDpt: ArrayList<Voter>
    var pendingItems: ArrayList<VerifiedFamilyCard>? = null

    /**
     * Counts verified members, not families; it stays 0 until a lookup succeeds and is printed in
     * the PDF header.
     */
    var familyCount: Int = 0
    /**
     * Sum of the verified members whose keterangan is "U" or "0"; it is derived in fetchData and
     * printed next to familyCount.
     */
    var voterCount: Int = 0

    /**
     * Taken from the input field when fetchData starts, even if that lookup then fails; it names
     * the PDF file and is sent with the submission.
     */
    lateinit var mNKk: String
    /**
     * Printed under the head-of-family signature and sent by postAa2. generatePdf reads it inside
     * its try block, so an unassigned value ends generation with a toast.
     */
    lateinit var mNamaKK: String
    lateinit var mDesa: String
    lateinit var mTps: String
    lateinit var mPpdp: String
    /**
     * A fixed year placed in the PDF title line.
     */
    lateinit var mTahun: String
    /**
     * Falls back to 0 when the login store has no "id"; it keys both the getAa2 request and the
     * submission.
     */
    private var userId: Int = 0

    /**
     * Reads the login values, wires the button so that a lookup runs only once storage permission
     * is granted, and starts the getAa2 request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_aa2)
        setSupportActionBar(findViewById(R.id.generate_aa2_toolbar))
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.generate_aa2_toolbar).setNavigationOnClickListener {finish()}

        // Relaxed VM policy so the generated file:// Uri can be handed to a PDF viewer
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        sharedPref = getSharedPreferences("data_login", Context.MODE_PRIVATE)
        // getString returns null for a missing key, and Kotlin's toString on null yields the text
        // "null". That text, not an empty value, would then appear in the PDF.
        mTps = sharedPref.getString("tps", null).toString()
        mPpdp = sharedPref.getString("nama", null).toString()
        mDesa = sharedPref.getString("nama_deskel", null).toString()
        userId = sharedPref.getInt("id", 0)
        // Printed as-is in the PDF title.
        mTahun = "2019"

        findViewById<RecyclerView>(R.id.generate_aa2_recView)?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.generate_aa2_recView)?.setHasFixedSize(true)
        // runWithPermissions calls fetchData only after both storage permissions are granted,
        // because generatePdf later writes to external storage.
        findViewById<android.widget.Button>(R.id.generate_aa2_btn).setOnClickListener {
            runWithPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) { fetchData() }
        }

        val client = ApiService.serviceFactory.create()
        // This request is sent on every creation, including recreation, and its result goes to
        // GetAa2Callback with this activity passed in.
        client.getAa2(userId).enqueue(GetAa2Callback(this))
    }

    /**
     * Queries the voter list for the typed card number, fills dataDpt and the two counts, and then
     * opens the member sheet. The progress bar is shown while the request runs and hidden in both
     * callbacks.
     */
    private fun fetchData() {
        val client = ApiService.serviceFactory.create()

        // The card number is stored before the request, so a failed lookup still changes the file
        // name used by a later generatePdf.
        mNKk = findViewById<android.widget.EditText>(R.id.generate_aa2_input_nkk).text.toString()
        val tps = sharedPref.getString("tps", null).toString()
        val deskel = sharedPref.getString("id_deskel", null).toString()

        // The query is keyed by the stored TPS, the stored id_deskel and the typed card number,
        // all passed as text.
        val getDpt = client.getDptByNokk(tps, deskel, mNKk)

        findViewById<android.widget.ProgressBar>(R.id.generate_aa2_progressBar)?.visibility = View.VISIBLE

        getDpt.enqueue(object: Callback<VoterListResponse> {
            override fun onFailure(call: Call<VoterListResponse>, t: Throwable) {
                findViewById<android.widget.ProgressBar>(R.id.generate_aa2_progressBar)?.visibility = View.GONE
                // Network and parsing failures show the throwable's message; no state is changed.
                Toast.makeText(this@GenerateAA2, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<VoterListResponse>, response: Response<VoterListResponse>) {
                findViewById<android.widget.ProgressBar>(R.id.generate_aa2_progressBar)?.visibility = View.GONE

                // Any non-2xx status is reported as a card number that was not found, and the
                // fields keep their earlier values.
                if (response.isSuccessful) {
                    val body = response.body()
                    // The response's data list is cast to ArrayList and used as the new member
                    // list.
                    dataDpt = body?.data as ArrayList<Voter>

                    // Example: five members with isverified values 1, 1, 1, 1 and 0 give
                    // familyCount 4.
                    familyCount = dataDpt.filter {
                        it.isverified == 1
                    }.size

                    val verifiedUnchanged = dataDpt.filter {
                        it.isverified == 1 && it.keterangan == "0"
                    }.size

                    // Example: if those four verified members have keterangan "0", "0", "U" and
                    // "X", then 1 + 2 gives voterCount 3, and the "X" member is not counted.
                    voterCount = dataDpt.filter {
                        it.isverified == 1 && it.keterangan == "U"
                    }.size + verifiedUnchanged

                    val familyDialog = MaterialDialog(this@GenerateAA2, BottomSheet(LayoutMode.WRAP_CONTENT))
                    familyDialog.cornerRadius(16f)
                    familyDialog.title(text = "Data Keluarga")
                    // The sheet shows every member returned, verified or not.
                    familyDialog.customListAdapter(DptAdapter(dataDpt), LinearLayoutManager(this@GenerateAA2))
                    // Neither back nor a tap outside closes the sheet, so the user must choose
                    // PROSES or BATAL.
                    familyDialog.cancelable(false)
                    familyDialog.cancelOnTouchOutside(false)

                    familyDialog.positiveButton(text = "PROSES") {
                        val processDialog: MaterialDialog
                        // One unverified member is enough to block processing; a message dialog is
                        // shown instead of the signer list.
                        if (dataDpt.any {
                                it.isverified == 0 }) {
                            processDialog = MaterialDialog(this@GenerateAA2)
                            processDialog.message(text = "Verifikasi semua anggota keluarga sebelum memproses Model A.A.2-KWK")
                            processDialog.cornerRadius(16f)
                        } else {
                            processDialog = MaterialDialog(this@GenerateAA2, BottomSheet(LayoutMode.WRAP_CONTENT))
                            processDialog.cornerRadius(16f)
                            processDialog.cancelable(false)
                            processDialog.cancelOnTouchOutside(false)
                            processDialog.message(text = "Pilih anggota keluarga untuk menanda tangani Model A.A.2-KWK")
                            // Names are listed in the same order as dataDpt, so a chosen index
                            // refers to the same position in the member list.
                            val arrayName = dataDpt.map { it.nama }
                            // The chosen member signs the form as head of the family
                            processDialog.listItemsSingleChoice(items = arrayName, selection = EditTextYHandler(this@GenerateAA2))
                            // Neither button of the signer dialog has an action of its own here.
                            processDialog.positiveButton(text = "PROSES") {}
                            processDialog.negativeButton(text = "BATAL") {}
                        }
                        processDialog.show()
                    }
                    familyDialog.negativeButton(text = "BATAL") {}
                    familyDialog.show()
                } else {
                    Toast.makeText(this@GenerateAA2, "Nomor KK Tidak Ditemukan", Toast.LENGTH_SHORT).show()
                }
            }
        })

    }

    /**
     * Writes the form in three stacked parts: header, numbered voter list, and signature block. It
     * then closes the file, posts the record and offers to open the file. Everything after
     * building the path runs in one try, so a failure at any step shows only a toast.
     */
    fun generatePdf() {
        // The folder is created under the public external storage root, which is why the button
        // first asks for storage permissions.
        val sdcard = Environment.getExternalStorageDirectory()

        val dir = File(sdcard.absolutePath + "/e-Garbelia/pdf/AA2")

        if (!dir.exists()) dir.mkdirs()

        // The name depends only on the card number, so generating the same card again replaces the
        // earlier file.
        val pdfFile = "$dir/Model AA2KWK - $mNKk.pdf"
        val pdfFileOpen = File(pdfFile)

        try {
            val document = Document(PageSize.A4)
            // FileOutputStream truncates an existing file at this path before iText writes to it.
            val writer = PdfWriter.getInstance(document, FileOutputStream(pdfFile))
            document.open()

            // A single-column table at 75% of the page width; its one cell wraps the whole form so
            // that the form is centred as one block.
            val table = PdfPTable(1).apply {
                widthPercentage = 75F
                horizontalAlignment = Element.ALIGN_CENTER
            }

            val cell = PdfPCell()

            // Relative widths 20:50:30 hold the logo, the title and the form label.
            val d13PdfTable = PdfPTable(3)
            d13PdfTable.widthPercentage = 100f
            d13PdfTable.setWidths(floatArrayOf(20F, 50F, 30F))
            d13PdfTable.horizontalAlignment = Element.ALIGN_CENTER

            // The drawable is re-encoded as lossless PNG bytes because iText's Image is built from
            // bytes, not from an Android Bitmap.
            val greeting = resources.getDrawable(R.drawable.logo_kpu) as BitmapDrawable
            val bitmap = greeting.bitmap
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val byteArray = stream.toByteArray()

            val logoKPU = Image.getInstance(byteArray)
            // scaleToFit keeps the aspect ratio, so the logo's larger side becomes 48 points.
            logoKPU.scaleToFit(48F, 48F)

            // Kolom Header Pertama field 1
            val d13PdttLogo = PdfPCell().apply {
                // The logo and title span three rows. The third column fills its three rows with a
                // two-row label cell plus one date cell, so the header stays rectangular.
                rowspan = 3
                border = 0
                verticalAlignment = Element.ALIGN_MIDDLE
                addElement(logoKPU)
            }
            d13PdfTable.addCell(d13PdttLogo)

            // Kolom Header Pertama field 2
            val d13PdtHeader = PdfPCell().apply {
                rowspan = 3
                border = 0
                addElement(
                    Paragraph(
                        20f,
                        "TANDA BUKTI PENCOCOKAN DAN PENELITIAN",
                        Font(Font.FontFamily.HELVETICA, 12f, Font.BOLD)
                    ).apply {
                        alignment = Element.ALIGN_CENTER
                    })

                addElement(
                    Paragraph(
                        20f,
                        "TAHUN $mTahun",
                        Font(Font.FontFamily.HELVETICA, 12f, Font.BOLD)
                    ).apply {
                        alignment = Element.ALIGN_CENTER
                    })
            }
            d13PdfTable.addCell(d13PdtHeader)

            // Kolom Header Pertama field 3 row 1
            val d13PdtKet = PdfPCell().apply {
                rowspan = 2
                border = 0
                addElement(Paragraph("Model A.A.2-KWK", Font(Font.FontFamily.HELVETICA, 8f)).apply {
                    alignment = Element.ALIGN_RIGHT
                })
            }
            d13PdfTable.addCell(d13PdtKet)

            // Kolom Header Pertama field 3 row 2
            val d13PdtKetRight = PdfPCell().apply {
                border = 0
                // Style 1 is iText's bold value, the same as the Font.BOLD used elsewhere.
                addElement(Paragraph("PEMUNGUTAN SUARA", Font(Font.FontFamily.HELVETICA, 10F, 1)).apply {
                                        alignment = Element.ALIGN_RIGHT })
                verticalAlignment = Element.ALIGN_BOTTOM
                addElement(Paragraph("24 AGUSTUS 2019", Font(Font.FontFamily.HELVETICA, 10F, 1)).apply {
                    alignment = Element.ALIGN_RIGHT })
                verticalAlignment = Element.ALIGN_BOTTOM
            }
            d13PdfTable.addCell(d13PdtKetRight)

            // Used as line break tag
            val d13PdtInnerRow = PdfPCell().apply {
                border = 0
                colspan = 3
                addElement(Paragraph(" "))
            }
            d13PdfTable.addCell(d13PdtInnerRow)

            // Spans all three columns so that the summary table below gets the full width.
            val d13PdtInnerCol = PdfPCell().apply {
                border = 0
                colspan = 3
            }

            // Equal relative widths split the row into thirds for the TPS, family count and voter
            // count.
            val d13PdfInnerTable = PdfPTable(3).apply {
                widthPercentage = 100f
                setWidths(floatArrayOf(33F, 33F, 33F))
            }

            PdfPCell().apply {
                border = 0
                addElement(Paragraph("No. TPS : $mTps", Font(Font.FontFamily.HELVETICA, 10F, Font.BOLD)).apply {
                    alignment = Element.ALIGN_CENTER
                })
            }.run { d13PdfInnerTable.addCell(this) }

            // The counts are whatever fetchData last computed; before any successful lookup both
            // print 0.
            PdfPCell().apply {
                border = 0
                addElement(Paragraph("Jumlah Keluarga : $familyCount", Font(Font.FontFamily.HELVETICA, 10F, Font.BOLD)).apply {
                    alignment = Element.ALIGN_CENTER
                })
            }.run { d13PdfInnerTable.addCell(this) }

            PdfPCell().apply {
                border = 0
                addElement(Paragraph("Jumlah Pemilih : $voterCount", Font(Font.FontFamily.HELVETICA, 10F, Font.BOLD)).apply {
                    alignment = Element.ALIGN_CENTER
                })
            }.run { d13PdfInnerTable.addCell(this) }

            d13PdtInnerCol.addElement(d13PdfInnerTable)
            d13PdfTable.addCell(d13PdtInnerCol)

            val d13Pdt2ndInnerRow = PdfPCell()
            d13Pdt2ndInnerRow.border = 0
            d13Pdt2ndInnerRow.colspan = 3

            // Relative widths: 15 parts for the row number and 85 for the name.
            val colWidth = floatArrayOf(15f, 85f)

            // Start Building Inner Content
            val d13PdtInnerTable = PdfPTable(2)
            d13PdtInnerTable.widthPercentage = 100f
            d13PdtInnerTable.setWidths(colWidth)
            d13PdtInnerTable.horizontalAlignment = Element.ALIGN_CENTER

            // Inner Table 1
            val d13PdtNo = PdfPCell()
            d13PdtNo.addElement(Paragraph("No", Font(Font.FontFamily.HELVETICA, 10f, Font.BOLD)))
            d13PdtInnerTable.addCell(d13PdtNo)


            val d13PdtInnerHeader = PdfPCell()
            d13PdtInnerHeader.addElement(Paragraph("Nama Pemilih", Font(Font.FontFamily.HELVETICA, 10f, Font.BOLD)))
            d13PdtInnerTable.addCell(d13PdtInnerHeader)

            // Only members with s_garbelia == 1 are listed, numbered from 1, and i - 1 indexes the
            // same filtered list. With no such member the range 1..0 is empty and only the header
            // row is written. Example: 3 such members give rows 1, 2 and 3.
            for (i in 1..dataDpt.filter { it.s_garbelia == 1 }.size) {
                val d13PdtRowIndex = PdfPCell()
                d13PdtRowIndex.addElement(Paragraph("$i", Font(Font.FontFamily.TIMES_ROMAN, 8f, Font.BOLD)))
                d13PdtInnerTable.addCell(d13PdtRowIndex)

                val d13PdtRowName = PdfPCell()
                d13PdtRowName.addElement(Paragraph(dataDpt.filter { it.s_garbelia == 1 }[i - 1].nama, Font(Font.FontFamily.TIMES_ROMAN, 8f, Font.BOLD)))
                d13PdtInnerTable.addCell(d13PdtRowName)
            }

            d13Pdt2ndInnerRow.addElement(d13PdtInnerTable)
            d13PdfTable.addCell(d13Pdt2ndInnerRow)


            val d13Pdt3rdInnerRow = PdfPCell()
            d13Pdt3rdInnerRow.border = 0
            d13Pdt3rdInnerRow.colspan = 3

            // Start Building Inner Content
            val d13Pdt2ndInnerTable = PdfPTable(2)
            d13Pdt2ndInnerTable.widthPercentage = 100f
            d13Pdt2ndInnerTable.setWidths(floatArrayOf(50f, 50f))

            val d13PdtInnerRow2Col1 = PdfPCell()
            d13PdtInnerRow2Col1.border = PdfPCell.NO_BORDER
            d13PdtInnerRow2Col1.addElement(Paragraph(" "))
            d13Pdt2ndInnerTable.addCell(d13PdtInnerRow2Col1)


            val d13PdtInnerRow2Col2 = PdfPCell()
            d13PdtInnerRow2Col2.border = PdfPCell.NO_BORDER

            // The date is numeric: day, month and four-digit year with spaced slashes. It follows
            // the village name in the right-hand column.
            val localeID = Locale("in", "ID")
            val dateFormat = SimpleDateFormat("dd / MM / yyyy", localeID)
            val c = Calendar.getInstance()
            val formattedDate = dateFormat.format(c.time)

            d13PdtInnerRow2Col2.addElement(
                Paragraph("$mDesa, $formattedDate", Font(Font.FontFamily.HELVETICA, 10f)).apply {
                    alignment = Element.ALIGN_CENTER
                }
            )
            d13Pdt2ndInnerTable.addCell(d13PdtInnerRow2Col2)

            val d13PdtInnerRow3Col1 = PdfPCell()
            d13PdtInnerRow3Col1.border = PdfPCell.NO_BORDER
            d13PdtInnerRow3Col1.addElement(
                Paragraph("Kepala Keluarga / Penghuni Rumah", Font(Font.FontFamily.HELVETICA, 10f)).apply {
                    alignment = Element.ALIGN_CENTER
                }
            )
            d13Pdt2ndInnerTable.addCell(d13PdtInnerRow3Col1)

            val d13PdtInnerRow3Col2 = PdfPCell()
            d13PdtInnerRow3Col2.border = PdfPCell.NO_BORDER
            d13PdtInnerRow3Col2.addElement(
                Paragraph("Petugas Pemuktahiran Data Pemilih", Font(Font.FontFamily.HELVETICA, 10f)).apply {
                    alignment = Element.ALIGN_CENTER
                }
            )
            d13Pdt2ndInnerTable.addCell(d13PdtInnerRow3Col2)

            // These two empty fixed-height cells leave 50 points of blank space for the two
            // signatures above the printed names.
            val t5r3c5 = PdfPCell()
            t5r3c5.border = PdfPCell.NO_BORDER
            t5r3c5.fixedHeight = 50F
            t5r3c5.addElement(Paragraph(""))
            d13Pdt2ndInnerTable.addCell(t5r3c5)

            val t5r3c6 = PdfPCell()
            t5r3c6.border = PdfPCell.NO_BORDER
            t5r3c6.fixedHeight = 50F
            t5r3c6.addElement(Paragraph(""))
            d13Pdt2ndInnerTable.addCell(t5r3c6)

            // The left column pairs the head-of-family label with mNamaKK, and the right column
            // pairs the officer label with the stored name mPpdp.
            val d13PdtInnerRow4Col1 = PdfPCell()
            d13PdtInnerRow4Col1.border = PdfPCell.NO_BORDER
            d13PdtInnerRow4Col1.addElement(
                Paragraph(mNamaKK, Font(Font.FontFamily.HELVETICA, 10f)).apply {
                    alignment = Element.ALIGN_CENTER
                }
            )
            d13Pdt2ndInnerTable.addCell(d13PdtInnerRow4Col1)

            val d13PdtInnerRow4Col2 = PdfPCell()
            d13PdtInnerRow4Col2.border = PdfPCell.NO_BORDER
            d13PdtInnerRow4Col2.addElement(
                Paragraph(mPpdp, Font(Font.FontFamily.HELVETICA, 10f)).apply {
                    alignment = Element.ALIGN_CENTER
                }
            )
            d13Pdt2ndInnerTable.addCell(d13PdtInnerRow4Col2)

            d13Pdt3rdInnerRow.addElement(d13Pdt2ndInnerTable)
            d13PdfTable.addCell(d13Pdt3rdInnerRow)
            cell.addElement(d13PdfTable)
            table.addCell(cell)
            document.add(table)
            // The document is closed before the submission and the dialog, so the file is complete
            // on disk by the time the user can open it.
            document.close()
            writer.close()

            val client = ApiService.serviceFactory.create()

            val dateFormatLocale = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val currentDate = dateFormatLocale.format(Date())

            // Sends the user, card number, signer name and the current local time as text,
            // together with the fixed values 0 and "0000-00-00 00:00:00".
            val postResponse = client.postAa2(userId, mNKk, mNamaKK, currentDate, 0, "0000-00-00 00:00:00")
            postResponse.enqueue(SubmitCallback())

            // Shown right after the request is queued, so it does not mean the submission
            // succeeded; SubmitCallback reports that on its own.
            val doneDialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            doneDialog.cornerRadius(16f)
            doneDialog.message(text = "Generate PDF Model A.A.2-KWK selesai")
            doneDialog.positiveButton(text = "BUKA FILE") {
                // If the file is no longer there, the button only closes the dialog.
                if (pdfFileOpen.exists()) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // A plain file Uri is passed to the viewer; the VM policy set in onCreate is
                    // what lets this Uri leave the app.
                    intent.setDataAndType(Uri.fromFile(pdfFileOpen), "application/pdf")
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(this@GenerateAA2, "No Apps Found", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            doneDialog.show()
        } catch (e: Exception) {
            // Any exception from writing, image decoding or an unassigned field ends here; the
            // toast shows its message, which may be null.
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    // A failed submission is reported with a toast
    inner class SubmitCallback: Callback<StatusResponse> {
        /**
         * Network failure is the only case with a message.
         */
        override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
            Toast.makeText(this@GenerateAA2, "Gagal menyimpan Model A.A.2-KWK", Toast.LENGTH_SHORT).show()
        }

        /**
         * The body of a 2xx reply is not read, so a success status is accepted silently.
         */
        override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
            if (!response.isSuccessful) Toast.makeText(this@GenerateAA2, "Gagal menyimpan Model A.A.2-KWK", Toast.LENGTH_SHORT).show()
        }
    }
}
