package com.selnetix.secretvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import listviews.Explorer;
import listviews.Gallery;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "clips");
    private Gallery gallery;
    private ListView videos;

    private File video(String name, boolean onStorage) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        if (onStorage) {
            file.createNewFile();
        }
        App.db().insertVideo(name, folder.getAbsolutePath(), "5.2.2026", "9:5:3");
        return file;
    }

    private void open() {
        Index index = App.start();
        index.findViewById(R.id.btn_gallery).performClick();
        gallery = App.follow(index, Gallery.class);
        videos = gallery.findViewById(R.id.gv_gallery);
    }

    private String text(int row, int id) {
        return ((TextView) videos.getAdapter().getView(row, null, videos).findViewById(id)).getText().toString();
    }

    /** Long presses a row and picks a menu entry. */
    private void menu(int row, int entry) {
        videos.getOnItemLongClickListener().onItemLongClick(videos, null, row, 0);
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent chosen() {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsExistingVideosNewestFirstAndPlaysOnTap() throws Exception {
        video("a.mp4", true);
        video("gone.mp4", false);
        File b = video("b.mp4", true);
        ShadowMediaMetadataRetriever.addMetadata(b.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "75000");
        open();

        assertEquals(2, videos.getCount());
        assertEquals("b.mp4", text(0, R.id.txt_title));
        assertEquals(b.getAbsolutePath(), text(0, R.id.txt_location));
        assertEquals("5.2.2026 9:5:3", text(0, R.id.txt_date));
        assertEquals("01:15", text(0, R.id.txt_time));
        assertEquals("a.mp4", text(1, R.id.txt_title));
        for (int i = 0; i < 100 && App.db().getVideos().size() > 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, App.db().getVideos().size());

        shadowOf(videos).performItemClick(0);
        Intent play = chosen();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(b.getAbsolutePath(), play.getData().toString());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void menuPlaysSharesOpensTheFolderAndDeletesUntilNoVideoIsLeft() throws Exception {
        File a = video("a.mp4", true);
        open();

        menu(0, 0);
        assertEquals(a.getAbsolutePath(), chosen().getData().toString());
        menu(0, 4);
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(a), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", share.getType());
        menu(0, 3);
        ListView files = App.follow(gallery, Explorer.class).findViewById(R.id.listView1);
        assertEquals(1, files.getCount());
        assertEquals("a.mp4", files.getItemAtPosition(0));

        menu(0, 1);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gallery.getString(R.string.delete_file), shadowOf(sure).getMessage().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(a.exists());
        assertEquals(0, App.db().getVideos().size());
        assertEquals(View.GONE, videos.getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.novideo_found).getVisibility());
    }

    @Test
    public void renameMovesTheFileAndTheRowAndKeepsTheDialogOnFailure() throws Exception {
        File a = video("a.mp4", true);
        open();
        menu(0, 2);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(rename).getView();
        assertEquals("a.mp4", name.getText().toString());

        name.setText("missing/c.mp4");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(gallery.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        assertTrue(a.exists());
        assertEquals("a.mp4", App.db().getVideos().get(0).getVideoName());

        name.setText(" c.mp4 ");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(rename.isShowing());
        assertFalse(a.exists());
        assertTrue(new File(folder, "c.mp4").exists());
        assertEquals("c.mp4", App.db().getVideos().get(0).getVideoName());
        assertEquals("c.mp4", text(0, R.id.txt_title));
    }
}
