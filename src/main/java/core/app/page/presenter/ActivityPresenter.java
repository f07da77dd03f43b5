/*
 * Declares getters and report methods for touch-down and touch-up counts.
 */
package core.app.page.presenter;

public interface ActivityPresenter {
    int getTouchDownCount();

    int getTouchUpCount();

    void reportTouchDown(int count);

    void reportTouchUp(int count);
}
