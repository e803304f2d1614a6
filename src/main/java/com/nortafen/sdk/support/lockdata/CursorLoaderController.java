package com.nortafen.sdk.support.lockdata;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.ApiClientFactory;

/**
 * A class to load a cursor from the database on a background thread through the cursor loader framework, and pass it back via a
 * callback.
 */

public class CursorLoaderController implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * A callback to receive a cursor.
     */
    public interface CursorCallback {
        void onCursorReady(Cursor c);
    }

    /**
     * Subclass this class to create one of these controllers.
     */
    public abstract static class AbstractCursorLoader extends AsyncTaskLoader<Cursor> {
        private final ApiClientFactory account;

        protected AbstractCursorLoader(Context context, ApiClientFactory account) {
            super(context);
            this.account = account;
        }

        /** Query the cursor from the database. */
        public abstract Cursor queryCursor(SecureDatabase db);

        /** Get a cursor from the database. */
        public Cursor loadCursor() {
            // Returning null here makes deliverCursor drop the result instead of calling back.
            if(getContext() == null) {
                Logger.warn("Got a null context: could not load data!");
                return null;
            }
            SecureDatabase db = SecureDatabase.getInstance(getContext(), account);
            if (db == null) {
                Logger.warn("Could not get an instance of the database!");
                return null;
            }
            return queryCursor(db);
        }

        @Override
        public Cursor loadInBackground() {
            return loadCursor();
        }
    }

    /**
     * Loader ids come from one counter shared by every controller, so each controller registers
     * under its own id; ids start at 5 and only ever grow.
     */
    private static int nextLoaderId = 5;
    private CursorCallback callback;
    private AbstractCursorLoader loader;
    private final ApiClientFactory accountSource;
    private boolean started = false;

    public CursorLoaderController(CursorCallback callback, AbstractCursorLoader loader, ApiClientFactory accountSource) {
        this.callback = callback;
        this.loader = loader;
        this.accountSource = accountSource;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Always hands back the loader given to the constructor, so the LoaderManager reuses that
        // one object and ignores the id and args.
        if (loader != null) {
            return loader;
        }
        else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        deliverCursor(loader, data);
    }

    public void deliverCursor(Loader<Cursor> loader, Cursor data) {
        // A null cursor means the context or database was missing or the query failed; it is
        // logged and never reaches the callback.
        if (data == null) {
            Logger.warn("Got a null cursor! Can't process anything with this...");
            return;
        }
        if (callback != null) {
            callback.onCursorReady(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Start the loader the first time, or force a reload if it was already started.
     */
    public synchronized void start(Activity activity) {
        // The first call with a non-null activity registers this controller and marks it started;
        // later calls, or any call with a null activity, only force another load.
        if (activity != null && !started) {
            LoaderManager loaderManager = activity.getLoaderManager();
            loaderManager.initLoader(nextId(), null, this);
            // initLoader does not run the loader by itself here, so forceLoad is needed to get a
            // first cursor.
            loader.forceLoad();
            started = true;
        } else {
            loader.forceLoad();
        }
    }

    private static int nextId() {
        return nextLoaderId++;
    }
}
