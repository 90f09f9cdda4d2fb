/*
 * Draws each permission row by inflating a fresh layout, setting the label and choosing the tick
 * or x background from the granted flag. The passed-in view is not reused, so each call builds a
 * new one.
 */
package listviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetix.secretvideo.R;

import java.util.ArrayList;

public class PermissionsAdaptor extends ArrayAdapter<PermissionsData>{
    Context context;

    public PermissionsAdaptor(Context context, int res, ArrayList<PermissionsData> objects) {
        super(context, res, objects);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The parent supplies layout params only; false keeps the row unattached, since ListView
        // attaches it itself.
        View views = LayoutInflater.from(getContext()).inflate(R.layout.activity_permission_listview, viewGroup, false);
        PermissionsData datas = getItem(i);

        RelativeLayout layout = views.findViewById(R.id.reletive);

        TextView txt_permission = views.findViewById(R.id.txt_permission);
        txt_permission.setText(datas.getPermissionString());

        ImageView iv = views.findViewById(R.id.imageView);
        // A granted permission shows the tick drawable, anything else the x drawable.
        iv.setBackgroundResource(datas.getEnabled() ? R.drawable.tick : R.drawable.x);

        return views;
    }
}
