/*
 * Shows the user details held in the "data_login" preferences, loads the user's photo from a
 * remote URL, and offers a password change and a logout. onViewCreated fills the text fields and
 * attaches a click handler that opens a bottom-sheet form. The form's positive button checks the
 * three inputs and then calls changePassword, which sends the request asynchronously and reports
 * the outcome through messageHelper. Logout starts the LoginScreen activity and finishes the
 * hosting DashboardScreen. Views come from findCachedView, whose map is cleared in onDestroyView.
 */
package app.ui.fragments

import com.afollestad.materialdialogs.LayoutMode.WRAP_CONTENT
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.squareup.picasso.Picasso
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
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

class ProfileFragment : Fragment(){
    /**
     * Set from preferences in onViewCreated with a default of 0. It is therefore non-null by the
     * time the password form can be submitted.
     */
    private var userId: Int? = null
    private lateinit var prefs : SharedPreferences
    /**
     * The system property can override the base at runtime. The photo path is appended to it with
     * no separator, so the base must end with a slash.
     */
    private val photoBaseUrl = System.getProperty("egarbelia.profile.url", "http://profile-host.example/assets/img/profile/")
    private var photoPath: String? = null
    private val messageHelper = MessageDialogHelper()
    // Views looked up by id, kept until the view is destroyed
    private var viewCache: MutableMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false )
    }
    /**
     * Returns null while the fragment has no view. A null lookup is stored but treated as a miss,
     * so it is retried on the next call.
     */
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

        // Requires the fragment to be attached, because context!! throws otherwise. A key missing
        // from the store yields null, which leaves that TextView empty.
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

        userId = prefs.getInt("id", 0)
        photoPath = prefs.getString("foto", null).toString()

        // The image request runs only for a non-empty path, using the base URL followed directly
        // by the path. fit and centerCrop scale the image to fill the ImageView and crop the
        // overflow, and no callback is attached.
        photoPath?.takeIf { it.isNotEmpty() }?.apply {
            val imageLoader = Picasso.get()
            val request = imageLoader.load("$photoBaseUrl$photoPath")
            request.fit()
            request.centerCrop()
            request.into(findCachedView(ViewIds.fragment_profile_foto) as ImageView?, null)
        }


        (findCachedView(ViewIds.fragment_profile_change_password) as TextView?)!!.setOnClickListener {
            // BottomSheet with WRAP_CONTENT sizes the sheet to its content, and the form is made
            // scrollable so that long content can scroll.
            val personalInformationDialog = MaterialDialog(view.context, BottomSheet(WRAP_CONTENT))
            personalInformationDialog.cornerRadius(16f)
            personalInformationDialog.title(text = "Ganti Password")
            personalInformationDialog.customView(R.layout.change_password_layout, scrollable = true)
            // The checks run in order: first any empty field, then new and confirmation texts that
            // differ when compared as strings. Only when both pass is the request sent with the
            // old and new passwords.
            personalInformationDialog.positiveButton(text = "PROSES", click = { dialog ->
                    val inputPassLama = dialog.getCustomView().findViewById<EditText>(R.id.input_pass_lama)
                    val inputPassBaru = dialog.getCustomView().findViewById<EditText>(R.id.input_pass_baru)
                    val inputPassBaruKonfirmasi = dialog.getCustomView().findViewById<EditText>(R.id.input_pass_baru_konfirmasi)
                    val passLama = inputPassLama.text
                    val passBaru = inputPassBaru.text
                    val passBaruKonfirmasi = inputPassBaruKonfirmasi.text

                    if (passLama.isNullOrEmpty() || passBaru.isNullOrEmpty() || passBaruKonfirmasi.isNullOrEmpty()){
                        messageHelper.showMessage(context, "Data Password Harus Diisi")
                    }else if (passBaru.toString() != passBaruKonfirmasi.toString()){
                        messageHelper.showMessage(context, "Data Password Baru Tidak Sama")
                    }
                    else{
                        changePassword(userId!!, inputPassLama.text.toString(),inputPassBaru.text.toString() )
                    }


                })
            personalInformationDialog.show()
        }

        (findCachedView(ViewIds.fragment_profile_logout) as TextView?)!!.setOnClickListener {
            // Starting the login screen before finishing the dashboard replaces it on screen. The
            // cast throws if the host is any other activity.
            val intent = Intent(context, LoginScreen::class.java)
            val dashboard = activity as DashboardScreen
            startActivity(intent)
            dashboard.finish()
        }


    }
    private fun changePassword(id : Int, lama : String, baru : String){

        // enqueue sends the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so showing dialogs here is allowed.
        ApiService.serviceFactory.create().changePassword(id, lama, baru).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                // A successful status with a null body shows nothing.
                if(response.isSuccessful) {
                    if(response.body() != null) {
                        messageHelper.showMessage(context,
                            response.body()!!.message)
                    }
                } else{
                    // A text that is not a JSON object with a "message" shows the HTTP status
                    // instead.
                    val jObjError = runCatching { JSONObject(response.errorBody()?.string()) }.getOrDefault(JSONObject())
                    messageHelper.showMessage(context, jObjError.optString("message", "${response.code()} ${response.message()}") )

                }
            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                // A transport failure shows the throwable's localized message. toString() turns a
                // null message into the throwable's own text.
                messageHelper.showMessage(context,t.localizedMessage ?: t.toString() )

            }
        })
    }


}
