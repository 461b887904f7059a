/*
 * RecyclerView adapter for three fixed settings rows: theme, popup player size and sleep timer.
 * titles and iconIds are parallel arrays indexed by row position, and each row is colored from the
 * stored color style when it is bound. Clicks are handled in the holder: the row position picks
 * the action, which runs through listener cast to MainActivityHolder, and the drawer is closed
 * afterwards. While listener is null, clicks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.R;
import com.galvirio.playervi.ui.ThemeActivity;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public AppPreferences settings;
    /**
     * getItemCount counts titles, so iconIds needs at least as many entries or binding a row
     * throws ArrayIndexOutOfBoundsException.
     */
    public String titles[] = {"Theme", "Popup Player Size", "Sleep Times"};
    public int iconIds[] = {R.drawable.ic_theme, R.drawable.ic_floating_size, R.drawable.ic_sleep_times};
    /**
     * Must be set before clicks do anything; the click handler casts it to MainActivityHolder.
     */
    public SettingsListener listener;

    /**
     * Declares no methods; the click handler depends on the cast, not on any callback.
     */
    public interface SettingsListener
    {
    }

    public SettingsAdapter(Activity activity) {
        this.activity = activity;
        settings = new AppPreferences(activity);
    }

    @Override
    public int getItemCount() {
        // A null titles array gives zero rows; as initialized there are three.
        return (titles != null ? titles.length : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingsItemHolder itemHolder = (SettingsItemHolder) holder;
        itemHolder.icon.setImageResource(iconIds[position]);
        itemHolder.title.setText(titles[position]);
        // The color style is read on every bind, so rebinding picks up a theme change.
        ThemeColors2 colorScheme = settings.getColorStyle();
        itemHolder.root.setBackgroundColor(colorScheme.backgroundColor);
        itemHolder.title.setTextColor(colorScheme.textColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent supplies the
        // layout params.
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.row_about_adapter, parent, false);
        return new SettingsItemHolder(itemView);
    }

    public class SettingsItemHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView icon;
        public TextView title;

        public SettingsItemHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.view_root);
            icon = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than at bind time. It can be NO_POSITION (-1),
                    // which matches no branch but still closes the drawer.
                    int currentPosition = getAdapterPosition();
                    if (listener != null) {
                        // The listener must be a MainActivityHolder. Any other implementation
                        // throws ClassCastException here.
                        MainActivityHolder handler = (MainActivityHolder) listener;
                        // Positions follow the titles order: 0 Theme, 1 Popup Player Size, 2 Sleep
                        // Times.
                        if (currentPosition == 0) {
                            Intent intent = new Intent(handler.mainActivity.hostActivity, ThemeActivity.class);
                            handler.mainActivity.startActivity(intent);
                        } else if (currentPosition == 1) {
                            // Popup player size chooser
                            Activity context = handler.mainActivity.hostActivity;
                            AppPreferences prefs = new AppPreferences(context);
                            // An index into sizes is the stored floating-size value, since
                            // getFloatingSize() both checks the list item and sets selectedIndex;
                            // a stored 2 highlights "Medium".
                            String[] sizes = {"Small", "Normal", "Medium", "Large"};
                            AlertDialog.Builder builder = AppUtils.themedDialogBuilder(context);
                            ThemeColors2 colorScheme = prefs.getColorStyle();
                            ListView listView = new ListView(context);
                            listView.setDividerHeight(0);
                            SizePicker sizeAdapter = new SizePicker(context, sizes);
                            listView.setAdapter(sizeAdapter);
                            listView.setItemsCanFocus(true);
                            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                            // The row click listener and the Ok listener share sizeAdapter, which
                            // is the only thing carrying the picked row between them.
                            listView.setOnItemClickListener(new PlayerSizeItemClickListener(sizeAdapter));
                            listView.setItemChecked(prefs.getFloatingSize(), true);
                            builder.setView(listView);
                            builder.setTitle("Player Size");
                            builder.setNegativeButton("Cancel", null);
                            builder.setPositiveButton("Ok", new PlayerSizeClickListener(sizeAdapter, prefs, context));
                            // Set before notifyDataSetChanged so the redraw reflects the stored
                            // choice.
                            sizeAdapter.selectedIndex = prefs.getFloatingSize();
                            sizeAdapter.notifyDataSetChanged();
                            AlertDialog dialog = builder.create();
                            // The window type is set before show() so it applies when the window
                            // is added.
                            dialog.getWindow().setType(AppUtils.getOverlayWindowType());
                            dialog.show();
                            // getButton returns the buttons only after show(), so coloring must
                            // come after it.
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorScheme.accentColor);
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorScheme.accentColor);
                        } else if (currentPosition == 2) {
                            FragmentTransaction transaction = handler.mainActivity.getSupportFragmentManager().beginTransaction();
                            // show(transaction, tag) commits the given transaction itself.
                            new SleepTimerPanel().show(transaction, "dialog");
                        }
                        // Runs after every branch, including a position that matches none of them.
                        handler.mainActivity.drawerLayout.closeDrawer(Gravity.START);
                    }
                }
            });
        }
    }
}
