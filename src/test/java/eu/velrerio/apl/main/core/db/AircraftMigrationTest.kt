/*
 * Tests AircraftMigration on a database built by hand. It opens an in-memory SQLite database,
 * creates aircraft_cache with the older columns and inserts two rows, then runs the migration. The
 * test checks that message_type, db_flags, altitude and seen_at become source, the three flag
 * columns, altitude_ft, on_ground and fetched_at, and that pending_operations exists.
 */
package eu.velrerio.apl.main.core.db

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AircraftMigrationTest {

    /**
     * A null name gives an in-memory database, discarded when closed, so no file is shared between
     * runs.
     */
    private fun database(): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                // The callbacks do nothing, so the database holds only the tables the test itself
                // creates.
                override fun onCreate(db: SupportSQLiteDatabase) = Unit
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            })
            .build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    @Test
    fun cacheRebuildSplitsFlagsAndGroundAltitude() {
        val db = database()
        db.execSQL(
            "CREATE TABLE aircraft_cache (hex TEXT NOT NULL PRIMARY KEY, message_type TEXT, registration TEXT, " +
                "flight TEXT, operator TEXT, airframe TEXT, description TEXT, squawk TEXT, emergency TEXT, " +
                "db_flags INTEGER, temperature_outside INTEGER, altitude TEXT, altitude_rate INTEGER, " +
                "speed_ground REAL, speed_air INTEGER, track REAL, ground_track REAL, location TEXT, seen_at INTEGER)"
        )
        // Row a1 has db_flags 9 and a padded ' Ground '. It is expected to come out with military
        // and ladd set, pia clear, no altitude_ft and on_ground 1.
        db.execSQL("INSERT INTO aircraft_cache (hex, message_type, db_flags, altitude, seen_at) VALUES ('a1', 'adsb', 9, ' Ground ', 100)")
        // Row b2 has NULL flags and a numeric altitude. It is expected to come out with all three
        // flags 0, altitude_ft 35000 and on_ground NULL.
        db.execSQL("INSERT INTO aircraft_cache (hex, db_flags, altitude, seen_at) VALUES ('b2', NULL, '35000', 200)")

        AircraftMigration(3, 4, 3).migrate(db)

        // ORDER BY hex makes a1 come first and b2 second.
        db.query("SELECT hex, source, military, ladd, pia, altitude_ft, on_ground, fetched_at FROM aircraft_cache ORDER BY hex").use {
            it.moveToNext()
            assertEquals("adsb", it.getString(1))
            assertEquals(listOf(1, 1, 0), listOf(it.getInt(2), it.getInt(3), it.getInt(4)))
            assertNull(it.getString(5))
            assertEquals(1, it.getInt(6))
            // seen_at 100 is carried over as fetched_at.
            assertEquals(100L, it.getLong(7))
            it.moveToNext()
            assertEquals(listOf(0, 0, 0), listOf(it.getInt(2), it.getInt(3), it.getInt(4)))
            assertEquals(35000, it.getInt(5))
            assertNull(it.getString(6))
        }
        // The step also creates the pending operations table.
        db.execSQL("INSERT INTO pending_operations VALUES ('op', 'kind', '{}', '[]', 1, NULL)")
    }
}
