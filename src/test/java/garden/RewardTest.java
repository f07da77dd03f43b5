/*
 * Runs reward screens launched from a RewardTask. A video task runs its command when claimed, and
 * on skip only when its times allow it. A positive ecpm raises what the command pays. Typed
 * screens keep their command through a rebuild from saved state, and a video with no command pays
 * coins once.
 */
package garden;

import static garden.FarmTest.main;
import static garden.FarmTest.top;
import static org.junit.Assert.*;

import a.b.a.a.IntentLauncher;
import android.support.v4.app.FragmentManager;
import net.caltano.conf.RewardTask;
import net.caltano.ui.BaseActivity;
import net.caltano.ui.BaseFragment;
import org.junit.Test;

public class RewardTest extends AppTest {
    static void launch(String type, String cmd, int times, int ecpm) {
        RewardTask t = new RewardTask();
        t.setType(type);
        // Only a task without a type is a video; the typed ones below are dialog, level, result or
        // plain screens.
        t.setVideo(type == null);
        t.setCmd(cmd);
        t.setButton("领取");
        t.setSkip("跳过");
        t.setTimes(times);
        t.setEcpm(ecpm);
        t.setClicked(true);
        t.setPlantsId(1);
        IntentLauncher.launchTask(t);
        Host.settle();
    }

    /** The top screen saved and built anew from its saved state alone (Host.controller.recreate() replaces all screens: MainActivity.onCreate). */
    static void recreate() throws Exception {
        FragmentManager fm = Host.controller.get().getSupportFragmentManager();
        // The new instance comes from the no-argument constructor, so anything the screen needs
        // must survive in the state saved before the old one is popped.
        BaseFragment f = Host.top(), n = f.getClass().newInstance();
        n.setInitialSavedState(fm.saveFragmentInstanceState(f));
        fm.popBackStackImmediate();
        BaseActivity.showFragmentWithAlpha(n);
        Host.settle();
    }

    static void ripe(int... lands) {
        for (int i : lands) {
            // Zeroing both fields for a land is what lets a harvest command on it pay in the tests
            // below.
            Host.server.seed[i] = 0;
            Host.server.ripeAt[i] = 0;
        }
    }

    @Test
    public void videoRunsCommandSkipOnlyWithTimes() {
        farm();
        ripe(0);
        launch(null, "harvest&id=0", 1, 0);
        // With times 1, skipping does nothing; claiming harvests land 0 for 10 points and opens
        // the result screen.
        Host.tap("跳过");
        assertEquals("RewardFragment", top());
        Host.tap("领取");
        assertEquals(10f, Host.server.points, 0);
        assertEquals("ResultFragment", top());
    }

    @Test
    public void ecpmAndClickAppendedOnlyWhenEcpmPositive() {
        farm();
        ripe(0, 1);
        launch(null, "harvest&id=0", 2, 0);
        Host.tap("跳过");
        assertEquals(10f, Host.server.points, 0);
        // With ecpm 300 the same harvest on land 1 adds 20, taking the total from 10 to 30.
        launch(null, "harvest&id=1", 2, 300);
        Host.tap("跳过");
        assertEquals(30f, Host.server.points, 0);
    }

    @Test
    public void dialogLevelResultRunCommandAfterRecreate() throws Exception {
        farm();
        for (String type : new String[] {"dialog", "level", "result"}) {
            launch(type, "withdraw_reward&points=1", 0, 0);
            recreate();
            main().headerView.plant[0].setImageDrawable(null);
            Host.tap("领取");
            assertEquals("WithdrawRewardFragment", top());
            // The message is the type; the plant image stays cleared only for the dialog type and
            // is set again by the others.
            assertEquals(type, type.equals("dialog"), main().headerView.plant[0].getDrawable() == null);
            Host.back();
        }
    }

    @Test
    public void withdrawRewardShowsMoney() {
        farm();
        Host.command("withdraw_reward&points=5");
        assertNotNull(Host.find("+5.00"));
    }

    @Test
    public void noCommandReportsRewardOnceNonVideoJustCloses() {
        farm();
        launch("plain", null, 0, 0);
        Host.tap("领取");
        assertEquals("MainFragment", top());
        launch(null, null, 0, 0);
        Host.tap("领取");
        assertEquals(10, Host.server.coin);
        assertEquals("金币+10", Host.toast());
    }
}
