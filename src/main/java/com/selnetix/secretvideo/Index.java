/*
 * The main screen holds a record/stop button, a settings button and a gallery button. A click on
 * the record button starts a recording or stops the one in progress, depending on the static
 * SecretRecorder.isRecording flag. To start, it turns the stored options into intent extras for
 * SecretRecorder. A sensor listener keeps the orientation field current for the "auto" orientation
 * option. Each resume redraws the record button and asks for any missing runtime permissions. If
 * one is denied, the record button stays disabled until a later request grants all of them.
 */
package com.selnetix.secretvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import listviews.Gallery;
import listviews.Settings;

public class Index extends Activity {

    /**
     * Stays -1 until the first sensor event arrives, and is sent as DATA_ORIENTATION only when
     * VIDEO_ORIENTATION is 0.
     */
    private int orientation = -1;
    /**
     * Set when the permission dialog answers, so the resume that follows it does not ask again.
     */
    private boolean permissionsAnswered = false;
    private Database db;
    public static Button btn_recordstop;
    private Button btn_settings;
    private Button btn_gallery;
    public static TextView txt_counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        db = new Database(this);
        db.getOptionInt("VIDEO_CAMERA");

        btn_recordstop = findViewById(R.id.recordstop);
        btn_settings = findViewById(R.id.btn_settings);
        btn_gallery = findViewById(R.id.btn_gallery);
        txt_counter = findViewById(R.id.txt_counter);
        txt_counter.setVisibility(View.GONE);


        btn_recordstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!SecretRecorder.isRecording) {
                    Intent i = new Intent(getApplicationContext(), SecretRecorder.class);

                    int ori = db.getOptionInt("VIDEO_ORIENTATION");

                    // 0 means auto and uses the sensor value, 1 forces 0, and any other stored
                    // value forces 90.
                    if (ori == 0) {
                        i.putExtra("DATA_ORIENTATION", orientation);
                    } else if (ori == 1) {
                        i.putExtra("DATA_ORIENTATION", 0);
                    } else {
                        i.putExtra("DATA_ORIENTATION", 90);
                    }

                    i.putExtra("VIDEO_CAMERA", db.getOptionInt("VIDEO_CAMERA"));
                    i.putExtra("VIDEO_SOUND", db.getOptionInt("VIDEO_SOUND"));

                    // Only a stored value of exactly 1 is multiplied, giving 60. Any other value,
                    // such as 300, is passed on unchanged.
                    int duration = (db.getOptionInt("VIDEO_DURATION") == 1) ? (db.getOptionInt("VIDEO_DURATION") * 60) : db.getOptionInt("VIDEO_DURATION");

                    i.putExtra("VIDEO_DURATION", duration);

                    // If the stored folder is missing, an "Svideos" folder is made under the
                    // external storage root and stored as the new VIDEO_DRIVE, so the extra below
                    // always reads the updated path.
                    File drive_path = new File(db.getOptionString("VIDEO_DRIVE"));
                    if (!drive_path.exists()) {
                        Functions.createFolder(Environment.getExternalStorageDirectory().getAbsolutePath(), "Svideos");
                        db.updateStringOPT("VIDEO_DRIVE", Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Svideos");
                    }

                    i.putExtra("VIDEO_PATH", db.getOptionString("VIDEO_DRIVE"));
                    // createVideoName gives a timestamp down to milliseconds, so each recording
                    // gets its own ".mp4" name.
                    i.putExtra("VIDEO_NAME", Functions.createVideoName() + ".mp4");

                    Calendar c = Calendar.getInstance();
                    // Calendar's month is 0-based, so 1 is added. Nothing is zero-padded: the fifth
                    // of March appears as "5.3.<year>" and the time as e.g. "9:5:3".
                    i.putExtra("VIDEO_DATE", c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR));
                    i.putExtra("VIDEO_TIME", c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));

                    startActivity(i);
                }
                else {
                    // After stopping, the ringer is set back to normal mode, whatever mode it had
                    // before.
                    Stop();
                    Functions.unMuteVolume(Index.this);
                }
            }
        });


        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),Settings.class);
                startActivity(i);
            }
        });

        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Gallery.class);
                startActivity(i);
            }
        });

        // Tracks device tilt: 0 for horizontal, 90 for vertical
        new Orientation(this, new SensorEventListener() {
            // Remembers the last band: 1 while the second sensor value is between -6.5 and 6.5,
            // and 0 otherwise. The field is written only when the band changes. A reading of 3.0
            // gives 0, and 9.0 gives 90.
            int ort = -1;
            @Override
            public void onSensorChanged(SensorEvent event) {
                if(event.values[1] < 6.5 && event.values[1] > -6.5 ) {
                    if (ort != 1) {
                        Index.this.orientation = 0;
                    }
                    ort = 1;
                }
                else  {
                    if (ort != 0) {
                        Index.this.orientation = 90;
                    }
                    ort = 0;
                }
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button image and counter follow the static flag, so they stay correct when returning
        // from SecretRecorder or the settings screens.
        if(SecretRecorder.isRecording) {
            btn_recordstop.setBackgroundResource(R.drawable.stop);
            txt_counter.setVisibility(View.VISIBLE);
        }
        else {
            btn_recordstop.setBackgroundResource(R.drawable.record);
            txt_counter.setVisibility(View.GONE);
        }
        // Permissions denied earlier are asked for again each time the screen returns, but not
        // on the resume that closes the permission dialog itself.
        if(permissionsAnswered) {
            permissionsAnswered = false;
        }
        else {
            takeVideo();
        }
    }

    public void Stop() {
        SecretRecorder.stopVideoRecording();
    }

    /**
     * Does not record. It only requests the storage, camera and audio permissions that are not yet
     * granted.
     */
    public void takeVideo() {
        // Before Android M these permissions are granted at install, so nothing is requested.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
            String[] permission = new String[] {
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.RECORD_AUDIO
            };

            ArrayList<String> al = new ArrayList<String>();

            for(int i = 0;i<permission.length;i++) {
                if(ContextCompat.checkSelfPermission(Index.this,permission[i]) != PackageManager.PERMISSION_GRANTED) {
                    al.add(permission[i]);
                }
            }

            if(al.size() > 0) {
                String[] array = new String[al.size()];
                for(int i = 0;i<al.size(); i++){
                    array[i] = al.get(i);
                }
                // Request code 1 must match the case handled in onRequestPermissionsResult.
                requestPermissions(array,1);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1:
                permissionsAnswered = true;
                boolean error = false;
                // One denied permission is enough to show a single toast and disable the record
                // button. An empty result array counts as all granted and enables it.
                for(int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        error = true;
                        Functions.showToast(Index.this,getString(R.string.permission_error),Toast.LENGTH_LONG);
                        break;
                    }
                }
                if(error) {
                    btn_recordstop.setEnabled(false);
                }
                else {
                    btn_recordstop.setEnabled(true);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
