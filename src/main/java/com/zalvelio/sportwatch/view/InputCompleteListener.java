/*
 * Callback interface whose single method receives a text string.
 */
package com.zalvelio.sportwatch.view;

public   interface InputCompleteListener 
{
	 abstract void onInputComplete(String text);
}
