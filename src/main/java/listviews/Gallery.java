package listviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetix.secretvideo.Database;
import com.selnetix.secretvideo.Functions;
import com.selnetix.secretvideo.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen listing the stored videos whose files still exist. Tap plays a video; long press opens a
 * menu to play, delete, rename, open the folder or share.
 */
public class Gallery extends Activity{
    private ListView gv; // For the listview of the Video Objects
    /**
     * Rows shown in the list. Positions passed by the list listeners index into this list, so it
     * must stay in the adapter's order.
     */
    private ArrayList<GalleryData> al; // ArrayList for the video objects
    private Database db; // Object of the Database class // // A Database osztály objektuma
    private Button btn_back; // Back button // // Vissza gomb
    private TextView txt_novideo; // TextView to show "no Video". // // A "Nincs videó" szöveges megjelenítéséhez

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery); // Setting xml as top layout of the activity // // Az xml beállítása a képernyőn

        // Hiding the top status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        db = new Database(this); // Initializing the Database class with the current context
        db.test(); // Testing the database

        gv = findViewById(R.id.gv_gallery); // Initializing the ListView
        btn_back = findViewById(R.id.btn_back); // Initializing the Back button
        txt_novideo = findViewById(R.id.novideo_found); // Initilizing the TextView

        al = new ArrayList<GalleryData>(); // Initializing the ArrayList

        loadGallery(); // Loading the videos

        // Onclick Listener for the Listview
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes al because the adapter is built from al. The full path is
                // folder + "/" + file name.
                Functions.playVideo(Gallery.this, al.get(i).getVideoPath() + "/" + al.get(i).getVideoName()); // Playing the video
            }
        });

        // OnLongClick Listener for the Listview
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                showMenu(al.get(i).getVideoDirectPath(), i); // Showing the video pop-up menu
                return true;
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // Load the videos in the listview
    private void loadGallery(){
        // Cleared first so a reload never duplicates rows.
        al.clear();

        final ArrayList<GalleryData> gd = new Database(this).getVideos();

        // With no stored videos no adapter is set, and al stays empty, so the empty text is shown.
        if(gd.size() > 0){
            for(int i = 0; i < gd.size(); i++){

                // Only videos whose file exists on storage get a thumbnail and a row.
                if(gd.get(i).isExistsVideo()) {
                    // Creating a thumbnail of the video
                    final Bitmap b = ThumbnailUtils.createVideoThumbnail(gd.get(i).getVideoPath() + "/" + gd.get(i).getVideoName(), MediaStore.Video.Thumbnails.MINI_KIND);

                    BitmapDrawable image = new BitmapDrawable(getResources(), b);

                    // Adding the videodata to the ArrayList
                    al.add(new GalleryData(this, gd.get(i).getID(), gd.get(i).getVideoName(), gd.get(i).getVideoPath(), gd.get(i).getVideoDate(), gd.get(i).getVideoDateTime(), image));
                }else{
                    // Copied into a final local so the anonymous thread can read the index.
                    final int finalI = i;
                    new Thread(){
                        public void run(){
                            // If the video is not exists in the storage then we are deleting the references of this video
                            if(db.deleteVideo(gd.get(finalI).getID())){
                                interrupt();
                            }
                        }
                    }.start();
                }
            }

            // Adding the ArrayList to the adaptor
            GalleryAdaptor adp = new GalleryAdaptor(this, R.layout.activity_gallery_listview, al);
            gv.setAdapter(adp);
        }

        // The list is hidden and the "no video" text shown whenever nothing was added.
        if(al.size() == 0){ // If no video found
            gv.setVisibility(View.GONE);
            txt_novideo.setVisibility(View.VISIBLE);
        }
    }

    // Showing the video menu
    private void showMenu(final String path, final int arraypos){
        // The order of these labels must match the switch cases below: 0 play, 1 delete, 2 rename,
        // 3 folder, 4 share.
        final String[] array = {getString(R.string.play),getString(R.string.delete),getString(R.string.rename), getString(R.string.openfile_location), getString(R.string.share)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(al.get(arraypos).getVideoName()); // Setting title

        final ListView lv = new ListView(this);

        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array);

        lv.setAdapter(adp); // Setting options

        builder.setView(lv);

        final AlertDialog ad = builder.create();
        ad.show(); // Showing the menu on the screen

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0: // For the play button
                        Functions.playVideo(Gallery.this, path);
                        ad.cancel();
                        break;
                    case 1: // For the delete button
                        ad.cancel();
                        showDeleteSureMenu(path, arraypos); // Showing confirmation menu
                        break;
                    case 2: // For the rename button
                        ad.cancel();
                        showRenameMenu(path, arraypos); // Showing the rename dialog
                        break;
                    case 3: // For the Explorer button
                        ad.cancel();
                        Intent i2 = new Intent(Gallery.this, Explorer.class);
                        // Passes the folder, not the file, so the explorer opens where the video
                        // is stored.
                        i2.putExtra("PATH", al.get(arraypos).getVideoPath());
                        startActivity(i2);
                        break;
                    case 4: // For the share button
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/mp4");
                        // Shares the file as a file Uri with an mp4 type, through the system
                        // chooser.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                        break;
                }
            }
        });
    }

    // Shows the confirmation menu to the user
    private void showDeleteSureMenu(final String path, final int arraypos){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete)); // Set the title
        builder.setMessage(getString(R.string.delete_file)); // Set the message
        builder.setNegativeButton(getString(R.string.cancel),null);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Functions.deleteFile(path); // Deleting the file
                // The ID is read from al before loadGallery clears al, so this must run before the
                // reload.
                db.deleteVideo(al.get(arraypos).getID()); // Removing the entry from the database
                // Dropping the adapter empties the list. If no videos remain, the reload sets no
                // adapter and the empty text then shows.
                gv.setAdapter(null);
                loadGallery(); // Reloading the listview
            }
        });
        AlertDialog ad = builder.create();
        ad.show(); // Showing the dialog
    }

    // Shows the rename menu
    private void showRenameMenu(final String path, final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.rename));
        builder.setNegativeButton(getString(R.string.cancel),null);
        builder.setPositiveButton(getString(R.string.ok),null);

        final EditText et = new EditText(this);

        builder.setView(et);

        // Keeps only the part after the last "/", e.g. "/a/b/clip.mp4" gives "clip.mp4". With no
        // "/", lastIndexOf gives -1, so the whole string is kept.
        et.setText(path.substring(path.lastIndexOf("/") + 1, path.length()));

        final AlertDialog ad = builder.create();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);


        // The OK click is replaced after the dialog is shown, so OK no longer closes it by itself.
        // On failure the dialog stays open for another try.
        ad.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Both the file rename and the database update must succeed. Because of
                        // &&, the database is not updated when the file rename fails. The new name
                        // is trimmed the same way for both.
                        if (Functions.renameFile(al.get(position).getVideoPath() + "/" + String.valueOf(et.getText()).trim(), path) && db.updateVideoName(al.get(position).getID(), String.valueOf(et.getText()).trim())) {
                            loadGallery();
                            Functions.showToast(Gallery.this, getString(R.string.process_completed), Toast.LENGTH_SHORT);
                            ad.cancel();
                        } else {
                            Functions.showToast(Gallery.this, getString(R.string.error), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });

        ad.show();

        et.requestFocus();
        et.setFocusable(true);
    }
}
