/*
 * Binds a list of document entries into rows that show a file name and a type name. Each row has
 * two buttons, and each button hands the row's entry back to the activity: the download button
 * goes to documentItemClick and the view button goes to documentItemShow. The list and the
 * activity are plain mutable properties, and the row count follows whichever list is assigned.
 */
package com.veldevan.work360.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.work360.R
import com.veldevan.work360.presenter.documents.DocumentAdapterResponse

class DocumentAdapter(var response: List<DocumentAdapterResponse>, var documentActivity: DocumentActivity) : RecyclerView.Adapter<DocumentAdapter.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentAdapter.MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.documents_item, parent, false))
    }
    override fun onBindViewHolder(holder: DocumentAdapter.MyHolder, position: Int) {
        // A missing entry or a missing field shows as an empty label instead of the text "null".
        holder.file_name.text = response.get(position)?.fileName ?: ""
        holder.file_list.text = response[position]?.typeName ?: ""
        // Both listeners read the list at the position captured during binding, so a tap picks
        // whatever entry sits at that index when it happens.
        holder.image_button.setOnClickListener {
            documentActivity.documentItemClick(response[position])
        }
        holder.image_button_show.setOnClickListener {
            documentActivity.documentItemShow(response[position])
        }
    }
    override fun getItemCount(): Int {
        return response.size
    }
    /**
     * Looks up the four row views once per inflated row, so rebinding only sets text and
     * listeners.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var file_name: TextView = itemView.findViewById(R.id.file_name)
        var file_list: TextView = itemView.findViewById(R.id.file_list)
        var image_button: ImageButton = itemView.findViewById(R.id.download_file)
        var image_button_show: ImageButton = itemView.findViewById(R.id.view_file)
    }

    interface DocumentViewClick{
        fun documentItemClick(documentAdapterResponse: DocumentAdapterResponse?)
    }
    interface DocumentShowClick{
        fun documentItemShow(documentAdapterResponse: DocumentAdapterResponse?)
    }
    interface DocumentItemDeleteClick{
        fun documentItemDelete(documentAdapterResponse: DocumentAdapterResponse?)
    }
}
