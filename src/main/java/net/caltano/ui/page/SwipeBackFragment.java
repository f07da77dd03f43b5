/*
 * Adds a touch listener to the root view that the base fragment inflates, and sends back presses
 * to close.
 */
package net.caltano.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import a.b.a.a.IntentLauncher;
import net.caltano.ui.BaseFragment;

/** A page that closes on back or on a swipe to the right over its root view. */
public abstract class SwipeBackFragment extends BaseFragment {
    public float downX, downY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class returns no view, no listener is added.
        if (view != null) {
            // The horizontal distance a swipe must exceed, taken from dpToPx with 60.
            final int distance = IntentLauncher.dpToPx(view.getContext(), 60);
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = event.getX() - downX;
                    // Closes only when the rightward move beats both the threshold and the
                    // vertical drift. With a threshold of 180, a move of dx 200 and dy 50 closes;
                    // a leftward move gives a negative dx and never closes.
                    if (dx > distance && dx > Math.abs(event.getY() - downY)) {
                        close();
                    }
                }
                // Returning true claims the gesture at DOWN, which is needed for the matching UP
                // to reach this listener.
                return true;
            });
        }
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return close();
    }
}
