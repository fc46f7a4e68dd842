/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.privetia.wordsenior.common;

public final class CommonUtil$$ExternalSyntheticApiModelOutline0 {
}
