/*
 * Shows a form for writing a new note or editing an existing one, chosen by the integer mode
 * extra. onCreate binds the layout, gets the view model and reads the mode before initView, which
 * sets the header and, in edit mode, fills the fields from the passed note. The save button checks
 * the content, hands a note to the view model and closes the screen from the save callback.
 */
package com.quadetec.yoho.notes.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.quadetec.yoho.notes.R
import com.quadetec.yoho.notes.databinding.ActivityAddBinding
import com.quadetec.yoho.notes.repositories.NoteRepository
import viewmodel.NoteViewModel

class AddActivity : AppCompatActivity() {
  private lateinit var mBinding: ActivityAddBinding
  private lateinit var mViewModel: NoteViewModel
  /**
   * Holds MODE_ADD or MODE_EDIT; it is set in onCreate before initView reads it.
   */
  private var mMode = 0
  /**
   * The note being edited stays null in add mode; in edit mode it is changed in place and saved
   * back.
   */
  private var mRepo: NoteRepository? = null

  companion object {
    private val TAG = AddActivity::class.java.simpleName
    const val MODE = "mode"
    const val MODE_ADD =  0
    const val MODE_EDIT =  1
    const val MODEL = "model"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mBinding = ActivityAddBinding.inflate(layoutInflater)
    setContentView(mBinding.root)
    // NewInstanceFactory builds NoteViewModel through its no-argument constructor, and the
    // instance is kept for this activity across configuration changes.
    mViewModel =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(NoteViewModel::class.java)

    // A missing mode extra falls back to MODE_ADD.
    mMode = intent.getIntExtra(MODE, MODE_ADD)
    initView()
  }

  private fun initView() {
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    if (mMode == MODE_ADD) mBinding.header.title.text = getString(R.string.title_addnew)
    else {
      mBinding.header.title.text = getString(R.string.title_edit)
      // Reached only when the mode is not MODE_ADD, which MainActivity pairs with a serialized
      // note under MODEL; the cast fails if that extra is absent.
      mRepo = intent.getSerializableExtra(MODEL) as NoteRepository
      mRepo?.let {
        mBinding.inputTitle.setText(it.title)
        mBinding.inputContent.setText(it.content)
      }
    }
    mBinding.add.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {

        val title = mBinding.inputTitle.text.toString()
        val content = mBinding.inputContent.text.toString()
        // Only the content is required: whitespace-only content such as "  " trims to an empty
        // string and shows the hint toast, while an empty title is accepted.
        if (content.trim().length > 0) {
          when (mMode) {
            MODE_ADD -> {
              // A new note gets the current time in milliseconds as its first value, alongside the
              // typed title and content.
              val repo = NoteRepository(System.currentTimeMillis(), title, content)
              // The callback is wrapped in runOnUiThread so finish runs on the main thread,
              // whichever thread the view model calls it from.
              mViewModel.saveOrUpdateNoteRepo(repo) { runOnUiThread { finish() } }
            }
            MODE_EDIT -> mRepo?.let {
              // Editing changes the received copy and restamps its date with the save time before
              // saving it back.
              it.date = System.currentTimeMillis()
              it.title = title
              it.content = content
              mViewModel.saveOrUpdateNoteRepo(it) { runOnUiThread { finish() } }
            }
          }
          // Each save closes the screen once done, so MainActivity's onResume reload shows it.
        } else Toast.makeText(
            applicationContext,
            getString(R.string.add_hint),
            Toast.LENGTH_SHORT
        ).show()
      }
    })
  }
}
