/*
 * An empty final class; it declares no fields or methods.
 */
package com.zalvelio.sportwatch.dialog;

public final class Placeholder {

}
