/*
 * Wires each direct child of the bottom bar to one shared listener, which runs that child's tag as
 * a command.
 */
package app.game.ui.main;

import android.view.View;
import android.view.ViewGroup;

import core.app.page.command.CommandHandler;

/**
 * 底部按钮栏：每个按钮的 tag 就是它发送的命令
 */
public class DockerView implements View.OnClickListener {
    public boolean hidden;
    public View view;

    public DockerView(View docker) {
        view = docker;
        ViewGroup group = (ViewGroup) docker;
        // Only direct children are wired, because views nested deeper than that get no listener.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A tag that is not a String throws ClassCastException here.
        CommandHandler.execute(v.getContext(), (String) v.getTag());
    }
}
