/*
 * Shows a list of voters in a RecyclerView and narrows it with a text search. The adapter keeps
 * the full list in dptList and displays filteredList. getFilter builds a Filter: performFiltering
 * picks the matching rows, and publishResults swaps them into filteredList and redraws every row.
 * Each bound card gets a fresh DptMoreClickListener that holds its view holder and voter.
 */
package app.dpt.verify

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.garbelia.model.Voter
import app.resources.ViewIds
import com.jalrilin.e_garbelia.R

class DptAdapter2(val dptList: ArrayList<Voter>) :
    RecyclerView.Adapter<DptAdapter2.DptViewHolder>(), Filterable {

    /**
     * Starts as the very same list object as dptList, so with no filter applied the count and
     * positions are those of the full list.
     */
    var filteredList = dptList

    override fun onBindViewHolder(holder: DptViewHolder, position: Int) {
        val dpt = filteredList[position]

        with(holder.view) {
            findViewById<TextView>(ViewIds.card_dpt_nkk).text = "NKK : ${dpt.nokk}"
            findViewById<TextView>(ViewIds.card_dpt_nik).text = "NIK : ${dpt.nik}"
            findViewById<TextView>(ViewIds.card_dpt_nama).text = "NAMA : ${dpt.nama}"
            findViewById<TextView>(ViewIds.card_dpt_alamat).text = "ALAMAT : ${dpt.alamat}"
            // A new listener is set on every bind, so a recycled card acts on the voter now at
            // this position, not the one it showed before.
            findViewById<ImageView>(ViewIds.card_dpt_more).setOnClickListener(DptMoreClickListener(holder, dpt))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DptViewHolder {
        return DptViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.card_dpt,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = filteredList.size

    class DptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View = itemView
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // This runs off the UI thread, so it fills a local list; the shown filteredList
                // changes only in publishResults.
                var filteredList = ArrayList<Voter>()
                // A null constraint throws here, while an empty one restores the whole dptList.
                if (constraint!!.isEmpty()) {
                    filteredList = dptList
                } else {
                    val resultList = ArrayList<Voter>()
                    for (row in dptList) {
                        // NIK and NKK match as case-sensitive substrings and the name ignores
                        // case. For example, the query "320" keeps any voter whose NIK or NKK
                        // contains 320, and "ani" keeps a voter named "RANI".
                        if (row.nik.contains(constraint.toString())
                            || row.nokk.contains(constraint.toString())
                            || row.nama.contains(constraint.toString(),
                                ignoreCase = true
                            )
                        ) {
                            resultList.add(row)
                        }
                        filteredList = resultList
                    }
                }
                val results = FilterResults()
                results.values = filteredList
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // This assigns the adapter's property, not the local list of performFiltering.
                // notifyDataSetChanged then rebinds all rows, since any position may have changed.
                filteredList = results!!.values as ArrayList<Voter>
                notifyDataSetChanged()
            }
        }
    }

}
