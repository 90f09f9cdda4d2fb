package listviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetix.secretvideo.R;

import java.util.ArrayList;

/**
 * Builds one gallery row per GalleryData: thumbnail, duration, name, full path, and date plus
 * time.
 */
public class GalleryAdaptor extends ArrayAdapter<GalleryData> // GalleryData class is our own class // // A GalleryData osztályunk saját osztály
{
    // Constructor of the array adaptor
    public GalleryAdaptor(Context context, int res, ArrayList<GalleryData> objects) {
        super(context, res, objects);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
         // A new row is inflated on every call, and the passed-in view is never reused.
         View views = LayoutInflater.from(getContext()).inflate(R.layout.activity_gallery_listview, viewGroup, false); // The design we are using // // Az xml melyet használunk

        GalleryData datas = getItem(i); // The one item of the ArrayList

        RelativeLayout img_bmp = views.findViewById(R.id.image);
        img_bmp.setBackgroundDrawable(datas.getImage());

        TextView txt_time = views.findViewById(R.id.txt_time);
        TextView txt_title = views.findViewById(R.id.txt_title);
        TextView txt_location = views.findViewById(R.id.txt_location);
        TextView txt_date = views.findViewById(R.id.txt_date);

        // The duration is computed from the file each time the row is drawn. It is empty if that
        // fails.
        txt_time.setText(datas.getVideoTime());
        txt_title.setText(datas.getVideoName());
        txt_location.setText(datas.getVideoDirectPath());
        // Date and time are joined with a single space.
        txt_date.setText(datas.getVideoDate() + " " + datas.getVideoDateTime());

        return views;
    }
}
