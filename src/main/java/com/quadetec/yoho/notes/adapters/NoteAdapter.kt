/*
 * Binds note records to a list view: setList stores the given list by reference, and getCount and
 * getItem read from it. getView either inflates a fresh row or reuses a recycled one. In both
 * cases it fills the row's three text views through a ViewHolder kept in the view's tag. setList
 * does not notify the view of the change.
 */
package com.quadetec.yoho.notes.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.quadetec.yoho.notes.R
import com.quadetec.yoho.notes.repositories.NoteRepository
import java.text.SimpleDateFormat
import java.util.Date

class NoteAdapter(private val mInflater: LayoutInflater) : BaseAdapter() {

    companion object {
        private val TAG: String = NoteAdapter::class.java.simpleName
    }

    private var mList = ArrayList<NoteRepository>()
    /**
     * Four-digit year, two-digit month and day, then 24-hour time, in the device's default time
     * zone.
     */
    private val mFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val holder: ViewHolder

        // Only a fresh row is inflated and given a holder; recycled rows already carry one in
        // their tag, which the cast below relies on.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.items_notes, null)
            // Inflating with a null parent leaves the row without layout params, so full-width,
            // wrap-height list params are set here.
            view.layoutParams = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            holder = ViewHolder()
            holder.date = view.findViewById(R.id.date)
            holder.title = view.findViewById(R.id.title)
            holder.content = view.findViewById(R.id.content)
            view.tag = holder

        } else {
            view = convertView
            holder = convertView.tag as ViewHolder

        }

        // date holds epoch milliseconds, wrapped in Date for mFormat.
        holder.date?.text = mFormat.format(Date(mList[position].date))
        holder.title?.text = mList[position].title
        holder.content?.text = mList[position].content

        return view

    }

    fun setList(list: ArrayList<NoteRepository>) {
        mList = list
    }

    override fun getItem(position: Int): NoteRepository {
        return mList[position]
    }

    /**
     * Ids are positions, so an item's id changes when the list is replaced or reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mList.size
    }

    inner class ViewHolder {
        var date: TextView? = null
        var title: TextView? = null
        var content: TextView? = null
    }

}
