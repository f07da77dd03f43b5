/*
 * Makes a close button invisible at construction, then posts a delayed message on the main looper
 * that shows it again after 3000 ms.
 */
package app.game.ui.lottery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Hides the lottery's close button for a few seconds.
 */
public class LotteryTimer implements Handler.Callback {
    public Handler handler = new Handler(Looper.getMainLooper(), this);
    public View closeButton;

    public LotteryTimer(View closeButton) {
        this.closeButton = closeButton;
        closeButton.setVisibility(View.INVISIBLE);
        // handleMessage never checks the message code, so any message on this handler reveals the
        // button.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        closeButton.setVisibility(View.VISIBLE);
        return true;
    }
}
