/*
 * Keeps the note list in LiveData and runs LitePal reads, writes and deletes asynchronously.
 * queryNoteRepo posts notes newest first to noteRepo, and deleteNoteRepo re-queries once the
 * delete finishes. saveOrUpdateNoteRepo only reports completion through onSaved.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quadetec.yoho.notes.repositories.NoteRepository
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback
import org.litepal.crud.callback.SaveCallback
import org.litepal.crud.callback.UpdateOrDeleteCallback

class NoteViewModel: ViewModel() {

    val noteRepo: MutableLiveData<ArrayList<NoteRepository>> = MutableLiveData()

    fun queryNoteRepo() {
        LitePal.order("date DESC")
            .findAsync(NoteRepository::class.java).listen(object : FindMultiCallback<NoteRepository> {
                override fun onFinish(list: MutableList<NoteRepository>?) {
                    // A null result posts nothing, so observers keep the previous list.
                    if (list != null) {
                        noteRepo.postValue(list as ArrayList<NoteRepository>)

                    }
                }
            })
    }

    fun saveOrUpdateNoteRepo(model: NoteRepository, onSaved: () -> Unit) {
        // The condition matches rows by the note's _id; onSaved runs when LitePal reports the save
        // finished.
        model.saveOrUpdateAsync("id = ${model._id}").listen(SaveCallback { onSaved() })
    }

    fun deleteNoteRepo(model: NoteRepository) {
        model.deleteAsync().listen(object : UpdateOrDeleteCallback {
            override fun onFinish(rowsAffected: Int) {
                queryNoteRepo()
            }
        })
    }

}
