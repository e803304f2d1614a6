package com.nortafen.kevo.fragments.gatewayenroll.searchlocks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.broadcast.DeviceRepository;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.lockdata.SecureDatabase;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Final pairing screen listing every stored lock, grouped into success, update and failure
 * sections and refreshed while shown.
 */
public class PairGatewaySuccessFragment
    extends ResultFragment {
  /* List Adapter */
  LockAdapter lockAdapter;

  /* Repository */
  DeviceRepository lockRepository;

  /**
   * Injected; must be non-null before onViewCreated schedules on it.
   */
  Timer refreshTimer;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pair_gateway_success, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection has to come before lockAdapter and refreshTimer are used below.
    AndroidSupportInjection.inject(this);

    Button finishBtn = (Button) view.findViewById(R.id.button_finish_gateway_setup);
    finishBtn.setOnClickListener(this::onFinishClick);

    ListView lockListView = (ListView) view.findViewById(R.id.lock_list);
    lockListView.setAdapter(lockAdapter);

    // Reload the lock list every five seconds
    refreshTimer.scheduleAtFixedRate(new TimerTask() {
      @SuppressLint("CheckResult")
      @Override
      public void run() {
        // The result is discarded because handleLocks is empty; the list is rebuilt by
        // LoadLocksTask instead.
        lockRepository.getLocks().subscribe(this::handleLocks, throwable -> Logger.error(throwable));

        new LoadLocksTask().execute();

      }

      private void handleLocks(List lockList) {

      }
    }, 0, 5000);

    // Hard kick things off the first time
    new LoadLocksTask().execute();
  }

  private void onFinishClick(View view) {
    Bundle bundle = new Bundle();
    // Finishing activity when user is done enrolling gateway
    bundle.putBoolean("com.nortafen.kevo.SHOULD_FINISH_ARG", true);
    reportSuccess(bundle);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancelled after super.onDestroyView(); a cancelled Timer cannot be rescheduled, so the screen cannot
    // resume refreshing.
    if (refreshTimer != null) {
      refreshTimer.cancel();
    }
  }

  /**
   * success comes from isOnline and failure from isLocked; neither set means the update group.
   */
  static class LockItem {
    String name;
    boolean success;
    boolean failure;
  }

  /**
   * List Adapter Used to map our Data Model to the View Model.
   */
  public static class LockAdapter
      extends ArrayAdapter<LockItem> {
    LockAdapter(Context context, List<LockItem> items) {
      super(context, R.layout.simple_lock_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses recycled rows, so all three headers are hidden before one is shown again.
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_lock_list_item, parent, false);
      }
      LockItem lockItem = getItem(position);

      Checks.checkNotNull(lockItem);
      if (lockItem == null) {
        return convertView;
      }

      // Headers depend on the item above, which relies on the list being sorted by compareLocks.
      LockItem previousLock = null;
      if (position > 0) {
        previousLock = getItem(position - 1);
      }

      // Lookup view for data population
      TextView lockNameText = (TextView) convertView.findViewById(R.id.titleText);

      View successHeader = convertView.findViewById(R.id.table_success_header);
      View updateHeader = convertView.findViewById(R.id.table_update_header);
      View failureHeader = convertView.findViewById(R.id.table_failure_header);

      successHeader.setVisibility(View.GONE);
      updateHeader.setVisibility(View.GONE);
      failureHeader.setVisibility(View.GONE);

      /*
       *We are trying to evaluate if we should show one of: Header: success, update, failure
       * Successes are at the top, then update, then failures
       */

      if (position == 0) {
        // check if first item is a success, then by header
        if (lockItem.success) {
          successHeader.setVisibility(View.VISIBLE);

        } else {
          // Not a success, go to next evaluation of updating
          /* Check if we have a failure*/
          // oh, its been updated
          if (!lockItem.failure) {
            updateHeader.setVisibility(View.VISIBLE);
          } else {
            // Not an update, look for failure
            failureHeader.setVisibility(View.VISIBLE);
          }
        }
      } else {
        // check our previous item, if needed

        /* we should have a success previously*/
        if (previousLock.success) {
          // if the previous was a success and this one is neither a success nor a failure then show an update header
          if (!lockItem.success && !lockItem.failure) {
            updateHeader.setVisibility(View.VISIBLE);
          } else if (!lockItem.success) {
            // not an update, so it should be a failure
            // if that is not an update (or success) then show a failure header
            failureHeader.setVisibility(View.VISIBLE);

          }
        } else {
          /* we do not have a success, so check if previous is an update*/
          // by this logic, if we have a previous that isn't a success or an update then it must be a failure
          // so look for stuff that isn't a failure
          if (!previousLock.failure && lockItem.failure) {
            failureHeader.setVisibility(View.VISIBLE);
          }

        }
      }

      lockNameText.setText(lockItem.name);

      return convertView;
    }
  }

  @SuppressLint("StaticFieldLeak")
  private class LoadLocksTask
      extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
      loadLocks();
      return null;
    }

    private void loadLocks() {
      // May be null if the fragment is detached while this runs in the background.
      android.support.v4.app.FragmentActivity activity = getActivity();

      Lock2 lock;
      SecureDatabase db = SecureDatabase.getInstance(activity, new AndroidApiAuthProvider());
      if (db == null) {
        // No database available - nothing to show
        return;
      }
      // Queries every stored lock; the column names read below must exist in this table.
      Cursor cursor = db.query("locks", null, null);

      // Save this order for sorting
      ArrayList<LockItem> displayItems = new ArrayList<>();

      if (cursor != null && cursor.moveToFirst()) {
        // The loop repositions explicitly, so the moveToFirst above only checks for a non-empty
        // cursor.
        for (int i = 0; i < cursor.getCount(); i++) {
          cursor.moveToPosition(i);
          String name = cursor.getString(cursor.getColumnIndex("name"));
          String id = cursor.getString(cursor.getColumnIndex("_id"));
          lock = LockRepository.getInstance(activity, new AndroidApiAuthProvider()).findLock(id);
          // Skips a row whose lock is unknown or unnamed, so the other locks are still shown.
          if (lock == null || name == null) {
            continue;
          }

          LockItem lockItem = new LockItem();
          lockItem.name = name;
          lockItem.success = lock.isOnline();
          lockItem.failure = lock.isLocked();
          displayItems.add(lockItem);
        }
      }

      if (cursor != null) {
        cursor.close();
      }

      // Collections.sort is stable, so locks in the same group keep their database order.
      Collections.sort(displayItems, (o1, o2) -> compareLocks(o1, o2));

      // Fetched again because the fragment may have detached during the query.
      Activity runActivity = getActivity();
        if (runActivity != null) {
            runActivity.runOnUiThread(() -> publishLocks(displayItems));
        }
    }

    /**
     * Order is success, then update, then failure; for example online, locked, neither sorts as
     * online, neither, locked.
     */
    private int compareLocks(LockItem o1, LockItem o2) {
        // o1 is already verified
        if (o1.success) {
            if (o2.success)
                return 0;
            return -1;
        }

        // o1 is not a success here...

        // o2 is a success, then o1 should be after
        if (o2.success) {
            return 1;
        }


        if (o1.failure) {
            if (o2.failure)
                return 0;
            // o2 is not a failure and we know o1 is
            return 1;
        }

        // if o2 is a failure, o1 should be before
        if (o2.failure)
            return -1;

        return 0;
    }

    /**
     * Must run on the UI thread because the adapter backs a visible ListView.
     */
    private void publishLocks(ArrayList<LockItem> displayItems) {
      lockAdapter.clear();
      lockAdapter.addAll(displayItems);
      lockAdapter.notifyDataSetChanged();
    }
  }
}
