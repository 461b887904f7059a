/*
 * Click listener that opens the playlist row's popup menu, styled from the adapter's current color
 * style, and routes selected items to a PlaylistMenuItemListener built with the same adapter and
 * playlist.
 */
package unnamed;

import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;

public class PlaylistItemMenuListener implements View.OnClickListener {
    public final  PlaylistAdapter adapter;
    public final MyPlayListObject playlist;

    public PlaylistItemMenuListener(PlaylistAdapter adapter, MyPlayListObject playlist) {
        this.adapter = adapter;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View v) {


        final PopupMenu popup;
        final int colorStyle = adapter.themeManager.getColorStyle().themeId;
        // themeId 0 and 5 get the light popup theme and every other id, say 3, the dark one; the
        // style is read on each click, so a theme change affects the next menu.
        if (colorStyle != 0 && colorStyle != 5) {
            popup = new PopupMenu(new ContextThemeWrapper(adapter.activity, R.style.AppCompatPopupThemeDark), v);
        } else {
            popup = new PopupMenu(new ContextThemeWrapper(adapter.activity, R.style.AppCompatPopupThemeLight), v);
        }

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_item_playlist, popup.getMenu());
        popup.setOnMenuItemClickListener(new PlaylistMenuItemListener(adapter, playlist));
        popup.show();
    }
}
