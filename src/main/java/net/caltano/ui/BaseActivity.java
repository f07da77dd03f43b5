/*
 * Base for the app's activities: it hosts fragments in the R.id.fragment container, shows animated
 * toasts and info dialogs, routes deep links and counts touches for its presenter. The static
 * currentActivity, set in onCreate, lets static helpers called from fragments reach the live
 * activity. showFragment pushes fragments onto the back stack. onBackPressed tries a visible
 * dialog first, then the top fragment, then a press-twice-to-exit check. Touch counts are seeded
 * from the presenter in onResume and reported back in onPause and onDestroy.
 */
package net.caltano.ui;

import a.b.a.a.IntentLauncher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import core.app.page.presenter.ActivityPresenter;

import helper.text.url.impl.UrlBuilder;

import core.app.context.AppContext;
import core.app.input.touch.TouchHelper;
import core.app.page.Deeplinks;
import core.app.page.dialog.InfoDialog;
import core.app.page.command.CommandHandler;
import core.app.config.AppConfig;
import core.app.util.ActivityHelper;
import core.app.util.Throttle;

import net.caltano.base.R;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.alert.ToastInfo;

public abstract class BaseActivity<T extends ActivityPresenter> extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy, unless a newer activity has taken its place. The
     * static helpers below do nothing while it is null.
     */
    public static BaseActivity currentActivity;

    /**
     * Never assigned here, yet onResume, onPause and onDestroy dereference it, so a subclass must
     * set it before onResume.
     */
    public T presenter;
    /**
     * The latest dialog from showDialog; onBackPressed, hideDialog and restoreDialog act on it.
     */
    public Dialog dialog;
    public Toast toast;

    /**
     * Time in ms of the back press that last showed the exit hint; 0 until the first one.
     */
    public long lastBackPressTime = 0;
    public boolean resumed;

    /**
     * Counts of ACTION_DOWN and ACTION_UP events, starting from the presenter's values at
     * onResume.
     */
    public int touchDownCount;
    public int touchUpCount;

    public static void showToast(String content) {
        BaseActivity activity = currentActivity;
        if (activity != null) {
            activity.showIconToast(content, null, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Unlike showToast, this also does nothing while the activity is finishing.
     */
    public static void showToastInfo(ToastInfo toastInfo) {
        Activity activity = currentActivity;
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        currentActivity.showIconToast(toastInfo.getText(), toastInfo.getIcon(), toastInfo.getDuration());
    }

    public final void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * At most one toast from this activity is kept: the previous one is cancelled first. The
     * toast's default layout is emptied and refilled with the TextView found through
     * R.layout.toast. An icon is used only when its name starts with "i_" and resolves to a mipmap
     * id other than 0; that image becomes the text background and the text size drops to 12. Any
     * other name is ignored.
     */
    public final void showIconToast(final String content, String icon, int duration) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // 60 dp in pixels, the distance the text rises during the animation.
        int offset = IntentLauncher.dpToPx(this, 60);
        Toast t = Toast.makeText(this, content, duration);
        LinearLayout layout = (LinearLayout) t.getView();
        TextView view = (TextView) IntentLauncher.findViewByLayout(layout, R.layout.toast);
        layout.setBackground(null);

        if (!TextUtils.isEmpty(icon)) {
            if (icon.startsWith("i_")) {
                int resId = getResources().getIdentifier(icon, "mipmap", getPackageName());
                if (resId != 0) {
                    view.setTextSize(12);
                    view.setBackgroundResource(resId);
                }
            }
        }
        view.setText(content);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        layout.removeAllViews();
        layout.addView(view, 0);

        // The text rises over 0 to 500 ms with an overshoot, then fades from 500 to 2000 ms.
        // fillAfter keeps it at its final place and fully transparent until the toast closes.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -offset);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setStartOffset(500);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        // A hardware layer lets the alpha and translate animation run without redrawing the text
        // each frame.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view.clearAnimation();
        view.startAnimation(animationSet);

        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
        toast = t;
    }

    public static void showDialogInfo(DialogInfo info) {
        BaseActivity activity = currentActivity;
        if (activity != null) {
            activity.showDialog(info);
        }
    }

    /**
     * Mode 5 in showFragment selects the alpha enter and exit animations.
     */
    public static void showFragmentWithAlpha(BaseFragment fragment) {
        BaseActivity activity = currentActivity;
        if (activity != null) {
            activity.showFragment(fragment, 5);
        }
    }

    /**
     * Hook run just before the back press that leaves the activity; subclasses override it.
     */
    public void onBeforeExit() {
        // do nothing
    }

    /**
     * No back stack entry is added, so a back press cannot return to the replaced fragment.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Each call makes a new InfoDialog and stores it in dialog; an event is logged only when the
     * info has a non-empty name.
     */
    public void showDialog(DialogInfo dialogInfo) {
        dialog = new InfoDialog(this, dialogInfo);
        dialog.show();
        String tag = dialogInfo.getName();
        if (!TextUtils.isEmpty(tag)) {
            AppConfig.logEvent("dialog", tag, "", "");
        }

    }

    /**
     * Does nothing for a null fragment, a finishing activity, a fragment already being added or
     * added, or one of the same class as the fragment now in the container. onAdd marks it as
     * adding, so a second call before the commit takes effect returns at once. openMode 1 slides
     * vertically, 2 slides horizontally, 4 has no animation and 5 fades; any other value has no
     * enter animation and the horizontal pop exit. The simple class name is both the tag and the
     * back stack name.
     */
    public final synchronized void showFragment(final BaseFragment fragment, int openMode) {
        if (fragment == null || isFinishing() || fragment.isAdding() || fragment.isAdded()) {
            return;
        }
        String fragmentTag = fragment.getClass().getSimpleName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existFragment = fragmentManager.findFragmentById(R.id.fragment);
        // Only the class is compared, so a second instance of the fragment on top is dropped.
        if (existFragment != null && fragment.getClass().equals(existFragment.getClass())) {
            return;
        }
        fragment.onAdd();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int enterAnim = R.anim.no_anim;
        int outAnim = R.anim.no_anim;
        int popEnterAnim = R.anim.no_anim;
        int popOutAnim = R.anim.no_anim;
        if (openMode == 1) {
            enterAnim = R.anim.fragment_vertical_enter;
            popOutAnim = R.anim.fragment_vertical_pop_exit;
        } else if (openMode == 2) {
            enterAnim = R.anim.fragment_enter;
            popOutAnim = R.anim.fragment_pop_exit;
        } else if (openMode == 4) {
        } else {
            if (openMode == 5) {
                enterAnim = R.anim.alpha_enter;
                popOutAnim = R.anim.alpha_exit;
            } else {
                popOutAnim = R.anim.fragment_pop_exit;
            }
        }
        transaction.setCustomAnimations(enterAnim, outAnim, popEnterAnim, popOutAnim);
        transaction.add(R.id.fragment, fragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Acts only on URIs with Deeplinks.SCHEME and a non-empty "target" query parameter. Example:
     * "target=back" maps to action 5, runs onBackPressed and returns true. "finish" and "exit"
     * both exit the app, "top" forwards the URI to the current fragment, and an unknown target
     * returns false.
     */
    public boolean handleDeeplink(Uri uri, String source) {
        boolean handled = false;
        String target = uri.getQueryParameter("target");
        if (!Deeplinks.SCHEME.equals(uri.getScheme()) || TextUtils.isEmpty(target)) {
            return handled;
        }
        int action = -1;
        switch(target) {
            case "top":
                action = 0;
                break;
            case "request_storage_permission":
                action = 1;
                break;
            case "request_permission":
                action = 2;
                break;
            case "finish":
                action = 3;
                break;
            case "exit":
                action = 4;
                break;
            case "back":
                action = 5;
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
                BaseFragment fragment = currentFragment();
                if (fragment != null) {
                    fragment.onDeeplink(uri, source);
                }
                handled = true;
            break;
            case 1:
                ActivityHelper.requestStoragePermission(this);
                handled = true;
            break;
            case 2:
                ActivityHelper.requestPermissions(this);
                handled = true;
            break;
            case 3:
            case 4:
                exitApp();
                handled = true;
            break;
            case 5:
                onBackPressed();
                handled = true;
            break;
            default:
            break;
        }
        return handled;
    }

    /**
     * System.exit ends the whole process right after finish is requested.
     */
    public final void exitApp() {
        finish();
        System.exit(0);
    }

    /**
     * A showing dialog with a visible window is dismissed first. If there is none, the top
     * fragment may consume the press. Otherwise a first press stores the time and shows the exit
     * hint, and a press before the 2200 ms interval passes runs onBeforeExit and the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        try {
            boolean pressed = false;
            if (dialog != null && dialog.isShowing()) {
                Window w = dialog.getWindow();
                View v = w.getDecorView();
                if (v.getVisibility() == View.VISIBLE) {
                    dialog.dismiss();
                    pressed = true;
                }
            }
            if (!pressed) {
                BaseFragment fragment = currentFragment();
                if (fragment == null || !fragment.onBackPressed()) {

                    boolean intervalPassed = Throttle.isIntervalPassed(lastBackPressTime, 2200);
                    if (intervalPassed) {
                        lastBackPressTime = System.currentTimeMillis();
                        showToast("再按一次退出");
                    } else {
                        onBeforeExit();
                        super.onBackPressed();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during back handling is dropped, so a press that fails does nothing.
            e.getMessage();
        }
    }

    /**
     * Returns null when the container is empty; a fragment there that is not a BaseFragment makes
     * the cast throw.
     */
    public BaseFragment currentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.fragment);
        return fragment;
    }

    /**
     * Loops while the top fragment reports that it handled the back press; BaseFragment's default
     * returns false, so the loop stops at the first fragment that does not close itself.
     */
    public void popAllFragments() {
        boolean goback = true;
        while (goback) {
            BaseFragment fragment = currentFragment();
            goback = fragment.onBackPressed();
        }
    }

    public void openFragment(BaseFragment fragment) {
        showFragment(fragment, 2);
    }


    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * hide keeps the dialog object, so restoreDialog can show the same dialog again.
     */
    public void hideDialog() {
        if (isDialogShowing()) {
            dialog.hide();
        }
    }

    public void restoreDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The layout must contain R.id.fragment, which all fragment methods use. The status bar
     * becomes transparent with content drawn under it, the keyboard starts hidden, and launch
     * intent data is run as a command with source "intent".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        View rootView = window.getDecorView();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            CommandHandler.handle(this, intent.getData(), "intent");
        }
    }

    /**
     * A new intent to a running activity gets the same command handling as the launch intent in
     * onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getData() != null) {
            CommandHandler.handle(this, intent.getData(), "intent");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Touch counting restarts from the presenter's stored values each time the activity
        // resumes.
        resumed = true;
        touchDownCount = presenter.getTouchDownCount();
        touchUpCount = presenter.getTouchUpCount();
    }

    @Override
    public void onPause() {
        // Exceptions from super.onPause are ignored so the counts below are still reported.
        resumed = false;
        try {
            super.onPause();
        } catch (Exception ignored) {
        }
        presenter.reportTouchDown(touchDownCount);
        presenter.reportTouchUp(touchUpCount);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.reportTouchDown(touchDownCount);
        presenter.reportTouchUp(touchUpCount);
        // Cleared only if no newer activity has replaced this one, so that activity's registration
        // survives.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    /**
     * Creates the shared TouchHelper with this activity on the first touch and passes every event
     * to it. Only DOWN and UP are counted; MOVE and CANCEL are not.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (TouchHelper.instance == null) {
            TouchHelper.instance = new TouchHelper(this);
        }
        TouchHelper.instance.onTouch(null, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownCount++;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpCount++;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // A failure in handleIntent is ignored so the activity still starts; the intent is
            // logged afterwards.
            AppContext.instance.handleIntent(intent);
        } catch (Exception e) {
            e.getMessage();
        }
        super.startActivity(intent);
        UrlBuilder.log("", intent);
    }
}
