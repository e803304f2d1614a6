/*
 * Shows a lock's event history as a list grouped by day, loading it page by page through
 * LockHistoryClient. onAttach creates the client before onCreate runs; onCreate reads the lock id
 * from saved state or arguments and requests pages 1 and 2. onResume registers the client and
 * requests page 1 again, and the scroll listener asks for the next page once the last row is in
 * view. Loaded pages arrive in onHistoryLoaded, move to the UI thread and merge into a sorted set,
 * which buildSections regroups into header-and-array pairs for EventListAdapter. That adapter
 * keeps a trailing loading row until an empty page arrives, and EventViewHolder turns each event
 * name into an icon, a title and description lines.
 */
package com.nortafen.kevo.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.views.LayoutHolderFactory;
import com.nortafen.kevo.views.SectionedAdapter;
import com.nortafen.support.apiandroidclient.LockHistoryClient;
import com.nortafen.support.apiandroidclient.model.Event;
import com.nortafen.support.apiandroidclient.model.Events;
import com.nortafen.support.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

public class LockHistoryFragment extends Fragment implements LockHistoryClient.Listener {

    private RecyclerView eventList;
    private ProgressBar progressBar;

    /**
     * TreeSet ordered by Event's own compareTo; an event that compares equal to one already held
     * is not added again.
     */
    private SortedSet<Event> events;
    /**
     * Stays null when neither saved state nor arguments hold the id; a loaded page is only used
     * when its id equals this field.
     */
    private UUID lockId = null;

    private LockHistoryClient eventLoader;
    private EventListAdapter adapter = null;
    /**
     * Gates the scroll listener. It is cleared when a scroll request goes out and reset by
     * addEvents from whether the returned page had events, so at most one scroll-driven request is
     * pending and paging stops after an empty page.
     */
    private boolean hasMore = true;
    /**
     * Last page number requested. It is 2 after onCreate, and each scroll request increments it
     * before use, so the first scroll asks for page 3.
     */
    private int pageNumber;

    /**
     * Refreshed from the layout manager on every scroll-state change and compared only inside the
     * listener.
     */
    private int totalItemCount, visibleCount, firstVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new set and page counter on each onCreate, so a recreated fragment reloads starting
        // from page 1.
        events = new TreeSet<>();
        pageNumber = 1;

