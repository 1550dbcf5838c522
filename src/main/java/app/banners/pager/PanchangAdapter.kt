/*
 * Shows a list of PanchangaModel entries in a RecyclerView. Each row is inflated from
 * panchangalistlayout and shows the entry's type in one text view and its start in the other.
 */
package app.banners.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.PanchangaModel
import com.alvorio.horoscope.malayalam.R

class PanchangAdapter(private val items : List<PanchangaModel>) : RecyclerView.Adapter<PanchangAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.panchangalistlayout, parent, false)
        return ViewHolder(view)    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ourData: PanchangaModel = items[position]
        // ViewHolder keeps no view references, so both text views are looked up by id on every
        // bind.
        val categorytxt = holder.itemView.findViewById<TextView>(R.id.panchangacategorytv)
        val desctxt = holder.itemView.findViewById<TextView>(R.id.panchangadesctv)

        categorytxt!!.text = ourData.type
        desctxt!!.text = ourData.start
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
