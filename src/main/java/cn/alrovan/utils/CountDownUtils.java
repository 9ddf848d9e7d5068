/*
 * Runs a once-per-second countdown on a button. While counting, the button stays disabled and its
 * label shows the remaining seconds. At the end the button is enabled again and the finish
 * listener is called. Both runnables post through one main-looper handler and call
 * updateCountdown, sharing the instance's count and running flag.
 */
package cn.alrovan.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

public class CountDownUtils {
    Button button;
    public CountDownFinishListener finishListener;
    /**
     * Field initializers such as remainingSeconds = 0 run before this body, so the passed count is
     * kept.
     */
    public CountDownUtils(Button button, int remainingSeconds, CountDownFinishListener finishListener){
        this.button = button;
        setRemainingSeconds(remainingSeconds);
        this.finishListener = finishListener;
    }
    /**
     * Each instance keeps its own count, set by its constructor.
     */
    private int remainingSeconds = 0;
    /**
     * While this is false, each tick passes isFinish true to updateCountdown, which then schedules
     * FinishRunnable.
     */
    public boolean running = true;
    public Handler handler = new CountDownHandler(this);

    private Runnable finishRunnable = new FinishRunnable(this);

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    Runnable tickRunnable = new TickRunnable(this);

    /**
     * Shows the remaining seconds on the button; re-enables it once the
     * count reaches zero, otherwise schedules the next tick.
     */
    private void updateCountdown(boolean isFinish) {
        button.setText("重新发送（" + getRemainingSeconds() + "）");
        // The label is read back through AppUtils.parseNumber and compared with zero, so the end
        // is decided from the drawn text.
        if (AppUtils.parseNumber(button.getText().toString()) <= 0) {
            button.setText("重新发送");
            button.setEnabled(true);
            handler.removeCallbacks(tickRunnable);
            setRemainingSeconds(0);
            finishListener.onFinish();
            // Restores the flag so later ticks take the normal path.
            running = true;
        } else {
            if (isFinish){
                running = false;
                // 998 ms is 2 ms before the tick posted below, so FinishRunnable runs first and,
                // if it ends the count, its removeCallbacks drops that pending tick.
                handler.postDelayed(finishRunnable, 998);
            }
            button.setEnabled(false);
            // Removing first keeps at most one tick queued.
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    public interface CountDownFinishListener {
        void onFinish();
    }

    static class CountDownHandler extends Handler {
        final CountDownUtils utils;

        CountDownHandler(CountDownUtils utils) {
            // Bound to the main looper so the runnables change the button on the UI thread.
            super(Looper.getMainLooper());
            this.utils = utils;
        }
    }

    /** One second less, then the label and the next tick. */
    static class TickRunnable implements Runnable {
        final CountDownUtils utils;

        TickRunnable(CountDownUtils utils) {
            this.utils = utils;
        }

        @Override
        public void run() {
            // From a start of 3, ticks draw 2, then 1, then 0, and the 0 tick takes the reset
            // branch when the label reads back as 0.
            utils.setRemainingSeconds(utils.getRemainingSeconds() - 1);
            utils.updateCountdown(!utils.running);
        }
    }

    /** Ends the count at once. */
    static class FinishRunnable implements Runnable {
        final CountDownUtils utils;

        FinishRunnable(CountDownUtils utils) {
            this.utils = utils;
        }

        @Override
        public void run() {
            utils.setRemainingSeconds(0);
            utils.updateCountdown(false);
        }
    }
}
