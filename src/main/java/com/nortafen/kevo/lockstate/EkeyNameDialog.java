/*
 * Shows a dialog for renaming a key, with its field filled in with the existing name. On OK it
 * marks the list item as acting and submits a key sync request carrying the lock id, the new name
 * and the key id. An empty name is replaced by a default string resource before the request is
 * built.
 */
package com.nortafen.kevo.lockstate;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.network.SyncKeysRequest;
import com.nortafen.kevo.view.ConfigurableListItem;
import com.nortafen.support.apiandroidclient.SocketConnector;

import java.util.UUID;

public class EkeyNameDialog  {

    public static void show(final Context context, final ConfigurableListItem item, final UUID uuid, final String keyId, final String existingName) {

        AlertDialog dialog = new AlertDialog.Builder(context).setView(R.layout.dialog_edit_ekey_name)
                .setTitle(R.string.edit_name).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The item is flagged as acting before the request is submitted, so the
                        // list can show progress while the rename is under way.
                        item.setActing(true);
                        AlertDialog dialogObj = (AlertDialog) dialog;

                        EditText editText = dialogObj.findViewById(R.id.edit_ekey_name_field);

                        String newName = editText.getText().toString();

                        saveName(dialogObj.getContext(), uuid, newName, keyId);
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();


        dialog.show();

        // An AlertDialog's content views are only available after show() inflates the layout, so
        // the field is looked up and filled here rather than in the builder.
        if (dialog.isShowing()) {
            EditText editText = dialog.findViewById(R.id.edit_ekey_name_field);
            editText.setText(existingName);
        }
    }

    private static void saveName(Context context, UUID lockId, String newName, String keyId) {
        // TextUtils.isEmpty treats null and "" alike, so a blank field falls back to the default
        // key name; a name made only of spaces is kept as entered.
        if (TextUtils.isEmpty(newName)) {
            newName= context.getString(R.string.default_key_name);
        }
        SyncKeysRequest  syncKeysRequest= new SyncKeysRequest(lockId, newName, keyId);
        SocketConnector.submitRequest(context, syncKeysRequest);
    }
}
