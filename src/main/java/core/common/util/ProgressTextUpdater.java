/*
 * Formats each animation frame's value into a text view.
 */
package core.common.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Writes the percentage of a 0..10000 progress animation into a text view.
 */
public class ProgressTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    public TextView textView;
    public String format;

    public ProgressTextUpdater(TextView textView, String format) {
        this.textView = textView;
        this.format = format;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Casting to Number accepts int and float animators; example: 2550 with format %.1f%%
        // shows 25.5%.
        textView.setText(String.format(format, ((Number) animation.getAnimatedValue()).floatValue() / 100));
    }
}
