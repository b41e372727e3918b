/*
 * Shows a spinner, then requests the voter list for the stored tps and id_deskel; the two count
 * requests for the stored user id are built here and handed to DataLoadCallback along with this
 * activity. The companion accessors read the fields that the callback fills.
 */
package com.jalrilin.e_garbelia.dashboard

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.dashboard.callbacks.DataLoadCallback
import app.garbelia.model.Voter
import app.network.api.ApiService
import app.ui.dialog.MessageDialogHelper
import com.jalrilin.e_garbelia.R

/**
 * Summary of the area's voter list (Model A.A.3-KWK). DataLoadCallback fills the fields and the
 * labels once the list arrives.
 */
class GenerateAA3 : AppCompatActivity() {
    /**
     * Holds the "data_login" preferences that onCreate reads the tps, id_deskel and id keys from.
     */
    lateinit var sharedPref: SharedPreferences

    /**
     * Being lateinit, this throws if it is read before the callback has assigned it.
     */
    lateinit var voterData: ArrayList<Voter>
    // The records of voterData with isverified == 1
    lateinit var verifiedData: List<Voter>

    /**
     * These three start at 0, and nothing in this class writes them after that.
     */
    var unverifiedCount: Int = 0
    var firstCount: Int = 0
    var secondCount: Int = 0

    val alertHelper = MessageDialogHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_aa3)
        setSupportActionBar(findViewById(R.id.generate_aa3_toolbar))
        findViewById<Toolbar>(R.id.generate_aa3_toolbar).setNavigationOnClickListener { finish() }

        sharedPref = getSharedPreferences("data_login", Context.MODE_PRIVATE)
        val tps = sharedPref.getString("tps", null).toString()
        val idDeskel = sharedPref.getString("id_deskel", null).toString()
        // A missing id gives 0, which is then used for both count requests.
        val userId = sharedPref.getInt("id", 0)

        // The spinner is made visible before the request is enqueued, so it shows for the whole
        // load.
        findViewById<ProgressBar>(R.id.generate_aa3_progressBar)?.visibility = View.VISIBLE

        val client = ApiService.serviceFactory.create()
        client.getDptByTps(tps, idDeskel)
            .enqueue(DataLoadCallback(this, client.getAa1Count(userId), client.getAa2Count(userId)))
    }

    /**
     * Both accessors read lateinit fields, so calling either before the list has arrived throws.
     */
    companion object {
        fun getVoterData(activity: GenerateAA3): ArrayList<Voter> = activity.voterData

        fun getReportData(activity: GenerateAA3): List<Voter> = activity.verifiedData
    }
}
