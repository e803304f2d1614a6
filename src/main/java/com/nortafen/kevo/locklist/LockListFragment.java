/*
 * Shows the user's locks in a swipe-to-refresh list and acts as the view half of
 * LockListPresenter. On view creation it injects its presenter, adapter and add-key bottom sheet
 * from a LockListComponent, then binds views with ButterKnife. The presenter is attached in
 * onStart, refreshed on every resume and detached in onStop. User input reaches the presenter as
 * Observables built over the adapter's click callback and the swipe listener, while warnings and
 * navigation go back to the host activity through BluetoothWarningDialogListener. Key offers open
 * an accept/reject icon dialog, and opening a lock or eKey starts a new activity.
 */
package com.nortafen.kevo.locklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.MyEKeyActivity;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockdetail.LockDetailActivity;
import com.nortafen.kevo.broadcast.SharedInstance;
import com.nortafen.presentation.dialog.IconDialogBuilder;
import com.nortafen.presentation.dialog.icon.IconDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LockListFragment extends Fragment implements LockListPresenter.LockListView {

    @Inject LockListPresenter presenter;
    @Inject LockListAdapter adapter;
    @Inject BottomSheetDialogFragment addKeyDialog;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; showWarningDialog and
     * notifyNavigated dereference it, so they must only run while the fragment is attached.
     */
    private BluetoothWarningDialogListener warningListener;
    private Unbinder unbinder;

    @BindView(R.id.lock_list) RecyclerView recyclerView;
    @BindView(R.id.empty_list) View emptyListView;
    @BindView(R.id.swipe_container) SwipeRefreshLayout listViewContainer;

    @BindColor(R.color.UniKey_ApplePie_LightBlue) int applePieLightBlue;
    @BindColor(R.color.UniKey_ApplePie_DarkBlue) int applePieDarkBlue;

    @BindString(R.string.accept) String accept;
    @BindString(R.string.reject) String reject;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast fails fast if the host does not implement the listener, and the rethrow names
        // the offending context in its message.
        try {
            warningListener = (BluetoothWarningDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement BluetoothWarningDialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // Injection happens here rather than in onAttach, so the injected fields are null until
        // the first view is created; a recreated view is injected again from a newly built
        // component.
        KevoApplication application = (KevoApplication) getActivity().getApplication();

        LockListComponent component =
                application.createLockListBuilder()
                        .build();
        component.inject(this);

        View view = inflater.inflate(R.layout.fragment_lock_list, container, false);

        // The unbinder is kept so the bound views can be released in onDestroyView() when the view goes away.
        unbinder = ButterKnife.bind( this, view );

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Colors are bound by ButterKnife in onCreateView(), so this must run after binding, which
        // onViewCreated guarantees.
        listViewContainer.setColorSchemeColors(applePieLightBlue, applePieDarkBlue);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.primaryFab)
    public void onPrimaryFabClick() {
        // The sheet is shown under the fixed tag "TAG"; requireFragmentManager throws
        // IllegalStateException if the fragment has no fragment manager.
        addKeyDialog.show( requireFragmentManager(), "TAG");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching subscribes to lockSelections and refreshRequests, which install listeners on
        // the adapter and swipe layout, so it relies on onViewCreated having already set the
        // adapter and bound the views.
        presenter.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every pass through onResume() reloads the list, so returning to the screen always shows fresh
        // data.
        presenter.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detach must pair with attach in onStart(); the presenter disposes its subscriptions and drops
        // the view so no callback touches released views.
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, so no presenter callback may arrive after this; detach
        // in onStop() runs first.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        warningListener = null;
    }

    @Override
    public void showLocks(List<LockListItem> items) {
        // The adapter's data is replaced and every row is redrawn; there is no item-level diffing.
        adapter.setLockListPermissions(items);
        emptyListView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState() {
        // Only visibility changes here; the adapter keeps its previous items hidden behind the
        // empty view.
        emptyListView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshList() {
        // Redraws existing rows without new data; the presenter uses this for remote lock-status
        // broadcasts instead of reloading.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing( boolean refreshing ) {
        listViewContainer.setRefreshing( refreshing );
    }

    @Override
    public Observable<SharedInstance> refreshRequests() {

        // Each subscription installs its own listener on the swipe layout, replacing any earlier
        // one, so only the latest subscriber receives pull-to-refresh events; the stream never
        // completes.
        return Observable.create(new ObservableOnSubscribe<SharedInstance>() {
            @Override
            public void subscribe(final ObservableEmitter<SharedInstance> emitter) throws Exception {
                listViewContainer.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // SharedInstance.INSTANCE is emitted as a bare signal; the presenter
                            // ignores its value and just reloads.
                            emitter.onNext(SharedInstance.INSTANCE);
                        }
                    }
                );
            }
        });
    }

    @Override
    public void notifyNavigated() {
        // Leaving the screen tells the host to dismiss any warning it is showing, such as the
        // schedule warning raised before an eKey check.
        warningListener.onWarningDismiss();
    }

    @Override
    public Observable<Integer> lockSelections() {

        return Observable.create( new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // Clicks are forwarded as the row index; the presenter checks it against its own
                // loaded list before using it.
                adapter.setOnItemClickListener( new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke( Integer index ) {
                        emitter.onNext( index );
                        // The Kotlin Function1 type requires a return value, and Unit.INSTANCE
                        // stands for "nothing" there.
                        return Unit.INSTANCE;
                    }
                } );
            }
        } );
    }

    @Override
    public void showAcceptEKeyDialog(UUID lockId, String electronicKeyId, String message, String lockName, String sender) {
        String ekeyMessage;
        // A non-empty note is wrapped by ekey_message and passed as the third format argument; an
        // empty note passes "." instead so the sentence still ends. A null message throws
        // NullPointerException at isEmpty().
        if ( !message.isEmpty() ) {
            ekeyMessage = getString( R.string.ekey_received_from, sender,
                    getString( R.string.ekey_message, message ) );
        } else {
            ekeyMessage = getString( R.string.ekey_received_from, sender, "." );
        }

        Bundle bundle = new Bundle();
        // The bundle carries the permission and lock ids with the dialog, under the same keys that
        // openLockDetail puts on its intent.
        bundle.putString("com.nortafen.kevo.LOCK_PERMISSION_ID_KEY", electronicKeyId);
        bundle.putSerializable("com.nortafen.kevo.LOCK_ID_KEY", lockId);

        IconDialogBuilder builder = new IconDialogBuilder();
        IconDialogFragment dialog = builder
                .setPositiveText(accept)
                .setNegativeText(reject)
                .setExtras(bundle)
                .setTitle( getString( R.string.accept_ekey_title, lockName ) )
                .setMessage(ekeyMessage)
                .createFragment();

        final String ACCEPT_EKEY_DIALOG_TAG = "ACCEPT_EKEY_DIALOG_TAG";
        dialog.show(getFragmentManager(), ACCEPT_EKEY_DIALOG_TAG);

    }

    @Override
    public void openLockDetail(Boolean status, String permissionId, UUID lockId) {
        Intent intent = new Intent(getContext(), LockDetailActivity.class);
        // Because status is a boxed Boolean, this call resolves to the Serializable overload of
        // putExtra, so a null status is stored as null rather than failing on unboxing.
        intent.putExtra("com.nortafen.kevo.LOCK_UPGRADE_STATUS", status);
        intent.putExtra( "com.nortafen.kevo.LOCK_PERMISSION_ID_KEY", permissionId);
        intent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
        startActivity(intent);
        // Called after startActivity so that the host dismisses any warning as soon as the new
        // screen is requested.
        notifyNavigated();
    }

    @Override
    public void showWarningDialog(int warning) {
        // Warnings are shown by the host, not by this fragment; the int is a string resource id
        // such as R.string.check_ekey_schedule.
        warningListener.onWarningAction( warning );
    }

    @Override
    public void openEKeyDetail(String permissionUuid, String ekUuid, UUID lockUuid) {
        final Intent intent = new Intent(getContext(), MyEKeyActivity.class);

        // Extras are looked up by these exact strings, which differ from the keys used in
        // openLockDetail.
        intent.putExtra("com.nortafen.kevo.permission_user_id_key", permissionUuid);
        intent.putExtra("com.nortafen.kevo.permission_id_key", ekUuid);
        intent.putExtra("com.nortafen.kevo.lock_id_key", lockUuid);

        startActivity(intent);
        notifyNavigated();
    }

    @Override
    public void showToast(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isEmptyListShown() {
        // True only when the empty view is VISIBLE, not when it is INVISIBLE or GONE; the
        // presenter reads this after a failed load to decide on a toast.
        return emptyListView.getVisibility() == View.VISIBLE;
    }
}
