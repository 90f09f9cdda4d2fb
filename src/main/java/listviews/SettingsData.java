package listviews;

import android.widget.CompoundButton;

/**
 * One settings row: icon resource id, title, optional subtitle and optional checkbox listener.
 * SettingsAdaptor treats null data as a title-only row, and a non-null listener as a checkbox row
 * whose state comes from data.
 */
public class SettingsData {
    private int image;
    private String name;
    private String data;
    private CompoundButton.OnCheckedChangeListener listener;

    public SettingsData(int image, String name, String data, CompoundButton.OnCheckedChangeListener listener){
        this.image = image;
        this.name = name;
        this.data = data;
        this.listener = listener;
    }

    public int getImage(){
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public String getData() {
        return this.data;
    }

    public CompoundButton.OnCheckedChangeListener getListener(){
        return this.listener;
    }
}
