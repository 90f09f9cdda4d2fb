/*
 * Shows the app's settings as a list built from stored Database options, and sends a tap on a row
 * to a dialog in Functions or to another screen. loadList rebuilds the rows on every window focus
 * change, so a value changed in a dialog appears once the dialog closes and focus returns. The tap
 * handler tells rows apart only by position, so it must match the order in which loadList adds
 * them.
 */
package listviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.selnetix.secretvideo.Database;
import com.selnetix.secretvideo.Functions;
import com.selnetix.secretvideo.R;

import java.util.ArrayList;

public class Settings extends Activity{
    Button btn_back;
    ListView lv;
    Database db;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        db = new Database(this);

        lv = findViewById(R.id.listView1);

        btn_back = findViewById(R.id.btn_back);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow loadList's order. Position 4 is the sound row, which has no tap
                // action because its checkbox saves the value. Position 6 exists only on Android 6
                // and later.
                switch (i){
                    case 0: // Record Time Settings
                        Functions.showRecordTimeSettings(Settings.this);
                        break;
                    case 1: // Orientation Settings
                        Functions.showOrientationSettings(Settings.this);
                        break;
                    case 2: // Camera Settings
                        Functions.showCameraSettings(Settings.this);
                        break;
                    case 3: // Go to the file explorer
                        startActivity(new Intent(Settings.this, Explorer.class));
                        break;
                    case 5: // About menu
                        Functions.showAboutDialog(Settings.this);
                        break;
                    case 6: // Permissions menu
                        startActivity(new Intent(Settings.this, Permissions.class));
                        break;
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);

        loadList();
    }

    private void loadList(){
        int duration = db.getOptionInt("VIDEO_DURATION");
        int durationtype = db.getOptionInt("VIDEO_DURATION_TYPE");

        // Zero means unlimited. Otherwise type 0 shows seconds and any other type shows whole
        // minutes by integer division, so 30 with type 0 gives 30 plus the seconds text, and 90
        // with type 1 gives 1 plus the minutes text.
        String s = duration == 0 ? getString(R.string.unlimited) : durationtype == 0 ? duration + " " + getString(R.string.seconds) : (duration / 60) + " " + getString(R.string.minutes);

        String[] texts = {getString(R.string.auto), getString(R.string.orientation_horizontal), getString(R.string.orientation_vertical)};

        // The stored value indexes this array directly, so it must be 0 (auto), 1 (horizontal) or
        // 2 (vertical).
        String ori = texts[db.getOptionInt("VIDEO_ORIENTATION")];

        String[] texts1 = {getString(R.string.backcamera), getString(R.string.frontcamera)};

        // Likewise, 0 selects the back camera text and 1 the front camera text.
        String camera = texts1[db.getOptionInt("VIDEO_CAMERA")];
        String drive = db.getOptionString("VIDEO_DRIVE");

        ArrayList<SettingsData> al = new ArrayList<SettingsData>();

        al.add(new SettingsData(R.drawable.clock_blue, getString(R.string.settings_recordtime), s, null));
        al.add(new SettingsData(R.drawable.rotation, getString(R.string.settings_orientation), ori, null));
        al.add(new SettingsData(R.drawable.camera, getString(R.string.settings_camera), camera, null));
        al.add(new SettingsData(R.drawable.drive, getString(R.string.settings_storage), drive, null));
        // The stored int becomes the string "0" or "1", which SettingsAdaptor turns into the
        // checkbox state; the listener writes 1 or 0 back as soon as the box changes.
        al.add(new SettingsData(R.drawable.sound, getString(R.string.settings_videosound), db.getOptionInt("VIDEO_SOUND")+"",new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              db.updateIntOPT("VIDEO_SOUND", isChecked ? 1 : 0);
            }
        }));
        // Rows with null data get no subtitle and no checkbox.
        al.add(new SettingsData(R.drawable.about, getString(R.string.about), null, null));

        // If the Android version is Marshmallow(6) or newer then show permission list
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            al.add(new SettingsData(R.drawable.permission, getString(R.string.permission), null, null));
        }

        // Adding the ArrayList data to the adaptor
        SettingsAdaptor adp = new SettingsAdaptor(this, R.layout.activity_settings_listview, al);
        lv.setAdapter(adp);
    }
}
