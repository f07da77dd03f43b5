package garden;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a user sees it: the game-server stand-in, MainActivity under Robolectric (launched by the link in
 * garden.link, if set), then one line a step from stdin: a command (seed, harvest&id=0), "tap ID-or-text [N]"
 * (the rest of the line, its last word N when it is a number), "type ID text", "back", "wait MS" or "quit". It ends as
 * quit does once MainActivity is finishing, as a phone shows its home screen then.
 */
public class Launcher {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Run.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = ToastShadow.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Host.start(System.getProperty("garden.link"));
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
                String[] words = line.trim().split(" ", 3);
                try {
                    switch (words[0]) {
                        case "tap":
                            String[] tap = line.trim().substring(4).split(" (?=\\d+$)");
                            Host.tap(tap[0], tap.length > 1 ? Integer.parseInt(tap[1]) : 0);
                            break;
                        case "type": Host.type(words[1], words[2]); break;
                        case "back": Host.back(); break;
                        case "wait": Host.later(Long.parseLong(words[1])); break;
                        default: Host.command(line.trim());
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                if (Host.controller.get().isFinishing()) {
                    System.out.println("closed: MainActivity finished");
                    return;
                }
                print();
            }
        }

        /** The screens that the step opened outside MainActivity (an installer, a browser), then the screen. */
        static void print() {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("opened: " + i);
            }
            System.out.println(Host.screen());
        }
    }
}
