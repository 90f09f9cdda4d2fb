package com.selnetix.secretvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

/**
 * Starts a recording from the extras that Index passes and closes at once, so the recording goes
 * on behind the start screen. The camera preview goes to a SurfaceTexture, not to a view of this
 * activity, so it outlives the closed screen. stopVideoRecording ends it and stores the video.
 */
public class SecretRecorder extends Activity {
    public static boolean isRecording = false;
    private static Camera camera;
    private static MediaRecorder recorder;
    private static SurfaceTexture preview;
    private static Handler handler;
    private static Context context;
    private static String name, path, date, time;
    private static int duration;
    private static int seconds;

    /**
     * Shows the elapsed time on Index every second and stops the recording once VIDEO_DURATION
     * seconds have passed; 0 means no limit.
     */
    private static final Runnable counter = new Runnable() {
        @Override
        public void run() {
            seconds++;
            Index.txt_counter.setText(Functions.secondsToString(seconds));
            if (duration > 0 && seconds >= duration) {
                stopVideoRecording();
                Functions.unMuteVolume(context);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        context = getApplicationContext();
        name = i.getStringExtra("VIDEO_NAME");
        path = i.getStringExtra("VIDEO_PATH");
        date = i.getStringExtra("VIDEO_DATE");
        time = i.getStringExtra("VIDEO_TIME");
        duration = i.getIntExtra("VIDEO_DURATION", 0);
        int orientation = i.getIntExtra("DATA_ORIENTATION", -1);

        // VIDEO_SOUND 0 silences the start and end sound of the camera.
        if (i.getIntExtra("VIDEO_SOUND", 1) == 0) {
            Functions.muteVolume(this);
        }

        try {
            camera = Camera.open(findCamera(i.getIntExtra("VIDEO_CAMERA", 0)));
            preview = new SurfaceTexture(0);
            camera.setPreviewTexture(preview);
            camera.startPreview();
            camera.unlock();

            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // -1 means no tilt was read yet, so no hint is given.
            if (orientation == 0 || orientation == 90) {
                recorder.setOrientationHint(orientation);
            }
            recorder.setOutputFile(path + "/" + name);
            recorder.prepare();
            recorder.start();

            isRecording = true;
            seconds = 0;
            Index.txt_counter.setText(Functions.secondsToString(seconds));
            handler = new Handler();
            handler.postDelayed(counter, 1000);
        } catch (Exception e) {
            Functions.showToast(this, getString(R.string.error), Toast.LENGTH_LONG);
        }
        finish();
    }

    /**
     * The camera whose facing matches the VIDEO_CAMERA tag (0 back, 1 front); camera 0 when none
     * does.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int c = 0; c < Camera.getNumberOfCameras(); c++) {
            Camera.getCameraInfo(c, info);
            if (info.facing == facing) {
                return c;
            }
        }
        return 0;
    }

    public static void stopVideoRecording() {
        handler.removeCallbacks(counter);
        recorder.stop();
        recorder.release();
        camera.lock();
        camera.stopPreview();
        camera.release();
        preview.release();

        new Database(context).insertVideo(name, path, date, time);
        isRecording = false;
        Index.txt_counter.setVisibility(View.GONE);
        Index.btn_recordstop.setBackgroundResource(R.drawable.record);
    }
}
