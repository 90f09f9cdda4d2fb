package com.selnetix.secretvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listviews.Explorer;
import listviews.Settings;
import listviews.SettingsData;

@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {
    private final File root = Environment.getExternalStorageDirectory();

    private static List<String> entries(Explorer explorer) {
        ListView lv = explorer.findViewById(R.id.listView1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            names.add((String) lv.getItemAtPosition(i));
        }
        return names;
    }

    private Explorer openFromSettings(Settings settings) {
        shadowOf((ListView) settings.findViewById(R.id.listView1)).performItemClick(3);
        return App.follow(settings, Explorer.class);
    }

    @Test
    public void browseOpensFoldersAndBackGoesUpThenCloses() throws Exception {
        new File(root, "movies/old").mkdirs();
        new File(root, "notes.txt").createNewFile();
        Index index = App.start();
        index.findViewById(R.id.btn_settings).performClick();
        Explorer explorer = openFromSettings(App.follow(index, Settings.class));

        assertEquals(Arrays.asList("movies", "notes.txt"), entries(explorer));
        shadowOf((ListView) explorer.findViewById(R.id.listView1)).performItemClick(0);
        assertEquals(Arrays.asList("old"), entries(explorer));

        explorer.findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("movies", "notes.txt"), entries(explorer));
        explorer.findViewById(R.id.btn_back).performClick();
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void tickSavesTheFolderForSettingsAndTheNextRecording() {
        File movies = new File(root, "movies");
        new File(movies, "new").mkdirs();
        Index index = App.start();
        index.findViewById(R.id.btn_settings).performClick();
        Settings settings = App.follow(index, Settings.class);
        Explorer explorer = openFromSettings(settings);

        shadowOf((ListView) explorer.findViewById(R.id.listView1)).performItemClick(0);
        explorer.findViewById(R.id.btn_tick).performClick();

        assertEquals(movies.getAbsolutePath(), App.db().getOptionString("VIDEO_DRIVE"));
        assertEquals(explorer.getString(R.string.process_completed), ShadowToast.getTextOfLatestToast());
        settings.onWindowFocusChanged(true);
        ListView rows = settings.findViewById(R.id.listView1);
        assertEquals(movies.getAbsolutePath(), ((SettingsData) rows.getItemAtPosition(3)).getData());
        // The explorer now opens at the saved folder.
        assertEquals(Arrays.asList("new"), entries(openFromSettings(settings)));

        Index.btn_recordstop.performClick();
        assertEquals(movies.getAbsolutePath(), shadowOf(index).getNextStartedActivity().getStringExtra("VIDEO_PATH"));
    }
}
