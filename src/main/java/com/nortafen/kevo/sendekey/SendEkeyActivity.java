/*
 * Hosts the send-eKey wizard. onCreate looks up the lock, builds a SendEkeyPresenterImpl and
 * attaches itself, and the presenter answers either with the limit dialog or with showEkey, which
 * creates the page list and the pager. The activity is the pager's PageSource and every page's
 * EkeyProvider and ResultHandler, so all pages share one Ekey. Each page success goes to the
 * presenter, which tells the activity to insert the schedule page, switch page or finish.
 */
package com.nortafen.kevo.sendekey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.BaseActivity2;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.sendekey.ekeytype.EkeyTypeFragment;
import com.nortafen.kevo.sendekey.email.EmailFragment;
import com.nortafen.kevo.sendekey.model.Ekey;
import com.nortafen.kevo.sendekey.result.ReviewFragment;
import com.nortafen.kevo.sendekey.schedule.ScheduleEkeyFragment;
import com.nortafen.kevo.views.PagerNavigator;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class SendEkeyActivity extends BaseActivity2 implements ResultFragment.ResultHandler, EkeyFragment.EkeyProvider,
        SendEkeyPresenter.SendEkeyView, EkeyPagerAdapter.PageSource {
    private SendEkeyPresenter presenter;
    /**
     * The single Ekey handed to every page through getEkey; pages change this same object, so
     * later pages see earlier input.
     */
    private Ekey ekey;

    /**
     * Null until showEkey runs; neither this list nor the pager is built when the limit dialog is
     * shown instead.
     */
    private ArrayList<ResultFragment> fragments;
    private EkeyPagerAdapter pagerAdapter;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ekey);
        // The lock id extra is required, and a missing value fails here rather than later in the
        // presenter.
        UUID lockId = (UUID) Objects.requireNonNull(getIntent().getExtras().getSerializable("com.nortafen.kevo.LOCK_ID_KEY"));

        LockRepository lockRepo = LockRepository.getInstance(this, new AndroidApiAuthProvider());
        Lock2 lock = lockRepo.findLockById(lockId);
        // attachView runs synchronously and, unless the third argument is zero, calls back
        // showEkey, so the pager exists once onCreate returns.
        presenter = new SendEkeyPresenterImpl(lockId, lock.getAddress(), lock.getSignalStrength());
        presenter.attachView(this);
    }

    /**
     * Order in the list is page order (email, eKey type, review); addTimeLimitedPage relies on
     * review sitting at index 2.
     */
    private void createFragments() {
        fragments = new ArrayList<>();
        EmailFragment emailFragment = new EmailFragment();
        emailFragment.setResultHandler(this);
        EkeyTypeFragment typeFragment = new EkeyTypeFragment();
        typeFragment.setResultHandler(this);
        ReviewFragment reviewFragment = new ReviewFragment();
        reviewFragment.setResultHandler(this);
        fragments.add(emailFragment);
        fragments.add(typeFragment);
        fragments.add(reviewFragment);
    }

    private void setupPager() {
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new EkeyPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
    }

    // EkeyPagerAdapter.PageSource interface

    @Override
    public ResultFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getFragmentCount() {
        return fragments.size();
    }

    // EkeyProvider interface

    @Override
    public Ekey getEkey() {
        return ekey;
    }

    // ResultHandler interface

    // Moves to the next page, or finishes when there is none
    @Override
    public void handleSuccess(Bundle result, PagerNavigator navigator) {
        // The recipient is passed as the eKey type, and the page count is read before onPageAction
        // runs, so it excludes a schedule page inserted during this call; with three pages, that
        // call still moves to index 2, which is then the schedule page.
        presenter.onPageAction(ekey.getRecipient(), getFragmentCount());
    }

    @Override
    public void handleFailure() {
    }

    // SendEkeyView interface

    @Override
    public void showLimitReachedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.ekey_limit_reached_title)
                .setMessage(R.string.ekey_limit_reached_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void showEkey(Ekey ekey) {
        this.ekey = ekey;
        createFragments();
        setupPager();
    }

    @Override
    public void addTimeLimitedPage() {
        ResultFragment fragment = new ScheduleEkeyFragment();
        fragment.setResultHandler(this);
        // Inserting at 2 puts the schedule page after the type page and before review, e.g.
        // [email, type, review] becomes [email, type, schedule, review].
        fragments.add(2, fragment);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCurrentPage(int index) {
        pager.setCurrentItem(index);
    }
}
