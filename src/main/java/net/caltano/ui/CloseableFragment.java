/*
 * Back press closes this fragment and counts as handled.
 */
package net.caltano.ui;

public abstract class CloseableFragment extends BaseFragment {

    @Override
    public boolean onBackPressed() {
        return close();
    }

}
