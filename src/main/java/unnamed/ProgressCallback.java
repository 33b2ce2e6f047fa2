/*
 * StepCoinPresenter.fetchTodaySteps calls exactly one of these for each request it sends.
 */
package unnamed;

/**
 * Answers of the step sync with the server: the pending step count it handed over, or the end
 * of a sync that handed over none.
 */
public interface ProgressCallback {
    void onProgress(int addNumber);

    void onSyncFinished();
}
