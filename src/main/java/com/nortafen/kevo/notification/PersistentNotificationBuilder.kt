/*
 * Builds and refreshes one ongoing notification whose tap opens SplashActivity. The constructor
 * fixes the icon, colour, text and tap action once on a shared builder. `build` registers the
 * channel on Android O and later before returning a notification. `updateNotificationTitle` sets
 * the title from whether the database provider yields null and posts the notification under a
 * fixed id. Because the channel is created only in `build`, `build` should run first on those
 * versions, and any title set later also shows up in subsequent `build` results.
 */
package com.nortafen.kevo.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.splash.SplashActivity
import com.nortafen.sdk.common.NotificationChannelCreator
import com.nortafen.sdk.support.lockdata.SecureDatabase
import javax.inject.Inject
import javax.inject.Provider

class PersistentNotificationBuilder @Inject constructor(private val context: Context, private val databaseProvider: Provider<SecureDatabase?>) {

    private val appName: String = context.getString(R.string.app_name)
    private val channelName: String = context.getString(R.string.app_is_running, appName)
    private val channelId: String = "com.erahomesecurity.touchkey"
    private val intent: PendingIntent

    private val notificationBuilder: NotificationCompat.Builder

    init {
        this.intent = PendingIntent.getActivity(
            context,
            NotificationBuilder.allocateId(),
            Intent(context, SplashActivity::class.java),
            PendingIntent.FLAG_CANCEL_CURRENT
        )

        this.notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(Color.WHITE)
            .setContentIntent(intent)
            .setContentText(channelName)
    }

    fun build(): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelCreator(context, channelId, channelName).create()
        }

        return notificationBuilder.build()
    }

    fun updateNotificationTitle() {
        // The provider is queried on each call, so the title shows the current state: login prompt
        // when null, tap-to-unlock otherwise.
        if (databaseProvider.get() == null) {
            notificationBuilder.setContentTitle(context.getString(R.string.notification_please_login_title))
        } else {
            notificationBuilder.setContentTitle(context.getString(R.string.notification_tap_to_unlock_title, appName))
        }
        // With a fixed id, each call replaces the previously posted notification instead of adding
        // another.
        NotificationManagerCompat.from(context).notify(7367918, notificationBuilder.build())
    }

}
