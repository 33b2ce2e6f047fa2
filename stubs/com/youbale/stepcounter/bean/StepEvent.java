// Stand-in for the step-counter library's bean com.youbale.stepcounter.bean.StepEvent
// (the library is not served): today's step count and the time it was taken.
package com.youbale.stepcounter.bean;

public class StepEvent {
    private int todayStepNum;
    private final long currentTime;

    public StepEvent(int todayStepNum, long currentTime) {
        this.todayStepNum = todayStepNum;
        this.currentTime = currentTime;
    }

    public int getTodayStepNum() {
        return todayStepNum;
    }

    public void setTodayStepNum(int todayStepNum) {
        this.todayStepNum = todayStepNum;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
