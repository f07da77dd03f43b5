/*
 * Base for fragments that BaseActivity shows: it inflates the layout the subclass names and keeps
 * an adding flag. BaseActivity.showFragment sets that flag through onAdd to block duplicate adds,
 * and close or onBackPressed clears it. Helpers forward toasts, dialogs and navigation to the
 * hosting activity or to BaseActivity.currentActivity.
 */
package net.caltano.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import net.caltano.conf.alert.DialogInfo;
import net.caltano.json.JsonProperty;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";
    public boolean mAdding = false;
    public String mTitle;
    public final int mLayoutResId;

    /**
     * getLayoutResId runs from this constructor before subclass fields are initialized, so its
     * result must not depend on them.
     */
    public BaseFragment() {
        mLayoutResId = getLayoutResId();
    }

    public abstract int getLayoutResId();

    /**
     * Pops the top back stack entry and hides the soft keyboard for the focused view. Any
     * exception, such as having no activity, is swallowed, and the result is always true, meaning
     * the back press was handled.
     */
    public boolean close() {
        mAdding = false;
        try {
            getActivity().getSupportFragmentManager().popBackStack();
            View view = getActivity().getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im.isActive())
                    im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception exception) {
        }
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState)
    {
        try {
            return inflater.inflate(mLayoutResId, container, false);
        } catch (Exception exception) {
            close();
            Log.w(TAG, exception);
        }
        return null;
    }

    public void openFragment(BaseFragment fragment) {
        BaseActivity baseActivity = getBaseActivity();
        baseActivity.openFragment(fragment);
    }

    /**
     * Hiding or showing the fragment runs onPause or onResume, so hidden fragments get the same
     * callbacks as stopped ones.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (!isHidden)
            onResume();
        else
            onPause();
    }

    public void openAlphaFragment(BaseFragment fragment) {
        BaseActivity baseActivity = getBaseActivity();
        baseActivity.showFragmentWithAlpha(fragment);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public boolean isAdding() {
        return mAdding;
    }

    public void onAdd() {
        mAdding = true;
    }

    /**
     * Returning false tells BaseActivity the press was not consumed, so it moves on to its exit
     * check.
     */
    public boolean onBackPressed() {
        mAdding = false;
        return false;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    @JsonProperty("dialog")
    public void showDialog(DialogInfo info) {
        BaseActivity.showDialogInfo(info);
    }

    public void showDialog() {
        BaseActivity activity = getBaseActivity();
        activity.restoreDialog();
    }

    @JsonProperty("toast")
    public void showToast(String message) {
        BaseActivity.showToast(message);
    }

    /**
     * Any earlier toast is cancelled before the new one is shown.
     */
    public void showShortToast(String message) {
        BaseActivity activity = BaseActivity.currentActivity;
        if (activity != null) {
            activity.cancelToast();
        }
        Activity current = BaseActivity.currentActivity;
        if (current != null) {
            // Nothing is shown while the activity is finishing.
            if (!current.isFinishing())
                BaseActivity.currentActivity.showIconToast(message, null, Toast.LENGTH_SHORT);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        activity.runOnUiThread(runnable);
    }

    /**
     * Called by BaseActivity for "top" deep links; by default it does nothing.
     */
    public void onDeeplink(Uri uri, String source) {
    }
}
