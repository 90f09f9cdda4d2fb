package com.selnetix.secretvideo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import listviews.GalleryData;

public class Database extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "sqlite_db";
    private static final int DATABASE_VERSION = 2;
    private final String TABLE_NAME = "tbl_options";
    private Context context;


    // tbl_options
    private String OPT_NAME = "OPT_NAME";
    private String OPT_VALUE = "OPT_VALUE";

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create Options Table and insert default values
        db.execSQL("CREATE TABLE " + TABLE_NAME + "( " +
                OPT_NAME + " TEXT," +
                OPT_VALUE + " TEXT)");
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + OPT_NAME + ", " + OPT_VALUE + ") VALUES ('VIDEO_CAMERA', 0)");
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + OPT_NAME + ", " + OPT_VALUE + ") VALUES ('VIDEO_ORIENTATION', 0)");
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + OPT_NAME + ", " + OPT_VALUE + ") VALUES ('VIDEO_SOUND', 1)");
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + OPT_NAME + ", " + OPT_VALUE + ") VALUES ('VIDEO_DURATION', 0)");
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + OPT_NAME + ", " + OPT_VALUE + ") VALUES ('VIDEO_DURATION_TYPE', 0)");
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + OPT_NAME + ", " + OPT_VALUE + ") VALUES ('VIDEO_DRIVE', '"
                + Environment.getExternalStorageDirectory().getAbsolutePath() + "/Svideos')");

        // Table of videos
        db.execSQL("CREATE TABLE tbl_videos" +
                "(Video_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Video_Name TEXT, " +
                "Video_Path TEXT, " +
                "Video_Date TEXT, " +
                "Video_Time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases older than version 2 lack tbl_videos; creating it again would fail
        // because the table already exists.
        if(oldVersion < 2){
            Functions.showToast(context,"Upgrading...",Toast.LENGTH_LONG);
            final String query1 = "CREATE TABLE tbl_videos" +
                    "(Video_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "Video_Name TEXT, " +
                    "Video_Path TEXT, " +
                    "Video_Date TEXT, " +
                    "Video_Time TEXT)";

            db.execSQL(query1);


            // Import the mp4 files of the old folder into the new videos table
            AsyncTask<Boolean, Void, Boolean> asyncTask = new AsyncTask<Boolean, Void, Boolean>() {
                @Override

                protected Boolean doInBackground(Boolean... params) {
                    ArrayList<String> drivelist = new ArrayList<>();

                    // The old folder is lowercase "svideos" while the new default is "Svideos"; on
                    // case-sensitive storage these are two different folders, and the imported
                    // rows keep the old path.
                    File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/svideos");

                    if(f.exists()){
                        File[] files = f.listFiles();

                        // listFiles gives null when the folder cannot be listed; nothing is
                        // imported then.
                        for(int i = 0; files != null && i < files.length; i++){
                            if(files[i].isDirectory()){
                            }else{
                                // equals is case-sensitive, so only an extension returned exactly
                                // as "mp4" is imported.
                                if(Functions.getFileExtension(files[i].getName()).equals("mp4")){
                                    // Imported rows get the fixed date "0.0.0" and time "0:0", and
                                    // store the folder as the path with the file name kept
                                    // separately.
                                    insertVideo(files[i].getName(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/svideos", "0.0.0", "0:0");
                                }
                            }
                        }
                        // VIDEO_DRIVE is switched to the new folder only when the old folder
                        // existed.
                        updateStringOPT("VIDEO_DRIVE", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Svideos");
                        Functions.createFolder(Environment.getExternalStorageDirectory().getAbsolutePath(), "Svideos");
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                }
            };

            asyncTask.execute();
        }
    }

    public void test(){
    }

    /**
     * The name must match a row inserted in onCreate; with no match, reading the empty cursor
     * throws.
     */
    public String getOptionString(String optionname){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + OPT_NAME + " = ?", new String[]{String.valueOf(optionname)});
        c.moveToFirst();
        String value = c.getString(c.getColumnIndex(OPT_VALUE));
        c.close();
        return value;
    }

    public int getOptionInt(String optionname){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + OPT_NAME + " = ?", new String[]{String.valueOf(optionname)});
        c.moveToFirst();
        int value = c.getInt(c.getColumnIndex(OPT_VALUE));
        c.close();
        return value;
    }

    /**
     * The parameters shadow the column-name fields, so this.OPT_NAME and this.OPT_VALUE are column
     * names. String.valueOf turns a null argument into the text "null".
     */
    public boolean updateStringOPT(String OPT_NAME, String OPT_VALUE){
        boolean result = false;

        try{
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("UPDATE " + TABLE_NAME + " SET " + this.OPT_VALUE + " = ? WHERE " + this.OPT_NAME + " = ?",
                    new Object[]{String.valueOf(OPT_VALUE), String.valueOf(OPT_NAME)});
            result = true;
        }catch (Exception ex){}

        return result;
    }

    public boolean updateIntOPT(String OPT_NAME, int OPT_VALUE){
        boolean result = false;

        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // The int is written into the SQL text directly; only the option name is bound.
            db.execSQL("UPDATE " + TABLE_NAME + " SET " + this.OPT_VALUE + " = " + OPT_VALUE + " WHERE " + this.OPT_NAME + " = ?",
                    new Object[]{String.valueOf(OPT_NAME)});
            result = true;
        }catch (Exception ex){}

        return result;
    }

    /**
     * Rows come newest first. Returns an empty list when there are no rows and null on any
     * exception. Column indexes follow the CREATE TABLE order.
     */
    public ArrayList<GalleryData> getVideos(){
        ArrayList<GalleryData> al = new ArrayList<>();

        try{
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.query("tbl_videos", null, null, null, null, null, "Video_ID DESC", null);

            int count = c.getCount();
            c.moveToFirst();

            for(int i = 0; i < count; i++){
                al.add(new GalleryData(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
                c.moveToNext();
            }
            c.close();
        }catch(Exception ex){
            al = null;
        }

        return al;
    }

    /**
     * With duplicate names only the first row is returned; returns null when there is no match.
     */
    public GalleryData getVideo(String name){
        GalleryData data = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM tbl_videos WHERE Video_Name = ?", new String[]{String.valueOf(name)});

        int count = c.getCount();

        if(count != 0){
            c.moveToFirst();
            data = new GalleryData(c.getInt(0), c.getString(1),c.getString(2), c.getString(3), c.getString(4));
        }
        c.close();

        return data;
    }

    public boolean insertVideo(String name, String path, String date, String time){
        boolean result = false;

        try{
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("INSERT INTO tbl_videos( Video_Name, Video_Path, Video_Date, Video_Time) " +
                    "VALUES (?, ?, ?, ?)",
                    new Object[]{String.valueOf(name), String.valueOf(path), String.valueOf(date), String.valueOf(time)});
            result = true;
        }catch (Exception ex){}

        return result;
    }

    /**
     * True means no exception was thrown, even when no row had this ID.
     */
    public boolean deleteVideo(int id){
        boolean result = false;

        try{
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("DELETE FROM tbl_videos WHERE Video_ID = " + id);

            result = true;
        }catch (Exception ex){}

        return result;
    }

    public boolean updateVideoName(int ID, String name){
        boolean result = false;

        try{
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("UPDATE tbl_videos " +
                    "SET Video_Name = ? " +
                    "WHERE Video_ID = " + ID,
                    new Object[]{String.valueOf(name)});

            result = true;
        }catch (Exception ex){}

        return result;
    }
}
