/*
 * The layout is built in code, with no XML: a vertical LinearLayout holding a single button. The
 * lock id and the update flag come from the launching intent, the button passes that id on to
 * LockUpdateActivity, and the action bar's up arrow finishes the screen.
 */
package com.nortafen.kevo.lockdetail.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.lockupdate.LockUpdateActivity;

import java.util.UUID;

/**
 * A lock's settings, opened by admins and owners from the lock detail: from here the lock's
 * firmware update is started.
 */
public class LockSettingActivity extends BaseLockSettingActivity {

    private UUID lockId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Read under the lower-case key. startLockUpdate passes it on under a different,
        // upper-case key, and passes null if the extra was absent.
        lockId = (UUID) intent.getSerializableExtra("com.nortafen.kevo.lock_id_key");
        // Defaults to false, so without the extra the update button stays hidden.
        boolean upgradeStatus = intent.getBooleanExtra("com.nortafen.kevo.LOCK_UPGRADE_STATUS", false);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        // The update entry is offered only when the lock list reported an update for this lock.
        Button updateButton = new Button(this);
        updateButton.setText(R.string.update_lock_activity_title);
        updateButton.setVisibility(upgradeStatus ? View.VISIBLE : View.GONE);
        updateButton.setOnClickListener(v -> startLockUpdate());
        layout.addView(updateButton);

        setContentView(layout);
    }

    private void startLockUpdate() {
        Intent intent = new Intent(this, LockUpdateActivity.class);
        intent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate. It simply finishes this screen and
        // returns to whatever lies beneath.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
