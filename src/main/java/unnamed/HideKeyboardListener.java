package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class HideKeyboardListener  implements DialogInterface.OnClickListener {

    public final InputMethodManager inputManager;
    public final EditText editText;

    /**
     * Hides the soft keyboard using the edit text's window token, whatever button was pressed.
     * Flag 0 sets no extra hide conditions.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public HideKeyboardListener(InputMethodManager inputManager, EditText editText) {
        this.inputManager = inputManager;
        this.editText = editText;
    }
}
