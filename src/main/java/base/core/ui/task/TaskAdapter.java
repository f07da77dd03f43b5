/*
 * Shows each TaskItem's title, description, reward and button text. A done task shows 已完成 with a
 * disabled button, and any other task sends a video command naming the task.
 */
package base.core.ui.task;

import android.view.View;

import a.b.a.a.IntentLauncher;
import app.game.ui.ItemAdapter;
import core.app.page.command.CommandHandler;

import net.caltano.garden.R;

public class TaskAdapter extends ItemAdapter<TaskItem> {
    public TaskAdapter() {
        super(R.layout.item_task);
    }

    @Override
    public void bind(View view, TaskItem item, int position) {
        IntentLauncher.setText(view, R.id.title, item.title);
        IntentLauncher.setText(view, R.id.desc, item.desc);
        IntentLauncher.setText(view, R.id.reward, item.reward);
        View btn = view.findViewById(R.id.btn);
        IntentLauncher.setText(view, R.id.btn, item.done ? "已完成" : item.button);
        btn.setEnabled(!item.done);
        // The listener is set on done rows too, but the disabled button does not receive taps.
        btn.setOnClickListener(v -> CommandHandler.execute(v.getContext(), "top&action=video&task=" + item.name));
    }
}
