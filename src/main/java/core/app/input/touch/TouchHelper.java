/*
 * Stores the screen-relative coordinates of the most recent touch event handed to onTouch in the
 * public x and y fields.
 */
package core.app.input.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/** Keeps the last touch point on screen. */
public class TouchHelper {
    public static TouchHelper instance;
    public float x, y;

    public TouchHelper(Activity activity) {
    }

    public void onTouch(View view, MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
    }
}
