/*
 * Settings page showing the user's avatar, name, uid and app version, with toggles for sound and
 * music and buttons that dispatch named commands. Views are looked up in onViewCreated and kept in
 * fields. After every change, refreshToggles copies BackgroundPlayer's flags onto the toggles'
 * selected state. Link buttons all lead to one CommandHandler call at the end of onClick. The
 * version label counts taps to check for updates and to show debug info.
 */
package net.caltano.garden.user;

import a.b.a.a.IntentLauncher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.core.config.ChannelPrefs;
import core.app.page.command.CommandHandler;
import base.core.game.manager.BackgroundPlayer;
import app.game.api.ServerApi;
import app.game.api.UserManager;

import net.caltano.conf.alert.DialogInfo;
import net.caltano.garden.R;
import net.caltano.garden.ui.ClosableFragment;

public class SettingsFragment extends ClosableFragment implements View.OnClickListener {
    public BackgroundPlayer backgroundPlayer;
    public UserManager userManager;
    public View soundToggle;
    public View musicToggle;
    public ImageView profileImage;

    /**
     * Counts taps on the version label for the life of this fragment instance; the first tap
     * triggers an update check.
     */
    public int versionClickCount = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    public boolean onBackPressed() {
        // Calls ClosableFragment's close directly, so backing out plays the close sound but skips
        // the "show_inter&reset=true" command that this class's close() adds. The close button
        // takes the same path.
        super.close();
        return true;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        userManager = UserManager.getInstance(context);
        backgroundPlayer = BackgroundPlayer.getInstance(context);
        profileImage = view.findViewById(R.id.profile);
        soundToggle = view.findViewById(R.id.sound);
        musicToggle = view.findViewById(R.id.music);
        TextView ver = view.findViewById(R.id.ver);

        // Needs backgroundPlayer and both toggle views assigned above, or refreshToggles would
        // dereference null fields.
        refreshToggles();
        soundToggle.setOnClickListener(this);
        musicToggle.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        IntentLauncher.loadImage(profileImage, userManager.getUserInfo().getProfilePic(), 0);
        IntentLauncher.setText(view, R.id.username, userManager.getUserInfo().getUsername());
        // Concatenating with an empty string turns the uid into a String for setText.
        IntentLauncher.setText(view, R.id.uid, "" + userManager.getUserInfo().getUid());
        ver.setText("V " + ChannelPrefs.versionName);
        view.findViewById(R.id.sign_out).setOnClickListener(this);
        view.findViewById(R.id.contact).setOnClickListener(this);
        view.findViewById(R.id.cancellation).setOnClickListener(this);
        view.findViewById(R.id.privacy).setOnClickListener(this);
        view.findViewById(R.id.user_agreement).setOnClickListener(this);
        ver.setOnClickListener(this);
    }

    public final void refreshToggles() {
        musicToggle.setSelected(backgroundPlayer.musicEnabled);
        soundToggle.setSelected(backgroundPlayer.soundEnabled);
    }

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        String command = null;
        // Cases that return handle everything themselves; only the five link buttons break out and
        // reach the command dispatch after the switch.
        switch (v.getId()) {
            case R.id.close:
                onBackPressed();
                return;
            case R.id.sign_out:
                command = "sign_out";
                break;
            case R.id.contact:
                command = "contact";
                break;
            case R.id.cancellation:
                command = "cancellation";
                break;
            case R.id.privacy:
                command = "privacy";
                break;
            case R.id.user_agreement:
                command = "user_agreement";
                break;
            case R.id.ver:
                if (versionClickCount == 0) {
                    // Only the first tap checks for updates. Later taps just count toward the
                    // debug dialog, which shows on taps 6, 12, 18 and so on.
                    new ServerApi(context, null).checkUpdate();
                }
                versionClickCount++;
                // every sixth tap on the version shows channel and uid
                if (versionClickCount % 6 == 0) {
                    DialogInfo info = new DialogInfo("调试信息", null, "关闭");
                    info.setMessage("Channel:" + ChannelPrefs.channel
                            + "\n" + "Uid:" + ChannelPrefs.uid);
                    showDialog(info);
                }
                return;
            case R.id.sound:
                backgroundPlayer.soundEnabled = !backgroundPlayer.soundEnabled;
                // The sound flag is flipped in memory and then saved through UserManager, whereas
                // music goes through setMusicEnabled.
                UserManager.getInstance(backgroundPlayer.context).setSoundEnabled(backgroundPlayer.soundEnabled);
                refreshToggles();
                return;
            case R.id.music:
                backgroundPlayer.setMusicEnabled(!backgroundPlayer.musicEnabled);
                refreshToggles();
                return;
            default:
                return;
        }
        CommandHandler.execute(context, command);
    }

}
