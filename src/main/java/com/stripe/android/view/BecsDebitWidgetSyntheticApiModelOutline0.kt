/*
 * Declares an empty public abstract class that has no members or behavior.
 */
package com.stripe.android.view

public abstract class BecsDebitWidgetSyntheticApiModelOutline0 {
}
