/*
 * Serves as the base of every eKey detail screen. A subclass inflates its layout through
 * createContentView, which calls bindViews to find the shared rows, reads the lock, permission and
 * user ids from the fragment arguments, and binds the permission loaded for that id. bindDetails
 * fills the Sent By, Sent To, lock name, valid-until and date-created rows, skipping any row the
 * layout lacks. Later details arrive through onDetailsReceived and take the same path. The
 * editable flag, fixed at construction, hides Sent To and turns on renaming, and the title is set
 * on the hosting activity each time details are bound.
 */
package com.nortafen.kevo.fragments.ekey;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.lockstate.EkeyNameDialog;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.view.ConfigurableListItem;
import com.nortafen.sdk.support.cache.PermissionRecord;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.support.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public abstract class EKeyDetailFragment extends Fragment implements EKeyDetailListener {
    /**
     * Set from the arguments in createContentView; subclasses pair it with lockId to address
     * requests for this permission.
     */
    protected String permissionId;

    private boolean editable;
    private String title;

    protected String permissionUserId;
    protected UUID lockId;

    /**
     * Each row stays null when the inflated layout has no view with its id, which is why
     * bindDetails checks every one before use.
     */
    protected ConfigurableListItem sentByItem;
    protected ConfigurableListItem sentToItem;
    protected ConfigurableListItem dateCreatedItem;
    protected ConfigurableListItem dateExpireItem;
    protected ConfigurableListItem lockNameItem;

    public EKeyDetailFragment(String title, boolean editable) {
        this.editable = editable;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, int contentLayout) {
        View v = inflater.inflate(contentLayout, container, false);
        // bindViews runs before any details are bound, so subclass views found there already exist
        // when bindDetails touches them.
        bindViews(v);

        Bundle args = getArguments();
        if (args != null) {
            lockId = (UUID) args.getSerializable("com.nortafen.kevo.lock_id_key");
            permissionId = args.getString("com.nortafen.kevo.permission_id_key");
            permissionUserId = args.getString("com.nortafen.kevo.permission_user_id_key");
        }

        String permissionId = getArguments().getString("com.nortafen.kevo.permission_id_key");
        // Loads the permission for this id; when this returns null nothing is bound here, and the
        // rows keep their layout defaults until onDetailsReceived supplies details.
        LockPermission permission = PermissionRecord.loadPermission(getActivity(), permissionId, new AndroidApiAuthProvider());
        if (permission != null) {
            bindDetails(permission);
        }

        return v;
    }

    protected void bindDetails(LockPermission details) {
        Activity context = getActivity();
        // A detached fragment has no activity, and both setTitle and getString below need one, so
        // binding stops here.
        if (context == null) {
            return;
        }



        context.setTitle(title);

        if (sentByItem != null) {
            bindPersonItem(sentByItem,
                    "Sent By",
                    details.getGrantorFirstName(),
                    details.getGrantorLastName(),
                    details.getGrantorUsername());
        }
        // The else branch also runs when the item is present but the fragment is editable, which
        // hides the row; a null item is skipped there as well.
        if (sentToItem != null && !editable) {
            bindPersonItem(sentToItem,
                    "Sent To",
                    details.getGranteeFirstName(),
                    details.getGranteeLastName(),
                    details.getGranteeUsername());
        } else if (sentToItem != null) {
            sentToItem.setVisibility(View.GONE);
        }

        if (lockNameItem != null) {
            final String lockName = details.getName();

            final UUID lockUuid = details.getLockId();
            // Captured as finals so the edit icon's listener can hand them to the rename dialog
            // later.
            final String permissionKey = details.getId();

            lockNameItem.setPrimaryText(getString(R.string.edit_name));

            lockNameItem.setSecondaryText(lockName);
            lockNameItem.setPrimaryIcon(R.drawable.ic_lock_black_24dp);
            // Only editable screens get the edit icon; the dialog receives the row itself, the
            // lock and permission ids, and the name as it was when bound.
            if (editable) {
                lockNameItem.setActionIconWithListener(R.drawable.ic_mode_edit_white_24dp, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EkeyNameDialog.show(v.getContext(), lockNameItem, lockUuid, permissionKey, lockName);
                    }
                });
            }
        }

        if (dateExpireItem != null) {
            String validTo = details.getValidTo();
            // A permission without an end date hides the row rather than showing an empty value.
            if (validTo != null) {

                dateExpireItem.setPrimaryText("Valid Until");
                dateExpireItem.setSecondaryText(formatDate(validTo));
                dateExpireItem.setPrimaryIcon(R.drawable.ic_event_black_24dp);
            } else {
                dateExpireItem.setVisibility(View.GONE);
            }
        }

        if (dateCreatedItem != null) {
            String validFrom = details.getValidFrom();
            // Same rule as the expiry row: no start value means the row is hidden.
            if (validFrom != null) {
                dateCreatedItem.setPrimaryText("Date Created");
                dateCreatedItem.setSecondaryText(formatDate(validFrom));
                dateCreatedItem.setPrimaryIcon(R.drawable.ic_today_black_24dp);
            } else {
                dateCreatedItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds views when this fragment class is created. Subclasses should override this if
     * they want to do some custom view binding.
     * @param rootView root view to search for child with the specified id
     */
    protected void bindViews(View rootView) {
        sentByItem = (ConfigurableListItem)rootView.findViewById(R.id.detail_sent_by);
        sentToItem = (ConfigurableListItem)rootView.findViewById(R.id.detail_sent_to);
        dateCreatedItem = (ConfigurableListItem)rootView.findViewById(R.id.detail_date_create);
        dateExpireItem = (ConfigurableListItem)rootView.findViewById(R.id.detail_date_expire);
        lockNameItem = (ConfigurableListItem)rootView.findViewById(R.id.detail_lock_name);
    }

    /**
     * Fills one person row with the icon and title, then shows "First Last" with the username
     * beneath, or just the username if either name part is null. The mail action is added unless
     * the signed-in account's getLockId value equals this username. A missing account is logged
     * and leaves the mail action in place.
     */
    private void bindPersonItem(ConfigurableListItem item, String bundleTitle, String firstName, String lastName, final String email) {
        boolean isAccountUsernameAndPermissionUsernameTheSame = false;
        Account account = AccountSession.getAccount(item.getContext());
        if (account != null) {
            isAccountUsernameAndPermissionUsernameTheSame = account.getLockId().equals(email);
        } else {
            Logger.logError(new IllegalStateException("account is null. wtf"));
        }

        item.setPrimaryIcon(R.drawable.ic_person_black_24dp);
        item.setPrimaryText(bundleTitle);

        if (firstName != null && lastName != null) {
            item.setSecondaryText(firstName + ' ' + lastName);
            item.setTertiaryText(email);
        } else {
            item.setSecondaryText(email);
        }

        if (!isAccountUsernameAndPermissionUsernameTheSame) {
            item.setActionIconWithListener(R.drawable.ic_email_black_24dp, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the
                    // address is also passed as EXTRA_EMAIL.
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email });

                    v.getContext().startActivity(emailIntent);
                }
            });
        }
    }

    /**
     * Compares the signed-in account's user id with the permission's grantee id; it expects an
     * account to be present.
     */
    protected boolean isOwnedByCurrentUser(LockPermission permission) {
        Account account = AccountSession.getAccount(getActivity());
        String accountKey = account.getUserId();
        String permKey = permission.getGranteeId();
        return accountKey.equals(permKey);
    }

    /**
     * Formats a serialized date string for display.
     * @param badString a serialized date string
     * @return a date that makes human sense
     */
    private String formatDate(String badString) {
        // Parses the stored string and renders it in the device's default time zone as
        // month/day/year with a 12-hour clock. For example, 14:05 gives Calendar.HOUR 2 with PM,
        // printed as "2:05 PM".
        Date date = DateUtils.parseDate(badString);

        Calendar givenCal = Calendar.getInstance();
        givenCal.setTime(date);

        int minute = givenCal.get(Calendar.MINUTE);
        int hourIn12Hour = givenCal.get(Calendar.HOUR);
        int year = givenCal.get(Calendar.YEAR);
        int month = givenCal.get(Calendar.MONTH) + 1;
        int day = givenCal.get(Calendar.DAY_OF_MONTH);
        // calendar am/pm is silly as it returns 0 as AM, and 1 as PM.
        String amPm = (givenCal.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM";

        // Calendar converts 13 hour to 1 pm. Instead we convert 13 to 1
        if (hourIn12Hour > 12) {
            hourIn12Hour = hourIn12Hour - 12;
        }
        // Calendar.HOUR reports noon and midnight as 0
        if (hourIn12Hour == 0) {
            hourIn12Hour = 12;
        }

        // Locale.US keeps ASCII digits on any device locale; minutes are padded to two digits, so
        // 9:03 stays "9:03" and midnight prints as "12:00 AM".
        return String.format(Locale.US, "%d/%d/%d at %d:%02d %s", month, day, year, hourIn12Hour, minute, amPm);
    }

    /**
     * Null details are ignored, so whatever was last bound stays on screen.
     */
    @Override
    public void onDetailsReceived(LockPermission details) {
        if (details != null) {
            bindDetails(details);
        }
    }
}
