/*
 * Callbacks that mark a check's start and report its end with a success flag.
 */
package com.zalvelio.sportwatch.http;

public abstract interface CheckListener
{
  public abstract void onCheckEnd(boolean success);

  public abstract void onCheckStart();
}
