/*
 * Shows a title-less dialog whose button closes it and runs the withdraw command through
 * CommandHandler.
 */
package app.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import core.app.page.command.CommandHandler;
import net.caltano.garden.R;

/** Points a user with money waiting to the withdraw screen. */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
        findViewById(R.id.guide_btn).setOnClickListener(v -> {
            // Dismissed first, so the dialog is gone before the command runs.
            dismiss();
            CommandHandler.execute(getContext(), "withdraw");
        });
    }
}
