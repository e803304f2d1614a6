/*
 * Shows one lock's detail screen as a swipeable pager. `onCreate` reads the lock and permission
 * IDs from the intent extras, then injects the lock and helpers through a dashboard component
 * keyed by that lock ID. It uses the injected lock's user list to decide whether the current
 * permission is an admin or owner. That admin flag then decides how many pages and tabs are shown,
 * which menu items appear and which screen settings opens. A local broadcast receiver listens for
 * a refreshed lock list and restarts the app when the stored permission has become a guest while
 * this screen still treats the user as admin.
 */
package com.nortafen.kevo.lockdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.BaseActivity;
import com.nortafen.kevo.activities.MyEKeyActivity;
import com.nortafen.kevo.fragments.sendekey.LockIntentFactory;
import com.nortafen.kevo.fragments.welcome.FragmentProvider;
import com.nortafen.kevo.history.LockHistoryFragment;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockdetail.ekeys.LockEkeysFragment;
import com.nortafen.kevo.lockdetail.settings.LockSettingActivity;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.sdk.support.lockdata.SecureDatabase;

import java.util.Objects;
import java.util.UUID;

import net.sqlcipher.Cursor;

public class LockDetailActivity extends BaseActivity {

    /**
     * Titles are matched to pager positions by index: 0 is the dashboard, 1 is eKeys and 2 is
     * history.
     */
    private static final String[] TAB_TITLES = {"Dashboard", "eKeys", "History"};

    private String permissionId = null;

    private UUID lockId = null;

    private String permissionUserId = null;
    /**
     * Taken from the launching extras, and together with admin status it picks which settings menu
     * item is shown.
     */
    private boolean upgradeStatus = false;
    private boolean userIsAdmin = false;

    LocalBroadcastManager broadcastManager;
    private BroadcastReceiver lockReceiver;

    LockIntentFactory intentFactory;

    FragmentProvider dashboardProvider;

    Lock2 lock;

    private ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransition(new SlideTransition());
        setContentView(R.layout.activity_lock_detail);
        // On missing extras `readExtras` has already called `finish`, so setup, injection and
        // receiver registration are all skipped.
        Bundle args = readExtras();
        if (args == null) {
            return;
        }
        // Must run before `setupViews` and before the menu is built, because both read
        // `userIsAdmin`, `lockId` and `dashboardProvider`, which are set here.
        loadLockState(args);
        setupViews();

