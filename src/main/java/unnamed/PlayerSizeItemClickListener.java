/*
 * Records the tapped row in a size picker and redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a size row makes it the chosen one; Ok saves it.
 */
public class PlayerSizeItemClickListener implements AdapterView.OnItemClickListener {
    public final SizePicker picker;

    public PlayerSizeItemClickListener(SizePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the 0-based row index, stored as the picker's selection.
        picker.selectedIndex = position;
        // The full redraw moves the selected mark from the old row to the new one.
        picker.notifyDataSetChanged();
    }
}
