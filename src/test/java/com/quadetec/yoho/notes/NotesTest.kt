/*
 * Robolectric tests drive MainActivity and AddActivity against the LitePal SQLite database. They
 * check that stored notes are listed newest first, and that adding, editing and long-press
 * deleting change both the stored rows and the list. They also check that blank content is refused
 * with a toast and that notes survive a second run of the application's onCreate. Notes are seeded
 * through NoteViewModel. Each check reads rows back through stored(), which also acts as the
 * barrier that waits for queued database work before the list is inspected.
 */
package com.quadetec.yoho.notes

import android.app.Activity
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.quadetec.yoho.notes.activities.AddActivity
import com.quadetec.yoho.notes.activities.MainActivity
import com.quadetec.yoho.notes.apps.MainApplication
import com.quadetec.yoho.notes.repositories.NoteRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import viewmodel.NoteViewModel

typealias Main = ActivityController<MainActivity>

@RunWith(RobolectricTestRunner::class)
class NotesTest {

    // Waits for the LitePal worker twice (a delete queues its reload), then for the main looper.
    private fun stored(): List<NoteRepository> {
        var rows = listOf<NoteRepository>()
        repeat(2) {
            val done = CountDownLatch(1)
            LitePal.order("date DESC").findAsync(NoteRepository::class.java).listen { rows = it; done.countDown() }
            // A callback that does not arrive within ten seconds fails the test instead of leaving
            // it hanging.
            assertTrue(done.await(10, TimeUnit.SECONDS))
        }
        shadowOf(Looper.getMainLooper()).idle()
        return rows
    }

    // The callback is ignored and the save is only queued. The stored() inside start(), or a later
    // call, is what waits until the save has run.
    private fun save(vararg notes: NoteRepository) = notes.forEach { NoteViewModel().saveOrUpdateNoteRepo(it) {} }

    // setup() takes MainActivity through create, start and resume. The stored() afterwards lets
    // queued database work finish before a test reads the list.
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { stored() }

    private fun view(activity: Activity, id: Int) = activity.requireViewById<TextView>(id)

    private fun list(main: Main) = main.get().requireViewById<ListView>(R.id.list)

    // Asks the adapter for each position's view afresh, with no recycled view, instead of reading
    // the ListView's children. It then reads the TextView with the given id, which is the title by
    // default.
    private fun rows(main: Main, id: Int = R.id.title) =
        list(main).let { list -> (0 until list.count).map { list.adapter.getView(it, null, list).requireViewById<TextView>(id).text.toString() } }

    // Pausing MainActivity is what leaving it for the editor does. The intent it last started is
    // then used to build AddActivity, so the editor receives the same extras.
    private fun editor(main: Main) =
        Robolectric.buildActivity(AddActivity::class.java, shadowOf(main.pause().get()).nextStartedActivity).setup().get()

    private fun submit(add: Activity, title: String, content: String) {
        view(add, R.id.input_title).text = title
        view(add, R.id.input_content).text = content
        view(add, R.id.add).performClick()
    }

    @Test
    fun startListsStoredNotesNewestFirst() {
        // The older note is saved first, so seeing "new" on top shows that the list is ordered by
        // date and not by insertion.
        save(NoteRepository(1_000L, "old", "first"), NoteRepository(2_000_000L, "new", "second"))
        val main = start()
        assertTrue(getApplication() is MainApplication)
        assertEquals(main.get().getString(R.string.title_notes), view(main.get(), R.id.header).text)
        assertEquals(listOf("new", "old"), rows(main))
        assertEquals("second", rows(main, R.id.content)[0])
        // 2_000_000 ms is 33 minutes 20 seconds past the epoch. Formatting it here in the default
        // time zone gives the text the first row's date must equal.
        assertEquals(SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(2_000_000L)), rows(main, R.id.date)[0])
    }

    @Test
    fun addSavesTheNoteAndListsItOnTop() {
        save(NoteRepository(1_000L, "old", "first"))
        val main = start()
        view(main.get(), R.id.fab).performClick()
        val add = editor(main)
        assertEquals(add.getString(R.string.title_addnew), view(add, R.id.header).text)
        submit(add, "new", "second")
        // The submitted save is queued on the worker; this waits for it before checking that the
        // editor has finished.
        stored()
        assertTrue(add.isFinishing)
        // After resuming, the stored() call waits for any reload the resume queued, so the list
        // then holds the new note.
        main.resume()
        stored()
        assertEquals(listOf("new", "old"), rows(main))
    }

    @Test
    fun blankContentIsRefusedButAnEmptyTitleIsSaved() {
        val main = start()
        view(main.get(), R.id.fab).performClick()
        val add = editor(main)
        // Three spaces count as blank content, so no row is stored and the editor stays open. The
        // next submit shows that an empty title with real content is accepted.
        submit(add, "title", "   ")
        assertEquals(add.getString(R.string.add_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
        assertEquals(0, stored().size)
        submit(add, "", "content")
        assertEquals(listOf("" to "content"), stored().map { it.title to it.content })
        assertTrue(add.isFinishing)
    }

    @Test
    fun editUpdatesTheSameNoteAndRestampsIt() {
        save(NoteRepository(1_000L, "a", "one"), NoteRepository(2_000L, "b", "two"))
        val main = start()
        // Position 1 is note "a": with dates 1_000 and 2_000, "b" is newer and sits at position 0.
        list(main).performItemClick(list(main), 1, 1)
        val add = editor(main)
        assertEquals(add.getString(R.string.title_edit), view(add, R.id.header).text)
        assertEquals("a one", "${view(add, R.id.input_title).text} ${view(add, R.id.input_content).text}")
        submit(add, "a2", "one2")
        main.resume()
        val notes = stored()
        assertEquals(listOf("a2" to "one2", "b" to "two"), notes.map { it.title to it.content })
        // The edited note gets a fresh date above 2_000, which moves it above "b" in the
        // newest-first list.
        assertTrue(notes[0].date > 2_000L)
        assertEquals(listOf("a2", "b"), rows(main))
    }

    @Test
    fun longPressDeletesOnlyThatNoteAndOpensNoEditor() {
        save(NoteRepository(1_000L, "a", "one"), NoteRepository(2_000L, "b", "two"))
        val main = start()
        // Calls the long-click listener directly at position 0, which is the newer note "b". Its
        // true return marks the press as handled.
        assertTrue(list(main).onItemLongClickListener!!.onItemLongClick(list(main), list(main), 0, 0))
        stored()
        assertEquals(listOf("a"), rows(main))
        // No intent was started, so the long press did not also open the editor.
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    @Test
    fun notesAreKeptWhenTheAppStartsAnew() {
        save(NoteRepository(1_000L, "kept", "note"))
        stored()
        (getApplication() as MainApplication).onCreate()
        assertTrue(getApplication().getDatabasePath("notes.db").exists())
        assertEquals(listOf("kept"), rows(start()))
    }
}
