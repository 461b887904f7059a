/*
 * Dialog button listener that hides the soft keyboard for the window holding the given EditText;
 * the pressed button and the dialog are ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHideListener implements DialogInterface.OnClickListener {

    public final InputMethodManager inputManager;
    public final EditText editText;

    public KeyboardHideListener(InputMethodManager manager, EditText editText) {
        this.inputManager = manager;
        this.editText = editText;
    }


    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Flag 0 puts no condition on the hide.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


}
