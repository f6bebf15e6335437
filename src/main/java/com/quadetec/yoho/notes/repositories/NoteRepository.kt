package com.quadetec.yoho.notes.repositories

import java.io.Serializable
import org.litepal.crud.LitePalSupport

/**
 * Persisted by LitePal as a table; Serializable lets a note travel in an Intent or Bundle.
 */
data class NoteRepository (
    var date: Long,
    var title: String,
    var content: String

): LitePalSupport(), Serializable {

    // Row id, filled in by LitePal
    var _id: Long = 0
        private set

}
