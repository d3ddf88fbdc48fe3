/*
 * Rebuilds a flat row list from the wrapped game adapter and interleaves header rows wherever the
 * first letter changes. Game rows defer their item, view and view type to the wrapped adapter,
 * with types shifted up by one. Header rows take type 0, are disabled and are inflated here. The
 * index is rebuilt in the constructor and each time the wrapped adapter reports a change, so
 * positions always match what the list is shown.
 */
package com.sina.sinaraider.custom.view;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a list of games under a header row for each first letter; the headers are pinned at
 * the top of a PinnedSectionListView. sectionMap holds each header's position and letter.
 */
public class IndexedListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Header rows use view type 0, so every type of the wrapped adapter is moved up by one in
     * getItemViewType.
     */
    private static final int TYPE_HEADER = 0;

    private final LayoutInflater inflater;
    private final ListAdapter adapter;
    /**
     * Keys are row positions in this adapter, not in the wrapped one; a LinkedHashMap keeps the
     * headers in list order.
     */
    protected Map<Integer, String> sectionMap = new LinkedHashMap<Integer, String>();
    /** For each row, the wrapped adapter's position, or -1 for a header. */
    private final List<Integer> rows = new ArrayList<Integer>();

    public IndexedListAdapter(LayoutInflater inflater, ListAdapter adapter) {
        this.inflater = inflater;
        this.adapter = adapter;
        // Rebuilds the index before notifying, so the list never reads a count or position from
        // the old rows.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                index();
                notifyDataSetChanged();
            }
        });
        // Builds the first index here, because the observer only fires on later changes.
        index();
    }

    /**
     * Example with first letters A, A, B: rows becomes [-1, 0, 1, -1, 2] and sectionMap becomes
     * {0: "A", 3: "B"}.
     */
    private void index() {
        sectionMap.clear();
        rows.clear();
        // Null until the first letter is found, so the first non-null letter always opens a
        // header.
        String last = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item of the wrapped adapter must be a RaidersHomeGameModel, or this cast
            // throws.
            String letter = ((RaidersHomeGameModel) adapter.getItem(i)).getFirstLetter();
            // An item with a null letter gets no header and falls under the section above it. A
            // letter that comes back after another letter opens a second header.
            if (letter != null && !letter.equals(last)) {
                // rows.size() before the add is the header's own position in this adapter.
                sectionMap.put(rows.size(), letter);
                rows.add(-1);
                last = letter;
            }
            rows.add(i);
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // A header's item is its letter string, and a game row's item is the wrapped adapter's
        // item.
        return rows.get(position) < 0 ? sectionMap.get(position) : adapter.getItem(rows.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One extra type for the headers.
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a game row whose wrapped type is 0 reports type 1, so its recycled views never
        // mix with header views.
        return rows.get(position) < 0 ? TYPE_HEADER : adapter.getItemViewType(rows.get(position)) + 1;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_HEADER;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so they can't be clicked.
        return rows.get(position) >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (rows.get(position) >= 0) {
            return adapter.getView(rows.get(position), convertView, parent);
        }
        // Because headers have their own view type, a recycled convertView here is always a
        // header. The header layout's root must be a TextView for this cast.
        TextView header = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.indexed_list_header, parent, false));
        header.setText(sectionMap.get(position));
        return header;
    }
}
