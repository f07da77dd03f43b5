/*
 * Shows the unfreeze help page on a swipe-back fragment. On view creation it replaces the
 * $APP_NAME$ placeholder in each direct TextView child of text_replace with the app name string
 * from resources, and the back button closes the page.
 */
package net.caltano.reward.unfreeze;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.reward.R;
import net.caltano.ui.page.SwipeBackFragment;

public class UnfreezeHelpFragment extends SwipeBackFragment implements View.OnClickListener {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_unfreeze_help;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.back).setOnClickListener(this);
        String name = view.getResources().getString(R.string.app_name);
        // Put the app name into the placeholder of each help text
        ViewGroup textReplace = view.findViewById(R.id.text_replace);
        // Only direct children are scanned; TextViews inside nested groups keep their placeholder.
        int count = textReplace.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = textReplace.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                String text = textView.getText().toString();
                // Empty texts and texts without the placeholder are left unchanged.
                if (!TextUtils.isEmpty(text) && text.contains("$APP_NAME$")) {
                    textView.setText(text.replace("$APP_NAME$", name));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so any click here means close.
        close();
    }
}
