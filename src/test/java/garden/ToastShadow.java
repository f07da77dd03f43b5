/*
 * Replaces Toast.makeText under Robolectric so each toast carries a view: a LinearLayout holding
 * one TextView with the text, which tests read back as its first child.
 */
package garden;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The host's part: a phone gives apps that target SDK 28 a toast view; Robolectric gives none. */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        LinearLayout layout = new LinearLayout(context);
        TextView view = new TextView(context);
        view.setText(text);
        layout.addView(view);
        toast.setView(layout);
        // The text is also set on the toast itself, apart from the view's copy.
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }
}
