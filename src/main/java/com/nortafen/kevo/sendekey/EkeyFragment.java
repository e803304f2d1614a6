/*
 * Base class for the send-eKey pages that gives each page the shared Ekey source. When attached,
 * it uses the parent fragment as the EkeyProvider if there is one, and otherwise the host context.
 * Subclasses read provider in their own onAttach, after calling super.
 */
package com.nortafen.kevo.sendekey;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.sendekey.model.Ekey;

public class EkeyFragment extends ResultFragment {

    public interface EkeyProvider {
        Ekey getEkey();
    }

    protected EkeyProvider provider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Check that the parent activity or fragment implements the EkeyProvider interface
        Fragment parent = getParentFragment();
        // A host that lacks the interface fails at attach time, with a message naming it, instead
        // of failing later at first use.
        try {
            if (parent != null) {
                provider = (EkeyProvider) parent;
            } else {
                provider = (EkeyProvider) context;
            }
        } catch (ClassCastException e) {
            String name = parent == null? context.toString() : parent.getClass().getSimpleName();
            throw new ClassCastException(name + " must implement EkeyProvider");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
