/*
 * Immutable event carrying a step count fixed at construction.
 */
package com.quavafen.stepaward.business.event;

/**
 * EventBus event: today's step count changed.
 */
public class StepNumEvent {
    private final int stepNum;

    public StepNumEvent(int stepNum) {
        this.stepNum = stepNum;
    }

    public int getStepNum() {
        return stepNum;
    }
}
