/*
 * Keeps the top user bar in step with UserManager. The constructor registers as a listener, and
 * each onUserUpdated rewrites the avatar, name, level, points and coins from the new UserInfo.
 * Tapping the header runs the "unfreeze" command.
 */
package app.game.ui.main;

import android.view.View;
import android.widget.ImageView;

import a.b.a.a.IntentLauncher;
import app.game.api.UserManager;
import app.game.core.api.UserInfo;
import core.app.page.command.CommandHandler;
import core.common.data.PointFormatter;

import net.caltano.garden.R;

/**
 * 顶部用户信息：头像、昵称、等级、积分、金币
 */
public class HeaderHolder implements UserManager.UserListener {
    public UserManager userManager;
    public View view;

    public HeaderHolder(View root, View header) {
        view = header;
        header.setOnClickListener(v -> CommandHandler.execute(v.getContext(), "unfreeze"));
        // The manager is looked up through root's context, so root must already have one.
        userManager = UserManager.getInstance(root.getContext());
        userManager.addListener(this);
    }

    @Override
    public void onUserUpdated(UserInfo info) {
        IntentLauncher.loadImage((ImageView) view.findViewById(R.id.avatar), info.getProfilePic(), R.mipmap.ic_launcher);
        IntentLauncher.setText(view, R.id.name, info.getUsername());
        IntentLauncher.setText(view, R.id.level, "Lv." + info.getLevel());
        // Points go through PointFormatter, while coins are shown as the raw value after 金币.
        IntentLauncher.setText(view, R.id.points, "积分" + PointFormatter.formatPoints(info.getPoints()));
        IntentLauncher.setText(view, R.id.coin, "金币" + info.getCoin());
    }
}