        // Without a saved state, fall back to the fragment arguments.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            // Read with the same key that onSaveInstanceState writes, so the id survives
            // recreation.
            lockId = (UUID) savedInstanceState.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
        }

        // eventLoader is already set here because onAttach runs before onCreate; pages 1 and 2 are
        // requested up front, leaving pageNumber at 2.
        eventLoader.requestHistoryPage(lockId, pageNumber);
        eventLoader.requestHistoryPage(lockId, ++pageNumber);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new client on each attach, with this fragment as its listener.
        eventLoader = new LockHistoryClient(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_lock_history, container, false);

        eventList = (RecyclerView) layout.findViewById(R.id.eventlist);

        progressBar = (ProgressBar) layout.findViewById(R.id.progress);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        eventList.setLayoutManager(layoutManager);

        // Shown until the first page or an error arrives; addEvents and onError hide it.
        progressBar.setVisibility(View.VISIBLE);

        eventList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleCount = layoutManager.getChildCount();

                // The item count includes the adapter's loading row. Example: first visible 10, 8
                // children and 18 items give 18 >= 18, so the next page is requested once that
                // last row shows.
                if (hasMore && (firstVisibleItem + visibleCount) >= totalItemCount) {

                    // Cleared before the request so later scroll events do nothing until addEvents
                    // reports a non-empty page.
                    hasMore = false;
                    eventLoader.requestHistoryPage(lockId, ++pageNumber);
                }
            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration pairs with unregister in onPause. Page 1 is requested again on each resume,
        // and its events merge into the existing set.
        eventLoader.register();
        eventLoader.requestHistoryPage(lockId, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventLoader.unregister();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("com.nortafen.kevo.LOCK_ID_KEY", lockId);
    }

    private void buildSections() {

        // Copies the set and sorts it newest first with compareByTime, so grouping follows
        // timestamps rather than the set's own order.
        List<Event> tempEvents = new ArrayList<>(events);

        Collections.sort(tempEvents, (lhs, rhs) -> compareByTime(lhs, rhs));

        List<ArrayList<Event>> sections = new ArrayList<>();
        List<String> headers = new ArrayList<>();

        final Calendar calendar = Calendar.getInstance();
        // A new section starts whenever an event's day of year differs from the one before.
        // Example: events on days 120, 120 and 119 give two sections, the first holding two
        // events.
        int section = -1;
        int lastDay = -1;
        for (Event event : tempEvents) {

            final Date date = DateUtils.parseDate(event.timeStamp);
            calendar.setTime(date);
            final int day = calendar.get(Calendar.DAY_OF_YEAR);

            if (day != lastDay) {

                sections.add(new ArrayList<Event>());
                section++;
                // Each header comes from the first event in its section.
                headers.add(dayLabel(date));
                lastDay = day;
            }

            sections.get(section).add(event);
        }

        final int sectionCount = headers.size();
        List<Pair<String, Event[]>> sectionList = new ArrayList<>();
        for (int i = 0; i < sectionCount; ++i) {
            // Each section becomes a pair of its header and an array of its events, the shape
            // SectionedAdapter takes.
            final Event[] sectionEvents = sections.get(i).toArray(new Event[sections.get(i).size()]);
            sectionList.add(new Pair<>(headers.get(i), sectionEvents));
        }

        // The adapter is created on the first build and reused after; later builds only replace
        // its sections.
        if (adapter == null) {
            adapter = new EventListAdapter(new EventViewHolderFactory(), new LayoutHolderFactory(R.layout.divider), sectionList);
            eventList.setAdapter(adapter);
        } else {
            adapter.setSections(sectionList);
        }
    }

    private static int compareByTime(Event lhs, Event rhs) {
        // Reversed comparison of the raw timestamp strings puts the newest first; this relies on
        // the strings sorting in time order.
        return rhs.timeStamp.compareTo(lhs.timeStamp);
    }

    private String dayLabel(Date date) {
        final Calendar calendar = Calendar.getInstance();
        // today is read before setTime replaces the calendar's time with the event's.
        final int today = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(date);
        final int day = calendar.get(Calendar.DAY_OF_YEAR);

        // Example: with today on day 150, an event on day 150 shows "Today", day 149 "Yesterday",
        // and anything else a full month name and day from the "MMMM d" pattern.
        if (today == day) {
            return "Today";
        } else if ((today - day) == 1) {
            return "Yesterday";
        } else {
            return new SimpleDateFormat("MMMM d").format(date);
        }
    }

    @Override
    public void onHistoryLoaded(UUID lockId, Events events) {
        // Moves the work to the UI thread, since addEvents changes views and the adapter.
        requireActivity().runOnUiThread(() -> addEvents(lockId, events));
    }

    private void addEvents(UUID lockId, Events events) {

        // Pages for another lock are ignored, but the progress bar is still hidden below.
        if (lockId.equals(this.lockId)) {

            LockHistoryFragment.this.events.addAll(events.events);
            // An empty page ends paging: hasMore stays false and the adapter drops its loading
            // row. If no adapter exists yet, nothing is marked.
            hasMore = events.events.size() != 0;

            if (!hasMore && adapter != null) {
                adapter.markEndReached();
            }

            LockHistoryFragment.this.events.addAll(events.events);
            buildSections();
        }

        progressBar.setVisibility(View.GONE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onError(String log) {
        // Only hides the progress bar; hasMore and pageNumber are left as they were.
        requireActivity().runOnUiThread(() -> hideProgress());
    }

    /**
     * Adds one loading row after the sectioned rows until markEndReached is called; view type 3
     * marks that row.
     */
    private static final class EventListAdapter extends SectionedAdapter<Event> {

        boolean endReached = false;

        EventListAdapter(ViewFactory<Event> viewFactory, LayoutHolderFactory layoutHolderFactory, List<Pair<String, Event[]>> sections) {
            super(viewFactory, layoutHolderFactory, sections);
            setSections(sections);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            switch (viewType) {

                // The loading row reuses the event item layout; onBindViewHolder hides its item
                // container and shows its progress bar.
                case 3:
                    final View view = LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.event_list_item, parent, false);
                    return new LoadingViewHolder(view);

                default:
                    return super.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (isLoadingView(position)) {
                LoadingViewHolder l = (LoadingViewHolder) holder;
                l.itemContainer.setVisibility(View.GONE);
                l.progressBar.setVisibility(View.VISIBLE);

            } else {
                super.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemViewType(int position) {

            if (isLoadingView(position)) {
                return 3;
            } else {
                return super.getItemViewType(position);
            }
        }

        boolean isLoadingView(int position) {
            return position == loadingPosition();
        }

        @Override
        public int getItemCount() {
            // Example: 12 items give 13 rows while more may come, and 12 once the end is reached.
            return items.size() + (endReached == true ? 0 : 1);
        }

        // The loading row follows the last item.
        int loadingPosition() {
            // One past the last real row; after markEndReached this index is beyond getItemCount,
            // so isLoadingView never matches a bound position.
            return items.size();
        }

        void markEndReached() {
            // Sends no change notification itself; addEvents calls buildSections right after,
            // which passes new sections to the adapter.
            endReached = true;
        }

        class LoadingViewHolder extends RecyclerView.ViewHolder {

            ProgressBar progressBar;
            LinearLayout itemContainer;

            LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
                itemContainer = (LinearLayout) itemView.findViewById(R.id.eventItem);
            }
        }
    }

    /**
     * Binds one Event to the event_list_item layout: icon, title, optional description lines and
     * time.
     */
    private static final class EventViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView titleView;
        TextView descriptionView;
        TextView extendedDescriptionView;
        TextView timestampView;

        ProgressBar progressBar;
        LinearLayout itemView;

        EventViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.imageView);
            titleView = (TextView) view.findViewById(R.id.eventTitle);
            timestampView = (TextView) view.findViewById(R.id.eventTimestamp);
            descriptionView = (TextView) view.findViewById(R.id.event_description);
            extendedDescriptionView = (TextView) view.findViewById(R.id.event_description_extended);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            itemView = (LinearLayout) view.findViewById(R.id.eventItem);
        }

        public void bind(Event next) {

            Context context = itemView.getContext();

            Drawable iconDrawable;
            String title;
            String extendedDescription = null;

            int eventId;
            // Maps each event name to an id that picks the display below; an unknown name gives -1
            // and falls to the default branch, which shows the raw name.
            switch (next.event) {
                case "Paired":
                    eventId = 13;
                    break;
                case "Unlock":
                    eventId = 1;
                    break;
                case "KeyAccepted":
                    eventId = 7;
                    break;
                case "RemoteLock":
                    eventId = 11;
                    break;
                case "ManualUnlock":
                    eventId = 3;
                    break;
                case "KeyRevoked":
                    eventId = 9;
                    break;
                case "KeyRejected":
                    eventId = 8;
                    break;
                case "Lock":
                    eventId = 0;
                    break;
                case "RemoteUnlock":
                    eventId = 12;
                    break;
                case "ManualLock":
                    eventId = 2;
                    break;
                case "KeySent":
                    eventId = 10;
                    break;
                case "FobLock":
                    eventId = 4;
                    break;
                case "KeyTypeChange":
                    eventId = 15;
                    break;
                case "AutoLock":
                    eventId = 6;
                    break;
                case "FobPaired":
                    eventId = 14;
                    break;
                case "FobUnlock":
                    eventId = 5;
                    break;
                default:
                    eventId = -1;
                    break;
            }

            // Stays null in cases that set none, and bindDescription then builds it from receiver
            // and performer.
            String description = null;
            switch (eventId) {

                case 0: // Lock
                    iconDrawable = context.getDrawable(R.drawable.ic_lock_event);
                    title = "Locked";
                    break;
                case 1: // Unlock
                    iconDrawable = context.getDrawable(R.drawable.ic_unlock_event);
                    title = "Unlocked";
                    break;
                case 2: // ManualLock
                    iconDrawable = context.getDrawable(R.drawable.ic_lock_event);
                    description = "Manually";
                    title = "Locked";
                    break;
                case 3: // ManualUnlock
                    iconDrawable = context.getDrawable(R.drawable.ic_unlock_event);
                    description = "Manually";
                    title = "Unlocked";
                    break;
                case 4: // FobLock
                    iconDrawable = context.getDrawable(R.drawable.ic_lock_event);
                    description = "with Key Fob";
                    title = "Locked";
                    break;
                case 5: // FobUnlock
                    iconDrawable = context.getDrawable(R.drawable.ic_unlock_event);
                    description = "with Key Fob";
                    title = "Unlocked";
                    break;
                case 6: // AutoLock
                    iconDrawable = context.getDrawable(R.drawable.ic_lock_event);
                    title = "Auto Locked";
                    break;
                case 7: // KeyAccepted
                    iconDrawable = context.getDrawable(R.drawable.ic_ekey_sent_event);
                    title = "eKey Accepted";
                    break;
                case 8: // KeyRejected
                    iconDrawable = context.getDrawable(R.drawable.ic_ekey_deleted_event);
                    title = "eKey Rejected";
                    break;
                case 9: // KeyRevoked
                    iconDrawable = context.getDrawable(R.drawable.ic_ekey_deleted_event);
                    title = "eKey Deleted";
                    // Revoke and send both fill two lines from performer and receiver, in opposite
                    // order.
                    description = "By " + next.performer;
                    extendedDescription = "For " + next.receiver;
                    break;
                case 10: // KeySent
                    iconDrawable = context.getDrawable(R.drawable.ic_ekey_sent_event);
                    title = "eKey Sent";
                    description = "To " + next.receiver;
                    extendedDescription = "By " + next.performer;
                    break;
                case 11: // RemoteLock
                    iconDrawable = context.getDrawable(R.drawable.ic_rpu_lock_event);
                    title = "Remotely Locked";
                    break;
                case 12: // RemoteUnlock
                    iconDrawable = context.getDrawable(R.drawable.ic_rpu_unlock_event);
                    title = "Remotely Unlocked";
                    break;
                case 13: // Paired
                    iconDrawable = context.getDrawable(R.drawable.ic_ekey_sent_event);
                    title = next.event;
                    break;
                case 14: // FobPaired
                    iconDrawable = context.getDrawable(R.drawable.ic_ekey_sent_event);
                    title = "Enrolled Key Fob";
                    break;
                case 15: // KeyTypeChange
                    iconDrawable = context.getDrawable(R.drawable.ic_ekey_sent_event);
                    title = "eKey Modified";
                    description = "By " + next.performer;
                    break;
                default:
                    iconDrawable = context.getDrawable(R.drawable.ic_ekey_sent_event);
                    title = next.event;
                    break;
            }

            icon.setImageDrawable(iconDrawable);
            titleView.setText(title);

            // The three bind calls each write a different view, so their order does not matter.
            bindExtended(extendedDescription);
            bindTimestamp(next);
            bindDescription(next, description);
        }

        private void bindDescription(Event next, String description) {
            if (description == null) {

                // Example: no receiver with a performer gives "By performer", any receiver gives
                // "By receiver", and neither leaves null, which clears the text.
                if (TextUtils.isEmpty(next.receiver) && !TextUtils.isEmpty(next.performer)) {
                    description = "By " + next.performer;

                } else if (!TextUtils.isEmpty(next.receiver)) {
                    description = "By " + next.receiver;
                }
            }

            descriptionView.setText(description);
        }

        private void bindExtended(String extendedDescription) {
            // Null or empty hides the line, so a recycled row does not keep an earlier event's
            // text.
            if (TextUtils.isEmpty(extendedDescription)) {
                extendedDescriptionView.setVisibility(View.GONE);
            } else {
                extendedDescriptionView.setVisibility(View.VISIBLE);
                extendedDescriptionView.setText(extendedDescription);
            }
        }

        private void bindTimestamp(Event next) {

            final Date date = DateUtils.parseDate(next.timeStamp);

            String modifier;

            // Only the time is shown, e.g. " at 2:05 PM" under the "h:mm a" pattern; the day comes
            // from the section header.
            modifier = " at ";
            String timestamp = modifier + new SimpleDateFormat("h:mm a").format(date);

            timestampView.setText(timestamp);
        }
    }

    /**
     * bindViewHolder casts, so it must only receive holders made by createViewHolder.
     */
    private static final class EventViewHolderFactory implements SectionedAdapter.ViewFactory<Event> {

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.event_list_item, parent, false);
            return new EventViewHolder(view);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, Event item) {
            EventViewHolder eventViewHolder = (EventViewHolder) holder;
            eventViewHolder.bind(item);
        }
    }


}
