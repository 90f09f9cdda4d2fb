package com.selnetix.secretvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import listviews.GalleryData;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
    private final File old = new File(storage, "svideos");

    /** Leaves a version 1 database behind, starts the app and waits for the import to switch the folder. */
    private void upgradeFromVersionOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("sqlite_db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE tbl_options(OPT_NAME TEXT, OPT_VALUE TEXT)");
        for (String name : new String[]{"VIDEO_CAMERA", "VIDEO_ORIENTATION", "VIDEO_SOUND", "VIDEO_DURATION", "VIDEO_DURATION_TYPE"}) {
            v1.execSQL("INSERT INTO tbl_options VALUES (?, '0')", new Object[]{name});
        }
        v1.execSQL("INSERT INTO tbl_options VALUES ('VIDEO_DRIVE', ?)", new Object[]{old.getAbsolutePath()});
        v1.setVersion(1);
        v1.close();

        App.start();
        for (int i = 0; i < 100 && !App.db().getOptionString("VIDEO_DRIVE").endsWith("/Svideos"); i++) {
            Thread.sleep(50);
        }
        assertEquals(storage + "/Svideos", App.db().getOptionString("VIDEO_DRIVE"));
        assertTrue(new File(storage, "Svideos").isDirectory());
    }

    @Test
    public void upgradeFromVersionOneImportsTheOldFoldersVideos() throws Exception {
        old.mkdirs();
        new File(old, "clip.mp4").createNewFile();
        new File(old, "notes.txt").createNewFile();

        upgradeFromVersionOne();

        ArrayList<GalleryData> videos = App.db().getVideos();
        assertEquals(1, videos.size());
        assertEquals(old.getAbsolutePath() + "/clip.mp4", videos.get(0).getVideoDirectPath());
    }

    @Test
    public void upgradeStillSwitchesTheFolderWhenTheOldOneCannotBeListed() throws Exception {
        old.getParentFile().mkdirs();
        old.createNewFile();

        upgradeFromVersionOne();

        assertEquals(0, App.db().getVideos().size());
    }
}