        // Registration uses the injected `broadcastManager`, so it has to follow `loadLockState`.
        registerLockReceiver();
    }

    @Override
    public void onDestroy() {
        // Injection only happens once the extras were read, so the manager may be missing here
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(lockReceiver);
        }
        super.onDestroy();
    }

    void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (userIsAdmin) {
                // With the tab strip showing beneath the toolbar, dropping the action bar's
                // elevation removes its shadow between the two.
                ab.setElevation(0f);
            }
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);

        LockPagerAdapter adapter;
        if (userIsAdmin) {
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // A limit of 3 covers every other page of the three, so no admin page is torn down
            // while swiping.
            pager.setOffscreenPageLimit(3);
            tabLayout.setVisibility(View.VISIBLE);
            final LockPagerAdapter adminAdapter = new LockPagerAdapter(getSupportFragmentManager(), lockId,
                    permissionId, 3, dashboardProvider);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int t = tab.getPosition();
                    if (t >= adminAdapter.getCount()) {
                        Logger.error("Tried to select a tab that doesn't exist!");
                    }
                    // The modulo wraps an out-of-range position back into the pager: with 3 pages,
                    // position 3 selects page 0. The error above is still logged first.
                    pager.setCurrentItem(t % adminAdapter.getCount());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            for (String aTAB_TITLES : TAB_TITLES) {
                tabLayout.addTab(tabLayout.newTab().setText(aTAB_TITLES));
            }
            adapter = adminAdapter;

        } else {
            tabLayout.setVisibility(View.GONE);
            pager.setOffscreenPageLimit(1);
            // Non-admins get a single-page adapter, so only the dashboard at position 0 is ever
            // created and the tabs stay hidden.
            adapter = new LockPagerAdapter(getSupportFragmentManager(), lockId, permissionId, 1,
                    dashboardProvider);
        }
        pager.setAdapter(adapter);

        // `setupWithViewPager` rebuilds the tabs from the adapter's page titles, so the tab strip
        // follows the adapter's page count.
        tabLayout.setupWithViewPager(pager);
    }

    void registerLockReceiver() {
        lockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LockDetailActivity.this.onLocksUpdated(context, intent);
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nortafen.kevo.request.UserGetLocksRequest.SUCCESS");
        broadcastManager.registerReceiver(lockReceiver, filter);
    }

    void onLocksUpdated(Context context, Intent intent) {
        // The action is checked again because this method is package-visible and could be called
        // with any intent, not just the filtered broadcast.
        if (Objects.equals(intent.getAction(), "com.nortafen.kevo.request.UserGetLocksRequest.SUCCESS")) {

            SecureDatabase db = SecureDatabase.getInstance(this, new AndroidApiAuthProvider());

            if (db != null) {
                // The permission ID is quoted with `sqlEscapeString` before being put into the
                // selection. A null ID becomes the text "null", which matches no row.
                Cursor c = db.query("permissions", (String[]) null,
                        "_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(permissionId))
                );

                if (c.moveToFirst()) {
                    // A stored type of "Guest" while `userIsAdmin` is still true means the user's
                    // role was lowered after this screen loaded. Restarting the app drops the
                    // stale admin screen.
                    if (c.getString(c.getColumnIndex("type")).equals("Guest") && userIsAdmin) {
                        KevoApplication.startApp(context);
                    }
                }
                // The cursor is closed whether or not a row was found, so a missing permission
                // only skips the role check.
                c.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lock_detail, menu);

        MenuItem lockSettingsItem = menu.findItem(R.id.action_lock_settings);
        MenuItem lockSettingsWithUpdateItem = menu.findItem(R.id.action_lock_settings_with_update);
        MenuItem sendKeyItem = menu.findItem(R.id.action_send_key);

        if (userIsAdmin) {
            sendKeyItem.setVisible(true);
        } else {
            sendKeyItem.setVisible(false);
        }

        // The settings item that shows an update is offered only to admins with a pending upgrade.
        // Everyone else sees the plain settings item, so exactly one of the two is visible.
        if (upgradeStatus && userIsAdmin) {
            lockSettingsItem.setVisible(false);
            lockSettingsWithUpdateItem.setVisible(true);
        } else {
            lockSettingsItem.setVisible(true);
            lockSettingsWithUpdateItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        final int id = item.getItemId();

        switch (id) {
            case R.id.action_lock_settings:
            // Both settings items share this branch. Admins go to lock settings together with the
            // upgrade status, and everyone else goes to their own eKey screen with the same three
            // IDs.
            case R.id.action_lock_settings_with_update: {
                if (userIsAdmin) {
                    intent = new Intent(this, LockSettingActivity.class);
                    intent.putExtra("com.nortafen.kevo.LOCK_UPGRADE_STATUS", upgradeStatus);
                } else {
                    intent = new Intent(this, MyEKeyActivity.class);
                }
                intent.putExtra("com.nortafen.kevo.lock_id_key", lockId);
                intent.putExtra("com.nortafen.kevo.permission_id_key", permissionId);
                intent.putExtra("com.nortafen.kevo.permission_user_id_key", permissionUserId);
                startActivity(intent);
                return true;
            }

            case R.id.action_send_key:
                // The intent factory builds the send-key screen's intent for this lock. The item
                // is visible only to admins.
                intent = intentFactory.createIntent(this, lockId);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private Bundle readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                return args;
            }
        }
        // Closing the activity here means a launch without extras shows nothing, and returning
        // null tells `onCreate` to stop.
        finish();
        return null;
    }

    private void loadLockState(Bundle args) {
        lockId = (UUID) args.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
        permissionId = args.getString("com.nortafen.kevo.LOCK_PERMISSION_ID_KEY");
        upgradeStatus = args.getBoolean("com.nortafen.kevo.LOCK_UPGRADE_STATUS");

        ((KevoApplication) getApplication()).createDashboardBuilder()
                .setLockId(lockId)
                .build()
                .inject(this);

        for (LockPermission permission : lock.getUsers()) {
            if (permission.getId().equalsIgnoreCase(permissionId)) {
                String role = permission.getType();
                // Both "Admin" and "Owner" count as admin, compared without case. If no user entry
                // matches the permission ID, `userIsAdmin` stays false and `permissionUserId`
                // stays null.
                userIsAdmin = role.equalsIgnoreCase("Admin")
                        || role.equalsIgnoreCase("Owner");
                permissionUserId = permission.getGranteeId();
                break;
            }
        }
    }

    /**
     * Builds each page's fragment on demand and passes every page the same lock and permission
     * IDs. The page count is fixed when the adapter is made: 3 for admins and 1 otherwise.
     */
    private static class LockPagerAdapter extends FragmentPagerAdapter {

        private final UUID lockId;
        private final int tabCount;
        private final String permissionId;
        private final FragmentProvider dashboardProvider;

        LockPagerAdapter(FragmentManager fm, UUID lockId, String permissionId, int tabCount,
                FragmentProvider dashboardProvider) {
            super(fm);
            this.lockId = lockId;
            this.tabCount = tabCount;
            this.permissionId = permissionId;
            this.dashboardProvider = dashboardProvider;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        // This determines the title for each tab
        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return TAB_TITLES[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    // The dashboard page comes from the injected provider, while the eKeys and
                    // history pages are created directly.
                    f = dashboardProvider.get();
                    break;
                case 1:
                    f = new LockEkeysFragment();
                    break;
                case 2:
                    f = new LockHistoryFragment();
                    break;
            }
            // Every page receives the lock ID and permission ID under the same keys that this
            // activity reads from its own extras.
            Bundle args = new Bundle();
            args.putString("com.nortafen.kevo.LOCK_PERMISSION_ID_KEY", permissionId);
            args.putSerializable("com.nortafen.kevo.LOCK_ID_KEY", lockId);
            f.setArguments(args);
            return f;
        }
    }
}
