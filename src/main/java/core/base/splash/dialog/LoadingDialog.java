package core.base.splash.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import app.game.api.ServerApi;
import app.game.core.DataLoadListener;

/** Shown while the user record reloads from the server; closes on the answer. */
public class LoadingDialog extends Dialog implements DataLoadListener {
    private final Activity activity;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }

    @Override
    public void show() {
        super.show();
        new ServerApi(getContext(), this).syncUser();
    }

    @Override
    public void onDataLoaded(int tag) {
        if (!activity.isDestroyed()) {  // the activity may have been recreated meanwhile
            dismiss();
        }
    }
}
