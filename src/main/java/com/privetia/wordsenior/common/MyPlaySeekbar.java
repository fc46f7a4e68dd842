/*
 * Adds nothing to SeekBar. The two-argument constructor is the one layout inflation calls, and the
 * one-argument one serves code.
 */
package com.privetia.wordsenior.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The progress bar of the essay player (activity_play_essay); a plain SeekBar.
 */
public class MyPlaySeekbar extends SeekBar {

	public MyPlaySeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyPlaySeekbar(Context context) {
		super(context);
	}
}
