/*
 * Shows one record whose fields arrive as intent string extras and puts them into a fixed set of
 * text views. When status_verifikasi is 1, it also loads up to two photos, each from baseUrl plus
 * a file name taken from the extras. All views are reached through findView's per-activity cache,
 * which ActionClickListener and ReloadClickListener also use. loadImage swaps between an image
 * view and a reload layout, and the reload buttons call it again with the same file name.
 */
package com.jalrilin.e_garbelia.dashboard

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.jalrilin.e_garbelia.R

class DetailDPT : AppCompatActivity() {
    /**
     * The image view is shown and the reload layout hidden before the request starts, so a retry
     * starts from the loading state. On a Picasso error the two swap back and the reload button
     * shows. fit() sizes the image to the view's bounds, and centerCrop fills them by cropping.
     */
    fun loadImage(url: String, imageView: ImageView, layout: LinearLayout) {
        layout.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        val req = Picasso.get().load(url)
        req.fit()
        req.centerCrop()
        req.into(imageView, object : Callback {
            override fun onSuccess() {

            }

            override fun onError(e: Exception) {
                imageView.visibility = View.GONE
                layout.visibility = View.VISIBLE
            }
        })
    }

    /**
     * File names are joined to this with plain concatenation and no separator is added, so the
     * value must end with one. It is read from a system property once per activity, with the given
     * default.
     */
    val baseUrl = System.getProperty("egarbelia.uploads.url", "https://dpt.example/uploads/files/")


    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id once and keeps it for later calls.
    fun findView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null looks the same as a miss, so an id missing from the layout is looked up
        // again on every call. A view that is found comes from the map after that. Before
        // setContentView the lookup returns null.
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_dpt)
        setSupportActionBar(findView(R.id.detail_dpt_toolbar) as Toolbar)
        (findView(R.id.detail_dpt_toolbar) as Toolbar).setNavigationOnClickListener(ActionClickListener(0, this))
        (findView(R.id.detail_dpt_nama) as TextView).text =
            intent.getStringExtra("nama")
        (findView(R.id.detail_dpt_nkk) as TextView).text =
            intent.getStringExtra("nkk")
        (findView(R.id.detail_dpt_nik) as TextView).text =
            intent.getStringExtra("nik")
        (findView(R.id.detail_dpt_tmpLahir) as TextView).text =
            intent.getStringExtra("tmpLahir")
        (findView(R.id.detail_dpt_tglLahir) as TextView).text =
            intent.getStringExtra("tglLahir")
        (findView(R.id.detail_dpt_status) as TextView).text =
            intent.getStringExtra("status")
        (findView(R.id.detail_dpt_jenkel) as TextView).text =
            intent.getStringExtra("jenkel")
        (findView(R.id.detail_dpt_alamat) as TextView).text =
            intent.getStringExtra("alamat")
        (findView(R.id.detail_dpt_rt) as TextView).text =
            intent.getStringExtra("rt")
        (findView(R.id.detail_dpt_rw) as TextView).text =
            intent.getStringExtra("rw")
        (findView(R.id.detail_dpt_disabilitas) as TextView).text =
            intent.getStringExtra("disabilitas")
        (findView(R.id.detail_dpt_verifikasi) as TextView).text =
            intent.getStringExtra("verifikasi")

        // A missing extra counts as 0, which hides the description label and value. A value of 1
        // shows both and loads the photos. Any other value leaves both at their layout visibility.
        when (intent.getIntExtra("status_verifikasi", 0)) {
            0 -> {
                (findView(R.id.detail_dpt_keterangan_label) as TextView).visibility = View.GONE
                (findView(R.id.detail_dpt_keterangan) as TextView).visibility = View.GONE
            }
            1 -> {
                (findView(R.id.detail_dpt_keterangan_label) as TextView).visibility = View.VISIBLE
                (findView(R.id.detail_dpt_keterangan) as TextView).visibility = View.VISIBLE
                val kk = intent.getStringExtra("foto_kk")
                val ktp = intent.getStringExtra("foto_ktp")
                // A photo block is shown and loaded only when its file name is non-null and
                // non-empty. For example, foto_kk "a.jpg" loads baseUrl + "a.jpg".
                if (kk?.isNotEmpty() == true) {
                    (findView(R.id.detail_dpt_foto_kk_layout) as LinearLayout).visibility = View.VISIBLE
                    val kk_url = baseUrl + kk
                    val kk_image = findView(R.id.detail_dpt_kk_image_view) as ImageView
                    val kk_reload = findView(R.id.detail_dpt_kk_reload_layout) as LinearLayout
                    loadImage(kk_url, kk_image, kk_reload)
                    (findView(R.id.detail_dpt_kk_reload) as MaterialButton).setOnClickListener(
                        ReloadClickListener(0, this, kk)
                    )
                }
                if (ktp?.isNotEmpty() == true) {
                    (findView(R.id.detail_dpt_foto_ktp_layout) as LinearLayout).visibility = View.VISIBLE
                    val ktp_url = baseUrl + ktp
                    val ktp_image = findView(R.id.detail_dpt_ktp_image_view) as ImageView
                    val ktp_reload = findView(R.id.detail_dpt_ktp_reload_layout) as LinearLayout
                    loadImage(ktp_url, ktp_image, ktp_reload)
                    (findView(R.id.detail_dpt_ktp_reload) as MaterialButton).setOnClickListener(
                        ReloadClickListener(1, this, ktp)
                    )
                }
            }
        }
        intent.getStringExtra("keterangan")?.let {
            // The code maps to a label; for example, "U" gives UBAH DATA. An unknown code gives
            // null, and the view keeps its text. This runs for any status_verifikasi, even when
            // the view is hidden.
            val txt: String? = when (it) {
                "0" -> "DATA SESUAI"
                "1" -> "MENINGGAL"
                "2" -> "GANDA"
                "3" -> "DIBAWAH UMUR"
                "4" -> "PINDAH DOMISILI"
                "5" -> "TIDAK DIKENAL"
                "6" -> "TNI"
                "7" -> "POLRI"
                "8" -> "HILANG INGATAN"
                "9" -> "HAK PILIH DICABUT"
                "10" -> "BUKAN PENDUDUK"
                "11" -> "BELUM E-KTP"
                "12" -> "BELUM DIPASTIKAN E-KTP"
                "U" -> "UBAH DATA"
                else -> null
            }
            txt?.let { t -> (findView(R.id.detail_dpt_keterangan) as TextView).text = t }
        }

        (findView(R.id.detail_dpt_nik_copy) as ImageView).setOnClickListener(ActionClickListener(1, this))
        (findView(R.id.detail_dpt_nkk_copy) as ImageView).setOnClickListener(ActionClickListener(2, this))
    }

}
