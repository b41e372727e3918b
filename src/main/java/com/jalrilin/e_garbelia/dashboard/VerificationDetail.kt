/*
 * Shows one voter record looked up by the NIK passed in the launching intent, lets the user
 * correct its fields, classify it and attach identity photos, then uploads the result as a
 * multipart form. onCreate wires every edit icon and status field to bottom-sheet dialogs, then
 * starts the getDptByNik lookup and hands its reply to VerificationDetailCallback. The dialogs
 * write into shared activity fields (address, rt, rw, nkk, status, disability, remarks,
 * selectedIndex), and camera or gallery results set the two photo paths and reveal their preview
 * views. The process button checks those fields in a fixed order, may turn remark "0" into "U"
 * when anything differs from defaultModel, and calls submit, which compresses any shown photos and
 * sends everything to verifyDpt. Preview visibility is the shared signal that a photo exists: both
 * the checks and submit read it rather than the paths.
 */
package com.jalrilin.e_garbelia.dashboard

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.squareup.picasso.Picasso
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrilin.e_garbelia.R
import app.network.api.ApiService
import app.dashboard.callbacks.DisabilityUpdater
import app.dashboard.callbacks.ReverificationConfirmDialog
import app.dashboard.callbacks.VerificationConfirmDialog
import app.dashboard.callbacks.VerificationDetailCallback
import app.garbelia.model.VerificationResponse
import app.garbelia.model.VoterRecord
import app.ui.dialog.MessageDialogHelper
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.livinglifetechway.quickpermissions_kotlin.runWithPermissions
import id.zelory.compressor.decodeSampledBitmapFromFile
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerificationDetail : AppCompatActivity() {

    /**
     * Item order matters: the photo-source sheets pass the picked position to
     * VerificationConfirmDialog or ReverificationConfirmDialog, so "Kamera" is index 0 and
     * "Galeri" index 1.
     */
    private val photoOptions =
        listOf("Kamera", "Galeri")

    /**
     * Machine date pattern with an Indonesian locale, exposed as a plain Java field.
     */
    @JvmField val dateFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale("in", "ID"))

    /**
     * Display pattern with the day unpadded and the month spelled out by the Indonesian locale.
     */
    @JvmField val displayDateFormat =
        SimpleDateFormat("d MMMM yyyy", Locale("in", "ID"))

    var messageHelper = MessageDialogHelper()
    /**
     * Sent to verifyDpt. The status dialog sets it to 1 for the first list item and 0 for the
     * second, so it stays 0 until a choice is made.
     */
    private var selectedIndex = 0

    private var userId = 0
    /**
     * Sent as the last form field. It stays a single space unless re-verifying, when submit
     * replaces it with the typed reason.
     */
    private var remarkText = " "
    /**
     * Editable copies of record fields that submit sends in place of defaultModel's. Each must be
     * assigned before the process button compares them or submit reads them; reading one
     * unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var status: String
    lateinit var address: String
    lateinit var rt: String
    lateinit var rw: String
    lateinit var disability: String
    lateinit var nkk: String
    /**
     * The record as loaded. submit takes the unchanged fields (ids, nik, name, birth data, gender,
     * tps) from it, and the process button compares the editable fields against it.
     */
    lateinit var defaultModel: VoterRecord

    /**
     * Rebuilt on every submit, each holding either a compressed image or an empty placeholder
     * part.
     */
    private var photoKkPart: MultipartBody.Part? = null
    private var photoKtpPart: MultipartBody.Part? = null

    /**
     * Remark code sent with the verification. MS picks give "0" or "U", "11" or "12"; TMS picks
     * give "1" to "10"; the process button may rewrite "0" to "U". It starts empty, so no remark
     * pick means an empty value is sent.
     */
    private var remarks = ""

    // TAKE PHOTO VARIABLES
    private var photoKkPath = ""
    private var photoKtpPath = ""
    // The photos' paths (KTP, KK) before the camera started, kept when the capture is cancelled
    private var pathsBeforeCamera = Pair("", "")
    /**
     * Required intent extra. It also names the camera files and the uploaded photo filenames.
     */
    private var nik = ""
    /**
     * 1 when the intent's isReverified extra is true, else 0. It is sent to verifyDpt and decides
     * whether submit reads the reason field.
     */
    private var reverifyFlag = 0
    /**
     * Read only by the MS dialog, where it picks "U" over "0" for the first item.
     */
    private var isRevised = false

    /**
     * Login store. It supplies the user id sent on submit and the tps and id_deskel values used
     * for the lookup.
     */
    private lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification_detail)
        preferences = getSharedPreferences(
            "data_login",
            Context.MODE_PRIVATE
        )
        val scrollLayout =
            findViewById<NestedScrollView>(R.id.verification_detail_scroll_layout)
        // The content stays hidden while the lookup runs; this method never shows it again.
        scrollLayout.visibility = View.GONE

        // The !! throws at startup if the launching intent lacks the nik extra.
        nik = intent.getStringExtra("nik")!!
        // Defaults to 0 when no id was stored.
        userId =
            preferences.getInt("id", 0)
        val reverifyLayout =
            findViewById<TextInputLayout>(R.id.verification_detail_keterangan_layout)
        // The reason field is shown only for re-verification, and the process button requires it
        // to be filled whenever it is visible.
        if (intent.getBooleanExtra("isReverified", false)) {
            reverifyLayout.visibility = View.VISIBLE
            reverifyFlag = 1
        } else {
            reverifyLayout.visibility = View.GONE
            reverifyFlag = 0
        }
        setSupportActionBar(findViewById(R.id.verification_detail_toolbar))
        // Kind 3 routes the toolbar's up arrow through onBackPressed, so it gets the same discard
        // confirmation.
        findViewById<Toolbar>(R.id.verification_detail_toolbar)
            .setNavigationOnClickListener(ButtonClickListener(3, this))
        // Kind 4 runs the check chain and, if every check passes, submit.
        findViewById<MaterialButton>(R.id.verification_detail_proses_btn)
            .setOnClickListener(ButtonClickListener(4, this))
        findViewById<ImageView>(R.id.verification_detail_alamat_edit).setOnClickListener {
            val alamatDialog = MaterialDialog(
                this,
                BottomSheet(LayoutMode.WRAP_CONTENT)
            )
            alamatDialog.title(text = "Jalan / Dukuh")
            alamatDialog.cornerRadius(16.0f)
            // The text is stored and shown uppercased with the default locale. For example, typing
            // "jl merdeka" stores "JL MERDEKA".
            alamatDialog.input(
                null,
                null,
                null,
                null,
                callback = { _: MaterialDialog, input: CharSequence ->
                    this.address = input.toString().uppercase(Locale.getDefault())
                    findViewById<TextView>(R.id.verification_detail_alamat).text =
                        input.toString().uppercase(Locale.getDefault())
                }
            )
            alamatDialog.positiveButton(text = "UBAH")
            alamatDialog.show()
        }
        findViewById<ImageView>(R.id.verification_detail_disabilitas_edit).setOnClickListener {
            val disabilityDialog = MaterialDialog(
                this,
                BottomSheet(LayoutMode.WRAP_CONTENT)
            )
            disabilityDialog.title(text = "Memiliki Disabilitas?")
            disabilityDialog.cornerRadius(16.0f)
            // Index 0 opens a second sheet of disability types, and DisabilityUpdater handles that
            // choice. Index 1 sets the code to "0" and shows "-".
            disabilityDialog.listItems(
                R.array.list_ya_tidak,
                null,
                null,
                selection = { _: MaterialDialog, index: Int, _: CharSequence ->
                    if (index == 0) {
                        val subDialog = MaterialDialog(
                            this,
                            BottomSheet(LayoutMode.WRAP_CONTENT)
                        )
                        subDialog.title(text = "Jenis Disabilitas")
                        subDialog.cornerRadius(16.0f)
                        subDialog.listItems(
                            R.array.disabilitas,
                            null,
                            null,
                            selection = DisabilityUpdater(this)
                        )
                        subDialog.show()
                    } else if (index == 1) {
                        disability = "0"
                        findViewById<TextView>(R.id.verification_detail_disabilitas).text = "-"
                    }
                }
            )
            disabilityDialog.show()
        }
        findViewById<ImageView>(R.id.verification_detail_rt_edit).setOnClickListener {
            val rtDialog = MaterialDialog(
                this,
                BottomSheet(LayoutMode.WRAP_CONTENT)
            )
            rtDialog.title(text = "Rt")
            rtDialog.cornerRadius(16.0f)
            // The 2 is the input type InputType.TYPE_CLASS_NUMBER, which gives a numeric keyboard.
            // No length limit is set, and the text is stored unchanged.
            rtDialog.input(
                null,
                null,
                null,
                null,
                2,
                callback = { _: MaterialDialog, input: CharSequence ->
                    this.rt = input.toString()
                    findViewById<TextView>(R.id.verification_detail_rt).text = input
                }
            )
            rtDialog.positiveButton(text = "UBAH")
            rtDialog.show()
        }
        findViewById<ImageView>(R.id.verification_detail_nkk_edit).setOnClickListener {
            val nkkDialog = MaterialDialog(
                this,
                BottomSheet(LayoutMode.WRAP_CONTENT)
            )
            nkkDialog.title(text = "Nomor KK")
            nkkDialog.cornerRadius(16.0f)
            // Numeric input capped at 16 characters. The callback accepts only exactly 16, so a
            // 15-digit entry shows the error and leaves nkk and the label unchanged.
            nkkDialog.input(
                null,
                null,
                null,
                null,
                2,
                16,
                callback = { _: MaterialDialog, input: CharSequence ->
                    when {
                        input.length == 16 -> {
                            this.nkk = input.toString()
                            findViewById<TextView>(R.id.verification_detail_nkk).text = input
                        }
                        else -> {
                            messageHelper.showMessage(this, "Format Nomor KK salah")
                        }
                    }
                }
            )
            nkkDialog.positiveButton(text = "UBAH")
            nkkDialog.show()
        }
        findViewById<ImageView>(R.id.verification_detail_rw_edit).setOnClickListener {
            val rwDialog = MaterialDialog(
                this,
                BottomSheet(LayoutMode.WRAP_CONTENT)
            )
            rwDialog.title(text = "Rw")
            rwDialog.cornerRadius(16.0f)
            rwDialog.input(
                null,
                null,
                null,
                null,
                2,
                callback = { _: MaterialDialog, input: CharSequence ->
                    this.rw = input.toString()
                    findViewById<TextView>(R.id.verification_detail_rw).text = input
                }
            )
            rwDialog.positiveButton(text = "UBAH")
            rwDialog.show()
        }
        findViewById<ImageView>(R.id.verification_detail_status_edit).setOnClickListener {
            val statusDialog = MaterialDialog(
                this,
                BottomSheet(LayoutMode.WRAP_CONTENT)
            )
            statusDialog.title(text = "Status")
            statusDialog.cornerRadius(16.0f)
            // The first three positions map to the codes "B", "S" and "P", and any later position
            // changes nothing. The label shows the picked text uppercased, not the code.
            statusDialog.listItems(
                R.array.status_nikah,
                null,
                null,
                selection = { _: MaterialDialog, index: Int, text: CharSequence ->
                    val value =
                        when (index) {
                            0 -> "B"
                            1 -> "S"
                            2 -> "P"
                            else -> null
                        }
                    if (value != null) {
                        this.status = value
                        findViewById<TextView>(R.id.verification_detail_status).text =
                            text.toString().uppercase(Locale.getDefault())
                    }
                }
            )
            statusDialog.show()
        }
        // Each status field gets a focus listener and a click listener. The first tap gives focus,
        // and the focus listener opens the dialog and makes the field unfocusable, so later taps
        // reach the click listener. The two classes number the fields differently: focus 0 = MS, 1
        // = TMS, 2 = data; click 0 = data, 1 = MS, 2 = TMS.
        findViewById<TextInputEditText>(R.id.verification_detail_status_data)
            .onFocusChangeListener = FocusChangeListener(2, this)
        findViewById<TextInputEditText>(R.id.verification_detail_status_data)
            .setOnClickListener(ButtonClickListener(0, this))
        findViewById<TextInputEditText>(R.id.verification_detail_status_ms)
            .onFocusChangeListener = FocusChangeListener(0, this)
        findViewById<TextInputEditText>(R.id.verification_detail_status_ms)
            .setOnClickListener(ButtonClickListener(1, this))
        findViewById<TextInputEditText>(R.id.verification_detail_status_tms)
            .onFocusChangeListener = FocusChangeListener(1, this)
        findViewById<TextInputEditText>(R.id.verification_detail_status_tms)
            .setOnClickListener(ButtonClickListener(2, this))
        findViewById<ImageView>(R.id.verification_detail_foto_ktp).setOnClickListener {
            // The KTP source sheet is built only inside the permission callback. Its Kamera/Galeri
            // choice goes to VerificationConfirmDialog.
            runWithPermissions(
                *arrayOf(
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                ),
                callback = {
                    val cameraDialog =
                        MaterialDialog(
                            this,
                            BottomSheet(LayoutMode.WRAP_CONTENT)
                        )
                    cameraDialog.cornerRadius(16.0f)
                    cameraDialog.listItems(
                        null,
                        photoOptions,
                        null,
                        selection = VerificationConfirmDialog(this)
                    )
                    cameraDialog.show()
                }
            )
        }
        findViewById<ImageView>(R.id.verification_detail_foto_kk).setOnClickListener {
            // Same flow for the KK photo, with the choice handled by ReverificationConfirmDialog.
            runWithPermissions(
                *arrayOf(
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                ),
                callback = {
                    val reverifyDialog =
                        MaterialDialog(
                            this,
                            BottomSheet(LayoutMode.WRAP_CONTENT)
                        )
                    reverifyDialog.cornerRadius(16.0f)
                    reverifyDialog.listItems(
                        null,
                        photoOptions,
                        null,
                        selection = ReverificationConfirmDialog(this)
                    )
                    reverifyDialog.show()
                }
            )
        }
        val nikQuery = nik
        val apiService =
            ApiService.serviceFactory.create()
        // getString returns null for a missing key, and null.toString() is the text "null". In
        // that case the lookup sends "null" rather than failing locally.
        val apiCall =
            apiService.getDptByNik(
                preferences.getString("tps", null).toString(),
                preferences.getString("id_deskel", null).toString(),
                nikQuery
            )
        val progressBar =
            findViewById<ProgressBar>(R.id.verification_detail_progressBar)
        progressBar?.visibility = View.VISIBLE
        // The progress bar becomes visible just before the call, and VerificationDetailCallback
        // receives the response.
        apiCall.enqueue(VerificationDetailCallback(this))
    }

    /**
     * Shows the progress bar, blocks touches, builds both photo parts and enqueues verifyDpt. Both
     * callback paths hide the bar and restore touch before anything else. ButtonClickListener kind
     * 4 calls this only after its checks pass.
     */
    private fun submit() {
        val timeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("in", "ID"))
        // The device-clock timestamp, to the second, is sent in two separate fields.
        val timestamp = timeFormatter.format(Date())
        val progressBar =
            findViewById<ProgressBar>(R.id.verification_detail_progressBar)
        progressBar?.visibility = View.VISIBLE
        // FLAG_NOT_TOUCHABLE stops the window from receiving touches, so nothing can be edited or
        // pressed again while the request runs. onFailure and onResponse clear it.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        // The reason is read only when re-verifying; otherwise remarkText keeps its current value.
        if (reverifyFlag == 1) {
            val keteranganTextView =
                findViewById<TextInputEditText>(R.id.verification_detail_keterangan).text
            this.remarkText = keteranganTextView.toString()
        }

        // A visible preview means a photo was chosen, so it is compressed and attached. Otherwise
        // an empty part with the same field name and an empty filename is sent, so both photo
        // fields are always present.
        if (findViewById<ImageView>(R.id.verification_detail_foto_kk_view).isVisible) {
            photoKkPart =
                buildPart("foto_kk", photoKkPath, "KK_")
        } else {
            photoKkPart =
                MultipartBody.Part.createFormData(
                    "foto_kk", "", RequestBody.create(
                        MediaType.parse("multipart/form-data"), ""
                    )
                )
        }

        if (findViewById<ImageView>(R.id.verification_detail_foto_ktp_view).isVisible) {
            photoKtpPart =
                buildPart("foto_ktp", photoKtpPath, "KTP_")
        } else {
            photoKtpPart =
                MultipartBody.Part.createFormData(
                    "foto_ktp", "", RequestBody.create(
                        MediaType.parse("multipart/form-data"), ""
                    )
                )
        }
        // The editable values (nkk, status, address, rt, rw, disability, remarks) come from this
        // activity and the rest from defaultModel. Argument order must match verifyDpt's parameter
        // list, and the photo parts go KTP first, then KK.
        val submitCall = ApiService.serviceFactory.create().verifyDpt(
            this.defaultModel.id,
            RequestBody.create(MediaType.parse("multipart/form-data"), this.defaultModel.id_kabkot),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.defaultModel.id_kecamatan),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.defaultModel.id_deskel),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.nkk),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.defaultModel.nik),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.defaultModel.nama),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.defaultModel.tempatlahir),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.defaultModel.tanggallahir),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.status),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.defaultModel.jenkel),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.address),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.rt),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.rw),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.disability),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.remarks),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.defaultModel.tps),
            1, 0,
            RequestBody.create(MediaType.parse("multipart/form-data"), timestamp),
            this.photoKtpPart!!,
            this.photoKkPart!!,
            this.selectedIndex, this.reverifyFlag, this.userId,
            RequestBody.create(MediaType.parse("multipart/form-data"), timestamp),
            RequestBody.create(MediaType.parse("multipart/form-data"), this.remarkText)
        )
        submitCall.enqueue(object : Callback<VerificationResponse> {
            override fun onFailure(call: Call<VerificationResponse>, t: Throwable) {
                val progressBar = this@VerificationDetail
                    .findViewById<ProgressBar>(R.id.verification_detail_progressBar)
                progressBar?.visibility = View.GONE
                this@VerificationDetail.window
                    .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                messageHelper.showMessage(this@VerificationDetail, t.localizedMessage ?: t.toString())
            }

            override fun onResponse(
                call: Call<VerificationResponse>,
                response: Response<VerificationResponse>
            ) {
                val progressBar = this@VerificationDetail
                    .findViewById<ProgressBar>(R.id.verification_detail_progressBar)
                progressBar?.visibility = View.GONE
                this@VerificationDetail.window
                    .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                // On success the server's message is shown, and closing the dialog either way
                // finishes the activity. A null body or message shows the text "null".
                if (response.isSuccessful) {
                    val successDialog =
                        MaterialDialog(
                            this@VerificationDetail
                        )
                    successDialog.cornerRadius(16.0f)
                    successDialog.message(
                        text = response.body()?.message.toString()
                    )
                    successDialog.onDismiss {
                        this@VerificationDetail.finish()
                        Unit
                    }
                    successDialog.onCancel {
                        this@VerificationDetail.finish()
                        Unit
                    }
                    successDialog.show()
                } else {
                    // A non-2xx body is parsed as JSON and must be an object with a string
                    // "message". That text is shown as-is.
                    // Any other body shows the HTTP status instead.
                    val errorBodyStr = response.errorBody()
                        ?.string()
                        .orEmpty()
                    // For example, a body {"message":"x"} shows "x". An HTML error page fails to
                    // parse, the empty object has no "message", and something like "500 Internal
                    // Server Error" is shown.
                    val jsonObject = runCatching { JSONObject(errorBodyStr) }.getOrDefault(JSONObject())
                    messageHelper.showMessage(
                        this@VerificationDetail, jsonObject.optString("message", "${response.code()} ${response.message()}")
                    )
                }
            }
        })
    }

    // Writes a downscaled JPEG copy of the photo into the cache and wraps it as an upload part
    private fun buildPart(name: String, path: String, prefix: String): MultipartBody.Part {
        val compressFormat = Bitmap.CompressFormat.JPEG
        // Copies go to <cacheDir>/images/<source file name>, so a source ".../photo.jpg" becomes
        // <cacheDir>/images/photo.jpg and replaces any earlier copy with that name.
        val cacheFolder =
            "${cacheDir.path}${File.separator}images"
        val imageFile = File(path)
        val fileName = imageFile.name
        val fullPath =
            "$cacheFolder${File.separator}$fileName"
        // fullPath always contains a separator, so parentFile is the images folder. mkdirs creates
        // that folder on first use.
        val parentDir = File(fullPath).parentFile
        if (!parentDir.exists()) {
            parentDir.mkdirs()
        }
        // Opening the stream creates the cache file or truncates an existing one.
        val outputStream = FileOutputStream(fullPath)
        try {
            // The decode is downsampled toward 612 by 816, so large photos are not loaded at full
            // size, and the result is written as JPEG at quality 80. On any failure the stream is
            // closed and the error is rethrown to submit.
            val reducedBitmap =
                decodeSampledBitmapFromFile(imageFile, 612, 816)
            reducedBitmap.compress(compressFormat, 80, outputStream)
        } catch (e: Throwable) {
            outputStream.flush()
            outputStream.close()
            throw e
        }
        outputStream.flush()
        outputStream.close()
        val uploadFile = File(fullPath)
        val filePart = RequestBody.create(
            MediaType.parse("multipart/form-data"), uploadFile
        )
        // The upload filename ignores the source name and is the prefix plus NIK. For example,
        // prefix "KK_" and NIK 123 give "KK_123.jpg".
        return MultipartBody.Part.createFormData(
            name,
            "$prefix${this.nik}.jpg",
            filePart
        )
    }

    /**
     * Sets remarks from the MS list: the first item gives "U" if isRevised is set, else "0"; the
     * second gives "11"; the third gives "12"; any later item keeps the current code. The field
     * shows the picked text uppercased.
     */
    private fun showMsStatusDialog(inputField: TextInputEditText) {
        val dialog = MaterialDialog(
            this, BottomSheet(LayoutMode.WRAP_CONTENT)
        )
        dialog.cornerRadius(16.0f)
        dialog.title(text = "Keterangan MS")
        dialog.listItems(
            R.array.keterangan_ms,
            null,
            null,
            selection = { _: MaterialDialog, index: Int, text: CharSequence ->
                this.remarks = when (index) {
                    0 ->
                        if (this.isRevised) "U"
                        else "0"
                    1 -> "11"
                    2 -> "12"
                    else -> remarks
                }
                inputField.setText(text.toString().uppercase(Locale.getDefault()))
            }
        )
        dialog.show()
    }

    /**
     * Chooses MS or TMS. The first item sets selectedIndex 1, clears and hides the TMS field and
     * shows the MS one; the second does the reverse with selectedIndex 0. Clearing the other field
     * forces a fresh remark pick before the process button passes, while remarks keeps its earlier
     * code until that pick.
     */
    private fun showVerificationStatusDialog(input: TextInputEditText) {
        val dialogVerif = MaterialDialog(
            this, BottomSheet(LayoutMode.WRAP_CONTENT)
        )
        dialogVerif.cornerRadius(16.0f)
        dialogVerif.title(text = "Status Verifikasi")
        dialogVerif.listItems(
            R.array.status_data,
            null,
            null,
            selection = { _: MaterialDialog, index: Int, text: CharSequence ->
                if (index == 0) {
                    this.selectedIndex = 1
                    findViewById<TextInputEditText>(R.id.verification_detail_status_tms).setText("")
                    findViewById<TextInputLayout>(R.id.verification_detail_status_tms_layout).visibility = View.GONE
                    findViewById<TextInputLayout>(R.id.verification_detail_status_ms_layout).visibility = View.VISIBLE
                } else if (index == 1) {
                    this.selectedIndex = 0
                    findViewById<TextInputEditText>(R.id.verification_detail_status_ms).setText("")
                    findViewById<TextInputLayout>(R.id.verification_detail_status_ms_layout).visibility = View.GONE
                    findViewById<TextInputLayout>(R.id.verification_detail_status_tms_layout).visibility = View.VISIBLE
                }
                input.setText(text.toString().uppercase(Locale.getDefault()))
            }
        )
        dialogVerif.show()
    }

    /**
     * Positions 0 to 9 map to remark codes "1" to "10" as position + 1. Position 4 gives "5", one
     * of the codes that let the process button skip the photo check. Positions past 9 leave
     * remarks unchanged but still set the field text.
     */
    private fun showTmsRemarkDialog(inputEdit: TextInputEditText) {
        val tmsDialog = MaterialDialog(
            this, BottomSheet(LayoutMode.WRAP_CONTENT)
        )
        tmsDialog.cornerRadius(16.0f)
        tmsDialog.title(text = "Keterangan TMS")
        tmsDialog.listItems(
            R.array.keterangan_tms,
            null,
            null,
            selection = { _: MaterialDialog, position: Int, dialogText: CharSequence ->
                when (position) {
                    in 0..9 -> {
                        this.remarks = (position + 1).toString()
                    }
                }
                inputEdit.setText(dialogText.toString().uppercase(Locale.getDefault()))
            }
        )
        tmsDialog.show()
    }

    /**
     * Launches the camera to write into a new file. Code 4444 names it for KK and 1111 for KTP,
     * and onActivityResult uses the same codes. Any other code gives an empty prefix and sets
     * neither path, but the camera still starts.
     */
    fun capturePhoto(requestCode: Int) {
        val captureIntent =
            Intent("android.media.action.IMAGE_CAPTURE")
        val prefix =
            when (requestCode) {
                4444 -> "KK"
                1111 -> "KTP"
                else -> ""
            }
        val storageDir =
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts random digits between prefix and suffix in the app's Pictures
        // folder, so repeated captures never reuse a file.
        val imageFile =
            File.createTempFile("${prefix}_$nik", ".jpg", storageDir)
        // The old paths are saved before the new one is set, so onActivityResult can restore them
        // if the capture is cancelled. The pair holds KTP first and KK second.
        pathsBeforeCamera = Pair(photoKtpPath, photoKkPath)
        when (prefix) {
            "KTP" -> photoKtpPath = imageFile.absolutePath
            "KK" -> photoKkPath = imageFile.absolutePath
        }
        // getUriForFile throws unless a FileProvider is declared for the authority
        // <packageName>.provider.
        val imageUri =
            FileProvider.getUriForFile(
                this, "$packageName.provider",
                imageFile
            )
        // "output" is MediaStore.EXTRA_OUTPUT, so the camera writes the full image to that file
        // and the result intent may carry no data.
        captureIntent.putExtra("output", imageUri)
        startActivityForResult(captureIntent, requestCode)
    }

    /**
     * Opens the gallery. onActivityResult treats 5555 as KK and 2222 as KTP, and sets a path only
     * after a successful pick.
     */
    fun pickImage(requestCode: Int) {
        val pickIntent =
            Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(pickIntent, requestCode)
    }

    /**
     * Created on first use by findCachedViewById.
     */
    private var findViewCache: HashMap<Int, View?>? = null

    /**
     * Looks each id up once and reuses the result. A lookup that finds nothing stores null, which
     * the next call treats as a miss and searches again.
     */
    fun findCachedViewById(id: Int): View? {
        if (findViewCache == null) {
            findViewCache = HashMap()
        }
        var view = findViewCache!![id]
        if (view == null) {
            view = findViewById(id)
            findViewCache!![id] = view
        }
        return view
    }

    /**
     * Asks before leaving, and only YA runs the default back behaviour, which discards any edits.
     * The toolbar arrow also comes here.
     */
    override fun onBackPressed() {
        val exitDialog = MaterialDialog(
            this,
            BottomSheet(LayoutMode.WRAP_CONTENT)
        )
        exitDialog.cornerRadius(16.0f)
        exitDialog.title(text = "Batalkan Verifikasi?")
        exitDialog.message(
            text = "Data yang diubah tidak akan tersimpan"
        )
        exitDialog.positiveButton(
            text = "YA",
            click = { super@VerificationDetail.onBackPressed() }
        )
        exitDialog.negativeButton(text = "TIDAK", click = {})
        exitDialog.show()
    }

    /**
     * Codes 4444 and 1111 are camera results for KK and KTP; 5555 and 2222 are gallery results for
     * KK and KTP. Camera results are handled before the data == null check because a camera using
     * EXTRA_OUTPUT may return no data intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 4444 && resultCode == Activity.RESULT_OK -> {
                // photoKkPath was set by capturePhoto. Making the preview visible marks the KK
                // photo as present for the process checks and submit.
                val kkFile = File(photoKkPath)
                val cameraKkFoto = findViewById<ImageView>(R.id.verification_detail_foto_kk_view)
                cameraKkFoto.visibility = View.VISIBLE
                val kkRequest = Picasso.get().load(kkFile)
                kkRequest.fit()
                kkRequest.centerCrop()
                kkRequest.into(
                    findViewById<ImageView>(R.id.verification_detail_foto_kk_view), null
                )
                return
            }

            requestCode == 1111 && resultCode == Activity.RESULT_OK -> {
                // Same as the KK branch, using the path capturePhoto set for KTP.
                val ktpFile = File(photoKtpPath)
                val cameraKtpFoto = findViewById<ImageView>(R.id.verification_detail_foto_ktp_view)
                cameraKtpFoto.visibility = View.VISIBLE
                val ktpRequest = Picasso.get().load(ktpFile)
                ktpRequest.fit()
                ktpRequest.centerCrop()
                ktpRequest.into(
                    findViewById<ImageView>(R.id.verification_detail_foto_ktp_view), null
                )
                return
            }

            (requestCode == 1111 || requestCode == 4444) && resultCode != Activity.RESULT_OK -> {
                // A cancelled or failed capture puts both paths back to their values from before
                // the camera started, dropping the path of the unused temp file.
                photoKtpPath = pathsBeforeCamera.first
                photoKkPath = pathsBeforeCamera.second
            }

            // Any other code without a data intent is ignored.
            data == null -> return

            else -> {
                // Non-OK gallery results fail both tests and are ignored.
                val isKkRequest =
                    requestCode == 5555 && resultCode == Activity.RESULT_OK
                val isKtpRequest = requestCode == 2222 &&
                        resultCode == Activity.RESULT_OK
                if (isKkRequest || isKtpRequest) {
                    try {
                        // Resolves the picked content URI to a file path through the "_data"
                        // column, because buildPart reads from a filesystem path. An empty cursor
                        // or missing column throws and is caught below.
                        val imagePath = arrayOf("_data")
                        val imageUri = data.data!!
                        val cursor =
                            this.contentResolver.query(imageUri, imagePath, null, null, null)
                        cursor?.moveToFirst()
                        val columnIndex =
                            cursor?.getColumnIndex(imagePath[0])
                        val imageFilePath = cursor!!.getString(columnIndex!!)
                        if (isKkRequest) {
                            this.photoKkPath = imageFilePath
                        } else {
                            this.photoKtpPath = imageFilePath
                        }
                        cursor.close()
                        val targetView =
                            if (isKkRequest)
                                findViewById<ImageView>(R.id.verification_detail_foto_kk_view)
                            else
                                findViewById<ImageView>(R.id.verification_detail_foto_ktp_view)
                        targetView.visibility = View.VISIBLE
                        // The preview loads from the content URI, not from the resolved path.
                        val loadRequest = Picasso.get().load(imageUri)
                        loadRequest.fit()
                        loadRequest.centerCrop()
                        loadRequest.into(targetView, null)
                        return
                    } catch (e: Exception) {
                        // Any failure while resolving or loading ends here with a prompt to choose
                        // another image.
                        messageHelper.showMessage(this, "Pilih Gambar Lain")
                    }
                }
            }
        }
    }

    /**
     * Kind 0 opens the verification-status dialog, 1 the MS remark dialog and 2 the TMS remark
     * dialog, each after making its field unfocusable so no keyboard opens. Kind 3 is the back
     * confirmation, and kind 4 runs the checks and then submit.
     */
    private class ButtonClickListener(
        private val kind: Int,
        private val detail: VerificationDetail
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (this.kind) {
                0 -> {
                    val dataInput = detail.findViewById<TextInputEditText>(R.id.verification_detail_status_data)
                    dataInput.isFocusable = false
                    dataInput.isCursorVisible = false
                    detail.showVerificationStatusDialog(dataInput)
                }
                1 -> {
                    val msInput = detail.findViewById<TextInputEditText>(R.id.verification_detail_status_ms)
                    msInput.isFocusable = false
                    msInput.isCursorVisible = false
                    detail.showMsStatusDialog(msInput)
                }
                2 -> {
                    val tmsInput = detail.findViewById<TextInputEditText>(R.id.verification_detail_status_tms)
                    tmsInput.isFocusable = false
                    tmsInput.isCursorVisible = false
                    detail.showTmsRemarkDialog(tmsInput)
                }
                3 -> {
                    detail.onBackPressed()
                }
                4 -> {
                    // The checks run in this order and stop at the first failure with a message.
                    // They need a verification status, an MS remark if the status text equals
                    // "MEMENUHI SYARAT", a TMS remark if it equals "TIDAK MEMENUHI SYARAT", a
                    // photo unless remarks is "5" or "10", and a reason when the re-verification
                    // field is visible. The status comparisons rely on the dialog writing the
                    // uppercased list text.
                    val exceptionRemarks = setOf("5", "10")
                    val dataEditText = detail.findViewById<TextInputEditText>(R.id.verification_detail_status_data)
                    if (dataEditText.text.isNullOrEmpty()) {
                        detail.messageHelper.showMessage(detail, "Tentukan Status Verifikasi")
                        return
                    }
                    val dataInput = detail.findViewById<TextInputEditText>(R.id.verification_detail_status_data)
                        .text.toString()
                    if (dataInput.equals("MEMENUHI SYARAT", ignoreCase = true)) {
                        val msEditText = detail.findViewById<TextInputEditText>(R.id.verification_detail_status_ms)
                        if (msEditText.text.isNullOrEmpty()) {
                            detail.messageHelper.showMessage(detail, "Tentukan Status MS")
                            return
                        }
                    }
                    val dataInputCheck = detail.findViewById<TextInputEditText>(R.id.verification_detail_status_data)
                        .text.toString()
                    if (dataInputCheck.equals("TIDAK MEMENUHI SYARAT", ignoreCase = true)) {
                        val tmsEditText = detail.findViewById<TextInputEditText>(R.id.verification_detail_status_tms)
                        if (tmsEditText.text.isNullOrEmpty()) {
                            detail.messageHelper.showMessage(detail, "Tentukan Status TMS")
                            return
                        }
                    }
                    // For example, TMS position 4 sets remarks to "5", so neither photo is needed,
                    // while MS "11" still needs one.
                    if (detail.remarks !in exceptionRemarks) {
                        val ktpPresent = detail.findViewById<ImageView>(R.id.verification_detail_foto_ktp_view).isVisible
                        val kkPresent = detail.findViewById<ImageView>(R.id.verification_detail_foto_kk_view).isVisible
                        if (!ktpPresent && !kkPresent) {
                            detail.messageHelper.showMessage(detail, "Masukkan Foto KTP atau KK")
                            return
                        }
                    }
                    if (detail.findViewById<TextInputLayout>(R.id.verification_detail_keterangan_layout)
                            .isVisible) {
                        val reason = detail.findViewById<TextInputEditText>(R.id.verification_detail_keterangan).text
                        if (reason.isNullOrEmpty()) {
                            detail.messageHelper.showMessage(detail, "Masukkan Alasan Verifikasi Ulang")
                            return
                        }
                    }
                    // Any field that differs from the loaded record marks it as updated
                    if (detail.remarks == "0") {
                        val d = detail.defaultModel
                        // Fields are compared in the order status, alamat, rt, rw, disabilitas,
                        // nokk, and the first difference sets "U". For example, if only rt changed
                        // from "03" to "04", status and alamat match, rt differs and remarks
                        // becomes "U". Codes other than "0" are never rewritten.
                        when {
                            d.status != detail.status -> {
                                detail.remarks = "U"
                            }
                            d.alamat != detail.address -> {
                                detail.remarks = "U"
                            }
                            d.rt != detail.rt -> {
                                detail.remarks = "U"
                            }
                            d.rw != detail.rw -> {
                                detail.remarks = "U"
                            }
                            d.disabilitas != detail.disability -> {
                                detail.remarks = "U"
                            }
                            d.nokk != detail.nkk -> {
                                detail.remarks = "U"
                            }
                        }
                    }
                    detail.submit()
                }
            }
        }
    }

    /**
     * Opens the matching dialog when a status field gains focus: kind 0 is MS, 1 is TMS, and any
     * other value is the data field.
     */
    private class FocusChangeListener(
        private val kind: Int,
        private val detail: VerificationDetail
    ) : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            // Losing focus does nothing.
            if (!hasFocus) return
            val fieldId =
                when (kind) {
                    0 -> R.id.verification_detail_status_ms
                    1 -> R.id.verification_detail_status_tms
                    else -> R.id.verification_detail_status_data
                }
            val inputField =
                detail.findViewById<TextInputEditText>(fieldId)
            // Making the field unfocusable at once means later taps are plain clicks, handled by
            // ButtonClickListener rather than by this listener.
            inputField.isFocusable = false
            inputField.isCursorVisible = false
            when (kind) {
                0 -> detail.showMsStatusDialog(inputField)
                1 -> detail.showTmsRemarkDialog(inputField)
                else -> detail.showVerificationStatusDialog(inputField)
            }
        }
    }

}
