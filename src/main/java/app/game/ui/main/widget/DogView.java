/*
 * Makes a view run the "task_harvest" command when tapped.
 */
package app.game.ui.main.widget;

import android.view.View;

import core.app.page.command.CommandHandler;

public class DogView {
    public DogView(View view) {
        view.setOnClickListener(v -> CommandHandler.execute(v.getContext(), "task_harvest"));
    }
}
