/*
 * Builds and shows the app's modal dialogs: an exit prompt, a forgotten-password notice,
 * listen-write and playback settings, an agreement prompt, a text viewer, a grid viewer, and
 * generic confirm and tip boxes. Each show method builds a fresh Dialog and stores it in the
 * shared dialog field, so cancel() and negativeDo() act on whichever dialog was shown last.
 * Subclasses supply positiveDo, which confirm buttons call with that dialog; the settings dialogs
 * first write the checked radio buttons to PrefUtil. Most layouts pass through setNightStyle for
 * day or night colors. HTML messages go through getClickableHtml, whose link spans open an
 * activity or the app-store page.
 */
package com.privetia.wordsenior.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.more.YinsishengmingActivity;

import java.util.Calendar;

/**
 * Abstract so each caller supplies positiveDo. One instance holds one Context and reuses the
 * dialog field across show calls, so a second show call replaces the reference to the first
 * dialog.
 */
public abstract class BuilderDialog {

    /**
     * Used to build every Dialog, read and write PrefUtil settings, resolve colors and strings,
     * and start activities from link taps.
     */
    private Context mContext;
    /**
     * The dialog built by the most recent show method. It is null until a show method runs, so
     * calling cancel() or negativeDo() before any show call throws NullPointerException.
     */
    private Dialog dialog;

    public CancelListener getiCancelListener() {
        return iCancelListener;
    }

    public void setiCancelListener(CancelListener iCancelListener) {
        this.iCancelListener = iCancelListener;
    }

    /**
     * Optional callback. negativeDo and the agreement dialog's cancel button call it only when it
     * is non-null.
     */
    private CancelListener iCancelListener;

    /**
     * Stores the context only; no dialog exists until a show method runs.
     */
    public BuilderDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Delegates with isCancelable true, so the back key can dismiss the dialog.
     */
    public void show(String title, String tipmsg, String positive, String negative, final boolean isCenter) {
        show(title, tipmsg, positive, negative, isCenter, true);
    }

