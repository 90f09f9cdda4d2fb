package listviews;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.selnetix.secretvideo.Database;
import com.selnetix.secretvideo.Functions;
import com.selnetix.secretvideo.R;

import java.io.File;
import java.util.Arrays;

/**
 * Folder browser. It opens at the PATH extra, else at the saved VIDEO_DRIVE, else at the external
 * storage root. Tapping a folder opens it, back goes up one level, and the tick button saves the
 * current folder as VIDEO_DRIVE.
 */
public class Explorer extends Activity {
    private ListView lv;
    private Button btn_back;
    private Button btn_tick;
    private Database db;
    private File root;
    private File folder;
    private File[] files;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        db = new Database(this);

        lv = findViewById(R.id.listView1);
        btn_back = findViewById(R.id.btn_back);
        btn_tick = findViewById(R.id.btn_tick);

        root = Environment.getExternalStorageDirectory();
        String path = getIntent().getStringExtra("PATH");
        File drive = new File(db.getOptionString("VIDEO_DRIVE"));
        loadList(path != null ? new File(path) : drive.exists() ? drive : root);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (files[i].isDirectory()) {
                    loadList(files[i]);
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (folder.equals(root)) {
                    finish();
                } else {
                    loadList(folder.getParentFile());
                }
            }
        });

        btn_tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db.updateStringOPT("VIDEO_DRIVE", folder.getAbsolutePath());
                Functions.showToast(Explorer.this, getString(R.string.process_completed), Toast.LENGTH_SHORT);
            }
        });
    }

    // Lists the folder's entries, folders and files, by name
    private void loadList(File f) {
        folder = f;
        files = f.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);

        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
