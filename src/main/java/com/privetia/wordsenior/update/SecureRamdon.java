/*
 * Overrides nothing, so it draws from the default algorithm the no-argument SecureRandom
 * constructor picks.
 */
package com.privetia.wordsenior.update;

import android.content.Context;

import java.security.SecureRandom;

/**
 * The random source handed to Cipher.init by QueryTestActivity; a plain SecureRandom. The context
 * is not used.
 */
public class SecureRamdon extends SecureRandom {

	public SecureRamdon(Context context) {
		super();
	}
}
