/*
 * Lists a family's members and verifies the family's Model A.A.2-KWK. It sends the stored tps and
 * id_deskel with the nkk extra to getDptByNokk, and VerifikasiListCallback handles the answer. The
 * button posts the verification for the same nkk, with status 1 and the time of the click, and
 * VerifikasiAA2Callback handles the answer. Each request first shows the progress bar and builds a
 * new service instance. All view lookups go through findCachedViewById.
 */
package com.jalrilin.e_garbelia.dashboard

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.callbacks.VerifikasiAA2Callback
import app.dashboard.callbacks.VerifikasiListCallback
import app.garbelia.model.Voter
import app.network.api.ApiService
import app.ui.dialog.MessageDialogHelper
import com.jalrilin.e_garbelia.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lists the members of the family card given as extra "nkk" and verifies its Model A.A.2-KWK.
 */
class VerifikasiModelAA2 : AppCompatActivity() {
    lateinit var sharedPref: SharedPreferences

    lateinit var dataDpt: ArrayList<Voter>

    @JvmField
    val messageHelper = MessageDialogHelper()

    /**
     * The map is created on first use and is keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id once and keeps it for later calls.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null is treated the same as an absent entry, so an id that the layout lacks is
        // looked up again on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verifikasi_model_aa2)
        setSupportActionBar(findCachedViewById(R.id.verifikasi_aa2_toolbar) as Toolbar)
        (findCachedViewById(R.id.verifikasi_aa2_toolbar) as Toolbar).setNavigationOnClickListener { finish() }

        sharedPref = getSharedPreferences("data_login", Context.MODE_PRIVATE)
        val tps = sharedPref.getString("tps", null).toString()
        val idDeskel = sharedPref.getString("id_deskel", null).toString()
        // This is null when the intent has no "nkk" extra, and that null is then passed to both
        // requests.
        val nkk = intent.getStringExtra("nkk")

        (findCachedViewById(R.id.verifikasi_aa2_recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this)

        (findCachedViewById(R.id.verifikasi_aa2_progressBar) as ProgressBar?)?.visibility = View.VISIBLE
        ApiService.serviceFactory.create().getDptByNokk(tps, idDeskel, nkk)
            .enqueue(VerifikasiListCallback(this))

        (findCachedViewById(R.id.verifikasi_aa2_btn) as Button).setOnClickListener {
            (findCachedViewById(R.id.verifikasi_aa2_progressBar) as ProgressBar?)?.visibility = View.VISIBLE
            // The timestamp is taken at click time in the local zone, for example "2024-01-25
            // 14:00:00", so each press posts its own time.
            val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            ApiService.serviceFactory.create().postAa2Verification(nkk, 1, now)
                .enqueue(VerifikasiAA2Callback(this))
        }
    }
}
