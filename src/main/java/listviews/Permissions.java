/*
 * Shows whether camera, microphone and external-storage permissions are granted, as a three-row
 * list with tick or cross icons, and offers a button that asks for all three at once. onCreate
 * only wires the buttons. loadList rebuilds the list every time the window's focus changes, and
 * that includes when the system permission dialog closes, so the icons and the button's visibility
 * follow the user's latest choice.
 */
package listviews;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.selnetix.secretvideo.R;

import java.util.ArrayList;

public class Permissions extends Activity{
    ListView lv;
    Button btn_tick;
    Button btn_back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.lv = findViewById(R.id.listView1);
        this.btn_back = findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_tick = findViewById(R.id.btn_tick);

        btn_tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // requestPermissions exists only from Android 6, so on older versions the click
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // All three are requested together with request code 1, whether or not each is
                    // already granted.
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                }
            }
        });

        // Hidden until loadList runs and finds a missing permission.
        btn_tick.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loadList();
    }

    private void loadList(){
        boolean camera_approved = false;
        boolean microphone_approved = false;
        boolean storage_approved = false;

        // Checking whether the required permissions are allowed or not by the user
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            camera_approved = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            microphone_approved = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            storage_approved = true;
        }

        ArrayList<PermissionsData> al = new ArrayList<PermissionsData>();

        al.add(new PermissionsData(getString(R.string.settings_camera), camera_approved));
        al.add(new PermissionsData(getString(R.string.record_audio), microphone_approved));
        al.add(new PermissionsData(getString(R.string.storage_external), storage_approved));

        // The button stays visible while any one of the three is missing; for example, camera and
        // audio granted but storage denied shows it.
        btn_tick.setVisibility(camera_approved && microphone_approved && storage_approved ? View.GONE : View.VISIBLE);

        PermissionsAdaptor adp = new PermissionsAdaptor(this, R.layout.activity_permission_listview, al);
        lv.setAdapter(adp);
    }
}
