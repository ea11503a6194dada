/*
 * Tests the Room store of fence states. The first test fills an in-memory database and checks that
 * a row is replaced per device, that devices away from state 0 are counted, that
 * activity-recognition rows are listed, and that an unknown id gives an error. The second writes a
 * version 5 database file with plain SQLite and opens it through Room with the migrations. It
 * checks that a FenceState row keeps its values afterwards.
 */
package io.obdavia.fencing_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.EmptyResultSetException;
import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import io.obdavia.FenceState;
import io.obdavia.ItemStore;
import io.obdavia.fencing_v2.data.FencingDB;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fence service's store of each device's fence state (database "fence-db"). */
@RunWith(RobolectricTestRunner.class)
public class FencingDbTest {

    /**
     * Sets only the device id and fence state; every other column keeps the FenceState default.
     */
    private static FenceState state(int nukiId, int fenceState) {
        FenceState s = new FenceState();
        s.setNukiId(nukiId);
        s.setCurrentFenceState(fenceState);
        return s;
    }

    @Test
    public void keepsEachDevicesFenceState() {
        // blockingGet runs on the test thread, so main-thread queries must be allowed or Room
        // would throw.
        FencingDB db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), FencingDB.class)
                .allowMainThreadQueries().build();
        ItemStore dao = db.fenceStateEventDao();
        dao.add(state(7, 3));
        dao.add(state(8, 0));
        dao.add(state(7, 1)); // a new state for the same device replaces its row

        // Device 7 was written as 3 and then as 1, so only the later value, 1, is read back.
        assertEquals(1, dao.getItem(7).blockingGet().getCurrentFenceState());
        // Device 7 is at 1 and device 8 is at 0, so only one device counts.
        assertEquals(1, (int) dao.getSelection().blockingGet()); // devices away from state 0

        dao.move(8, 1); // device 8 needs activity recognition now
        List<FenceState> ar = dao.getItems().blockingGet();
        // Only device 8 is listed, so device 7's fence state of 1 does not put it on the list by
        // itself.
        assertEquals(1, ar.size());
        assertEquals(8, ar.get(0).getNukiId());

        // The Single for an unknown id fails instead of giving null; test() collects that error
        // without throwing.
        Throwable missing = dao.getItem(99).test().errors().get(0);
        assertTrue(missing instanceof EmptyResultSetException);
        db.close();
    }

    @Test
    public void version5DatabaseMigratesKeepingItsRows() {
        Context context = ApplicationProvider.getApplicationContext();
        // Uses the same name that Room is given below, so Room opens this file instead of creating
        // a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("fence-db-5"), null);
        old.execSQL("CREATE TABLE FenceState (nuki_id INTEGER PRIMARY KEY NOT NULL, current_fence_state INTEGER NOT NULL,"
                + " fence_update_time INTEGER NOT NULL, current_ar_state INTEGER NOT NULL DEFAULT(0))");
        old.execSQL("CREATE TABLE ar_state (id INTEGER NOT NULL, current_ar_event INTEGER NOT NULL, current_ar_transition INTEGER NOT NULL,"
                + " currently_moving INTEGER NOT NULL, timestamp INTEGER NOT NULL DEFAULT (0), PRIMARY KEY(id))");
        old.execSQL("CREATE TABLE FenceStateEvent (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, nuki_id INTEGER NOT NULL,"
                + " prevFenceState INTEGER NOT NULL, newFenceState INTEGER NOT NULL, event_trigger INTEGER NOT NULL,"
                + " event_location_lat REAL NOT NULL, event_location_lon REAL NOT NULL, event_location_acc REAL NOT NULL,"
                + " event_timestamp INTEGER NOT NULL)");
        old.execSQL("INSERT INTO FenceState VALUES (5, 3, 1000, 1)");
        // Room reads this SQLite user_version and runs the migrations from 5 upward, so the
        // earlier migrations in the list are not used for this file.
        old.setVersion(5);
        old.close();

        FencingDB db = Room.databaseBuilder(context, FencingDB.class, "fence-db-5")
                .addMigrations(FencingDB.migration1To2, FencingDB.migration2To3, FencingDB.migration3To4,
                        FencingDB.migration4To5, FencingDB.migration5To6)
                .allowMainThreadQueries().build();
        FenceState kept = db.fenceStateEventDao().getItem(5).blockingGet();
        // The row was inserted as (5, 3, 1000, 1), so fence state 3, update time 1000 and AR state
        // 1 must have survived the migration.
        assertEquals(3, kept.getCurrentFenceState());
        assertEquals(1000, kept.getFenceUpdateTime());
        assertEquals(1, kept.getCurrentArState());
        db.close();
    }
}
