/*
 * Repeats the current search on the search tab that becomes selected.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Runs the current query on the search tab just shown, so every tab shows results for it.
 */
public class SearchPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final SearchFragment3 fragment;

    public SearchPageChangeListener(SearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Before the first search the query is null and nothing runs; after that, every change of
        // tab runs the search again.
        if (fragment.query != null) {
            fragment.search(fragment.query);
        }
    }
}