    /**
     * 退出对话框
     */
    public void showExitDialog() {
        // The cancel button closes the dialog without calling negativeDo or the listener. The OK
        // button closes it and then passes the same Dialog object to positiveDo.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_exit, null);

        Button btn_cancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.cancel();
            }
        });

        final Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is cancelled before positiveDo runs, so positiveDo receives a dialog
                // that is already closing.
                dialog.cancel();
                positiveDo(dialog);
            }
        });

        // Calendar.MONTH is zero-based, so January is 0. Together with the day of the month it
        // forms a rough day-of-year value below.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        // Approximates the day of the year as month times 30 plus the day; for example, 15 March
        // gives 2*30+15 = 75.
        int monthAdd = month * 30 + day;
        int lastDay = PrefUtil.get_CLICK_EXIT_DIALOG_MONTH(mContext);
        // The rating invitation counts as far only when the saved value is more than 20 away. With
        // a saved value of 75, anything from 55 to 95 keeps isFar false. Across a year end the
        // difference jumps: 31 December (11*30+31 = 361) followed by 5 January (5) gives -356,
        // which counts as far.
        int diff = monthAdd - lastDay;
        boolean isFar = true;
        if (diff <= 20 && diff >= -20) {
            isFar = false;
        }

        // The invitation replaces the plain message only when all three hold: points are positive,
        // the feedback flag is still true, and isFar holds. Tapping either invitation link in
        // setLinkClickable sets the flag to false, so this branch then stops running.
        if (PrefUtil.getPoints(mContext) > 0 && PrefUtil.get_IS_CLICK_FEEDBACK_DIALOG(mContext) && isFar) {
            final TextView tipTv = (TextView) view.findViewById(R.id.commondialog_tipmsg);
            // Both links, href good and bad, lead to the same app-store branch in
            // setLinkClickable. Only the wording around them differs.
            tipTv.setText(getClickableHtml("如果您对我们的产品感到满意，期待您能在应用商店给予<a  href='good'>五星好评</a>；如果您在使用中觉得产品有某些不足，期待您在评论区给我们<a  style=\"color:#337FE5;\" href='bad'>提出意见</a>。"));
            // LinkMovementMethod makes the ClickableSpans react to taps; without it the links
            // render colored but do nothing.
            tipTv.setMovementMethod(LinkMovementMethod.getInstance());
            tipTv.setGravity(Gravity.LEFT);
            // Saved only when the invitation is actually shown, which restarts the 20-unit window
            // measured above.
            PrefUtil.save_CLICK_EXIT_DIALOG_MONTH(mContext, monthAdd);

            // With the invitation showing, the OK label changes and the top title becomes visible.
            // OK still cancels and calls positiveDo.
            btn_ok.setText("直接退出");
            view.findViewById(R.id.commondialog_top_title).setVisibility(View.VISIBLE);
        }
        // setNightStyle looks its views up by id and null-checks each one, so it works on this
        // layout as on the others.
        setNightStyle(view);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 忘记密码对话框
     */
    public void showForgetDialog(String msg01, String msg02) {
        // This dialog has a close button only; nothing here calls positiveDo or the cancel
        // listener.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_forget_pwd, null);
        TextView tipmsg01 = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        TextView tipmsg02 = (TextView) view.findViewById(R.id.commondialog_tipmsg02);
        tipmsg01.setText(msg01);
        tipmsg02.setText(msg02);
        // The third text line comes from a stored preference rather than from a parameter.
        String weixinText = PrefUtil.get_TEST_TEMP(mContext);
        TextView tv = (TextView) view.findViewById(R.id.weixin_tv);
        tv.setText(weixinText);

        Button btn_cancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        setNightStyle(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * tag 0 shows the per-sentence pause title and any other value shows the per-word one. Both
     * variants load and save the same two preferences.
     */
    public void showListenWriteDailogSet(int tag) {
        final View convertView;
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        convertView = inflater.inflate(R.layout.dialog_listen_write_set, null);
        setNightStyle(convertView);
        TextView title = (TextView) convertView.findViewById(R.id.dialog_listen_set_title01);
        if(tag == 0){
            title.setText("每句播放后的停顿时间（秒）");
        }else{
            title.setText("每词播放后的停顿时间（秒）");
        }

        // Maps the stored pause of 2, 4, 6, 8 or 12 seconds to its radio button; any other value
        // checks the first (2-second) button.
        int savedJiange = PrefUtil.get_PREF_LISTEN_WRITE_JIANGE(mContext);
        RadioButton radioBtn01 = null;
        if (savedJiange == 2) {
            radioBtn01 = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange01);
        } else if (savedJiange == 4) {
            radioBtn01 = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange02);
        } else if (savedJiange == 6) {
            radioBtn01 = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange03);
        } else if (savedJiange == 8) {
            radioBtn01 = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange04);
        } else if (savedJiange == 12) {
            radioBtn01 = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange05);
        } else {
            radioBtn01 = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_jiange01);
        }
        radioBtn01.setChecked(true);

        // Stored 0 and 1 select their own buttons; any other value checks the first one.
        int savedHidden = PrefUtil.get_PREF_LISTEN_WRITE_HIDDEN(mContext);
        RadioButton radioBtn02 = null;
        if (savedHidden == 0) {
            radioBtn02 = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_hidden01);
        } else if (savedHidden == 1) {
            radioBtn02 = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_hidden02);
        } else {
            radioBtn02 = (RadioButton) convertView.findViewById(R.id.listen_write_dialog_hidden01);
        }
        radioBtn02.setChecked(true);

        // Both groups are read only when OK is clicked, so nothing is saved on cancel. A group
        // with no checked button returns -1, falls into default, and leaves its preference
        // unchanged.
        Button btn_ok = (Button) convertView.findViewById(R.id.commondialog_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioGroup rg01 = (RadioGroup) convertView.findViewById(R.id.listen_write_dialog_jiange_group);
                int idnex01 = rg01.getCheckedRadioButtonId();
                int jiangeSeconds = 4;
                // Each case saves the seconds value that the loading code maps back to the same
                // button. For example, checking jiange04 saves 8, and reopening the dialog checks
                // jiange04 again.
                switch (idnex01) {
                    case R.id.listen_write_dialog_jiange01:
                        jiangeSeconds = 2;
                        PrefUtil.save_PREF_LISTEN_WRITE_JIANGE(mContext, jiangeSeconds);
                        break;
                    case R.id.listen_write_dialog_jiange02:
                        jiangeSeconds = 4;
                        PrefUtil.save_PREF_LISTEN_WRITE_JIANGE(mContext, jiangeSeconds);
                        break;
                    case R.id.listen_write_dialog_jiange03:
                        jiangeSeconds = 6;
                        PrefUtil.save_PREF_LISTEN_WRITE_JIANGE(mContext, jiangeSeconds);
                        break;
                    case R.id.listen_write_dialog_jiange04:
                        jiangeSeconds = 8;
                        PrefUtil.save_PREF_LISTEN_WRITE_JIANGE(mContext, jiangeSeconds);
                        break;
                    case R.id.listen_write_dialog_jiange05:
                        jiangeSeconds = 12;
                        PrefUtil.save_PREF_LISTEN_WRITE_JIANGE(mContext, jiangeSeconds);
                        break;
                    default:
                        break;
                }
                RadioGroup rg02 = (RadioGroup) convertView.findViewById(R.id.listen_write_dialog_hidden_group);
                int idnex02 = rg02.getCheckedRadioButtonId();
                int hidden02 = 1;
                // 0 and 1 round-trip the same way through the hidden preference as the pause
                // values do above.
                switch (idnex02) {
                    case R.id.listen_write_dialog_hidden01:
                        hidden02 = 0;
                        PrefUtil.save_PREF_LISTEN_WRITE_HIDDEN(mContext, hidden02);
                        break;
                    case R.id.listen_write_dialog_hidden02:
                        hidden02 = 1;
                        PrefUtil.save_PREF_LISTEN_WRITE_HIDDEN(mContext, hidden02);
                        break;
                    default:
                        break;
                }

                // The dialog is not cancelled before positiveDo runs, so the subclass decides
                // whether to close it.
                positiveDo(dialog);
            }
        });

        Button btn_cancel = (Button) convertView.findViewById(R.id.commondialog_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // negativeDo closes this dialog and then notifies the listener, in that order.
                negativeDo();
            }
        });
        dialog.setContentView(convertView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Not cancelable, so the back key cannot dismiss it. Its cancel button does not close it
     * either; it only calls the listener if one is set. OK cancels the dialog and then calls
     * positiveDo.
     */
    public void showXieyiDialog() {
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_yinsi_shengming, null);

        // Embeds the app name and two links, yinsi and xieyi. setLinkClickable turns them into
        // launches of YinsishengmingActivity, each with a different raw resource.
        String msg = "欢迎您使用 ["+mContext.getResources().getString(R.string.app_name)+"]！<br>我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，我们依据最新法律法规要求，通过<a  href='yinsi'>《隐私政策》</a>、<a  style=\"color:#337FE5;\" href='xieyi'>《用户协议》</a>向您明确信息收集、使用规则，并经您确认同意。";
        final TextView tipTv = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        tipTv.setText(getClickableHtml(msg));
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());

        Button btn_cancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(iCancelListener != null){
                    iCancelListener.doCancel();
                }
            }
        });
        Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.cancel();
                positiveDo(dialog);
            }
        });
        setNightStyle(view);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Replaces one URLSpan with a ClickableSpan covering the same range with the same flags. The
     * tap handler compares the span's URL with the fixed strings xieyi, yinsi, good and bad; any
     * other URL does nothing on tap.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // getURL returns the href exactly as written, and equals is case-sensitive. The
                // HTML built in this class therefore has to use these literal values.
                String url = urlSpan.getURL();
                if (url.equals("xieyi")) {
                    // Passes a title and a raw resource id as extras. No FLAG_ACTIVITY_NEW_TASK is
                    // added here, so this launch works as written when mContext is an Activity.
                    Bundle data = new Bundle();
                    data.putString(Constant.EXTRA_UNIT_NAME, "用户协议");
                    data.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yonghu_xieyi);
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, YinsishengmingActivity.class);
                    mIntent.putExtras(data);
                    mContext.startActivity(mIntent);
                }


                // Same launch as the xieyi branch, with the other title and raw resource.
                if (url.equals("yinsi")) {
                    Bundle data = new Bundle();
                    data.putString(Constant.EXTRA_UNIT_NAME, "隐私政策");
                    data.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yinsi_shengming);
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, YinsishengmingActivity.class);
                    mIntent.putExtras(data);
                    mContext.startActivity(mIntent);
                }

                if (url.equals("good") || url.equals("bad")) {
                    //更新 IS_CLICK_FEEDBACK_DIALOG
                    PrefUtil.save_IS_CLICK_FEEDBACK_DIALOG(mContext, false);
                    // Builds a market details URI for this app's own package. NEW_TASK lets the
                    // launch proceed from a non-Activity context.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, "无法启动应用市场 !", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        };
        // The clickable span takes the URLSpan's place: a tap runs only the first span under it,
        // which would otherwise be the URLSpan.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    /**
     * tag selects the speed preference: 2 means listen, 1 book and 0 word. Tag 2 also hides the
     * play-style and stop-time rows. Any other tag reads the word speed, sets no bottom tip, and
     * saves no speed on OK.
     */
    public void showPopupWindowSet(Activity activity, final int tag) {
        // The layout is inflated from the activity, while the Dialog uses mContext. Colors are set
        // inline rather than through setNightStyle because this layout uses playdialog ids.
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.dialog_playset_word, null);
        dialog = new Dialog(mContext, R.style.commondialog);

        Button ok = (Button) view.findViewById(R.id.playdialog_ok);
        Button cancel = (Button) view.findViewById(R.id.playdialog_cancel);

        View dialogLayout = view.findViewById(R.id.dialog_content_layout);
        View playdialogBottom = view.findViewById(R.id.playdialog_bottom);
        ImageView playdialogRowLine = (ImageView) view.findViewById(R.id.playdialog_row_line);

        // Night mode is judged from the activity argument here, not from mContext as night() does.
        if (CommonUtil.night(activity)) {
            if (dialogLayout != null) {
                dialogLayout.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
            }

            if (playdialogBottom != null){
                playdialogBottom.setBackgroundColor(mContext.getResources().getColor(R.color.btn_press_night));
            }
            if (ok != null) {
                ok.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (cancel != null) {
                cancel.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (playdialogRowLine != null){
                playdialogRowLine.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }

        } else {
            if (dialogLayout != null) {
                dialogLayout.setBackgroundResource(R.drawable.board_red_white_shape);
            }
            if (playdialogBottom != null){
                playdialogBottom.setBackgroundColor(mContext.getResources().getColor(R.color.bottom_bar_bg_color));
            }

            if (ok != null) {
                ok.setBackgroundResource(R.drawable.btn_word_more_selector);
            }

            if (cancel != null) {
                cancel.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (playdialogRowLine != null){
                playdialogRowLine.setBackgroundColor(mContext.getResources().getColor(R.color.line_grey_color));
            }
        }

        // A stored 14, 16 or 18 selects the first three size buttons; any other value selects the
        // fourth.
        int savedTextSize = PrefUtil.get_PLAY_TEXT_SIZE(activity);
        RadioButton radioBtn01 = null;

        if (savedTextSize == 14) {
            radioBtn01 = (RadioButton) view.findViewById(R.id.playdialog_size01);
        } else if (savedTextSize == 16) {
            radioBtn01 = (RadioButton) view.findViewById(R.id.playdialog_size02);
        } else if (savedTextSize == 18) {
            radioBtn01 = (RadioButton) view.findViewById(R.id.playdialog_size03);
        } else {
            radioBtn01 = (RadioButton) view.findViewById(R.id.playdialog_size04);
        }
        radioBtn01.setChecked(true);

        // Font style 0 and 1 select their buttons; any other value selects the third.
        int savedFontStyle = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext);
        RadioButton radioBtn02 = null;
        if (savedFontStyle == 0) {
            radioBtn02 = (RadioButton) view.findViewById(R.id.playdialog_font01);
        } else if (savedFontStyle == 1) {
            radioBtn02 = (RadioButton) view.findViewById(R.id.playdialog_font02);
        } else {
            radioBtn02 = (RadioButton) view.findViewById(R.id.playdialog_font03);
        }
        radioBtn02.setChecked(true);

        // Only 0 and 1 are mapped to a play-style button.
        int savedPlayStyle = PrefUtil.get_PLAY_STYLE(mContext);
        RadioButton radioBtn03 = null;
        if (savedPlayStyle == 0) {
            radioBtn03 = (RadioButton) view.findViewById(R.id.playdialog_playstyle01);
        } else if (savedPlayStyle == 1) {
            radioBtn03 = (RadioButton) view.findViewById(R.id.playdialog_playstyle02);
        }
        radioBtn03.setChecked(true);

        // -1 selects the first button, and 10 and 20 the next two. Any other value, such as the 30
        // that OK saves for the fourth button, selects the fourth.
        int playstoptime = PrefUtil.get_PLAY_STOP_TIME(mContext);
        RadioButton radioTotalTime = null;
        if (playstoptime == -1) {
            radioTotalTime = (RadioButton) view.findViewById(R.id.playdialog_time01);
        } else if (playstoptime == 10) {
            radioTotalTime = (RadioButton) view.findViewById(R.id.playdialog_time02);
        } else if (playstoptime == 20) {
            radioTotalTime = (RadioButton) view.findViewById(R.id.playdialog_time03);
        } else {
            radioTotalTime = (RadioButton) view.findViewById(R.id.playdialog_time04);
        }
        radioTotalTime.setChecked(true);

        // Below API 23 the speed title and row are hidden. The OK handler still reads the speed
        // group and saves its preselected button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.findViewById(R.id.playdialog_speed_title_tv).setVisibility(View.GONE);
            view.findViewById(R.id.playdialog_speed_layout).setVisibility(View.GONE);
        }

        float playSpeedSave;

        // Besides choosing the speed preference, each known tag fills the bottom tip with its own
        // string resource.
        if (tag == 2) {
            playSpeedSave = PrefUtil.get_PLAY_SPEED_LISTEN(activity);
            view.findViewById(R.id.playdialog_rg_play_style_title).setVisibility(View.GONE);
            view.findViewById(R.id.playdialog_rg_time_title).setVisibility(View.GONE);
            view.findViewById(R.id.playdialog_rg_time).setVisibility(View.GONE);
            view.findViewById(R.id.playdialog_rg_play_style).setVisibility(View.GONE);
            view.findViewById(R.id.playdialog_rg_play_style_line).setVisibility(View.GONE);
            view.findViewById(R.id.playdialog_rg_time_line).setVisibility(View.GONE);
            final TextView mRightButtonTv = (TextView) view.findViewById(R.id.playdialog_bottom_tip_tv);
            mRightButtonTv.setText(mContext.getResources()
                    .getString(R.string.pay_dialog_tip_listen));
        } else if (tag == 1) {
            playSpeedSave = PrefUtil.get_PLAY_SPEED_BOOK(activity);
            final TextView mRightButtonTv = (TextView) view.findViewById(R.id.playdialog_bottom_tip_tv);
            mRightButtonTv.setText(mContext.getResources()
                    .getString(R.string.pay_dialog_tip_book));
        } else if (tag == 0) {
            playSpeedSave = PrefUtil.get_PLAY_SPEED_WORD(activity);
            final TextView mRightButtonTv = (TextView) view.findViewById(R.id.playdialog_bottom_tip_tv);
            mRightButtonTv.setText(mContext.getResources()
                    .getString(R.string.pay_dialog_tip_word));
        } else {
            playSpeedSave = PrefUtil.get_PLAY_SPEED_WORD(activity);
        }

        // The stored speed is compared with exact float literals from 0.6 to 1.4 in steps of 0.2;
        // any other value checks the 1.0 button.
        RadioButton radioBtn04 = null;
        if (playSpeedSave == 0.6f) {
            radioBtn04 = (RadioButton) view.findViewById(R.id.playdialog_speed01);
        } else if (playSpeedSave == 0.8f) {
            radioBtn04 = (RadioButton) view.findViewById(R.id.playdialog_speed02);
        } else if (playSpeedSave == 1.0f) {
            radioBtn04 = (RadioButton) view.findViewById(R.id.playdialog_speed03);
        } else if (playSpeedSave == 1.2f) {
            radioBtn04 = (RadioButton) view.findViewById(R.id.playdialog_speed04);
        } else if (playSpeedSave == 1.4f) {
            radioBtn04 = (RadioButton) view.findViewById(R.id.playdialog_speed05);
        } else {
            radioBtn04 = (RadioButton) view.findViewById(R.id.playdialog_speed03);
        }
        radioBtn04.setChecked(true);

        // Reads all five groups only when OK is pressed. For the font, size, play-style and time
        // groups, a missing check (-1) reaches default and saves nothing.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                RadioGroup rg01 = (RadioGroup) view.findViewById(R.id.playdialog_rg_font);
                int idnex01 = rg01.getCheckedRadioButtonId();
                int fontStyle = 0;
                switch (idnex01) {
                    case R.id.playdialog_font01:
                        fontStyle = 0;
                        PrefUtil.save_PLAY_TEXT_FONT_STYLE(mContext, fontStyle);
                        break;
                    case R.id.playdialog_font02:
                        fontStyle = 1;
                        PrefUtil.save_PLAY_TEXT_FONT_STYLE(mContext, fontStyle);
                        break;
                    case R.id.playdialog_font03:
                        fontStyle = 2;
                        PrefUtil.save_PLAY_TEXT_FONT_STYLE(mContext, fontStyle);
                        break;
                    default:
                        break;
                }

                RadioGroup rg02 = (RadioGroup) view.findViewById(R.id.playdialog_rg_size);
                int idnex02 = rg02.getCheckedRadioButtonId();
                // Saves the button's position, 0 to 3, rather than a point size.
                int textSizeIndex = 0;
                switch (idnex02) {
                    case R.id.playdialog_size01:
                        textSizeIndex = 0;
                        PrefUtil.save_PLAY_TEXT_SIZE(mContext, textSizeIndex);
                        break;
                    case R.id.playdialog_size02:
                        textSizeIndex = 1;
                        PrefUtil.save_PLAY_TEXT_SIZE(mContext, textSizeIndex);
                        break;
                    case R.id.playdialog_size03:
                        textSizeIndex = 2;
                        PrefUtil.save_PLAY_TEXT_SIZE(mContext, textSizeIndex);
                        break;
                    case R.id.playdialog_size04:
                        textSizeIndex = 3;
                        PrefUtil.save_PLAY_TEXT_SIZE(mContext, textSizeIndex);
                        break;
                    default:
                        break;
                }

                RadioGroup rg03 = (RadioGroup) view.findViewById(R.id.playdialog_rg_play_style);
                int idnex03 = rg03.getCheckedRadioButtonId();
                // 0 and 1 are the same values the loading code maps back to the two play-style
                // buttons.
                int playStyle = 0;
                switch (idnex03) {
                    case R.id.playdialog_playstyle01:
                        playStyle = 0;
                        PrefUtil.save_PLAY_STYLE(mContext, playStyle);
                        break;
                    case R.id.playdialog_playstyle02:
                        playStyle = 1;
                        PrefUtil.save_PLAY_STYLE(mContext, playStyle);
                        break;
                    default:
                        break;
                }

                RadioGroup rg04 = (RadioGroup) view.findViewById(R.id.playdialog_rg_time);
                int idnex04 = rg04.getCheckedRadioButtonId();
                // Saves minutes: -1 for the first button, then 10, 20 or 30.
                int stopMinutes = 0;
                switch (idnex04) {
                    case R.id.playdialog_time01:
                        stopMinutes = -1;
                        PrefUtil.save_PLAY_STOP_TIME(mContext, stopMinutes);
                        break;
                    case R.id.playdialog_time02:
                        stopMinutes = 10;
                        PrefUtil.save_PLAY_STOP_TIME(mContext, stopMinutes);
                        break;
                    case R.id.playdialog_time03:
                        stopMinutes = 20;
                        PrefUtil.save_PLAY_STOP_TIME(mContext, stopMinutes);
                        break;
                    case R.id.playdialog_time04:
                        stopMinutes = 30;
                        PrefUtil.save_PLAY_STOP_TIME(mContext, stopMinutes);
                        break;
                    default:
                        break;
                }


                RadioGroup rg05 = (RadioGroup) view.findViewById(R.id.playdialog_rg_speed);
                int index05 = rg05.getCheckedRadioButtonId();
                // Starts at 2, the 1.0 button's position. Unlike the other groups, the speed is
                // saved after the switch, so an unchecked group still stores 2 for tags 0 to 2.
                int speedIndex = 2;
                switch (index05) {
                    case R.id.playdialog_speed01:
                        speedIndex = 0;
                        break;
                    case R.id.playdialog_speed02:
                        speedIndex = 1;
                        break;
                    case R.id.playdialog_speed03:
                        speedIndex = 2;
                        break;
                    case R.id.playdialog_speed04:
                        speedIndex = 3;
                        break;
                    case R.id.playdialog_speed05:
                        speedIndex = 4;
                        break;
                    default:
                        break;
                }


                // Writes to the same per-tag preference that was read above; other tag values save
                // nothing.
                if (tag == 2) {
                    PrefUtil.save_PLAY_SPEED_LISTEN(mContext, speedIndex);
                } else if (tag == 1) {
                    PrefUtil.save_PLAY_SPEED_BOOK(mContext, speedIndex);
                } else if (tag == 0) {
                    PrefUtil.save_PLAY_SPEED_WORD(mContext, speedIndex);
                }

                // The dialog stays open; positiveDo receives it and can close it.
                positiveDo(dialog);

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                negativeDo();
            }
        });

        // setCancelable is not called, so the Dialog keeps its default and the back key can
        // dismiss it.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Parses the HTML, colors each link with normal_blue_color, and swaps its URLSpan for a
     * ClickableSpan. The spans array is captured before the loop, so the removals made inside
     * setLinkClickable do not disturb the iteration.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            clickableHtmlBuilder.setSpan(new ForegroundColorSpan(mContext
                            .getResources().getColor(R.color.normal_blue_color)),
                    clickableHtmlBuilder.getSpanStart(span),
                    clickableHtmlBuilder.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The coloring must read the URLSpan's range before this call removes the span; after
            // removal, getSpanStart returns -1.
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * 原文查看对话框
     */
    public void showListenYuanwenDialog(String textStr, Typeface typeface, int size) {
        // The OK button only closes the dialog; positiveDo is never called.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_show_listen, null);

        //加载原文
        TextView listenText = (TextView) view.findViewById(R.id.listen_dialog_content);
        listenText.setText(textStr);
        // setTextSize with a bare number treats size as scaled sp units.
        listenText.setTextSize(size);
        listenText.setTypeface(typeface);

        setNightStyle(view);
        Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.cancel();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    //课堂榜网格对话框
    public void showKetangBangDialog(String textStr) {
        // The grid shows whatever KetangBangAdapter, created from mContext, supplies. The close
        // button does not call positiveDo.
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_ketangbang_view, null);

        Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setText("关闭");
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.cancel();
            }
        });

        //加载网格
        MyGridView mGridView = (MyGridView) view.findViewById(R.id.dialog_ketangbang_gridview);
        KetangBangAdapter mAdapter = new KetangBangAdapter(mContext);
        mGridView.setAdapter(mAdapter);

        setNightStyle(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * tipmsg is centered only when isCenter is true and the text has at most 15 characters. A
     * 20-character message is left-aligned even with isCenter true. When isCenter is true, tipmsg
     * must be non-null because its length is read.
     */
    public void show(String title, String tipmsg, String positive,
                     String negative, boolean isCenter, boolean isCancelable) {
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_common, null);
        TextView tipTv = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        if (isCenter && tipmsg.length() <= 15) {
            tipTv.setGravity(Gravity.CENTER);
        } else {
            tipTv.setGravity(Gravity.LEFT);
        }
        tipTv.setText(tipmsg);
        setNightStyle(view);

        // OK calls positiveDo without closing the dialog, and cancel goes through negativeDo.
        // Closing after confirmation is left to the subclass.
        Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setText(positive);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                positiveDo(dialog);
            }
        });

        Button btn_cancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btn_cancel.setText(negative);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                negativeDo();
            }
        });

        dialog.setContentView(view);
        // Cancelable only when isCancelable is set.
        dialog.setCancelable(isCancelable);
        dialog.show();
    }

    /**
     * Uses the same layout as show, but isCenter alone decides alignment, regardless of length.
     * The dialog is never cancelable by the back key, so only the two buttons end it.
     */
    public void showNoCancel(String title, String tipmsg, String positive,
                             String negative, boolean isCenter) {
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_common, null);
        TextView tipTv = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        if (isCenter) {
            tipTv.setGravity(Gravity.CENTER);
        } else {
            tipTv.setGravity(Gravity.LEFT);
        }
        tipTv.setText(tipmsg);
        setNightStyle(view);
        Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setText(positive);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                positiveDo(dialog);
            }
        });

        Button btn_cancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btn_cancel.setText(negative);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                negativeDo();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * OK only cancels the dialog; unlike showTipDialogListener, positiveDo is not called.
     */
    public void showTipDialog(String msg, String btnStr) {
        /*
         * 简单对话框，只包含msg， ok按钮
		 *
		 * */
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_tip, null);

        TextView tv = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        tv.setText(msg);

        Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setText(btnStr);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        setNightStyle(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Red, centered text. setNightStyle is not called here, and it would otherwise replace the red
     * with its own text color.
     */
    public void showWarnDialog(String msg, String btnStr) {
        /*
         * 简单对话框，只包含msg， ok按钮
		 *
		 * */
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_tip, null);
        TextView tv = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        tv.setText(msg);
        tv.setTextColor(mContext.getResources().getColor(R.color.red));
        tv.setGravity(Gravity.CENTER);

        Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setText(btnStr);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Same layout as showTipDialog, but OK cancels the dialog and then hands it to positiveDo.
     */
    public void showTipDialogListener(String msg, String btnStr) {
        /*
         * 简单对话框，只包含msg， ok按钮
		 *
		 * */
        dialog = new Dialog(mContext, R.style.commondialog);
        LayoutInflater inflater = dialog
                .getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_tip, null);

        TextView tv = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        tv.setText(msg);

        Button btn_ok = (Button) view.findViewById(R.id.commondialog_ok);
        btn_ok.setText(btnStr);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();

                positiveDo(dialog);

            }
        });
        setNightStyle(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Closes the current dialog before notifying the listener, so the listener runs with the
     * dialog already cancelled.
     */
    public void negativeDo() {
        cancel();
        if(iCancelListener != null){
            iCancelListener.doCancel();
        }

    }

    /**
     * Acts on the dialog from the latest show call, whichever one that was.
     */
    public void cancel() {
        dialog.cancel();
    }

    /**
     * Looks up the shared commondialog ids and applies day or night resources. Every lookup is
     * null-checked, so layouts that lack some ids are styled partly without error. It overwrites
     * the tipmsg text color, so any color set on that view earlier is lost.
     */
    private void setNightStyle(View view) {
        View dialogLayout = view.findViewById(R.id.dialog_content_layout);
        View button_layout = view.findViewById(R.id.commondialog_bottom_layout);
        TextView tipMsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        Button ok = (Button) view.findViewById(R.id.commondialog_ok);
        Button cancel = (Button) view.findViewById(R.id.commondialog_cancel);

        ImageView rowLine = (ImageView) view.findViewById(R.id.commondialog_row_line);

        // Both branches style the same six views; only the drawables and colors differ.
        if (night()) {
            if (dialogLayout != null) {
                dialogLayout.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
            }

            if (tipMsg != null) {
                tipMsg.setTextColor(mContext.getResources().getColor(R.color.dark_select_text_color));
            }

            if (button_layout != null){
                button_layout.setBackgroundColor(mContext.getResources().getColor(R.color.btn_press_night));
            }

            if (ok != null) {
                ok.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }

            if (cancel != null) {
                cancel.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }

            if (rowLine != null){
                rowLine.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }

        } else {
            if (dialogLayout != null) {
                dialogLayout.setBackgroundResource(R.drawable.board_red_white_shape);
            }

            if (tipMsg != null) {
                tipMsg.setTextColor(mContext.getResources().getColor(R.color.common_txt_color));
            }

            if (button_layout != null){
                button_layout.setBackgroundColor(mContext.getResources().getColor(R.color.bottom_bar_bg_color));
            }

            if (ok != null) {
                ok.setBackgroundResource(R.drawable.btn_word_more_selector);
            }

            if (cancel != null) {
                cancel.setBackgroundResource(R.drawable.btn_word_more_selector);
            }

            if (rowLine != null){
                rowLine.setBackgroundColor(mContext.getResources().getColor(R.color.line_grey_color));
            }
        }
    }

    /**
     * Delegates to CommonUtil.night with the stored context; setNightStyle relies on this.
     */
    public boolean night() {
        return CommonUtil.night(mContext);
    }

    /**
     * Hours 21 to 23 and 0 to 7 count as night, so 07:59 is night and 08:00 is not. The method
     * reads the clock directly and does not consult night().
     */
    public boolean isNightTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 21 || hour <= 7) {
            return true;
        }
        return false;
    }

    /**
     * Called by confirm buttons with the dialog just shown. In the exit, agreement and
     * tip-listener dialogs it has already been cancelled; elsewhere it is still open.
     */
    abstract public void positiveDo(Dialog dialog);

    /**
     * Callback used by negativeDo and by the agreement dialog's cancel button.
     */
    public interface CancelListener {
        void doCancel();
    }
}
