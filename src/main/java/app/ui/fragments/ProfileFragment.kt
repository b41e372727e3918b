package app.ui.fragments

import a.a.a.c.WRAP_CONTENT
import a.a.a.e
import a.a.a.m.c
import a.h.a.u
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.garbelia.model.StatusResponse
import app.network.api.ApiService
import app.resources.ViewIds
import app.ui.dialog.MessageDialogHelper
import com.jalrilin.e_garbelia.LoginScreen
import com.jalrilin.e_garbelia.R
import com.jalrilin.e_garbelia.dashboard.DashboardScreen
import i.t.w
import n.b
import n.d
import n.x
import org.json.JSONObject

class ProfileFragment : Fragment(){
    private var userId: Int? = null
    private lateinit var prefs : SharedPreferences
    private val photoBaseUrl = "http://profile-host.example/assets/img/profile/"
    private var photoPath: String? = null
    private val messageHelper = MessageDialogHelper()
    // Views looked up by id, kept until the view is destroyed
    private var viewCache: MutableMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false )
    }
    fun findCachedView(res: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![res]
        if (view == null) {
            if (getView() == null)
                return null
            view = getView()!!.findViewById(res)
            viewCache!![res] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (viewCache != null)
            viewCache!!.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Every field below comes from this file. A missing key gives null, which shows as empty
        // text.
        prefs = context!!.getSharedPreferences("data_login", Context.MODE_PRIVATE)

        (findCachedView(ViewIds.fragment_profile_nama) as TextView).text = prefs.getString("nama", null)
        (findCachedView(ViewIds.fragment_profile_noHp) as TextView).text = prefs.getString("hp", null)
        (findCachedView(ViewIds.fragment_profile_nik) as TextView).text = prefs.getString("nik", null)
        (findCachedView(ViewIds.fragment_profile_alamat) as TextView).text = prefs.getString("alamat", null)
        (findCachedView(ViewIds.fragment_profile_tps) as TextView).text = prefs.getString("tps", null)
        (findCachedView(ViewIds.fragment_profile_tps) as TextView).text = prefs.getString("tps", null)
        (findCachedView(ViewIds.fragment_profile_kelurahan) as TextView).text = prefs.getString("nama_deskel", null)
        (findCachedView(ViewIds.fragment_profile_kecamatan) as TextView).text = prefs.getString("nama_kecamatan", null)
        (findCachedView(ViewIds.fragment_profile_kabupaten) as TextView).text = prefs.getString("nama_kabkot", null)

        // A missing id gives 0, not null, so the userId!! in the password handler holds once this
        // has run.
        userId = prefs.getInt("id", 0)
        // Calling toString() on a missing "foto" value gives the text "null". So photoPath is
        // non-null from here, and the emptiness check below only skips a stored empty string.
        photoPath = prefs.getString("foto", null).toString()

        photoPath?.takeIf { it.isNotEmpty() }?.apply {
            val imageLoader = u.a()
            // The stored path is appended straight after photoBaseUrl, which already ends in '/'.
            // A path "a.jpg" becomes photoBaseUrl + "a.jpg".
            val request = imageLoader.a("$photoBaseUrl$photoPath")
            request.d_3 = true
            request.a()
            request.a(findCachedView(ViewIds.fragment_profile_foto) as ImageView?, null)
        }


        (findCachedView(ViewIds.fragment_profile_change_password) as TextView?)!!.setOnClickListener {
            val personalInformationDialog = e(view.context, c(WRAP_CONTENT))
            e.a(personalInformationDialog, 16f, null, 2)
            e.a(personalInformationDialog, null, "Ganti Password", 1)
            w.a(personalInformationDialog, R.layout.change_password_layout, null, true, false, false, false, 58)
            e.c(personalInformationDialog, null, "PROSES", { dialog ->
                    val inputPassLama = w.a(dialog).findViewById<EditText>(R.id.input_pass_lama)
                    val inputPassBaru = w.a(dialog).findViewById<EditText>(R.id.input_pass_baru)
                    val inputPassBaruKonfirmasi = w.a(dialog).findViewById<EditText>(R.id.input_pass_baru_konfirmasi)
                    val passLama = inputPassLama.text
                    val passBaru = inputPassBaru.text
                    val passBaruKonfirmasi = inputPassBaruKonfirmasi.text

                    // The empty check runs first, so the mismatch message only appears when all
                    // three fields are filled. The new passwords are compared as plain strings.
                    if (passLama.isNullOrEmpty() || passBaru.isNullOrEmpty() || passBaruKonfirmasi.isNullOrEmpty()){
                        messageHelper.showMessage(context, "Data Password Harus Diisi")
                    }else if (passBaru.toString() != passBaruKonfirmasi.toString()){
                        messageHelper.showMessage(context, "Data Password Baru Tidak Sama")
                    }
                    else{
                        // The old and new passwords are sent as typed. No trimming or length rule
                        // is applied here.
                        changePassword(userId!!, inputPassLama.text.toString(),inputPassBaru.text.toString() )
                    }


                }, 1)
            personalInformationDialog.show()
        }

        (findCachedView(ViewIds.fragment_profile_logout) as TextView?)!!.setOnClickListener {
            val intent = Intent(context, LoginScreen::class.java)
            // The cast runs before startActivity, so a host other than DashboardScreen throws
            // before the login screen opens. Finishing the dashboard removes it from the back
            // stack.
            val dashboard = activity as DashboardScreen
            startActivity(intent)
            dashboard.finish()
        }


    }
    /**
     * Success and failure both end in a message only. Nothing stored in prefs changes.
     */
    private fun changePassword(id : Int, lama : String, baru : String){

        ApiService.serviceFactory.getApi().changePassword(id, lama, baru).a(object : d<StatusResponse> {
            override fun a(call: b<StatusResponse>, response: x<StatusResponse>) {
                if(response.a()) {
                    if(response.b != null) {
                        messageHelper.showMessage(context,
                            response.b!!.message)
                    }
                } else{
                    // This text must be a JSON object with a "message" string, or JSONObject or
                    // getString throws.
                    val jObjError = JSONObject(response.c?.p())
                    messageHelper.showMessage(context, jObjError.getString("message") )

                }
            }

            override fun a(call: b<StatusResponse>, t: Throwable) {
                // A transport failure shows the throwable's localized message. toString() turns a
                // null message into "null".
                messageHelper.showMessage(context,t.localizedMessage.toString() )

            }
        })
    }


}
