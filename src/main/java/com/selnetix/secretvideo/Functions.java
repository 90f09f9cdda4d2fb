/*
 * Static helpers for the recording screen and its settings: time and file-name formatting, file
 * operations on plain paths, intents that hand a folder or video to another app, audio and ringer
 * control, a camera query, and the settings dialogs. The dialogs share one pattern. Each reads a
 * named option from a new Database, preselects a control from it, and sets the OK handler inside
 * onShow so the dialog can stay open. On OK it writes the chosen value back with updateIntOPT or
 * updateStringOPT and cancels. Index reads the same option names when it starts a recording.
 */
package com.selnetix.secretvideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class Functions {
    /**
     * Returns only minutes and seconds as "mm:ss". Minutes are taken from the remainder after
     * whole hours, so 3725 gives 3725 % 3600 = 125, 125 / 60 = 2 and 125 % 60 = 5, which is
     * "02:05". Each part is zero-padded only when it has a single digit.
     */
    public static String secondsToString(int seconds) {
        String hours,mins,secs;
        hours = String.format("%s",seconds / 3600);
        if(hours.length() == 1) { hours = "0" + hours; }
        mins = String.format("%s",seconds %3600 / 60);
        if(mins.length() == 1) { mins = "0" + mins; }
        secs = String.format("%s",(seconds %3600) %60);
        if(secs.length() == 1) { secs = "0" + secs; }
        return mins + ":" + secs;
    }
    /**
     * Returns the text after the last dot: "clip.mp4" gives "mp4" and "a.b.c" gives "c". A name
     * with no dot gives null, and a name ending in a dot gives an empty string.
     */
    public static String getFileExtension(String name) {
        String result = null;
        int i = name.lastIndexOf(".");
        if(i != -1) {
            result = "";
            for(int c = i + 1; c < name.length(); c++)
                result = result + name.charAt(c);
        }
        return  result;
    }
    /**
     * Any exception while checking is swallowed and reported as false, the same as a missing file.
     */
    public static boolean isExistFile(String path) {
        boolean result = false;
        try {
            File f = new File(path);
            result = f.exists();
        } catch (Exception e) {

        }
        return result;
    }
    /**
     * The whole current time as yyyyMMddHHmmssSSS, each part zero-padded with the 24-hour hour, so
     * videos started at different times get different names.
     */
    public static String createVideoName() {
        Calendar c = Calendar.getInstance();
        return String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", c);
    }
    /**
     * The result only tells whether an exception was thrown, not the value File.delete returned.
     */
    public static Boolean deleteFile(String path) {
        try {
            File f = new File(path);
            f.delete();
        }
        catch(Exception e) { return false; }
        return true;
    }
    /**
     * newName is used as a full target path, not a bare file name. False when the file could not
     * be renamed.
     */
    public static Boolean renameFile(String newName,String path) {
        try {
            File f = new File(path);
            File s = new File(newName);
            return f.renameTo(s);
        }
        catch (Exception e) { return false; }
    }
    /**
     * Joins path and fname with "/" and creates only that last level with mkdir, so the parent
     * must already exist. The return value is true whenever no exception is thrown, whether or not
     * the folder was created.
     */
    public static boolean createFolder(String path, String fname) {
        boolean result = false;
        try {
            File f = new File( path + "/" + fname);
            if(!f.exists()) {
                f.mkdir();
            }
            result = true;
        }  catch(Exception e) {}
        return result;
    }

    /**
     * Sends ACTION_GET_CONTENT with the type "resource/folder" through a chooser titled with the
     * "open" string, so the user picks which app shows the folder.
     */
    public static void openFolder(Context context,String path) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        Uri uri = Uri.parse(path);
        intent.setDataAndType(uri, "resource/folder");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.open)));
    }

    /**
     * Returns the duration in whole seconds. Metadata of 90500 ms gives 90. It returns
     * 0 when the source cannot be read or has no duration, because parsing a null string throws
     * and is caught.
     */
    public static long getVideoDurationSeconds(String path) {
        long durationSeconds = 0;
        try {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            String durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever is released before parsing, so a null or bad duration string still
            // lets it be freed first.
            metadataRetriever.release();
            durationSeconds = Long.parseLong(durationStr);
            durationSeconds = durationSeconds / 1000;
        }catch (Exception e) { }
        return  durationSeconds;
    }

    /**
     * Looks up the MediaStore DURATION column for a content URI and returns the raw text of the
     * first row as stored there. No conversion to seconds is done, unlike getVideoDurationSeconds.
     */
    public static String getVideoDuration(final Context context, String videoPath) {
        String[] videoProjection = { MediaStore.Video.Media.DURATION };
        Uri videoUri = Uri.parse(videoPath);
        Cursor cursor = MediaStore.Video.query(context.getContentResolver(), videoUri, videoProjection);
        cursor.moveToFirst();
        String durationColumn = cursor.getString(cursor.getColumnIndex(videoProjection[0]));
        cursor.close();
        return durationColumn;
    }

    public static void playVideo(Context context,String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(path);
        intent.setDataAndType(uri, "video/*");
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * A length of 0, Toast.LENGTH_SHORT, gives a short toast and any other value, such as
     * Toast.LENGTH_LONG, a long one.
     */
    public static void showToast(Context c, String text,int length) {
        Toast.makeText(c,text,(length==0) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /**
     * Sets the system stream, with flags 0 so no volume UI appears. getVolume reads STREAM_MUSIC
     * instead, so it does not read back the value set here.
     */
    public static void setVolume(Context c, int v) {
        AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_SYSTEM, v, 0);
    }

    /**
     * Changes the ringer mode, not a stream volume. unMuteVolume sets it to normal rather than
     * restoring any earlier mode, and Index calls it after a recording is stopped.
     */
    public static  void muteVolume(Context c) {
        AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }
    public static  void unMuteVolume(Context c) {
        AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }
    public static  int getVolume(Context c) {
        AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    public static int getOrientation() {
        return  0;
    }
    /**
     * Opens camera 0, reads its preview sizes and releases it straight away. The camera must not
     * be held elsewhere at the time, or Camera.open fails.
     */
    public static List<Camera.Size> getSupportedVideoSizes() {
        Camera c = Camera.open(0);
        Camera.Parameters p = c.getParameters();
        List<Camera.Size> listSize = p.getSupportedPreviewSizes();
        c.stopPreview();
        c.release();

        return listSize;
    }
    /**
     * VIDEO_DURATION is stored in seconds, and VIDEO_DURATION_TYPE holds the spinner index: 0 for
     * seconds, 1 for minutes. With 300 stored and type 1, the field shows 300 / 60 = 5. Entering 5
     * with minutes selected stores 5 * 60 = 300.
     */
    public static void showRecordTimeSettings(final Context context) {
        final Database db = new Database(context);
        int duration = db.getOptionInt("VIDEO_DURATION");
        int durationType = db.getOptionInt("VIDEO_DURATION_TYPE");
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_recordtime, null);
        final Spinner spn_timetype = v.findViewById(R.id.spinner1);
        final EditText edt_time = v.findViewById(R.id.editText1);
        // The order of this array fixes the spinner indexes that VIDEO_DURATION_TYPE stores, so it
        // must stay seconds first, then minutes.
        String[] adpdizi = new String[]{context.getString(R.string.seconds),context.getString(R.string.minutes)};
        ArrayAdapter<String> adp = new ArrayAdapter<String>(context,R.layout.spinner_item,adpdizi);
        spn_timetype.setAdapter(adp);
        spn_timetype.setSelection(durationType);
        edt_time.setText((durationType == 0) ? ""+duration : ""+(duration / 60));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.settings_recordtime));
        // A null listener is given here and the real handler is attached in onShow. A builder
        // listener would always close the dialog, even after bad input.
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.setView(v);
        final AlertDialog ad = builder.create();
        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty field or one that is not a number shows an error, and the
                        // dialog stays open.
                        int time;
                        try {
                            time = Integer.parseInt(edt_time.getText().toString());
                        } catch (NumberFormatException e) {
                            Functions.showToast(context,context.getString(R.string.error),Toast.LENGTH_SHORT);
                            return;
                        }
                        int timetype = spn_timetype.getSelectedItemPosition();
                        // In minutes mode the stored value is multiplied by 60. A very large entry
                        // can overflow int.
                        db.updateIntOPT("VIDEO_DURATION",(timetype == 0) ? time : (time * 60));
                        db.updateIntOPT("VIDEO_DURATION_TYPE",timetype);
                        Functions.showToast(context,context.getString(R.string.process_completed),Toast.LENGTH_SHORT);
                        ad.cancel();
                    }
                });
            }
        });
        ad.show();
    }
    /**
     * Adds one RadioButtonEx for each camera that faces back or front, tagged "0" for back and "1"
     * for front. VIDEO_CAMERA 0 checks the back button and any other value checks the front one. A
     * device with two back-facing cameras gets two buttons tagged "0".
     */
    public static void showCameraSettings(final Context context) {
        final Database db = new Database(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_radio, null);
        final LinearLayout layout_linear = v.findViewById(R.id.layout_linear);
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameracount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameracount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK ) {
                RadioButtonEx btn = new RadioButtonEx(context);
                btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                btn.setText(context.getString(R.string.backcamera));
                btn.setDataTag("0");
                btn.setChecked(db.getOptionInt("VIDEO_CAMERA") == 0);
                btn.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The buttons sit in a plain LinearLayout, not a RadioGroup, so checking
                        // one has to clear the others by hand.
                        for (int ii = 0; ii < layout_linear.getChildCount(); ii++) {
                            if(!layout_linear.getChildAt(ii).equals(view)) {
                                RadioButton v = (RadioButton) layout_linear.getChildAt(ii);
                                v.setChecked(false);
                            }
                        }
                    }
                });
                layout_linear.addView(btn);
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                RadioButtonEx btn = new RadioButtonEx(context);
                btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                btn.setText(context.getString(R.string.frontcamera));
                btn.setDataTag("1");
                btn.setChecked(db.getOptionInt("VIDEO_CAMERA") != 0);
                btn.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int ii = 0; ii < layout_linear.getChildCount(); ii++) {
                            RadioButton v = (RadioButton) layout_linear.getChildAt(ii);
                            if(!v.equals(view)) {
                                v.setChecked(false);
                            }
                        }
                    }
                });
                layout_linear.addView(btn);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.settings_camera));
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.setView(v);
        final AlertDialog ad = builder.create();
        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the tag of the checked button as an int. When nothing is checked,
                        // nothing is saved and the dialog stays open.
                        for (int ii = 0; ii < layout_linear.getChildCount(); ii++) {
                            RadioButtonEx v = (RadioButtonEx) layout_linear.getChildAt(ii);
                            if(v.isChecked()) {
                                db.updateIntOPT("VIDEO_CAMERA",Integer.parseInt(v.getDataTag()));
                                Functions.showToast(context,context.getString(R.string.process_completed),Toast.LENGTH_SHORT);
                                ad.cancel();
                            }
                        }
                    }
                });
            }
        });
        ad.show();
    }

    /**
     * Button ids 0, 1 and 2 stand for auto, horizontal and vertical, and the id of the checked
     * button is stored as VIDEO_ORIENTATION. Index turns 0 into the sensor reading, 1 into 0 and
     * any other value into 90.
     */
    public static void showOrientationSettings(final Context context) {
        final Database db = new Database(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_radio, null);
        final LinearLayout layout_linear = v.findViewById(R.id.layout_linear);
        RadioButton[] btn = new RadioButton[3];
        String[] texts =new String[]{context.getString(R.string.auto),context.getString(R.string.orientation_horizontal),context.getString(R.string.orientation_vertical)};
        for(int i =0; i<3;i++) {
            btn[i] = new RadioButton(context);
            btn[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            btn[i].setText(texts[i]);
            // The view id doubles as the option value, which the OK handler reads back with getId.
            btn[i].setId(i);
            btn[i].setChecked(db.getOptionInt("VIDEO_ORIENTATION") == i);
            btn[i].setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int ii = 0; ii < layout_linear.getChildCount(); ii++) {
                        RadioButton v = (RadioButton) layout_linear.getChildAt(ii);
                        if(!v.equals(view)) {
                            v.setChecked(false);
                        }
                    }
                }
            });
            layout_linear.addView(btn[i]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.settings_orientation));
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.setView(v);
        final AlertDialog ad = builder.create();
        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int ii = 0; ii < layout_linear.getChildCount(); ii++) {
                            RadioButton v = (RadioButton) layout_linear.getChildAt(ii);
                            if(v.isChecked()) {
                                db.updateIntOPT("VIDEO_ORIENTATION",v.getId());
                                Functions.showToast(context,context.getString(R.string.process_completed),Toast.LENGTH_SHORT);
                                ad.cancel();
                            }
                        }
                    }
                });
            }
        });
        ad.show();
    }

    /**
     * The buttons are no (id 0) and yes (id 1), and the id of the checked one is stored as
     * VIDEO_SOUND, which Index passes on when it starts a recording.
     */
    public static void showStartandEndSoundSettings(final Context context) {
        final Database db = new Database(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_radio, null);
        final LinearLayout layout_linear = v.findViewById(R.id.layout_linear);
        RadioButton[] btn = new RadioButton[2];
        String[] texts =new String[]{context.getString(R.string.no),context.getString(R.string.yes)};
        for(int i =0; i<2;i++) {
            btn[i] = new RadioButton(context);
            btn[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            btn[i].setText(texts[i]);
            btn[i].setId(i);
            btn[i].setChecked(db.getOptionInt("VIDEO_SOUND") == i);
            btn[i].setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int ii = 0; ii < layout_linear.getChildCount(); ii++) {
                        RadioButton v = (RadioButton) layout_linear.getChildAt(ii);
                        if(!v.equals(view)) {
                            v.setChecked(false);
                        }
                    }
                }
            });
            layout_linear.addView(btn[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.settings_videosound));
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.setView(v);
        final AlertDialog ad = builder.create();
        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int ii = 0; ii < layout_linear.getChildCount(); ii++) {
                            RadioButton v = (RadioButton) layout_linear.getChildAt(ii);
                            if(v.isChecked()) {
                                db.updateIntOPT("VIDEO_SOUND",v.getId());
                                Functions.showToast(context,context.getString(R.string.process_completed),Toast.LENGTH_SHORT);
                                ad.cancel();
                            }
                        }
                    }
                });
            }
        });
        ad.show();
    }

    /**
     * Offers a single button, tagged with the absolute path of the external storage root. It
     * starts checked only when VIDEO_DRIVE equals that path exactly, so a stored subfolder path
     * such as the "Svideos" folder Index creates leaves it unchecked.
     */
    public static void showDriveSettings(final Context context) {
        final Database db = new Database(context);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_radio, null);
        final LinearLayout layout_linear = v.findViewById(R.id.layout_linear);
        RadioButtonEx[] btn = new RadioButtonEx[2];
        System.getenv("SECONDARY_STORAGE");
        btn[0] = new RadioButtonEx(context);
        btn[0].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btn[0].setText(context.getString(R.string.storage_device));
        btn[0].setDataTag(Environment.getExternalStorageDirectory().getAbsolutePath());
        btn[0].setChecked(db.getOptionString("VIDEO_DRIVE").equals(btn[0].getDataTag()));
        btn[0].setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the button shows its stored path as a long toast before the other
                // buttons are cleared.
                Functions.showToast(context,((RadioButtonEx) view).getDataTag(),Toast.LENGTH_LONG);
                for (int ii = 0; ii < layout_linear.getChildCount(); ii++) {
                    RadioButton v = (RadioButton) layout_linear.getChildAt(ii);
                    if(!v.equals(view)) {
                        v.setChecked(false);
                    }
                }
            }
        });
        layout_linear.addView(btn[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.settings_storage));
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.setView(v);
        final AlertDialog ad = builder.create();
        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int ii = 0; ii < layout_linear.getChildCount(); ii++) {
                            RadioButtonEx v = (RadioButtonEx) layout_linear.getChildAt(ii);
                            if(v.isChecked()) {
                                // Saves the checked button's path as VIDEO_DRIVE. Index then
                                // records into that folder, or into a new "Svideos" folder if the
                                // path does not exist.
                                db.updateStringOPT("VIDEO_DRIVE",v.getDataTag());
                                Functions.showToast(context,context.getString(R.string.process_completed),Toast.LENGTH_SHORT);
                                ad.cancel();
                            }
                        }
                    }
                });
            }
        });
        ad.show();
    }
    /**
     * Shows the company string, the app name and the package versionName in a message. Its only
     * button closes the dialog.
     */
    public static void showAboutDialog(final Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.about));
        builder.setMessage(context.getString(R.string.selnetix) + "\n" + context.getString(R.string.app_name) + "\n" + context.getString(R.string.version) +  ": " + version);
        builder.setPositiveButton(context.getString(R.string.ok), null);
        final AlertDialog ad = builder.create();
        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.cancel();
                    }
                });
            }
        });
        ad.show();
    }
}
