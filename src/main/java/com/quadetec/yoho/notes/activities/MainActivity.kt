/*
 * Lists the saved notes and sends the user to AddActivity to add or edit them. The view model's
 * noteRepo LiveData feeds the adapter through the observer set up in onCreate. onResume asks the
 * view model to query again, so the list refreshes each time the screen comes back to the
 * foreground, including after AddActivity finishes. A tap opens the note in edit mode, a long
 * press asks the view model to delete it, and the floating button opens an empty add form.
 */
package com.quadetec.yoho.notes.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.quadetec.yoho.notes.R
import com.quadetec.yoho.notes.adapters.NoteAdapter
import com.quadetec.yoho.notes.databinding.ActivityMainBinding
import com.quadetec.yoho.notes.repositories.NoteRepository
import viewmodel.NoteViewModel

class MainActivity : AppCompatActivity() {
    private lateinit var mAdapter: NoteAdapter
    private lateinit var mViewModel: NoteViewModel
    private lateinit var mBinding: ActivityMainBinding
    companion object {
        private val TAG = MainActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The view model is created through its no-argument constructor and kept for this activity
        // across configuration changes.
        mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(NoteViewModel::class.java)

        // initView must run before observeViewModel because it assigns the lateinit mAdapter that
        // the observer writes into.
        initView()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Querying here, not only in onCreate, reloads the list after AddActivity saves and
        // finishes.
        mViewModel.queryNoteRepo()
    }

    private fun initView() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        mBinding.content.header.title.text = getString(R.string.title_notes)
        mAdapter = NoteAdapter(layoutInflater)
        mBinding.content.list.adapter = mAdapter
        mBinding.content.list.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>, view: View, i: Int, l: Long
            ) {
                val intent = Intent(applicationContext, AddActivity::class.java)
                intent.putExtra(AddActivity.MODE, AddActivity.MODE_EDIT)
                // The adapter item at the tapped position travels as the serialized note that
                // AddActivity casts back under MODEL, so edits there apply to that copy.
                intent.putExtra(AddActivity.MODEL, mAdapter.getItem(i))
                startActivity(intent)
            }
        }
        // A long press deletes the note
        mBinding.content.list.onItemLongClickListener = object : AdapterView.OnItemLongClickListener {
            override fun onItemLongClick(
                adapterView: AdapterView<*>, view: View, i: Int, l: Long
            ): Boolean {
                mViewModel.deleteNoteRepo(mAdapter.getItem(i))
                // Returning true consumes the long press, so the tap listener does not also open
                // the note.
                return true
            }
        }
        mBinding.fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(applicationContext, AddActivity::class.java)
                // Add mode sends no MODEL extra, because AddActivity reads it only outside add
                // mode.
                intent.putExtra(AddActivity.MODE, AddActivity.MODE_ADD)
                startActivity(intent)
            }
        })
    }

    private fun observeViewModel() {
        mViewModel.noteRepo.observe(this, object : Observer<ArrayList<NoteRepository>> {
            override fun onChanged(list: ArrayList<NoteRepository>) {
                // The adapter takes the whole new list, and notifyDataSetChanged redraws every row
                // because no finer change is reported.
                mAdapter.setList(list)
                mAdapter.notifyDataSetChanged()
            }
        })
    }
}
