/*
 * Looks up a family by the number typed on the screen, lists its members in a bottom sheet, and
 * writes a one-page A4 PDF to external storage listing the members whose s_garbelia equals 1.
 * onCreate reads login values from the data_login preferences and wires the button so that search
 * runs once storage permissions are granted. search fills voters, familyCardNumber and address.
 * generatePdf reads those fields together with headOfFamilyName, which this class never assigns.
 * After the PDF is written, generatePdf posts a save record to the server and offers to open the
 * file.
 */
package com.jalrilin.e_garbelia.dashboard

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.livinglifetechway.quickpermissions_kotlin.runWithPermissions
import com.jalrilin.e_garbelia.R
import app.garbelia.model.FamilyCard
import app.garbelia.model.StatusResponse
import app.garbelia.model.Voter
import app.garbelia.model.VoterListResponse
import app.network.api.ApiService
import com.jalrilin.e_garbelia.ui.Aa1Callback
import app.dashboard.callbacks.EditTextAHandler
import app.verification.adapter.DptAdapter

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

import com.itextpdf.text.Chunk
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.TabSettings
import com.itextpdf.text.pdf.ColumnText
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

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class GenerateAA1 : AppCompatActivity() {

    /**
     * Holds the full family list from the last successful search; the PDF lists only the members
     * with s_garbelia == 1.
     */
    lateinit var voters: ArrayList<Voter>
    lateinit var models: ArrayList<FamilyCard>

    /**
     * Opened in onCreate from the private data_login file. search reads it again for tps and
     * id_deskel, so search must not run before onCreate.
     */
    lateinit var sharedPref: SharedPreferences

    /**
     * generatePdf reads address, headOfFamilyName and voters inside its try block. If one of them
     * has not been set yet, Kotlin throws UninitializedPropertyAccessException, and the catch
     * turns it into a toast showing the exception message.
     */
    lateinit var address: String
    /**
     * Never assigned in this class. generatePdf prints it in the header row and under the left
     * signature label, and sends it in the save request.
     */
    lateinit var headOfFamilyName: String
    /**
     * Read from the id preference with default 0, so a missing login entry sends 0 to both getAa1
     * and postAa1.
     */
    private var userId: Int = 0
    lateinit var userName: String
    /**
     * search sets it from the text field before the lookup. generatePdf then uses it in the file
     * name and the save request. It keeps the typed value even when the lookup finds nothing.
     */
    lateinit var familyCardNumber: String
    lateinit var tpsNumber: String
    lateinit var villageName: String
    lateinit var year: String
    lateinit var electionTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_aa1)
        setSupportActionBar(findViewById(R.id.generate_aa1_toolbar))

        findViewById<androidx.appcompat.widget.Toolbar>(R.id.generate_aa1_toolbar).setNavigationOnClickListener { finish() }

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        sharedPref = getSharedPreferences("data_login", Context.MODE_PRIVATE)

        year = "2019"
        // toString() on a nullable getString result turns a missing key into the text "null". A
        // missing tps key, for example, prints "null" in the PDF's Nomor TPS row.
        tpsNumber = sharedPref.getString("tps", null).toString()
        userName = sharedPref.getString("nama", null).toString()
        villageName = sharedPref.getString("nama_deskel", null).toString()
        userId = sharedPref.getInt("id", 0)

        electionTitle = "PEMILIHAN GUBERNUR DAN WAKIL GUBERNUR JAMBI"

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.generate_aa1_recView)?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.generate_aa1_recView)?.setHasFixedSize(true)

        // runWithPermissions requests both storage permissions and invokes search only once they
        // are granted. generatePdf writes under the external storage root, so it needs these
        // grants.
        findViewById<android.widget.Button>(R.id.generate_aa1_btn).setOnClickListener {
            runWithPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) { search() }
        }

        // Sent once per onCreate. The activity itself is handed to Aa1Callback along with the
        // call.
        val call = ApiService.serviceFactory.create().getAa1(userId)
        call.enqueue(Aa1Callback(this))

    }

    /**
     * Builds one label-colon-value line in Times Roman 10. TabSettings(200f) places tab stops
     * every 200 points, so Chunk.TABBING moves the colon to 200 points from the left margin when
     * the label is narrower than that. A label wider than 200 points pushes the colon to the next
     * stop at 400.
     */
    fun buildRow(leftText: String, colon: String, rightText: String): Paragraph {
        val row = Paragraph()

        val f = Font(Font.FontFamily.TIMES_ROMAN, 10f)
        row.font = f
        row.tabSettings = TabSettings(200f)
        row.add(leftText)
        row.add(Chunk.TABBING)

        row.add(colon)
        row.add(rightText)

        return row
    }

    @Suppress("DEPRECATION")
    fun generatePdf() {
        // Output goes to e-Garbelia/pdf/AA1 under the external storage root. If the folder cannot
        // be created, FileOutputStream throws and the catch block reports it.
        val sdCard = Environment.getExternalStorageDirectory()
        val dir = File("${sdCard.absolutePath}/e-Garbelia/pdf/AA1")

        if (!dir.exists()) {
            dir.mkdirs()
        }

        // The name contains the typed family number, so generating again for the same number
        // overwrites the earlier file.
        val file = File("$dir/Model AA1KWK - $familyCardNumber.pdf")

        try {
            // A4 is 595 by 842 points and the default margins are 36 points. That gives left() 36,
            // right() 559 and top() 806, and the absolute positions below are computed from these
            // values.
            val document = Document(PageSize.A4)
            val writer = PdfWriter.getInstance(document, FileOutputStream(file))
            document.open()

            // Header row across the 523-point content width. The 25:50:25 split gives about 131,
            // 262 and 131 points for the logo, the title lines and the form label, and each cell
            // is closed by a 3-point bottom border.
            val headTable = PdfPTable(3)
            headTable.widthPercentage = 100f
            headTable.setWidths(floatArrayOf(25f, 50f, 25f))

            val logoCell = PdfPCell()
            logoCell.border = Rectangle.BOTTOM
            logoCell.borderWidthBottom = 3f
            // The drawable is cast to BitmapDrawable, so it must be a bitmap resource. It is
            // re-encoded to PNG bytes because Image.getInstance takes encoded image data, then
            // scaled to fit a 48-point square.
            val d = resources.getDrawable(R.drawable.logo_kpu)
            val bitDw = d as BitmapDrawable
            val bmp = bitDw.bitmap
            val stream = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val image = Image.getInstance(stream.toByteArray())
            image.scaleToFit(48f, 48f)
            logoCell.addElement(image)
            headTable.addCell(logoCell)

            val titleCell = PdfPCell()
            titleCell.border = Rectangle.BOTTOM
            titleCell.borderWidthBottom = 3f
            var p = Paragraph(15f, "TANDA BUKTI PENDAFTARAN PEMILIH", Font(Font.FontFamily.TIMES_ROMAN, 12f, Font.BOLD))
            p.alignment = Element.ALIGN_CENTER
            titleCell.addElement(p)
            p = Paragraph(15f, electionTitle, Font(Font.FontFamily.TIMES_ROMAN, 12f, Font.BOLD))
            p.alignment = Element.ALIGN_CENTER
            titleCell.addElement(p)
            p = Paragraph(15f, "TAHUN ${StringBuilder().append(year).toString()}", Font(Font.FontFamily.TIMES_ROMAN, 12f, Font.BOLD))
            p.alignment = Element.ALIGN_CENTER
            titleCell.addElement(p)
            p = Paragraph(15f, " ", Font(Font.FontFamily.TIMES_ROMAN, 12f, Font.BOLD))
            p.alignment = Element.ALIGN_CENTER
            titleCell.addElement(p)
            headTable.addCell(titleCell)

            val pho = Phrase("Model A.A.1-KWK", Font(Font.FontFamily.TIMES_ROMAN, 8f))
            val modelCell = PdfPCell(pho)
            modelCell.border = Rectangle.BOTTOM
            modelCell.borderWidthBottom = 3f
            modelCell.horizontalAlignment = Element.ALIGN_RIGHT
            modelCell.verticalAlignment = Element.ALIGN_TOP
            headTable.addCell(modelCell)

            // Numbered name table at 50% width, left aligned. About 261.5 points split 3:40 gives
            // roughly 18 points for the number and 243 for the name. The first two cells form its
            // header row.
            val table = PdfPTable(2)
            table.horizontalAlignment = Element.ALIGN_LEFT
            table.widthPercentage = 50f
            val tableWidth = floatArrayOf(3f, 40f)
            table.setWidths(tableWidth)

            val column1 = PdfPCell()
            column1.addElement(Paragraph("No", Font(Font.FontFamily.TIMES_ROMAN, 8f, Font.BOLD)))
            table.addCell(column1)

            val column2 = PdfPCell()
            column2.addElement(Paragraph("Nama Pemilih", Font(Font.FontFamily.TIMES_ROMAN, 8f, Font.BOLD)))
            table.addCell(column2)

            // Only members with s_garbelia == 1 are printed. If none qualify, 1..0 is empty and the
            // table holds just its header row.
            val voterList = ArrayList<Voter>()
            for (i in 0 until voters.size) {
                if (voters[i].s_garbelia == 1) {
                    voterList.add(voters[i])
                }
            }

            // i starts at 1 so it can be printed as the row number. dList is built with the same
            // filter in the same order as voterList, so dList[i - 1] is the i-th printed member.
            // For example, flags 1, 0, 1 give rows 1 and 2 holding the first and third members.
            for (i in 1..voterList.size) {
                val rowCell1 = PdfPCell()
                rowCell1.addElement(Paragraph(i.toString(), Font(Font.FontFamily.TIMES_ROMAN, 8f, Font.BOLD)))
                table.addCell(rowCell1)

                val rowCell2 = PdfPCell()
                val dList = ArrayList<Voter>()
                for (j in 0 until voters.size) {
                    if (voters[j].s_garbelia == 1) {
                        dList.add(voters[j])
                    }
                }
                rowCell2.addElement(Paragraph(dList[i - 1].nama, Font(Font.FontFamily.TIMES_ROMAN, 8f, Font.BOLD)))
                table.addCell(rowCell2)
            }

            // Only the header table is added here. The numbered table built above is added last,
            // after the signature block has been drawn.
            document.add(headTable)

            // Day, month and four-digit year separated by " / ", taken from the device clock when
            // the PDF is built.
            val dateFormat = SimpleDateFormat("dd / MM / yyyy", Locale("in", "ID"))
            val cal = Calendar.getInstance()
            val tgl = dateFormat.format(cal.time)

            val headRow = buildRow("Kepala Keluarga / Penghuni Rumah", ":", "   $headOfFamilyName")
            val addressRow = buildRow("Alamat", ":", "   $address")
            val tpsRow = buildRow("Nomor TPS", ":", "   $tpsNumber")

            document.add(headRow)
            document.add(addressRow)
            document.add(tpsRow)

            // This blank paragraph separates the three label rows from the numbered table that
            // later continues the page flow.
            document.add(Paragraph(" "))

            //            align keterangan
            val cb = writer.directContent
            val ct = ColumnText(cb)
            // The signature block is drawn at fixed coordinates rather than in the page flow. With
            // the A4 values above, the column spans x 319.5 to 559 and y 403 to 675. The name
            // table is 50% wide and left aligned, so it ends near x 297.5 and the two sit side by
            // side.
            ct.setSimpleColumn(document.right() / 2 + 40, document.top() / 2, document.right(), 675f)

            var ket = Paragraph("Ditanda tangani di ${StringBuilder().append("$villageName").toString()}", Font(Font.FontFamily.TIMES_ROMAN, 10f))
            var tanggal = Paragraph("Tanggal, $tgl", Font(Font.FontFamily.TIMES_ROMAN, 10f))
            var ketBlank = Paragraph(" ")

            // Three-column table at 90% of the 239.5-point column, about 215.5 points, with widths
            // 40:10:40. Its nine cells fill three rows: the two role labels, a 50-point blank
            // space for signatures, then headOfFamilyName under the left label and userName under
            // the right. The narrow middle column stays empty.
            val keterangan = PdfPTable(3)
            keterangan.widthPercentage = 90f
            val widthsFooter = floatArrayOf(40f, 10f, 40f)
            keterangan.setWidths(widthsFooter)
            keterangan.horizontalAlignment = Element.ALIGN_LEFT

            val footerOne = PdfPCell()
            footerOne.border = Rectangle.NO_BORDER
            p = Paragraph("Kepala Keluarga / Penghuni Rumah", Font(Font.FontFamily.TIMES_ROMAN, 10f))
            p.alignment = Element.ALIGN_CENTER
            footerOne.addElement(p)
            keterangan.addCell(footerOne)

            val footerTwo = PdfPCell()
            footerTwo.border = Rectangle.NO_BORDER
            p = Paragraph(" ", Font(Font.FontFamily.TIMES_ROMAN, 10f))
            p.alignment = Element.ALIGN_CENTER
            footerTwo.addElement(p)
            keterangan.addCell(footerTwo)

            val footerThree = PdfPCell()
            footerThree.border = Rectangle.NO_BORDER
            p = Paragraph("Petugas Pemuktahiran Data Pemilih", Font(Font.FontFamily.TIMES_ROMAN, 10f))
            p.alignment = Element.ALIGN_CENTER
            footerThree.addElement(p)
            keterangan.addCell(footerThree)

            val footerFour = PdfPCell()
            footerFour.fixedHeight = 50f
            footerFour.border = Rectangle.NO_BORDER
            p = Paragraph(" ", Font(Font.FontFamily.TIMES_ROMAN, 10f))
            p.alignment = Element.ALIGN_CENTER
            footerFour.addElement(p)
            keterangan.addCell(footerFour)

            val footerFive = PdfPCell()
            footerFive.fixedHeight = 50f
            footerFive.border = Rectangle.NO_BORDER
            p = Paragraph(" ", Font(Font.FontFamily.TIMES_ROMAN, 10f))
            p.alignment = Element.ALIGN_CENTER
            footerFive.addElement(p)
            keterangan.addCell(footerFive)

            val footerSix = PdfPCell()
            footerSix.fixedHeight = 50f
            footerSix.border = Rectangle.NO_BORDER
            p = Paragraph(" ", Font(Font.FontFamily.TIMES_ROMAN, 10f))
            p.alignment = Element.ALIGN_CENTER
            footerSix.addElement(p)
            keterangan.addCell(footerSix)

            val footerSeven = PdfPCell()
            footerSeven.border = Rectangle.NO_BORDER
            p = Paragraph(headOfFamilyName, Font(Font.FontFamily.TIMES_ROMAN, 10f))
            p.alignment = Element.ALIGN_CENTER
            footerSeven.addElement(p)
            keterangan.addCell(footerSeven)

            val footerEight = PdfPCell()
            footerEight.border = Rectangle.NO_BORDER
            p = Paragraph(" ", Font(Font.FontFamily.TIMES_ROMAN, 10f))
            p.alignment = Element.ALIGN_CENTER
            footerEight.addElement(p)
            keterangan.addCell(footerEight)

            val footerNine = PdfPCell()
            footerNine.border = Rectangle.NO_BORDER
            p = Paragraph(userName, Font(Font.FontFamily.TIMES_ROMAN, 10f))
            p.alignment = Element.ALIGN_CENTER
            footerNine.addElement(p)
            keterangan.addCell(footerNine)

            // addElement only queues content. go() lays it out in the column, and anything that
            // does not fit between y 403 and 675 is not drawn.
            ct.addElement(ket)
            ct.addElement(tanggal)
            ct.addElement(ketBlank)
            ct.addElement(keterangan)
            ct.go()

            cb.moveTo(document.left(), document.top() / 2)
            cb.lineTo(document.right(), document.top() / 2)

            // Added after the absolute drawing, so it continues in the flow below the blank
            // paragraph. Rows that pass the bottom margin move to a new page.
            document.add(table)

            // Closing the document completes the file. The save request and the dialog are reached
            // only if every step above succeeded.
            document.close()
            writer.close()

            // Sends the user id, family number, head-of-family name and current local time as
            // yyyy-MM-dd HH:mm:ss. SaveCallback handles the reply, which does not affect the
            // dialog below; the dialog is shown at once.
            val saveCall = ApiService.serviceFactory.create().postAa1(userId, familyCardNumber, headOfFamilyName, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
            saveCall.enqueue(SaveCallback())

            MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                message(null, "Generate PDF Model A.A.1-KWK selesai")
                positiveButton(null, "BUKA FILE") {
                    // The file is checked for existence again when the button is pressed. If no
                    // installed app handles application/pdf, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    if (file.exists()) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        val uri: Uri
                        uri = Uri.fromFile(file)
                        intent.setDataAndType(uri, "application/pdf")
                        // Assigning flags replaces any earlier ones, so the two addFlags calls
                        // must follow it for their flags to be kept.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(this@GenerateAA1, "No Apps Found", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                cornerRadius(16f)
            }

        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A failed save request is reported with a toast; a saved one changes nothing on the screen.
     */
    inner class SaveCallback : Callback<StatusResponse> {
        /**
         * Called when the request could not be completed or its response could not be read.
         */
        override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
            Toast.makeText(this@GenerateAA1, "Gagal menyimpan Model A.A.1-KWK", Toast.LENGTH_SHORT).show()
        }

        override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
            // Only non-2xx status codes are reported. For a 2xx reply, the StatusResponse body is
            // not inspected.
            if (!response.isSuccessful) Toast.makeText(this@GenerateAA1, "Gagal menyimpan Model A.A.1-KWK", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Looks up the typed family number using the stored tps and id_deskel values. On a non-empty
     * result it stores the members and the first member's alamat, then shows the members in a
     * bottom sheet.
     */
    fun search() {
        val api = ApiService.serviceFactory.create()
        val inputKK = findViewById<android.widget.EditText>(R.id.generate_aa1_input_nkk)
        familyCardNumber = inputKK.text.toString()
        val tps = sharedPref.getString("tps", null)
        val id_desa = sharedPref.getString("id_deskel", null)

        val call = api.getDptByNokk(tps.toString(), id_desa.toString(), familyCardNumber)
        // The progress bar is shown before enqueue and hidden in both callbacks, so it is visible
        // only while the request is pending.
        findViewById<android.widget.ProgressBar>(R.id.generate_aa1_progressBar)?.visibility = View.VISIBLE
        call.enqueue(object : Callback<VoterListResponse> {
            override fun onFailure(call: Call<VoterListResponse>, t: Throwable) {
                findViewById<android.widget.ProgressBar>(R.id.generate_aa1_progressBar)?.visibility = View.GONE
                Toast.makeText(this@GenerateAA1, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<VoterListResponse>, response: Response<VoterListResponse>) {
                findViewById<android.widget.ProgressBar>(R.id.generate_aa1_progressBar)?.visibility = View.GONE
                // A failed status, a null body, null data and an empty list all take the else
                // branch and show the not-found toast. That is why voters[0] below always exists.
                if (response.isSuccessful && !response.body()?.data.isNullOrEmpty()) {
                    // voters is replaced on each successful search, so a PDF made afterwards uses
                    // the latest family. address comes from the first member only.
                    voters = response.body()?.data as ArrayList<Voter>
                    address = voters[0].alamat

                    MaterialDialog(this@GenerateAA1, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                        title(null, "Data Keluarga")
                        customListAdapter(DptAdapter(voters), layoutManager = LinearLayoutManager(this@GenerateAA1))
                        // Back presses and outside touches cannot dismiss the sheet; it closes
                        // through its PROSES or BATAL button.
                        cancelable(false)
                        cancelOnTouchOutside(false)
                        positiveButton(null, "PROSES") {
                            // Every listed member must have isverified other than 0 before the
                            // signer list appears. For example, values 1, 0, 1 stop at the message
                            // dialog.
                            val isUnverified = voters.any { it.isverified == 0 }
                            if (isUnverified) {
                                MaterialDialog(this@GenerateAA1).show {
                                    message(null, "Verifikasi semua anggota keluarga sebelum memproses Model A.A.1-KWK")
                                    cornerRadius(16f)
                                }
                            } else {
                                MaterialDialog(this@GenerateAA1, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                                    message(null, "Pilih anggota keluarga untuk menanda tangani Model A.A.1-KWK")
                                    cancelable(false)
                                    cancelOnTouchOutside(false)

                                    // the selection is delivered when "PROSES" is pressed
                                    listItemsSingleChoice(
                                        null,
                                        items = voters.map { it.nama },
                                        selection = EditTextAHandler(this@GenerateAA1)
                                    )

                                    positiveButton(null, "PROSES")
                                    negativeButton(null, "BATAL")
                                    cornerRadius(16f)
                                }
                            }
                        }
                        negativeButton(null, "BATAL")
                        cornerRadius(16f)
                    }
                } else {
                    Toast.makeText(this@GenerateAA1, "Nomor KK Tidak Ditemukan", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
