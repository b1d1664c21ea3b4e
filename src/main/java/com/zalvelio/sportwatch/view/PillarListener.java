/*
 * Callbacks for pillar movement and for a click carrying an hour.
 */
package com.zalvelio.sportwatch.view;

public interface PillarListener
{
    void onMove();
    
    void onStepClick(final int hour);
}
