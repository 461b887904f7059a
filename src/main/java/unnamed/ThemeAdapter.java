/*
 * Binds each ThemeColors2 to a row and paints the row, a toolbar swatch and an accent swatch in
 * that theme's colours, labelling the row by position. Tapping the row or its radio button goes
 * through ThemeHolder.onClick. That method moves selectedPosition, redraws every row and only then
 * reports the position to clickListener, if one is set.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;

import java.util.ArrayList;

/**
 * One row per theme preset, drawn in the preset's own colours. selectedPosition is the row shown
 * as chosen; a tap moves it and tells clickListener.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    public Activity activity;
    /**
     * Held by reference; position i of this list is row i and the index given to clickListener.
     */
    public ArrayList<ThemeColors2> themes;
    public ThemeClickListener clickListener;
    /**
     * An int field starts at 0, so the first row shows as chosen until this is set.
     */
    public int selectedPosition;

    public interface ThemeClickListener {
        void onClick(View view, int position);
    }

    public ThemeAdapter(Activity activity, ArrayList<ThemeColors2> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.row_theme_adapter, parent, false);
        return new ThemeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        ThemeColors2 theme = themes.get(position);
        holder.root.setBackgroundColor(theme.backgroundColor);
        holder.toolbarView.setBackgroundColor(theme.toolbarColor);
        holder.accentView.setBackgroundColor(theme.accentColor);
        // The label counts from 1 by row, not by themeId.
        holder.name.setText("Theme " + (position + 1));
        holder.name.setTextColor(theme.textColor);
        holder.check.setChecked(position == selectedPosition);
    }

    public class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View root;
        public View toolbarView;
        public View accentView;
        public TextView name;
        public RadioButton check;

        public ThemeHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.view_root);
            toolbarView = itemView.findViewById(R.id.view_toolbar_color);
            accentView = itemView.findViewById(R.id.view_accent_color);
            name = (TextView) itemView.findViewById(R.id.txt_name);
            check = (RadioButton) itemView.findViewById(R.id.radio_selected);
            itemView.setOnClickListener(this);
            // The radio button takes the tap itself otherwise.
            check.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row is being removed or the data is changing, and
            // such a tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = position;
            // Every row is rebound, so the previous radio button turns off.
            notifyDataSetChanged();
            if (clickListener != null) {
                clickListener.onClick(v, position);
            }
        }
    }
}
