package com.selnetix.secretvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import listviews.Gallery;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private Index index;

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void tearDown() {
        if (SecretRecorder.isRecording) {
            SecretRecorder.stopVideoRecording();
        }
    }

    private Intent tapRecord() {
        Index.btn_recordstop.performClick();
        return shadowOf(index).getNextStartedActivity();
    }

    private Intent record() {
        Intent intent = tapRecord();
        assertTrue(Robolectric.buildActivity(SecretRecorder.class, intent).setup().get().isFinishing());
        return intent;
    }

    private static ShadowMediaRecorder recorder() {
        return shadowOf((MediaRecorder) ReflectionHelpers.getStaticField(SecretRecorder.class, "recorder"));
    }

    @Test
    public void recordOpensTheChosenCameraRecordsIntoTheSavedFolderAndClosesItsScreen() {
        App.db().updateIntOPT("VIDEO_CAMERA", 1);
        App.db().updateIntOPT("VIDEO_SOUND", 0);
        index = App.start();

        Calendar before = Calendar.getInstance();
        Intent intent = record();
        Calendar after = Calendar.getInstance();

        // The name is the whole start time, so videos started on other days or hours differ.
        String name = intent.getStringExtra("VIDEO_NAME").replace(".mp4", "");
        String stamp = "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL";
        assertTrue(String.format(stamp, before).compareTo(name) <= 0 && name.compareTo(String.format(stamp, after)) <= 0);
        assertEquals(before.get(Calendar.DAY_OF_MONTH) + "." + (before.get(Calendar.MONTH) + 1) + "." + before.get(Calendar.YEAR), intent.getStringExtra("VIDEO_DATE"));

        // The saved folder is missing at first, so Svideos is made under external storage and saved.
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Svideos";
        assertTrue(new File(folder).isDirectory());
        assertEquals(folder, App.db().getOptionString("VIDEO_DRIVE"));
        assertEquals(folder, intent.getStringExtra("VIDEO_PATH"));
        assertEquals(1, intent.getIntExtra("VIDEO_CAMERA", -1));

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        ShadowMediaRecorder recorder = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(folder + "/" + intent.getStringExtra("VIDEO_NAME"), recorder.getOutputPath());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(SecretRecorder.isRecording);

        index.onResume();
        assertEquals(R.drawable.stop, shadowOf(Index.btn_recordstop.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, Index.txt_counter.getVisibility());
    }

    @Test
    public void counterShowsTheElapsedSecondsWhileRecording() {
        index = App.start();
        record();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));

        assertEquals("01:15", Index.txt_counter.getText().toString());
    }

    @Test
    public void stopReleasesTheRecorderStoresTheVideoAndResetsTheButton() throws Exception {
        index = App.start();
        Intent intent = record();
        ShadowMediaRecorder recorder = recorder();
        Camera camera = recorder.getCamera();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        Index.btn_recordstop.performClick();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(SecretRecorder.isRecording);
        assertEquals(View.GONE, Index.txt_counter.getVisibility());
        assertEquals(R.drawable.record, shadowOf(Index.btn_recordstop.getBackground()).getCreatedFromResId());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(intent.getStringExtra("VIDEO_NAME"), App.db().getVideos().get(0).getVideoName());
        assertEquals(intent.getStringExtra("VIDEO_DATE"), App.db().getVideos().get(0).getVideoDate());
        assertEquals(null, shadowOf(index).getNextStartedActivity());

        new File(intent.getStringExtra("VIDEO_PATH"), intent.getStringExtra("VIDEO_NAME")).createNewFile();
        index.findViewById(R.id.btn_gallery).performClick();
        assertEquals(1, ((ListView) App.follow(index, Gallery.class).findViewById(R.id.gv_gallery)).getCount());
    }

    @Test
    public void timeLimitStopsTheRecordingByItselfAndRestoresTheRinger() {
        App.db().updateIntOPT("VIDEO_DURATION", 5);
        App.db().updateIntOPT("VIDEO_SOUND", 0);
        index = App.start();
        record();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(SecretRecorder.isRecording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(SecretRecorder.isRecording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
        assertEquals(1, App.db().getVideos().size());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(View.GONE, Index.txt_counter.getVisibility());
    }

    @Test
    public void tiltDecidesTheOrientationInAutoModeOnly() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        index = App.start();

        assertEquals(-1, tapRecord().getIntExtra("DATA_ORIENTATION", 0));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 9.8f, 0f}).build());
        assertEquals(90, tapRecord().getIntExtra("DATA_ORIENTATION", -1));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0.5f, 0f}).build());
        assertEquals(0, tapRecord().getIntExtra("DATA_ORIENTATION", -1));

        App.db().updateIntOPT("VIDEO_ORIENTATION", 2);
        assertEquals(90, tapRecord().getIntExtra("DATA_ORIENTATION", -1));
        App.db().updateIntOPT("VIDEO_ORIENTATION", 1);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 9.8f, 0f}).build());
        assertEquals(0, tapRecord().getIntExtra("DATA_ORIENTATION", -1));
    }
}
