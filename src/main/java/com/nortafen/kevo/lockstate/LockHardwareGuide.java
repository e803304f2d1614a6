/*
 * Opens an installation guide for a chosen lock brand and model. The selection is first saved
 * through a synced data source, and the call blocks until that write completes. Then a view intent
 * is started for a fixed link or for a link formatted from a string resource.
 */
package com.nortafen.kevo.lockstate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection;
import com.nortafen.sdk.common.sync.SyncedDataSource;

import java.util.Objects;

public class LockHardwareGuide implements com.nortafen.kevo.util.InstallationGuide {

  private final Activity activity;
  private final SyncedDataSource<HardwareSelection> selectionSync;

  LockHardwareGuide(Activity activity, SyncedDataSource<HardwareSelection> selectionSync) {
    this.activity = activity;
    this.selectionSync = selectionSync;
  }

  @SuppressLint("CheckResult")
  public void openGuide(HardwareSelection hardware) {
    // blockingAwait blocks the calling thread until the write finishes and rethrows its error, so
    // a failed write stops the guide from opening.
    selectionSync.write(hardware).blockingAwait();

    Uri uri = guideUri(hardware.getBrand(), hardware.getModel());
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    activity.startActivity(intent);
  }

  private Uri guideUri(String brand, String model) {
    // Objects.equals also handles a null brand, which then takes the formatted-resource branch
    // with brand and model as its arguments.
    if (Objects.equals(brand, "haven")) {
      return Uri.parse("https://install.partner-lock.example/");
    } else {
      return Uri.parse(activity.getString(R.string.user_guide_url, brand, model));
    }
  }
}
