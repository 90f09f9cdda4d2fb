/*
 * Robolectric tests that open the settings list from the main screen's settings button and work
 * each row's dialog or control. They check that the choice is written into App.db() and that the
 * row text follows it. open() runs before every test and follows the app into Settings. The
 * helpers open a row's dialog, press its OK button, and pick option buttons out of the dialog. The
 * last test goes on to the Permissions screen and checks its grant icons and request button.
 */
package com.selnetix.secretvideo;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listviews.Permissions;
import listviews.Settings;
import listviews.SettingsData;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Both fields are set again by open() before each test, so no test sees another test's screen.
     */
    private Settings settings;
    private ListView rows;

    @Before
    public void open() {
        Index index = App.start();
        index.findViewById(R.id.btn_settings).performClick();
        settings = App.follow(index, Settings.class);
        rows = settings.findViewById(R.id.listView1);
    }

    /**
     * The focus call comes before the read because the orientation check in the first test shows
     * that a database change made outside the screen only appears in a row after this refresh.
     */
    private String value(int row) {
        settings.onWindowFocusChanged(true);
        return ((SettingsData) rows.getItemAtPosition(row)).getData();
    }

    /**
     * Idling the main looper lets the click's queued work run so that the dialog exists before the
     * latest one is fetched.
     */
    private AlertDialog tap(int row) {
        shadowOf(rows).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The idle after the click lets the positive handler's database write and any toast finish
     * before the test asserts on them.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Option buttons are taken as direct children of layout_linear in the order shown, so index i
     * is the i-th option.
     */
    private static RadioButton radio(AlertDialog dialog, int i) {
        return (RadioButton) ((LinearLayout) dialog.findViewById(R.id.layout_linear)).getChildAt(i);
    }

    @Test
    public void listShowsTheSettingsInOrderAndRefreshesOnFocus() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(((SettingsData) rows.getItemAtPosition(i)).getName());
        }
        assertEquals(Arrays.asList("Record time", "Orientation", "Camera", "Storage folder", "Start and end sound", "About", "Permissions"), titles);
        assertEquals("Unlimited", value(0));
        assertEquals("Auto", value(1));
        assertEquals("Back camera", value(2));
        // The storage row shows the stored VIDEO_DRIVE string unchanged.
        assertEquals(App.db().getOptionString("VIDEO_DRIVE"), value(3));

        // The value is written straight to the database, bypassing the dialog, to prove that
        // value() picks up outside changes.
        App.db().updateIntOPT("VIDEO_ORIENTATION", 1);
        assertEquals("Horizontal", value(1));
    }

    @Test
    public void recordTimeDialogStoresSecondsAndTheUnit() {
        AlertDialog dialog = tap(0);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("3");
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(1);
        ok(dialog);
        // An entry of 3 with spinner index 1 (minutes) is stored as 3 × 60 = 180 seconds, and the
        // unit index is stored on its own.
        assertEquals(180, App.db().getOptionInt("VIDEO_DURATION"));
        assertEquals(1, App.db().getOptionInt("VIDEO_DURATION_TYPE"));
        assertEquals("3 minutes", value(0));

        dialog = tap(0);
        EditText number = dialog.findViewById(R.id.editText1);
        // Reopening converts the stored 180 seconds back through the stored unit, so the field
        // shows 3 again.
        assertEquals("3", number.getText().toString());
        number.setText("45");
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(0);
        ok(dialog);
        assertEquals(45, App.db().getOptionInt("VIDEO_DURATION"));
        assertEquals("45 seconds", value(0));

        // Empty input is refused: the dialog stays open, an error toast appears and the stored 45
        // is kept.
        dialog = tap(0);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("");
        ok(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals(45, App.db().getOptionInt("VIDEO_DURATION"));
    }

    @Test
    public void orientationDialogStoresTheChoice() {
        AlertDialog dialog = tap(1);
        // The options act as one group, so checking index 2 clears index 0; index 2 is then shown
        // as "Vertical".
        radio(dialog, 2).performClick();
        assertFalse(radio(dialog, 0).isChecked());
        ok(dialog);
        assertEquals(2, App.db().getOptionInt("VIDEO_ORIENTATION"));
        assertEquals("Vertical", value(1));
    }

    @Test
    public void cameraDialogOffersEachCameraAndStoresItsTag() {
        // A new CameraInfo has facing 0, which is CAMERA_FACING_BACK, so only the second camera
        // has to be set to front.
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        AlertDialog dialog = tap(2);
        // Each option's data tag is its camera id as text, and the chosen tag is stored as an int.
        assertEquals("0", ((RadioButtonEx) radio(dialog, 0)).getDataTag());
        assertEquals("1", ((RadioButtonEx) radio(dialog, 1)).getDataTag());
        assertTrue(radio(dialog, 0).isChecked());
        radio(dialog, 1).performClick();
        assertFalse(radio(dialog, 0).isChecked());
        ok(dialog);
        assertEquals(1, App.db().getOptionInt("VIDEO_CAMERA"));
        assertEquals("Front camera", value(2));
    }

    @Test
    public void soundCheckboxStoresTheChoice() {
        // Row 4 is built directly from the adapter. Its checkbox writes 0 or 1 as soon as it is
        // clicked, with no dialog.
        CheckBox check = rows.getAdapter().getView(4, null, rows).findViewById(R.id.check);
        assertTrue(check.isChecked());
        check.performClick();
        assertEquals(0, App.db().getOptionInt("VIDEO_SOUND"));
        check.performClick();
        assertEquals(1, App.db().getOptionInt("VIDEO_SOUND"));
    }

    @Test
    public void aboutShowsTheMakerAppAndVersion() {
        assertEquals("Selnetix\nVideo Recorder\nVersion: 1.0", shadowOf(tap(5)).getMessage().toString());
    }

    @Test
    public void permissionsScreenShowsEachGrantAndRequestsTheMissingOnes() {
        // Audio is denied before the screen opens, so only the middle of the three rows should
        // show the x icon.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(RECORD_AUDIO);
        tap(6);
        Permissions permissions = App.follow(settings, Permissions.class);
        ListView list = permissions.findViewById(R.id.listView1);
        int[] icons = new int[3];
        for (int i = 0; i < 3; i++) {
            ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.imageView);
            // Icons are compared by the resource id their background drawable was built from.
            icons[i] = shadowOf(icon.getBackground()).getCreatedFromResId();
        }
        assertArrayEquals(new int[]{R.drawable.tick, R.drawable.x, R.drawable.tick}, icons);

        // The tick button is visible while any permission is missing. The request it sends names
        // all three permissions, granted ones included.
        View tick = permissions.findViewById(R.id.btn_tick);
        assertEquals(View.VISIBLE, tick.getVisibility());
        tick.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        // After the grant, the focus refresh hides the tick button.
        permissions.onWindowFocusChanged(true);
        assertEquals(View.GONE, tick.getVisibility());
    }
}
