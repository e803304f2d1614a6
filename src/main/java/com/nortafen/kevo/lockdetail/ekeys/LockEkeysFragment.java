/*
 * Shows a lock's keys in a swipe-to-refresh list and opens a detail screen when a non-owner key is
 * tapped. Injection and view binding happen in onViewCreated. The presenter is attached and asked
 * to load in onStart, and detached in onStop. Results arrive through present, which builds a fresh
 * sectioned adapter and stops the refresh spinner. Each row is bound from an EKey by the nested
 * view-holder factory.
 */
package com.nortafen.kevo.lockdetail.ekeys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.OtherEKeyActivity;
import com.nortafen.kevo.views.LayoutHolderFactory;
import com.nortafen.kevo.views.SectionedAdapter;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

public class LockEkeysFragment extends Fragment implements LockEkeysPresenter.LockEkeysView {

    @BindView(R.id.ekey_list)
    RecyclerView list;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout listViewContainer;

    /**
     * Assigned through LockEkeysFragment_MembersInjector during the injection in onViewCreated; it
     * must be set before onStart or a swipe uses it.
     */
    LockEkeysPresenter presenter;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_ekey, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs here rather than in onAttach, so presenter is null until the view exists.
        AndroidSupportInjection.inject(this);
        // The returned Unbinder is kept for onDestroyView, which clears the bound views.
        unbinder = ButterKnife.bind(this, view);

        listViewContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads through the presenter. The spinner stays on until present runs.
                presenter.loadLatestEkeys();
            }
        });
    }

    /**
     * Attaches the presenter and loads data each time this lifecycle callback fires; onStop() detaches
     * it, so the two must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);
        presenter.loadLatestEkeys();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void present(List<Pair<String, EKey[]>> data) {
        SectionedAdapter adapter = new SectionedAdapter<>(new EKeyViewHolderFactory(),
                new LayoutHolderFactory(R.layout.divider),
                data);

        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        // Turns off the spinner that a swipe turned on. It has no effect after the initial load
        // from onStart.
        listViewContainer.setRefreshing(false);
    }

    private static class EKeyViewHolder extends RecyclerView.ViewHolder {

        private final TextView headerView, subtitleView;
        private final View itemView;

        EKeyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headerView = itemView.findViewById(R.id.ekey_header);
            subtitleView = itemView.findViewById(R.id.ekey_subtitle);
        }

        public void bind(EKey key) {
            // The type is compared with Owner ignoring case. Only non-owner keys get a listener
            // set here.
            if (!key.getType().equalsIgnoreCase("Owner")) {
                itemView.setOnClickListener(new LockEkeysFragment.EKeyClickListener(key));
            }
            subtitleView.setText(key.getDateRange());
            headerView.setText(key.getName());
        }
    }

    /**
     * Creates rows from R.layout.ekey_list_item and binds each to one EKey.
     */
    private static class EKeyViewHolderFactory implements SectionedAdapter.ViewFactory<EKey> {

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup container) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ekey_list_item, container, false);
            return new LockEkeysFragment.EKeyViewHolder(view);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder r, EKey item) {
            // The cast holds because createViewHolder creates only EKeyViewHolder instances.
            EKeyViewHolder holder = (EKeyViewHolder) r;
            holder.bind(item);
        }
    }

    private static class EKeyClickListener implements View.OnClickListener {

        private EKey key;

        EKeyClickListener(EKey key) {
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            Intent i = new Intent(context, OtherEKeyActivity.class);
            // The lock id goes in as a parsed UUID, so a malformed id throws here at tap time, not
            // at bind time.
            i.putExtra("com.nortafen.kevo.lock_id_key", key.getLockId());
            i.putExtra("com.nortafen.kevo.permission_id_key", key.getPermissionId());
            i.putExtra("com.nortafen.kevo.permission_user_id_key", key.getGranteeId());
            context.startActivity(i);
        }
    }

}
