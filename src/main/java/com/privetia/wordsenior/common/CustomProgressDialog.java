/*
 * Shows a centered, cancelable loading dialog with an animated image and a message line.
 * createDialog builds the dialog from the progress layout and stores it in static fields, together
 * with the night-mode flag and two colors. setMessage then reads those static values to color the
 * content and set the text, and the animation starts on each window focus change. Because the
 * fields are static, these methods act on the most recently created dialog.
 */
package com.privetia.wordsenior.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.wordsenior.R;

public class CustomProgressDialog extends Dialog {

	/**
	 * Holds the last dialog built by createDialog. A later call replaces it, and older instances'
	 * methods then reach the newer dialog.
	 */
	private static CustomProgressDialog customProgressDialog = null;
	/**
	 * Only the one-argument constructor sets mContext. createDialog uses the two-argument
	 * constructor, so mContext stays null for dialogs made there.
	 */
	private Context mContext = null;
	// night
	private static boolean isNight;
	private static int blackColor, whiteColor;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomProgressDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Reads night mode and both colors here, before setMessage runs, because setMessage uses them
	 * without reading them again.
	 */
	public static CustomProgressDialog createDialog(Context context) {
		customProgressDialog = new CustomProgressDialog(context,
				R.style.commondialog);
		customProgressDialog.setContentView(R.layout.dialog_progress);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCancelable(true);
		// night
		isNight = CommonUtil.night(context);
		whiteColor = context.getResources().getColor(R.color.white);
		blackColor = context.getResources().getColor(R.color.btn_press_night);
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}

		// This runs on every focus change, whether the window gains or loses focus. The image's
		// background must be an AnimationDrawable, or the cast throws ClassCastException.
		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();

	}

	/**
	 * 
	 * [Summary] setTitile 标题
	 * 
	 * @param strTitle
	 * @return
	 * 
	 */
	public CustomProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * 
	 * [Summary] setMessage 提示内容
	 * 
	 * @param strMessage
	 * @return
	 * 
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		// These lookups find views only after createDialog has called setContentView. The
		// background is recolored on each call, and the text is set only when the message view
		// exists.
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		View content = customProgressDialog
				.findViewById(R.id.dialog_content_layout);
		// 如果是夜间设为黑色
		if (isNight) {
			content.setBackgroundColor(blackColor);
		} else {
			content.setBackgroundColor(whiteColor);
		}

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return customProgressDialog;
	}

	public boolean night() {
		return CommonUtil.night(mContext);
	}
}
