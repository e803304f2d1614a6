/*
 * Lets a fragment report an outcome to a handler set from outside, passing the pager along on
 * success. Both are optional, so a report made before setResultHandler is dropped and a success
 * without setPager passes a null pager.
 */
package com.nortafen.kevo.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import com.nortafen.kevo.views.PagerNavigator

open class ResultFragment : Fragment()
{
    private var mHandler: ResultHandler? = null

    private var pager: PagerNavigator? = null

    interface ResultHandler
    {
        fun handleSuccess(resultBundle: Bundle?, pager: PagerNavigator?)

        // The default does nothing, so implementers need only handle success.
        fun handleFailure()
        {
        }
    }

    fun setPager(pager: PagerNavigator)
    {
        this.pager = pager
    }

    fun setResultHandler(handler: ResultHandler)
    {
        this.mHandler = handler
    }

    open fun reportSuccess(resultBundle: Bundle?)
    {
        mHandler?.handleSuccess(resultBundle, pager)
    }

    open fun reportFailure()
    {
        mHandler?.handleFailure()
    }
}
