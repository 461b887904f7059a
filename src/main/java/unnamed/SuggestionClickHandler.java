/*
 * Only stores the MainActivity given at construction; the class itself declares no callback
 * methods.
 */
package unnamed;

import com.galvirio.playervi.MainActivity;

/**
 * The suggestion list's listener: holds the activity whose search a tapped suggestion starts.
 */
public class SuggestionClickHandler implements SearchSuggestionAdapter.SuggestionListener {
    public final MainActivity activity;

    public SuggestionClickHandler(MainActivity activity) {
        this.activity = activity;
    }
}
