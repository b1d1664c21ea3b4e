package com.zalvelio.sportwatch.view;

/**
 * Callbacks reporting a step count with active minutes, and view movement.
 */
public interface StepChangeListener
{
    void onStepChanged(final int steps, final int activeMinutes);
    
    void onStepViewMove();
}
