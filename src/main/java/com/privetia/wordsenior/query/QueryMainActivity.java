/*
 * A thin activity that hands onCreate, onResume and onDestroy on to QueryMainView, which builds
 * the content view.
 */
package com.privetia.wordsenior.query;

import android.os.Bundle;

import com.privetia.wordsenior.BaseActivity;

/**
 * The English word lookup screen opened from the top bar; QueryMainView is its body.
 */
public class QueryMainActivity extends BaseActivity {

    private QueryMainView queryMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view has to exist before onResume runs, since onResume calls into it.
        queryMainView = new QueryMainView(this);
        setContentView(queryMainView.getView());
        setTopbarTitle(null); // the layout has no title text: this wires the back arrow and the night colours
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryMainView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the view's database is the last thing closed.
        queryMainView.closeDb();
    }
}
