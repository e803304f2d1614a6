package com.nortafen.presentation.dialog.icon;

import com.nortafen.presentation.dialogs.AlertDialogFragment;

/**
 * The alert dialog made by IconDialogBuilder: icon, title, message and buttons.
 */
public class IconDialogFragment extends AlertDialogFragment {
}
