/*
 * Flattens titled sections into one RecyclerView list of header, item and divider rows.
 * setSections rebuilds a flat items list in which header and divider rows are null entries, and it
 * records each header's title by its flat position. getItemViewType reads that list to pick type 0
 * (header), 1 (item) or 2 (divider). The create and bind methods then route each type to the
 * built-in header holder or to one of the two supplied factories. setSections clears and refills
 * headers and items together so their positions stay in step.
 */
package com.nortafen.kevo.views;

import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;

import java.util.ArrayList;
import java.util.List;

public class SectionedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps the flat position of each header row to its section title.
     */
    private ArrayMap<Integer, String> headers = new ArrayMap<>();

    /**
     * Flat row list in which a null entry marks a header or a divider row.
     */
    protected ArrayList<T> items = new ArrayList<>();

    private ViewFactory itemFactory;

    private ViewFactory dividerFactory;

    public SectionedAdapter(ViewFactory itemFactory, ViewFactory dividerFactory, List<Pair<String, T[]>> sections) {
        this.itemFactory = itemFactory;
        this.dividerFactory = dividerFactory;

        setSections(sections);
    }

    /**
     * Example: sections ("A", [x, y]) and ("B", []) give items [null, x, null, y], with header "A"
     * at position 0 and a divider at 2; "B" produces no rows because it is empty.
     */
    public void setSections(List<Pair<String, T[]>> sections) {

        headers.clear();
        items.clear();

        // A null sections list leaves an empty adapter and still notifies.
        if (sections != null) {

            for (Pair<String, T[]> section : sections) {

                // The current size is the flat position where this section's header row will land.
                int innerPosition = items.size();
                T[] sectionItems = section.second;

                if (sectionItems.length > 0) {

                    headers.put(innerPosition, section.first);
                    items.add(null);

                    final int count = sectionItems.length;
                    for (int i = 0; i < count; i++) {
                        items.add(sectionItems[i]);

                        // Add the divider only to non-last entries in a section
                        if (i < (count - 1)) {
                            items.add(null);
                        }
                    }
                }
            }
        }

        // Every position can shift after a rebuild, so the whole data set is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The types match getItemViewType; any other value returns a null holder.
        if (viewType == 1) {
            viewHolder = itemFactory.createViewHolder(parent);
        } else if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.list_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == 2) {
            viewHolder = dividerFactory.createViewHolder(parent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding when a null holder reaches this point.
        if (holder == null) {
            return;
        }

        // Divider rows (type 2) get no binding.
        int type = holder.getItemViewType();
        if (type == 1) {
            T item = items.get(position);
            itemFactory.bindViewHolder(holder, item);
        } else if (type == 0) {
            // The position is boxed to an Integer to look up the title recorded in setSections.
            String header = headers.get(position);
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.setTitle(header);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        T item = items.get(position);
        // A null entry is either a header or a divider, and the headers map decides which; a null
        // element inside a section's array therefore shows as a divider.
        if (item == null) {
            if (headers.containsKey(position))
                return 0;
            else
                return 2;
        }

        return 1;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The title view is found by the id butterknife.R.id.text inside the list_header
            // layout.
            titleView = (TextView) itemView.findViewById(butterknife.R.id.text);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    /**
     * Builds and fills the rows of one row type. The adapter holds its factories as raw types, so
     * bindViewHolder receives the adapter's items without a type check.
     */
    public interface ViewFactory<T> {
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

        void bindViewHolder(RecyclerView.ViewHolder viewHolder, T item);
    }
}
