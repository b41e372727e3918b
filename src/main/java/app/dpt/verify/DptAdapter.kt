/*
 * Shows a list of voters as cards in a RecyclerView and narrows that list by a search query. The
 * constructor's dpt list is kept whole, while filterList is what the adapter counts and binds; it
 * starts as the same list object as dpt. getFilter computes a new list from dpt, and
 * publishResults swaps it into filterList before rebinding every row. Each bound card gets its own
 * MoreMenuListener, which holds the holder and the voter shown and opens the per-voter action
 * menu.
 */
package app.dpt.verify

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.garbelia.model.Voter
import app.resources.ViewIds
import com.jalrilin.e_garbelia.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DptAdapter(val dpt: ArrayList<Voter>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * publishResults replaces this list rather than changing it. Positions passed to
     * onBindViewHolder index into it, so it must match what getItemCount reports.
     */
    var filterList = dpt

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DptViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.card_dpt_all, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DptViewHolder.
        val holderObj = holder as DptViewHolder
        holderObj.itemView.apply {
            val filterDpt = filterList[position]
            findViewById<TextView>(ViewIds.card_dpt_all_nkk).text =
                "NKK : ${filterDpt.nokk}"
            findViewById<TextView>(ViewIds.card_dpt_all_nik).text =
                "NIK : ${filterDpt.nik}"
            findViewById<TextView>(ViewIds.card_dpt_all_nama).text =
                "NAMA : ${filterDpt.nama}"
            findViewById<TextView>(ViewIds.card_dpt_all_alamat).text =
                "ALAMAT : ${filterDpt.alamat}"

            /* S T A T U S */
            if (filterDpt.isverified == 1) {
                // tgl_verifikasi must match yyyy-MM-dd HH:mm:ss, or parse throws ParseException.
                // The text is read in the device's default time zone.
                val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("in", "ID"))
                    .parse(filterDpt.tgl_verifikasi)
                val current = Date()
                val differenceSeconds = TimeUnit.MILLISECONDS.toSeconds(current.time - timestamp.time)
                val differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(current.time - timestamp.time)
                val differenceHours = TimeUnit.MILLISECONDS.toHours(current.time - timestamp.time)
                val differenceDays = TimeUnit.MILLISECONDS.toDays(current.time - timestamp.time)
                // The first bucket that fits wins, so a larger unit is used only once the smaller
                // one reaches its limit. 90 seconds gives 1 menit, 5 hours 30 minutes gives 5 jam,
                // and 51 hours gives 2 hari, each unit truncated toward zero.
                when {
                    differenceSeconds < 60 -> {
                        findViewById<TextView>(ViewIds.card_dpt_all_status).text =
                            StringBuilder()
                                .append("STATUS : SUDAH VERIFIKASI, ")
                                .append(differenceSeconds)
                                .append(" detik yang lalu")
                                .toString()
                    }
                    differenceMinutes < 60 -> {
                        findViewById<TextView>(ViewIds.card_dpt_all_status).text =
                            "STATUS : SUDAH VERIFIKASI, $differenceMinutes menit yang lalu"
                    }
                    differenceHours < 24 -> {
                        findViewById<TextView>(ViewIds.card_dpt_all_status).text =
                            StringBuilder()
                                .append("STATUS : SUDAH VERIFIKASI, ")
                                .append(differenceHours)
                                .append(" jam yang lalu")
                                .toString()
                    }
                    else -> {
                        findViewById<TextView>(ViewIds.card_dpt_all_status).text =
                            "STATUS : SUDAH VERIFIKASI, $differenceDays hari yang lalu"
                    }
                }
                // Both branches set colour as well as text because card views are reused for other
                // rows. isverified values other than 0 and 1 set neither text nor colour.
                findViewById<TextView>(ViewIds.card_dpt_all_status).setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_text_verified
                    )
                )
            } else if (filterDpt.isverified == 0) {
                findViewById<TextView>(ViewIds.card_dpt_all_status).text =
                    "STATUS : BELUM VERIFIKASI"
                findViewById<TextView>(ViewIds.card_dpt_all_status).setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_text_not_verified
                    )
                )
            }

            // A new listener is set on every bind and replaces the one from the row this view
            // showed before, so the menu acts on the voter currently bound.
            findViewById<ImageView>(ViewIds.card_dpt_all_more).setOnClickListener(
                MoreMenuListener(
                    holder, filterDpt
                )
            )
        }
    }

    /**
     * Counts the filtered list, not dpt, so an active query hides unmatched rows.
     */
    override fun getItemCount() = filterList.size

    class DptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View = itemView
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                // This runs off the UI thread, so it fills a local list; the shown filterList
                // changes only in publishResults.
                var filterList = ArrayList<Voter>()
                // An empty query restores the full list by returning dpt itself.
                if (charSequence!!.isEmpty()) {
                    filterList = dpt
                } else {
                    val resultList = ArrayList<Voter>()
                    // NIK and NKK match by case-sensitive substring, while nama ignores case, so
                    // the query ani keeps a voter named DANI. If dpt is empty, the result is the
                    // empty list created above.
                    for (item in dpt) {
                        if (item.nik.contains(charSequence.toString()) ||
                            item.nokk.contains(charSequence.toString()) ||
                            item.nama.contains(charSequence.toString(), true)
                        ) resultList.add(item)
                        filterList = resultList
                    }
                }

                return FilterResults().apply {
                    values = filterList
                }
            }

            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?
            ) {
                // Runs on the UI thread after performFiltering. The whole list is rebound because
                // notifyDataSetChanged carries no item-level change data.
                filterList = filterResults!!.values as ArrayList<Voter>
                notifyDataSetChanged()
            }
        }
    }
}
