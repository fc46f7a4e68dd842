/*
 * Builds the settings tab of the main screen as a plain view holder: the constructor inflates the
 * layout, and initView wires each row either to this object or to an inline listener, then shows
 * the rows that depend on login. Login state is read from PrefUtil each time changeLoginStat runs,
 * so a login made on another screen appears here only after refreshView runs again. Logout and
 * account destruction both clear the stored username, password and points before switching the
 * rows back. The night-mode popup saves its choice to PrefUtil and reports it through
 * IChangeNightListener, and the share rows send a webpage message through the Weixin SDK.
 */
package com.privetia.wordsenior;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.MyListView;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.common.Util;
import com.privetia.wordsenior.more.AboutUsActivity;
import com.privetia.wordsenior.more.ChangjianQuestionActivity;
import com.privetia.wordsenior.more.GroupNewWordActivity;
import com.privetia.wordsenior.more.LoginActivity;
import com.privetia.wordsenior.more.ModifyPwdActivity;
import com.privetia.wordsenior.more.RegisterActivity;
import com.privetia.wordsenior.update.CheckVersionManager;
import com.privetia.wordsenior.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Most rows share the single onClick switch below; the about-us row and the account-destruction
 * text get their own anonymous listeners inside initView.
 */
public class GroupMainMoreView implements View.OnClickListener{
    private View rootView;

    private RelativeLayout styleLayout;
    private RelativeLayout myPointsLayout;
    private TextView myPointsValueTv;
    private RelativeLayout modifyPwdLayout;
    private RelativeLayout moreXXYWLayout;
    private RelativeLayout newwordLayout, checkUpdateLayout, shareWeixinLayout, shareFriendLayout, feedbackLayout;
    private TextView styleTv, screenStyleValueTv, exitBtn;
    private ImageView styleIcon;
    private LinearLayout notLoginLayout;
    private TextView loginTv, registerTv;
    private RelativeLayout loginEdLayout;
    private TextView usernameTv;
    private TextView haveNewVersionTv;
    private TextView destoryZhanghaoTv;
    
