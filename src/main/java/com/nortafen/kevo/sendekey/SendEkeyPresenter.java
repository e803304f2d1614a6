/*
 * Contract between the send-eKey presenter and its screen: the presenter drives the view, and the
 * view reports each page action with the current page count.
 */
package com.nortafen.kevo.sendekey;

import com.nortafen.kevo.sendekey.model.Ekey;

interface SendEkeyPresenter {
    interface SendEkeyView {
        void showLimitReachedDialog();
        void showEkey(Ekey ekey);
        void addTimeLimitedPage();
        void setCurrentPage(int position);
        void finish();
    }

    void attachView(SendEkeyView view);

    void onPageAction(String ekeyType, int pageCount);
}
