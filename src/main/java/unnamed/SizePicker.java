/*
 * Adapter over fixed size labels that draws the platform's single-choice row and checks only the
 * row whose position equals selectedIndex.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Single-choice list of the popup player sizes; selectedIndex is the checked row (-1 for none).
 */
public class SizePicker extends ArrayAdapter<String> {
    public int selectedIndex = -1;

    public SizePicker(Context context, String[] sizes) {
        super(context, android.R.layout.simple_list_item_single_choice, sizes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        // Set on every bind because a recycled row keeps its old check; -1 matches no position, so
        // nothing is checked.
        row.setChecked(position == selectedIndex);
        return row;
    }
}
