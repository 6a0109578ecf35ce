/*
 * A Runnable that, when run, puts the layout into the refreshing state through
 * setRefreshing(true).
 */
package com.belrefen.common.ui;

class RefreshStarter implements Runnable {
    final SwipeRefreshLayout layout;

    RefreshStarter(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setRefreshing(true);
    }
}
