/*
 * Holds one stored video's record: database ID, file name, containing directory, date and time
 * strings, plus an optional thumbnail and Context. Gallery fills these from Database rows and
 * keeps only those whose file exists. GalleryAdaptor then reads the getters to draw each row. The
 * full file path is not stored; it is rebuilt from directory and name on every call.
 */
package listviews;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import com.selnetix.secretvideo.Functions;

import java.io.File;

public class GalleryData // GalleryData class // // A GalleryData osztály
{
    // Private variables
    private int ID;
    private String videoName;
    private String path;
    private BitmapDrawable bmp;
    private String time;
    private String date;
    /**
     * Only the seven-argument constructor sets this, and it is the context getVideoTime passes to
     * its error toast.
     */
    private Context c;

    public GalleryData(int ID, String videoName, String path, String date, String time){
        this.ID = ID;
        this.videoName = videoName;
        this.path = path;
        this.date = date;
        this.time = time;
    }

    public GalleryData(int ID, String videoName, String path, String date, String time, BitmapDrawable bmp){
        this.ID = ID;
        this.videoName = videoName;
        this.bmp = bmp;
        this.path = path;
        this.date = date;
        this.time = time;
    }

    public GalleryData(Context c, int ID, String videoName, String path, String date, String time, BitmapDrawable bmp){
        this.ID = ID;
        this.videoName = videoName;
        this.bmp = bmp;
        this.path = path;
        this.date = date;
        this.c = c;
        this.time = time;
    }

    public int getID(){
        return this.ID;
    }

    public String getVideoName(){
        return this.videoName;
    }

    /**
     * Returns the directory only; callers append "/" and the name themselves when they need the
     * file.
     */
    public String getVideoPath(){ return this.path; };

    public String getVideoDate() { return this.date; };

    public String getVideoDateTime(){ return this.time; };

    public BitmapDrawable getImage(){
        return this.bmp;
    }

    /**
     * Converts the value from Functions.getVideoDurationSeconds to an int and formats it with
     * secondsToString. On any exception it shows the message as a toast and returns "".
     */
    public String getVideoTime(){
        String tempTime = "";
        try{
            tempTime = Functions.secondsToString((int) Functions.getVideoDurationSeconds(path + "/" + videoName));
        }catch (Exception e){
            Functions.showToast(c, e.getMessage(), Toast.LENGTH_LONG);
        }
        return tempTime;
    };

    /**
     * Joins directory and name with a slash, so "dir" and "clip.mp4" give "dir/clip.mp4".
     */
    public String getVideoDirectPath(){ return path + "/" + videoName; };

    /**
     * Checks the file at the joined path on each call; Gallery deletes the record instead of
     * listing it when this returns false.
     */
    public boolean isExistsVideo(){ File f = new File(getVideoDirectPath()); return f.exists(); };
}
