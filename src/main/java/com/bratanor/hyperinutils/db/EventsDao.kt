/*
 * Reads and writes the events table of EventsDatabase and publishes its rows as LiveData.
 * allEvents is loaded on first use. deleteAllExcept and saveAll each change the table and then
 * post a full reload. event(id) is derived from that same list.
 */
package com.bratanor.hyperinutils.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bratanor.hyperinutils.models.Event
import java.util.Date

/**
 * The stored events, newest first. [events] and [event] follow every change made through this dao.
 */
class EventsDao(private val database: EventsDatabase) {

    /**
     * The lazy load runs synchronously on whichever thread first touches allEvents, whether
     * through a getter or a write.
     */
    private val allEvents by lazy { MutableLiveData(loadAll()) }

    fun events(): LiveData<List<Event>> = allEvents

    /**
     * Gives null while no stored event has the id, and changes to the event once a later write
     * stores it.
     */
    fun event(id: Int): LiveData<Event?> = Transformations.map(allEvents) { events -> events.firstOrNull { it.id == id } }

    fun deleteAllExcept(ids: List<Int>) {
        // One ? placeholder per id, e.g. ids [3, 7] give "id NOT IN (?,?)" with arguments "3" and
        // "7".
        database.writableDatabase.delete(
            "events",
            "id NOT IN (" + ids.joinToString(",") { "?" } + ")",
            ids.map { it.toString() }.toTypedArray()
        )
        // postValue lets this run off the main thread; observers receive the reloaded list on the
        // main thread.
        allEvents.postValue(loadAll())
    }

    fun saveAll(events: List<Event>) {
        val db = database.writableDatabase
        // If any row fails, endTransaction runs without setTransactionSuccessful and none of the
        // batch is kept.
        db.beginTransaction()
        try {
            for (event in events) {
                val values = ContentValues().apply {
                    put("id", event.id)
                    put("title", event.title)
                    put("additional_heading", event.additionalHeading)
                    // Stored as epoch milliseconds, which loadAll orders by and turns back into a
                    // Date.
                    put("publish_date", event.publishDate.time)
                    put("introduction", event.introduction)
                    put("content", event.content)
                    // The image entries are stored as one newline-joined string and split again in
                    // loadAll; a null list stays null.
                    put("images", event.images?.joinToString("\n"))
                }
                // An event whose id is already stored replaces that row rather than failing.
                db.insertWithOnConflict("events", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        allEvents.postValue(loadAll())
    }

    /**
     * Newest first by publish_date; use closes the cursor even when reading throws.
     */
    private fun loadAll(): List<Event> =
        database.readableDatabase.query("events", null, null, null, null, null, "publish_date DESC").use { cursor ->
            val events = ArrayList<Event>()
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow fails loudly if a column is missing rather than reading
                // index -1.
                val images = cursor.getString(cursor.getColumnIndexOrThrow("images"))
                events.add(
                    Event(
                        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("additional_heading")),
                        Date(cursor.getLong(cursor.getColumnIndexOrThrow("publish_date"))),
                        cursor.getString(cursor.getColumnIndexOrThrow("introduction")),
                        cursor.getString(cursor.getColumnIndexOrThrow("content")),
                        images?.split("\n")
                    )
                )
            }
            events
        }
}
