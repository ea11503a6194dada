/*
 * Declares the abstract Room database for fencing data: three DAO accessors and the hand-written
 * migrations that carry an on-disk schema from version 1 up to 6. Room runs the matching Migration
 * objects in version order when an older file is opened, so each step assumes the schema left by
 * the one before it.
 */
package io.obdavia.fencing_v2.data;

import io.obdavia.ArStateDao;
import io.obdavia.FenceStateDataAccess;
import io.obdavia.ItemStore;
import androidx.room.migration.Migration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class FencingDB extends RoomDatabase {

    /**
     * Adds ar_state; IF NOT EXISTS keeps this step harmless when the table is already present.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `ar_state` (`id` INTEGER NOT NULL, `current_ar_event` INTEGER NOT NULL," +
                    "`current_ar_transition` INTEGER NOT NULL,`currently_moving` INTEGER NOT NULL,`timestamp` INTEGER NOT NULL," +
                    " PRIMARY KEY(`id`))");
        }
    };

    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // SQLite will not add a NOT NULL column to a table that has rows unless a non-null
            // default is given, so DEFAULT(0) fills every existing row with 0.
            db.execSQL("ALTER TABLE FenceState  ADD COLUMN current_ar_state INTEGER NOT NULL DEFAULT(0)");
        }
    };

    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Rebuilds ar_state with a default on timestamp; rows stored before this step are not
            // copied into the new table.
            db.execSQL("DROP TABLE ar_state");
            db.execSQL("CREATE TABLE ar_state (" +
                    "id INTEGER NOT NULL, " +
                    "current_ar_event INTEGER NOT NULL, " +
                    "current_ar_transition INTEGER NOT NULL, " +
                    "currently_moving INTEGER NOT NULL, " +
                    "timestamp INTEGER NOT NULL DEFAULT (0), " +
                    "PRIMARY KEY(id))");
        }
    };

    /**
     * An empty step still gives Room a path from version 4 to 5, so a version-4 file can reach the
     * current version.
     */
    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Schema unchanged between versions 4 and 5.
        }
    };

    /**
     * SQLite cannot change a column's default in place, so each table is rebuilt: create a copy
     * with the new defaults, copy the rows over, drop the old table, then rename the copy. The
     * copy must run before the drop, or the rows are lost.
     */
    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE new_fence_state (" +
                    "nuki_id INTEGER PRIMARY KEY NOT NULL," +
                    "current_fence_state INTEGER NOT NULL DEFAULT (0)," +
                    "fence_update_time INTEGER NOT NULL DEFAULT (0)," +
                    "current_ar_state INTEGER NOT NULL DEFAULT (0))");
            database.execSQL("INSERT INTO new_fence_state (nuki_id, current_fence_state, fence_update_time, current_ar_state) " +
                    "SELECT nuki_id, current_fence_state, fence_update_time, current_ar_state FROM FenceState");
            database.execSQL("DROP TABLE FenceState");
            database.execSQL("ALTER TABLE new_fence_state RENAME TO FenceState");

            // Same rebuild for ar_state, adding a default of 0 to every non-key column.
            database.execSQL("CREATE TABLE new_ar_state (id INTEGER NOT NULL, current_ar_event INTEGER NOT NULL DEFAULT (0), " +
                    "current_ar_transition INTEGER NOT NULL DEFAULT (0), currently_moving INTEGER NOT NULL DEFAULT (0), " +
                    "timestamp INTEGER NOT NULL DEFAULT (0), PRIMARY KEY(id))");
            database.execSQL("INSERT INTO new_ar_state (id, current_ar_event, current_ar_transition, currently_moving, timestamp) " +
                    "SELECT id, current_ar_event, current_ar_transition, currently_moving, timestamp FROM ar_state");
            database.execSQL("DROP TABLE ar_state");
            database.execSQL("ALTER TABLE new_ar_state RENAME TO ar_state");
        }
    };

    /**
     * The concrete subclass supplies one lazily created instance for each of these accessors.
     */
    public abstract FenceStateDataAccess fenceStateDao();

    public abstract ItemStore fenceStateEventDao();

    public abstract ArStateDao arStateDao();
}
