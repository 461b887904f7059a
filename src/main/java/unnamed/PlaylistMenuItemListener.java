/*
 * Handles the rename and delete entries of a playlist's popup menu. Both branches read the color
 * theme from shared preferences, or fall back to the default colors when none is stored. Each
 * builds a themed AlertDialog and tints its two buttons with the accent color once the dialog is
 * shown. Rename opens an edit field filled with the current name and forces the soft keyboard up,
 * and PlaylistRenameListener and KeyboardHideListener handle Ok and Cancel. Delete asks for
 * confirmation in a dialog that cannot be cancelled and hands the removal to
 * DeletePlaylistListener, while any other item returns false and stays unhandled.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.galvirio.playervi.R;
import com.galvirio.playervi.model.MyPlayListObject;

public class PlaylistMenuItemListener
        implements PopupMenu.OnMenuItemClickListener
{
  public PlaylistMenuItemListener(PlaylistAdapter owner, MyPlayListObject playlist)
  {
    this.owner = owner;
    this.playlist = playlist;
  }
  
  @Override
  public boolean onMenuItemClick(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId == R.id.menu_rename) {
      Context context = owner.context;
      PlaylistDatabase store = new PlaylistDatabase(context);
      InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      // The keyboard is forced open before the dialog exists, and the same manager goes to both
      // button listeners so they can hide it again.
      inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      // The color theme is stored as JSON in the shared preferences
      String themeJson = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE).getString("colorStore", null);
      ThemeColors2 theme;
      // isEmpty covers both a missing key (null) and an empty string, and either one leads to the
      // default colors.
      if (!TextUtils.isEmpty(themeJson)) {
        theme = (ThemeColors2) MiscUtils.fromJson2(themeJson, ThemeColors2.class);
      } else {
        theme = StringUtils.getDefaultColors();
      }
      AlertDialog.Builder builder = AppUtils.themedDialogBuilder(context);
      builder.setTitle("Rename playlist");
      LinearLayout layout = new LinearLayout(context);
      layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.setPadding(50, 50, 50, 0);
      EditText input = new EditText(context);
      AppUtils.setCursorColor(input, theme.accentColor);
      input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // mutate gives this field its own background drawable, so the accent tint does not spread to
      // other views that share the same drawable.
      input.getBackground().mutate().setColorFilter(theme.accentColor, PorterDuff.Mode.SRC_ATOP);
      input.setText(playlist.name);
      input.setFocusable(true);
      input.requestFocus();
      input.setTextColor(theme.textColor);
      input.setHintTextColor(Color.GRAY);
      // Puts the cursor after the filled-in name, e.g. at position 7 for "Workout", so typing adds
      // to the end.
      input.setSelection(input.getText().length());
      layout.addView(input);
      builder.setView(layout);
      builder.setPositiveButton("Ok", new PlaylistRenameListener(input, context, store, playlist, inputManager));
      builder.setNegativeButton("Cancel", new KeyboardHideListener(inputManager, input));
      AlertDialog dialog = builder.create();
      dialog.show();
      // getButton only returns the buttons once the dialog has been created, so the tinting has to
      // follow show.
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(theme.accentColor);
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(theme.accentColor);
      return true;
    }
    if (itemId == R.id.menu_delete) {
      Context context = owner.context;
      String themeJson = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE).getString("colorStore", null);
      ThemeColors2 theme;
      if (!TextUtils.isEmpty(themeJson)) {
        theme = (ThemeColors2) MiscUtils.fromJson2(themeJson, ThemeColors2.class);
      } else {
        theme = StringUtils.getDefaultColors();
      }
      PlaylistDatabase store = new PlaylistDatabase(context);
      AlertDialog.Builder builder = AppUtils.themedDialogBuilder(context);
      builder.setMessage(MiscUtils.newBuilderFrom("Do you want delete ").append(playlist.name).append("?").toString()).setCancelable(false)
              .setPositiveButton("Ok", new DeletePlaylistListener(store, playlist, context)).setNegativeButton("Cancel", new DismissClickListener2());
      AlertDialog dialog = builder.create();
      dialog.show();
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(theme.accentColor);
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(theme.accentColor);
      return true;
    }
    return false;
  }
  
  /**
   * owner supplies the context for the dialogs and the database, and playlist is passed on to the
   * rename and delete listeners.
   */
  public final PlaylistAdapter owner;
  public final MyPlayListObject playlist;
}
