/*
 * Collects a new person's record on a form, attaches optional photos of two documents, and uploads
 * everything as one multipart request. onCreate reads location and user data from shared
 * preferences and the "nik" intent extra, then wires each field to ClickHandler or FocusHandler,
 * whose numeric ids lead to a bottom-sheet picker or to submission. The pickers store coded values
 * in the activity's fields (jenkel, statusNikah, disabilitas, tglLahir, statusVerifikasi) and show
 * readable text, and the submit path sends those codes rather than the visible text. Photo paths
 * are set by takePhoto before the camera runs or by onActivityResult after a gallery pick, and a
 * preview view made VISIBLE is what marks a photo as present for validation and upload.
 */
package com.jalrilin.e_garbelia.dashboard

import com.squareup.picasso.Picasso
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import app.dashboard.callbacks.AddDptCallback
import app.dashboard.callbacks.DialogAddHandler
import app.dashboard.callbacks.DialogRetryHandler
import app.network.api.ApiService
import app.ui.dialog.MessageDialogHelper
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.list.listItems
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrilin.e_garbelia.R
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

class AddDPT : AppCompatActivity() {
    /**
     * Shared dialog helper, used both for validation errors and for failed gallery picks.
     */
    val messageBox = MessageDialogHelper()
    /**
     * Formats the submission timestamp; submit sends the same formatted value in two request
     * fields.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("in", "ID"))
    /**
     * Filesystem path of the KK photo, set by takePhoto before the camera opens or by a gallery
     * pick; it stays empty until then, and submit reads it only when the KK preview is visible.
     */
    var fotoKkPath: String = ""
    var fotoKtpPath: String = ""
    // The photos' paths (KTP, KK) before the camera started, kept when the capture is cancelled
    private var pathsBeforeCamera = Pair("", "")
    /**
     * Labels for the photo source sheet; a selection handler receives its position in this list.
     */
    val pickerOptions = listOf("Kamera", "Galeri")
    /**
     * Upload parts built on submit; a missing photo still gets a part with an empty file name and
     * body, so the call always receives both.
     */
    var fotoKkPart: MultipartBody.Part? = null
    var fotoKtpPart: MultipartBody.Part? = null
    /**
     * Preferences file "data_login"; the lateinit location fields below are filled from it in
     * onCreate and must be set before submit builds the request.
     */
    lateinit var sharedPref: SharedPreferences
    lateinit var mTps: String
    /**
     * Coded values chosen in the pickers and sent unchanged; each is empty until its picker is
     * used.
     */
    var tglLahir = ""
    var statusNikah = ""
    var jenkel = ""
    /**
     * "0" while the checkbox is unchecked, "" while it is checked and no type is picked (validate
     * rejects this), and "1" to "5" after a pick.
     */
    var disabilitas = "0"
    lateinit var mIdKec: String
    lateinit var mIdKab: String
    lateinit var mIdDes: String
    /**
     * Falls back to 0 when the preferences hold no "id"; sent as the final integer argument before
     * the timestamp.
     */
    private var userId = 0
    lateinit var mNoKtp: String
    /**
     * Set only by showVerificationPicker; submit reads it after validate has checked that the
     * verification field holds text.
     */
    lateinit var statusVerifikasi: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_dpt)
        sharedPref = this.getSharedPreferences("data_login", Context.MODE_PRIVATE)
        mTps = sharedPref.getString("tps", null).toString()
        mIdDes = sharedPref.getString("id_deskel", null).toString()
        mIdKec = sharedPref.getString("id_kecamatan", null).toString()
        mIdKab = sharedPref.getString("id_kabkot", null).toString()
        userId = sharedPref.getInt("id", 0)
        setSupportActionBar(findViewById<Toolbar>(R.id.add_dpt_toolbar))
        findViewById<Toolbar>(R.id.add_dpt_toolbar).setNavigationOnClickListener(ClickHandler(3, this))
        // The "nik" extra is required: !! throws when it is absent. The value names the temporary
        // photo files and the uploaded file names, and it also pre-fills the NIK field.
        mNoKtp = intent.getStringExtra("nik")!!
        findViewById<TextInputEditText>(R.id.add_dpt_nik).setText(intent.getStringExtra("nik"))
        // Checking shows the type field and sets disabilitas to "", which blocks submit until a
        // type is picked. Unchecking restores "0", clears the text, hides the field and moves
        // focus to the main layout, so no picker reopens.
        findViewById<CheckBox>(R.id.add_dpt_check_disabilitas).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                disabilitas = ""
                findViewById<TextInputLayout>(R.id.add_dpt_disabilitas_layout).visibility = View.VISIBLE
                findViewById<TextInputEditText>(R.id.add_dpt_disabilitas).requestFocus()
            } else {
                disabilitas = "0"
                findViewById<TextInputEditText>(R.id.add_dpt_disabilitas).setText("")
                findViewById<TextInputLayout>(R.id.add_dpt_disabilitas_layout).visibility = View.GONE
                findViewById<CoordinatorLayout>(R.id.add_dpt_main_layout).requestFocus()
            }
        }
        // Each coded field gets a focus listener and a click listener. The first focus opens the
        // picker through lockAndPick, which makes the field non-focusable, so later taps arrive
        // only as clicks. The numeric ids for the same field differ between FocusHandler and
        // ClickHandler.
        findViewById<TextInputEditText>(R.id.add_dpt_disabilitas).onFocusChangeListener =
            FocusHandler(1, this)
        findViewById<TextInputEditText>(R.id.add_dpt_disabilitas).setOnClickListener(ClickHandler(4, this))
        findViewById<TextInputEditText>(R.id.add_dpt_jenkel).onFocusChangeListener =
            FocusHandler(2, this)
        findViewById<TextInputEditText>(R.id.add_dpt_jenkel).setOnClickListener(ClickHandler(5, this))
        findViewById<TextInputEditText>(R.id.add_dpt_status).onFocusChangeListener =
            FocusHandler(3, this)
        findViewById<TextInputEditText>(R.id.add_dpt_status).setOnClickListener(ClickHandler(6, this))
        findViewById<TextInputEditText>(R.id.add_dpt_tglLahir).onFocusChangeListener =
            FocusHandler(4, this)
        findViewById<TextInputEditText>(R.id.add_dpt_tglLahir).setOnClickListener(ClickHandler(0, this))
        // A tap on the trailing icon of these fields opens the same picker directly and consumes
        // the touch.
        setRightDrawableTouch(R.id.add_dpt_tglLahir) { showDatePicker(it) }
        setRightDrawableTouch(R.id.add_dpt_status) { showMaritalPicker(it) }
        setRightDrawableTouch(R.id.add_dpt_jenkel) { showGenderPicker(it) }
        setRightDrawableTouch(R.id.add_dpt_disabilitas) { showDisabilityPicker(it) }

        // Both photo tiles request camera and storage permissions first, and the source sheet is
        // built only inside the permission callback.
        findViewById<ImageView>(R.id.add_dpt_foto_ktp).setOnClickListener {
            runWithPermissions(
                *arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), callback = {
                    MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                        cornerRadius(16f)
                        // The KTP tile passes the chosen source to DialogAddHandler, while the KK
                        // tile passes it to DialogRetryHandler.
                        listItems(items = pickerOptions, selection = DialogAddHandler(this@AddDPT))
                    }
                }
            )
        }
        findViewById<ImageView>(R.id.add_dpt_foto_kk).setOnClickListener {
            runWithPermissions(
                *arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), callback = {
                    MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                        cornerRadius(16f)
                        listItems(items = pickerOptions, selection = DialogRetryHandler(this@AddDPT))
                    }
                }
            )
        }
        // The verification field follows the same lock-and-pick pattern as the other coded fields,
        // with ClickHandler id 1 and FocusHandler id 0.
        findViewById<TextInputEditText>(R.id.add_dpt_status_data).setOnClickListener(ClickHandler(1, this))
        findViewById<TextInputEditText>(R.id.add_dpt_status_data).onFocusChangeListener =
            FocusHandler(0, this)

        // Save runs ClickHandler branch 2, which validates the form and then builds and enqueues
        // the upload.
        findViewById<MaterialButton>(R.id.add_dpt_save_btn).setOnClickListener(ClickHandler(2, this))
    }

    // Runs the action when the drawable at the right end of the field is tapped.
    private fun setRightDrawableTouch(id: Int, action: (TextInputEditText) -> Unit) {
        // Runs only when a finger lifts inside the width of the end drawable. For example, with
        // right = 1080 and a 48-pixel drawable, an ACTION_UP at rawX 1032 or more runs the action
        // and returns true. Any other touch returns false, so normal click and focus handling
        // continues. Each field passed here needs an end drawable, because compoundDrawables[2] is
        // read directly.
        findViewById<TextInputEditText>(id).setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_UP) {
                    if (event.rawX >= findViewById<TextInputEditText>(id).right - findViewById<TextInputEditText>(
                            id
                        ).compoundDrawables[2].bounds.width()
                    ) {
                        action(findViewById(id))
                        return true
                    }
                }
                return false
            }
        })
    }

    /**
     * Request code 1111 selects KTP and 4444 selects KK; any other code leaves the prefix empty
     * and updates neither path.
     */
    fun takePhoto(requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var nama = ""
        when (requestCode) {
            1111 -> nama = "KTP"
            4444 -> nama = "KK"
        }
        val storegeDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a random number to the prefix and creates an empty file in the app's
        // external Pictures directory, so repeated shots get distinct names instead of overwriting
        // each other.
        val imageFile = File.createTempFile("${nama}_${mNoKtp}", ".jpg", storegeDir)
        // Both paths are saved before one is overwritten, so onActivityResult can restore them if
        // the capture is cancelled.
        pathsBeforeCamera = Pair(fotoKtpPath, fotoKkPath)
        when (nama) {
            "KTP" -> fotoKtpPath = imageFile.absolutePath
            "KK" -> fotoKkPath = imageFile.absolutePath
        }
        // The camera app writes the full-size image to this content URI. The authority packageName
        // + ".provider" has to match a FileProvider declared for the app, or getUriForFile throws.
        val imageUri = FileProvider.getUriForFile(this, packageName + ".provider", imageFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Opens the gallery; onActivityResult handles request code 5555 as the KK photo and 2222 as
     * the KTP photo.
     */
    fun pickImage(requestCode: Int) {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(intent, requestCode)
    }

    /**
     * The branch order matters: camera results are checked before gallery results, a cancelled
     * capture restores paths, and gallery results are only read when data is returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On camera success the image is already at the path set in takePhoto, so it is loaded
        // from that file. Making the preview VISIBLE is what validate and submit treat as "photo
        // present".
        if (requestCode == 4444 && resultCode == Activity.RESULT_OK) {
            val imgFile = File(fotoKkPath)
            findViewById<ImageView>(R.id.add_dpt_foto_kk_view).visibility = View.VISIBLE
            val requestCreator = Picasso.get().load(imgFile)
            requestCreator.fit()
            requestCreator.centerCrop()
            requestCreator.into(findViewById<ImageView>(R.id.add_dpt_foto_kk_view), null)
        } else if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            val imgFile = File(fotoKtpPath)
            findViewById<ImageView>(R.id.add_dpt_foto_ktp_view).visibility = View.VISIBLE
            val requestCreator = Picasso.get().load(imgFile)
            requestCreator.fit()
            requestCreator.centerCrop()
            requestCreator.into(findViewById<ImageView>(R.id.add_dpt_foto_ktp_view), null)
        } else if ((requestCode == 1111 || requestCode == 4444) && resultCode != Activity.RESULT_OK) {
            fotoKtpPath = pathsBeforeCamera.first
            fotoKkPath = pathsBeforeCamera.second
        } else if (data != null) {
            if (requestCode == 5555 && resultCode == Activity.RESULT_OK) {
                try {
                    // Converts the picked URI to a filesystem path through the MediaStore DATA
                    // column, because submit compresses from a File; the preview itself loads from
                    // the URI. A null URI, a null cursor or a missing column throws and lands in
                    // the catch, which leaves the earlier path and preview unchanged.
                    val selectedImageUri = data.data
                    val file = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor = contentResolver.query(selectedImageUri!!, file, null, null, null)
                    cursor!!.moveToFirst()
                    val filePath =
                        cursor.getString(cursor.getColumnIndex(file[0]))
                    cursor.close()
                    fotoKkPath = filePath
                    findViewById<ImageView>(R.id.add_dpt_foto_kk_view).visibility = View.VISIBLE
                    val requestCreator = Picasso.get().load(selectedImageUri)
                    requestCreator.fit()
                    requestCreator.centerCrop()
                    requestCreator.into(findViewById<ImageView>(R.id.add_dpt_foto_kk_view), null)
                } catch (e: Exception) {
                    messageBox.showMessage(this, "Pilih Gambar Lain")
                }
            } else if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
                try {
                    // Same steps as the KK branch above, but the path goes to fotoKtpPath and the
                    // picture to the KTP preview.
                    val selectedImageUri = data.data
                    val file = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor: Cursor? =
                        contentResolver.query(selectedImageUri!!, file, null, null, null)
                    cursor!!.moveToFirst()
                    val filePath =
                        cursor.getString(cursor.getColumnIndex(file[0]))
                    cursor.close()
                    fotoKtpPath = filePath
                    findViewById<ImageView>(R.id.add_dpt_foto_ktp_view).visibility = View.VISIBLE
                    val requestCreator = Picasso.get().load(selectedImageUri)
                    requestCreator.fit()
                    requestCreator.centerCrop()
                    requestCreator.into(findViewById<ImageView>(R.id.add_dpt_foto_ktp_view), null)
                } catch (e: Exception) {
                    messageBox.showMessage(this, "Pilih Gambar Lain")
                }
            }
        }
    }

    /**
     * The back button and the toolbar navigation both end here. Only "HAPUS" calls the default
     * back handling, which discards the form; "BATAL" only closes the sheet.
     */
    override fun onBackPressed() {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            cornerRadius(16f)
            title(text = "Hapus data?")
            message(text = "Data yang diisi tidak akan tersimpan")
            positiveButton(text = "HAPUS") { super@AddDPT.onBackPressed() }
            negativeButton(text = "BATAL"){}
        }
    }

    /**
     * Stores a code by list index (0 gives "L", 1 gives "P") and shows the item text in upper
     * case. An index outside the when keeps the earlier code.
     */
    fun showGenderPicker(selected: TextInputEditText) {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(text = "Jenis Kelamin :")
            cornerRadius(16f)
            listItems(R.array.jenis_kelamin) {
                _, i, text -> when (i) {
                    0 -> jenkel = "L"
                    1 -> jenkel = "P"
                }
                selected.setText(text.toString().toUpperCase(Locale.getDefault()))
            }
        }
    }

    /**
     * Indexes 0, 1 and 2 store "B", "S" and "P"; the field shows the upper-cased item text.
     */
    fun showMaritalPicker(selected: TextInputEditText) {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(text = "Status Kawin :")
            cornerRadius(16f)
            listItems(R.array.status_nikah) {
                _, i, text -> when (i) {
                    0 -> statusNikah = "B"
                    1 -> statusNikah = "S"
                    2 -> statusNikah = "P"
                }
                selected.setText(text.toString().toUpperCase(Locale.getDefault()))
            }
        }
    }

    /**
     * Indexes 0, 1 and 2 store "0", "11" and "12". Unlike the other pickers, the text is
     * upper-cased with the Indonesian locale.
     */
    fun showVerificationPicker(selected: TextInputEditText) {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            cornerRadius(16f)
            title(text = "Status Verifikasi")
            listItems(R.array.keterangan_ms) {
                _, i, text -> when (i) {
                    0 -> statusVerifikasi = "0"
                    1 -> statusVerifikasi = "11"
                    2 -> statusVerifikasi = "12"
                }
                selected.setText(text.toString().toUpperCase(Locale("in", "ID")))
            }
        }
    }

    /**
     * Keeps two forms of the same date. For example, 5 March 1990 stores tglLahir "1990-03-05" for
     * the request and shows "5 MARET 1990" in the field.
     */
    fun showDatePicker(selected: TextInputEditText) {
        MaterialDialog(this).show {
            val parser = SimpleDateFormat("yyyy-MM-dd", Locale("in", "ID"))
            val formatter = SimpleDateFormat("d MMMM yyyy", Locale("in", "ID"))
            datePicker { _, datetime ->
                tglLahir = parser.format(datetime.timeInMillis)
                selected.setText(formatter.format(datetime.timeInMillis).toUpperCase(Locale("in", "ID")))
            }
        }
    }

    /**
     * Index i stores i + 1 as text, so index 0 gives "1" and index 4 gives "5". Any pick replaces
     * the "" set by the checkbox and lets validate pass.
     */
    fun showDisabilityPicker(selected: TextInputEditText) {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            title(text = "Disabilitas :")
            cornerRadius(16f)
            listItems(R.array.disabilitas) {
                _, i, text -> when (i) {
                    0 -> disabilitas = "1"
                    1 -> disabilitas = "2"
                    2 -> disabilitas = "3"
                    3 -> disabilitas = "4"
                    4 -> disabilitas = "5"
                }
                selected.setText(text.toString().toUpperCase(Locale.getDefault()))
            }
        }
    }

    /**
     * Makes the field non-focusable and hides its cursor before showing the picker, so the
     * keyboard never opens for coded fields and later taps arrive as clicks. Every picker opened
     * by a handler goes through this method.
     */
    private fun lockAndPick(id: Int, show: (TextInputEditText) -> Unit) {
        findViewById<TextInputEditText>(id).isFocusable = false
        findViewById<TextInputEditText>(id).isCursorVisible = false
        show(findViewById(id))
    }

    /**
     * One listener class serves several views, and id selects the action: 0 date, 1 verification,
     * 2 submit, 3 back, 4 disability, 5 gender, 6 marital.
     */
    class ClickHandler(private val id: Int, private val dpt: AddDPT) : View.OnClickListener{
        override fun onClick(v: View?) {
            when(id) {
                0 -> dpt.lockAndPick(R.id.add_dpt_tglLahir) { dpt.showDatePicker(it) }
                1 -> dpt.lockAndPick(R.id.add_dpt_status_data) { dpt.showVerificationPicker(it) }
                2 -> {
                    // validate returns the first error message or null; the request is built only
                    // when the result is null.
                    val resultSubmit = validate(dpt)
                    if (resultSubmit != null) {
                        dpt.messageBox.showMessage(dpt, resultSubmit)
                    } else {
                        val mCurrentDate = dpt.dateFormat.format(Date())
                        // Shows progress and makes the window ignore touches, so the form cannot
                        // be edited or submitted again while the request runs; nothing in this
                        // class clears the flag.
                        dpt.findViewById<ProgressBar>(R.id.add_dpt_progressBar)?.visibility = View.VISIBLE
                        dpt.window.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        )
                        var photoKK: File
                        var photoKTP: File

                        // Whether a photo is sent depends on the preview's visibility, not on the
                        // path.
                        if (dpt.findViewById<ImageView>(R.id.add_dpt_foto_kk_view).visibility == View.VISIBLE) {
                            // Re-encodes the original into cacheDir/images under its own file
                            // name, decoded at a reduced size for a 612 by 816 request and written
                            // as JPEG at quality 50. For example, a picked ".../DCIM/IMG_1.jpg"
                            // becomes "<cache>/images/IMG_1.jpg", which replaces any earlier copy
                            // with that name.
                            val filesDir = dpt.cacheDir.path + File.separator + "images"
                            val originalFile = File(dpt.fotoKkPath)
                            photoKK = File(filesDir + File.separator + originalFile.name)
                            val photoKKParentDir = photoKK.parentFile
                            if (!photoKKParentDir.exists()) {
                                photoKKParentDir.mkdirs()
                            }
                            // use closes the stream even when decoding or compressing throws.
                            FileOutputStream(photoKK).use {
                                decodeSampledBitmapFromFile(
                                    originalFile,
                                    612,
                                    816
                                )
                                    .compress(Bitmap.CompressFormat.JPEG, 50, it)
                            }
                            photoKK = File(filesDir + File.separator + originalFile.name)
                            // The server receives the file name "KK_<nik>.jpg", whatever the local
                            // file is called.
                            dpt.fotoKkPart = MultipartBody.Part.createFormData(
                                "foto_kk",
                                "KK_${dpt.mNoKtp}.jpg",
                                RequestBody.create(MediaType.parse("multipart/form-data"), photoKK)
                            )
                        } else {
                            // With no KK photo, a part with an empty name and an empty body keeps
                            // the foto_kk field in the request.
                            dpt.fotoKkPart = MultipartBody.Part.createFormData(
                                "foto_kk",
                                "",
                                RequestBody.create(MediaType.parse("multipart/form-data"), "")
                            )
                        }

                        // The same steps as for KK, with the KTP preview, path and part names.
                        if (dpt.findViewById<ImageView>(R.id.add_dpt_foto_ktp_view).visibility == View.VISIBLE) {
                            val filesDir = dpt.cacheDir.path + File.separator + "images"
                            val originalFile = File(dpt.fotoKtpPath)
                            photoKTP = File(filesDir + File.separator + originalFile.name)
                            val photoKTPParentDir = photoKTP.parentFile
                            if (!photoKTPParentDir.exists()) {
                                photoKTPParentDir.mkdirs()
                            }
                            FileOutputStream(photoKTP).use {
                                decodeSampledBitmapFromFile(
                                    originalFile,
                                    612,
                                    816
                                ).compress(Bitmap.CompressFormat.JPEG, 50, it)
                            }
                            photoKTP = File(filesDir + File.separator + originalFile.name)

                            dpt.fotoKtpPart = MultipartBody.Part.createFormData(
                                "foto_ktp",
                                "KTP_${dpt.mNoKtp}.jpg",
                                RequestBody.create(MediaType.parse("multipart/form-data"), photoKTP)
                            )
                        } else {
                            dpt.fotoKtpPart = MultipartBody.Part.createFormData(
                                "foto_ktp",
                                "",
                                RequestBody.create(MediaType.parse("multipart/form-data"), "")
                            )
                        }
                        // Arguments are positional, so their order must match the addDpt
                        // declaration. Name, birthplace and address are upper-cased with the
                        // default locale, while KK, NIK, RT and RW are sent as typed. The literal
                        // integers and the " " field are passed unchanged.
                        val retrofit = ApiService.serviceFactory.create()
                        val call = retrofit.addDpt(
                            RequestBody.create(MediaType.parse("multipart/form-data"), dpt.mIdKab),
                            RequestBody.create(MediaType.parse("multipart/form-data"), dpt.mIdKec),
                            RequestBody.create(MediaType.parse("multipart/form-data"), dpt.mIdDes),
                            RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                dpt.findViewById<TextInputEditText>(R.id.add_dpt_nkk).text.toString()
                            ),
                            RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                dpt.findViewById<TextInputEditText>(R.id.add_dpt_nik).text.toString()
                            ),
                            RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                dpt.findViewById<TextInputEditText>(R.id.add_dpt_nama).text.toString()
                                    .toUpperCase(Locale.getDefault())
                            ),
                            RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                dpt.findViewById<TextInputEditText>(R.id.add_dpt_tmpLahir).text.toString()
                                    .toUpperCase(Locale.getDefault())
                            ),
                            RequestBody.create(MediaType.parse("multipart/form-data"), dpt.tglLahir),
                            RequestBody.create(MediaType.parse("multipart/form-data"), dpt.statusNikah),
                            RequestBody.create(MediaType.parse("multipart/form-data"), dpt.jenkel),
                            RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                dpt.findViewById<TextInputEditText>(R.id.add_dpt_alamat).text.toString()
                                    .toUpperCase(Locale.getDefault())
                            ),
                            RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                dpt.findViewById<TextInputEditText>(R.id.add_dpt_rt).text.toString()
                            ),
                            RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                dpt.findViewById<TextInputEditText>(R.id.add_dpt_rw).text.toString()
                            ),
                            RequestBody.create(MediaType.parse("multipart/form-data"), dpt.disabilitas),
                            RequestBody.create(MediaType.parse("multipart/form-data"), dpt.statusVerifikasi),
                            RequestBody.create(MediaType.parse("multipart/form-data"), dpt.mTps),
                            1,
                            1,
                            RequestBody.create(MediaType.parse("multipart/form-data"), mCurrentDate),
                            dpt.fotoKtpPart!!,
                            dpt.fotoKkPart!!,
                            1,
                            0,
                            dpt.userId,
                            RequestBody.create(MediaType.parse("multipart/form-data"), mCurrentDate),
                            RequestBody.create(MediaType.parse("multipart/form-data"), " ")
                        )
                        // AddDptCallback handles the response asynchronously and receives this
                        // activity.
                        call.enqueue(AddDptCallback(dpt))
                    }
                }
                // Toolbar navigation goes through the same confirmation sheet as the back button.
                3 -> dpt.onBackPressed()
                4 -> dpt.lockAndPick(R.id.add_dpt_disabilitas) { dpt.showDisabilityPicker(it) }
                5 -> dpt.lockAndPick(R.id.add_dpt_jenkel) { dpt.showGenderPicker(it) }
                6 -> dpt.lockAndPick(R.id.add_dpt_status) { dpt.showMaritalPicker(it) }
            }
        }
        /**
         * Checks run in order and the first failure wins. For example, a filled name with a
         * 15-digit KK number returns "Format Nomor KK Salah" before NIK is checked. The length
         * checks only set a lower bound of 16.
         */
        private fun validate (dpt: AddDPT): String? {
            var error: String? = null
            when {
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_nama).text.isNullOrEmpty() -> {
                    error = "Isi Nama"
                }
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_nkk).text.isNullOrEmpty() -> {
                    error = "Isi Nomor KK"
                }
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_nkk).length() < 16 -> {
                    error = "Format Nomor KK Salah"
                }
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_nik).text.isNullOrEmpty() -> {
                    error = "Isi NIK"
                }
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_nik).length() < 16 -> {
                    error = "Format NIK Salah"
                }
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_tmpLahir).text.isNullOrEmpty() -> {
                    error = "Isi Tempat Lahir"
                }
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_tglLahir).text.isNullOrEmpty() -> {
                    error = "Isi Tanggal Lahir"
                }
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_status).text.isNullOrEmpty() -> {
                    error = "Isi Status"
                }
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_jenkel).text.isNullOrEmpty() -> {
                    error = "Isi Jenis Kelamin"
                }
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_alamat).text.isNullOrEmpty() -> {
                    error = "Isi Alamat"
                }
                // This is true only while the checkbox is checked and no disability type has been
                // picked.
                dpt.disabilitas == "" -> {
                    error = "Isi Jenis Disabilitas"
                }
                // At least one photo is required, and either photo alone passes.
                dpt.findViewById<ImageView>(R.id.add_dpt_foto_kk_view).visibility != View.VISIBLE &&
                        dpt.findViewById<ImageView>(R.id.add_dpt_foto_ktp_view).visibility != View.VISIBLE -> {
                    error = "Harus menyertakan salah satu foto KK atau foto KTP atau menggunakan keduanya"
                }
                // The field only gets text from showVerificationPicker, so passing this check
                // means statusVerifikasi has been set.
                dpt.findViewById<TextInputEditText>(R.id.add_dpt_status_data).text.isNullOrEmpty() -> {
                    error = "Tentukan Status Verifikasi"
                }
            }
            return error
        }
    }

    /**
     * Acts only when a field gains focus and returns at once on focus loss. Ids 0 to 4 open the
     * verification, disability, gender, marital and date pickers.
     */
    class FocusHandler(private val id: Int, private val dpt: AddDPT) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                return
            }
            when (id) {
                0 -> dpt.lockAndPick(R.id.add_dpt_status_data) { dpt.showVerificationPicker(it) }
                1 -> dpt.lockAndPick(R.id.add_dpt_disabilitas) { dpt.showDisabilityPicker(it) }
                2 -> dpt.lockAndPick(R.id.add_dpt_jenkel) { dpt.showGenderPicker(it) }
                3 -> dpt.lockAndPick(R.id.add_dpt_status) { dpt.showMaritalPicker(it) }
                4 -> dpt.lockAndPick(R.id.add_dpt_tglLahir) { dpt.showDatePicker(it) }
            }
        }
    }
}
