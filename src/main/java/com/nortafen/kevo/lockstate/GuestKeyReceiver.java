/*
 * Receives broadcasts and keeps a power-saver warning notification in step with the device. The
 * notification is shown only when a signed-in user has a TimeLimited or Free permission on a
 * stored lock and power save mode is on. In every other case the same notification id is
 * cancelled.
 */
package com.nortafen.kevo.lockstate;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.notification.NotificationBuilder;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.support.apiandroidclient.account.Account;

public class GuestKeyReceiver extends BroadcastReceiver {

  /**
   * Allocated once when the class loads and shared by show and cancel, so each broadcast replaces
   * or removes the same notification.
   */
  static final int notificationId = NotificationBuilder.allocateId();

  @Override
  public void onReceive(Context context, Intent intent) {
    Account account = AccountSession.getAccount(context);
    // With no account, or no qualifying permission, any earlier warning is removed.
    if (account == null || !hasGuestKey(context, account)) {
      cancelNotification(context);
      return;
    }

    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    Checks.checkNotNull(powerManager);

    if (powerManager != null) {
      // Each broadcast re-checks the mode, so the warning appears or disappears to match the
      // current setting.
      if (powerManager.isPowerSaveMode()) {
        NotificationBuilder notification = new NotificationBuilder(context, notificationId);
        notification.setContentText("Actions with guest or scheduled keys will require the app to be open in Power Saver mode.");
        notification.show();
      } else {
        cancelNotification(context);
      }
    }
  }

  void cancelNotification(Context context) {
    NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      notificationManager.cancel(notificationId);
    }
  }

  private boolean hasGuestKey(Context context, Account account) {
    LockRepository2 lockRepository =
            LockRepository.getInstance(context, new AndroidApiAuthProvider());

    String userId = account.getUserId();
    // The scan stops at the first qualifying lock; locks where the user has no permission are
    // skipped.
    for (Lock2 lock : lockRepository.getAllLocks()) {
      LockPermission permission = lock.findUser(userId);
      Logger.info("Found lock " + lock.getAddress());
      if (permission == null) {
        continue;
      }

      String type = permission.getType();
      // Only these two type strings count; any other type continues the scan, and false is
      // returned if none match.
      if (type.equals("TimeLimited") || type.equals("Free")) {
        return true;
      }
    }

    return false;
  }

}
