/*
 * Lists search suggestion strings, one TextView row per StringHolder in items, and turns a row
 * click into a search. The click takes the row's adapter position, copies that entry's text from
 * the activity's suggestionsAdapter into MainActivity.searchQuery and passes it to submitSearch.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvirio.playervi.MainActivity;
import com.galvirio.playervi.R;

import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public List<StringHolder> items;
    public SuggestionListener listener;

    public SearchSuggestionAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // items may still be null before a list is assigned; the list then counts as empty.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder suggestionHolder = (SuggestionViewHolder) holder;
        StringHolder s = items.get(position);
        suggestionHolder.bodyText.setText(s.value);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.search_suggestion_item, parent, false);
        return new SuggestionViewHolder(v);
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView bodyText;
        public SuggestionViewHolder(View itemView) {
            super(itemView);
            bodyText = itemView.findViewById(R.id.body);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = SuggestionViewHolder.this.getAdapterPosition();
                    // NO_POSITION is reported while the row is being removed or laid out again;
                    // such clicks, and clicks with no listener set, are ignored.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        // The listener must be a SuggestionClickHandler, since the activity is
                        // reached only through this cast; another SuggestionListener type would
                        // throw here.
                        SuggestionClickHandler handler = (SuggestionClickHandler) listener;
                        MainActivity mainActivity = handler.activity;
                        // search for the clicked suggestion
                        mainActivity.searchQuery = mainActivity.suggestionsAdapter.items.get(position).value;
                        // The query is stored on the activity before submitSearch receives it.
                        handler.activity.submitSearch(handler.activity.searchQuery);
                    }
                }
            });
        }
    }

    /**
     * Declares no methods; the click code reaches the activity by casting to
     * SuggestionClickHandler.
     */
    public interface SuggestionListener {

    }
}
