/*
 * Opens events.db, creates its events table, and hands out one EventsDao per helper; getInstance
 * keeps a single helper for the process.
 */
package com.bratanor.hyperinutils.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class EventsDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "events.db", null, 1) {

    private val eventsDao by lazy { EventsDao(this) }

    fun eventsDao(): EventsDao = eventsDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE events (id INTEGER PRIMARY KEY, title TEXT NOT NULL, additional_heading TEXT NOT NULL, " +
                "publish_date INTEGER NOT NULL, introduction TEXT NOT NULL, content TEXT NOT NULL, images TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table, losing stored events, and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS events")
        onCreate(db)
    }

    companion object {
        private var instance: EventsDatabase? = null

        /**
         * Synchronized so two threads can't each create a helper; only the application context is
         * kept.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): EventsDatabase =
            instance ?: EventsDatabase(context.applicationContext).also { instance = it }
    }
}
