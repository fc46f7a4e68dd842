/*
 * Marker annotation with no elements; without @Retention it is not visible to reflection at run
 * time.
 */
package com.privetia.wordsenior.query;

public @interface QDTCProtect {

}
