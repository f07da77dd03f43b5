/*
 * Fills a title-less dialog from a DialogInfo: a plain-text title, an HTML message, and one
 * centered text button with 10 dp padding for each label and command pair, the optional primary
 * button first. A tap dismisses the dialog and passes any non-empty command to
 * CommandHandler.execute.
 */
package core.app.page.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import a.b.a.a.IntentLauncher;
import core.app.page.command.CommandHandler;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.garden.R;
import net.caltano.ui.BaseActivity;

/** Shows a DialogInfo; a button tap closes the dialog and runs the button's command. */
public class InfoDialog extends Dialog {

    public InfoDialog(final BaseActivity activity, DialogInfo info) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        IntentLauncher.setText((TextView) findViewById(R.id.dialog_title), info.getTitle());
        IntentLauncher.setHtmlText((TextView) findViewById(R.id.dialog_message), info.getMessage());
        // Copying lets the primary button be inserted without changing the DialogInfo's own
        // buttons list.
        List<String[]> buttons = new ArrayList<>(info.buttons);
        if (info.getButton() != null || info.getCmd() != null) {
            // A command without a label still gets a button labelled 确定; with neither set, no
            // primary button is added.
            buttons.add(0, new String[]{info.getButton() != null ? info.getButton() : "确定", info.getCmd()});
        }
        ViewGroup group = findViewById(R.id.dialog_buttons);
        int pad = IntentLauncher.dpToPx(activity, 10);
        for (final String[] button : buttons) {
            TextView view = new TextView(activity);
            view.setText(button[0]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(v -> {
                dismiss();
                // A null or empty command makes the button only close the dialog.
                if (!TextUtils.isEmpty(button[1])) {
                    CommandHandler.execute(activity, button[1]);
                }
            });
            group.addView(view);
        }
    }
}