    /**
     * A new popup is built on every call to showChangePlayStylePop, and the item listener
     * dismisses whichever instance this field holds when the tap arrives.
     */
    private PopupWindow screenStylePw;
    /**
     * Labels indexed by the stored night-mode value: 0 off, 1 on, 2 follow the system setting.
     * Both showStyle and the popup index this array directly, so the stored value has to stay in
     * the range 0 to 2.
     */
    private String[] screenStyleTopMiddle = { "关闭", "开启", "跟随系统" };
    private Activity mActivity;
    /**
     * The layout is inflated with no parent, so the layout parameters of its root are left for
     * whatever container later adds getView() to itself.
     */
    public GroupMainMoreView(Activity activity){
        mActivity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_more,
                null);
        initView();
    }
    public View getView(){
        return rootView;
    }
    /**
     * Fires only when the user picks a mode that differs from the stored one, and only after the
     * new value has been saved, so the receiver can read the new mode from PrefUtil.
     */
    interface IChangeNightListener{
        void clickNightEvent();
    }
    /**
     * May stay null; the popup checks for null before calling it.
     */
    private IChangeNightListener changeNightListener;
    public void setChangeNightListener(IChangeNightListener listener){
        changeNightListener = listener;
    }
    protected void initView() {
        notLoginLayout = (LinearLayout) rootView.findViewById(R.id.more_not_login_layout);
        loginTv = (TextView) rootView.findViewById(R.id.more_tv_login);
        registerTv = (TextView) rootView.findViewById(R.id.more_tv_register);
        loginTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        
        loginEdLayout = (RelativeLayout) rootView.findViewById(R.id.more_logined_layout);
        myPointsLayout = (RelativeLayout) rootView.findViewById(R.id.more_my_points_layout);
        modifyPwdLayout = (RelativeLayout) rootView.findViewById(R.id.more_modifypwd_layout);
        usernameTv = (TextView) rootView.findViewById(R.id.more_tv_username);
        myPointsValueTv = (TextView) rootView.findViewById(R.id.more_point_value_tv);
        modifyPwdLayout.setOnClickListener(this);
        myPointsLayout.setOnClickListener(this);
        
        styleLayout = (RelativeLayout) rootView.findViewById(R.id.more_style_layout);
        styleTv = (TextView) rootView.findViewById(R.id.more_style_tv);
        styleIcon = (ImageView) rootView.findViewById(R.id.more_style_icon);
        styleLayout.setOnClickListener(this);
        
        screenStyleValueTv = (TextView) rootView.findViewById(R.id.more_style_tv_value);
        // Must run after screenStyleValueTv is found, because it writes the label of the current
        // mode into that view.
        showStyle();
        
        newwordLayout = (RelativeLayout) rootView.findViewById(R.id.more_new_word);
        newwordLayout.setOnClickListener(this);
        
        exitBtn = (TextView) rootView.findViewById(R.id.more_btn_exit);
        exitBtn.setOnClickListener(this);
        
        checkUpdateLayout = (RelativeLayout) rootView.findViewById(R.id.more_checkupdate);
        checkUpdateLayout.setOnClickListener(this);
        haveNewVersionTv = (TextView) rootView.findViewById(R.id.more_checkupdate_newtip);
        // The static flag is read once, at construction; a later change to
        // HomeGroupActivity.isHaveNewVersion does not update this tip until the view is built
        // again.
        if(HomeGroupActivity.isHaveNewVersion){
            haveNewVersionTv.setVisibility(View.VISIBLE);
        }else{
            haveNewVersionTv.setVisibility(View.INVISIBLE);
        }
        
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.more_feedback);
        feedbackLayout.setOnClickListener(this);
        
        shareWeixinLayout = (RelativeLayout) rootView.findViewById(R.id.more_share_weixin);
        shareWeixinLayout.setOnClickListener(this);
        shareFriendLayout = (RelativeLayout) rootView.findViewById(R.id.more_share_friend);
        shareFriendLayout.setOnClickListener(this);
        
        moreXXYWLayout = (RelativeLayout) rootView.findViewById(R.id.more_ketangbang);
        moreXXYWLayout.setOnClickListener(this);
        ImageView xxywLine = (ImageView) rootView.findViewById(R.id.more_ketangbang_line);
        // The row and its divider line are shown or hidden together, so no stray divider is left
        // behind when the row is GONE.
        if(CommonUtil.isShowKetangbang(mActivity)){
            moreXXYWLayout.setVisibility(View.VISIBLE);
            xxywLine.setVisibility(View.VISIBLE);
        }else{
            moreXXYWLayout.setVisibility(View.GONE);
            xxywLine.setVisibility(View.GONE);
        }
        
        rootView.findViewById(R.id.more_aboutus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.gotoActivity(mActivity, null, AboutUsActivity.class);
            }
        });
        
        destoryZhanghaoTv = (TextView) rootView.findViewById(R.id.more_destory_zhanghao_tv);
        destoryZhanghaoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Destruction needs two confirmations: the positive button of the first dialog
                // only opens the second warning, and only the second positive button erases
                // anything.
                new BuilderDialog(mActivity) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel();
                        new BuilderDialog(mActivity) {
                            @Override
                            public void positiveDo(Dialog dialog) {
                                dialog.cancel();
                                // The username is read before the preferences are cleared, because
                                // it is needed both for the file record and for the in-memory
                                // destoryList.
                                String username = PrefUtil.getUsername(mActivity);
                                CommonUtil.saveDestoryToFile(username);
                                // The in-memory list is appended to only when it already exists;
                                // the file record written above is kept in either case.
                                if(HomeGroupActivity.destoryList != null){
                                    HomeGroupActivity.destoryList.add(username);
                                }
                                // Same clearing sequence as logout; changeLoginStat then switches
                                // the screen to the rows shown to a user who is not logged in.
                                PrefUtil.saveUsername(mActivity, null);
                                PrefUtil.savePassword(mActivity, null);
                                PrefUtil.savePoints(mActivity, 0);
                                CommonUtil.saveUserInfoToFile("", "");
                                changeLoginStat();
                                CommonUtil.showToast(mActivity, "帐号已销毁");
                            }
                        }.show("提示", "【再次警告！！】\n注销后，软件的所有数据都将被完全销毁，确定继续执行注销操作吗？", "继续销毁", "取消",
                                false);
                    }
                }.show("提示", mActivity.getResources().getString(R.string.destory_tip), "确定注销", "取消",false);
                
            }
        });
        // Comes last so that every view it touches, including exitBtn and destoryZhanghaoTv, has
        // already been looked up.
        refreshView();
    }
    /**
     * A null stored username means logged out. Any other value, even an empty string, shows the
     * logged-in rows with that name and the stored points as text, for example 25 points becoming
     * "25".
     */
    private void changeLoginStat(){
        if ((PrefUtil.getUsername(mActivity)) == null) {
            notLoginLayout.setVisibility(View.VISIBLE);
            loginEdLayout.setVisibility(View.GONE);
            exitBtn.setVisibility(View.GONE);
            destoryZhanghaoTv.setVisibility(View.GONE);
        } else {
            notLoginLayout.setVisibility(View.GONE);
            loginEdLayout.setVisibility(View.VISIBLE);
            exitBtn.setVisibility(View.VISIBLE);
            destoryZhanghaoTv.setVisibility(View.VISIBLE);
            usernameTv.setText(PrefUtil.getUsername(mActivity));
            myPointsValueTv.setText("" + PrefUtil.getPoints(mActivity));
        }
    }
    /**
     * Re-applies the login state from PrefUtil; at present it does nothing beyond changeLoginStat.
     */
    protected void refreshView() {
        changeLoginStat();
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id not listed here is ignored.
        switch (v.getId()) {
            case R.id.more_tv_login:
                CommonUtil.gotoActivity(mActivity, null, LoginActivity.class);
                break;
            case R.id.more_tv_register:
                CommonUtil.gotoActivity(mActivity, null, RegisterActivity.class);
                break;
            case R.id.more_my_points_layout:
                CommonUtil.gotoActivity(mActivity, null, WXPayEntryActivity.class);
                break;
            case R.id.more_modifypwd_layout:
                CommonUtil.gotoActivity(mActivity, null, ModifyPwdActivity.class);
                break;
            case R.id.more_style_layout:
                showChangePlayStylePop();
                break;
            case R.id.more_share_friend:
                // Share to friends passes 0 and share to Weixin passes 1; shareToWeixin maps these
                // values to scenes.
                shareToWeixin(0);
                break;
            case R.id.more_share_weixin:
                shareToWeixin(1);
                break;
            case R.id.more_btn_exit:
                // On confirm the stored credentials and points are cleared and the rows switch
                // back, but unlike account destruction the name is not recorded anywhere.
                new BuilderDialog(mActivity) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel();

                        PrefUtil.saveUsername(mActivity, null);
                        PrefUtil.savePassword(mActivity, null);
                        PrefUtil.savePoints(mActivity, 0);
                        CommonUtil.saveUserInfoToFile("", "");
                        changeLoginStat();
                    }
                }.show("提示", "确定要退出登录吗？", "确定", "取消", true);
                break;
            case R.id.more_new_word:
                CommonUtil.gotoActivity(mActivity, null, GroupNewWordActivity.class);
                break;
            case R.id.more_checkupdate:
                // Only onPre gives feedback here, as a toast; onPost is empty, so reporting the
                // result is left to CheckVersionManager.
                CheckVersionManager.getManager().checkVersion(mActivity, new CheckVersionManager.ICheckManager() {
                    @Override
                    public void onPre() {
                        CommonUtil.showToast(mActivity, "检查更新中...");
                    }
                    @Override
                    public void onPost() {}
                });
                break;
            case R.id.more_feedback:
                CommonUtil.gotoActivity(mActivity, null, ChangjianQuestionActivity.class, false);
                break;
            case R.id.more_ketangbang:
                new BuilderDialog(mActivity) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel();
                    }
                }.showKetangBangDialog("确定");
                break;
        }
    }
    /**
     * Single-choice list adapter: selectIndex marks the one row that shows the check image. It is
     * fixed at construction, which is why the popup builds a new adapter each time it opens.
     */
    class ChooseListViewAdapter extends BaseAdapter {
        int selectIndex;
        String[] titles;

        public ChooseListViewAdapter(String[] titles, int selectIndex) {
            this.titles = titles;
            this.selectIndex = selectIndex;
        }

        @Override
        public int getCount() {
            if (titles == null)
                return 0;
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a new row is inflated only when the list offers none to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_group_pop_choose_list,
                        parent, false);
            }
            TextView titleTv = (TextView) convertView.findViewById(R.id.popup_night_item_tv);
            ImageView selectBtn = (ImageView) convertView.findViewById(R.id.popup_night_select01);
            titleTv.setText(titles[position]);
            // The marker is set to GONE before it may be shown again, because a recycled row can
            // still show it from an earlier position.
            selectBtn.setVisibility(View.GONE);
            if (selectIndex == position) {
                selectBtn.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
    /**
     * Expects PrefUtil.get_NIGHT_THREE to return 0, 1 or 2, the only values the popup below writes
     * back.
     */
    private void showStyle() {
        int nightMode = PrefUtil.get_NIGHT_THREE(mActivity);
        screenStyleValueTv.setText(screenStyleTopMiddle[nightMode]);
    }

    @SuppressWarnings("deprecation")
    public void showChangePlayStylePop() {
        // A new popup and a new adapter are made on every tap, so the check mark always reflects
        // the mode stored at that moment.
        screenStylePw = null;
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.popup_screen_choose_view, null);
        screenStylePw = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable, together with the focusable and outside-touchable flags,
        // lets a tap outside the popup or the back key close it.
        screenStylePw.setBackgroundDrawable(new BitmapDrawable());
        screenStylePw.setFocusable(true);
        screenStylePw.setOutsideTouchable(true);
        // Anchored directly below the label of the current mode, with no offset.
        screenStylePw.showAsDropDown(screenStyleValueTv, 0, 0);

        MyListView chooseLv = (MyListView) popView.findViewById(R.id.popup_night_choose_lv);
        ChooseListViewAdapter adapter = new ChooseListViewAdapter(screenStyleTopMiddle,
                PrefUtil.get_NIGHT_THREE(mActivity));
        chooseLv.setAdapter(adapter);
        chooseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the mode already stored only closes the popup, so the listener fires
                // only on a real change. For example, with mode 0 stored, tapping row 2 saves 2,
                // sets the label to 跟随系统, closes the popup and then notifies the listener.
                if (PrefUtil.get_NIGHT_THREE(mActivity) == position) {
                    screenStylePw.dismiss();
                    return;
                }
                PrefUtil.save_NIGHT_THREE(mActivity, position);
                screenStyleValueTv.setText(screenStyleTopMiddle[position]);
                screenStylePw.dismiss();
                if(changeNightListener != null){
                    changeNightListener.clickNightEvent();
                }
            }
        });
    }
    /**
     * Sends a webpage link with a title, a description and a thumbnail to the scene chosen by
     * isSession, as described at the scene line below.
     */
    private void shareToWeixin(int isSession){
        // The API object is created and registered on every share instead of being kept in a
        // field.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.privetia.wordsenior";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "高中单词中英双语朗读";
        msg.description = "高中单词朗读，高考专题复习";
        // The thumbnail comes from the share_icon drawable and is turned into a byte array,
        // because thumbData takes bytes and not a Bitmap.
        Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_icon);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); //transaction字段用唯一表示一个请求，用于请求回调时对应请求和回调
        req.message = msg;
        // 0 selects the Timeline scene and any other value the chat Session scene, which is why the
        // "share_friend" row passes 0 and the "share_weixin" row passes 1.
        req.scene = isSession == 0?  SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Builds a request id from the type plus the current millisecond clock, for example "webpage"
     * followed by the clock digits. A null type gives only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
