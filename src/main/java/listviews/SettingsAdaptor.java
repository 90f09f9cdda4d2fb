/*
 * Draws each settings row from a fresh layout, taking icon, title and subtitle from SettingsData.
 * A row with no data has its title moved beside the icon's top edge. A row with a listener shows a
 * checkbox in place of the subtitle, and every other row hides the checkbox.
 */
package listviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetix.secretvideo.R;

import java.util.ArrayList;

public class SettingsAdaptor extends ArrayAdapter<SettingsData>{
    public SettingsAdaptor(Context context, int res, ArrayList<SettingsData> objects) {
        super(context, res, objects);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View views = LayoutInflater.from(getContext()).inflate(R.layout.activity_settings_listview, viewGroup, false);
        SettingsData datas = getItem(i);

        TextView txt_setting = views.findViewById(R.id.txt_setting);
        TextView txt_data = views.findViewById(R.id.txt_small);
        ImageView img_setting = views.findViewById(R.id.img_setting);
        CheckBox btn_check = views.findViewById(R.id.check);

        txt_setting.setText(datas.getName());
        txt_data.setText(datas.getData());

        // With no subtitle, the title is placed right of the icon and aligned to its top.
        if(datas.getData() == null){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.img_setting);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.img_setting);
            txt_setting.setLayoutParams(params);
        }

        img_setting.setImageResource(datas.getImage());

        if(datas.getListener() != null) {
            // The listener is attached before setChecked, so restoring a checked state fires it
            // once and writes the same value back.
            btn_check.setOnCheckedChangeListener(datas.getListener());

            // Needs non-null data whenever a listener is set; "0" leaves the box clear and any
            // other text checks it.
            btn_check.setChecked(!datas.getData().equals("0"));

            txt_data.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.img_setting);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.img_setting);
            txt_setting.setLayoutParams(params);
        } else {
            btn_check.setVisibility(View.GONE);
        }

        return views;
    }
}
