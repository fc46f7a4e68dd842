/*
 * Sells study-coin top-ups through Alipay or WeChat Pay and credits the coins on the server once a
 * payment succeeds. onCreate wires up the views and the WeChat API, then loads the price list on a
 * worker thread. Every network call runs on its own thread and reports back through myHandler,
 * which updates the views on the main thread. A purchase goes from onClick to showPopupWindow,
 * then to an order request for the chosen channel, then to the payment SDK, and finally to
 * doAddPointsInfo; the Alipay result arrives as SDK_PAY_FLAG and the WeChat result through onResp.
 * The fields money, payInfobean and currentChannel carry one order across these steps, so starting
 * a new order overwrites the previous one.
 */
package com.privetia.wordsenior.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.bean.ChangePointBean;
import com.privetia.wordsenior.bean.PayInfoBean;
import com.privetia.wordsenior.bean.PriceInfoBean;
import com.privetia.wordsenior.bean.SaleBean;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.MyGridView;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.more.LoginActivity;
import com.privetia.wordsenior.net.LoadDataManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

public class WXPayEntryActivityCopy extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler{
	public static final String WX_APPID = "YOUR_WX_APP_ID";
	/**
	 * Message codes handled by myHandler; the price request also posts the bare codes 0 (list
	 * loaded) and 1 (error text in obj).
	 */
	private static final int SDK_PAY_FLAG = 100;
	public static final int MSG_NULL = -1;//服务器异常
	private static final int MSG_GET_PAYINFO_ERROR = 10;
	private static final int MSG_GET_PAYINFO_NORMAL = 11;
	
	private static final int MSG_ADD_POINT_NULL = 19;
	private static final int MSG_ADD_POINT_ERROR = 20;
	private static final int MSG_ADD_POINT_NORMAL = 21;
	
	private static final int MSG_QUERY_POINT = 23;
	
	private static final int MSG_GET_WX_INFO_ERROR = 31;
	private static final int MSG_GET_WX_INFO_NORMAL = 30;
	
	/**
	 * Kinds passed to showPopupWindow; they differ from payKind, which uses 0 and 1 for the same
	 * two choices.
	 */
	private static final int KIND_ZHIFUBAO = 1;
	private static final int KIND_WEIXIN = 2;
	
	// 0: Alipay selected, 1: WeChat selected
	private int payKind;
	private IWXAPI api;
	private TextView pointValueTv;
	private LoadDataManager loadManager;
	private LinearLayout payControlLayout;
	private RelativeLayout layoutZhifubao;
	private RelativeLayout layoutWeixin;
	private TextView toLoginTextView;
	private ImageView zhifubaoSelectIv;
	private ImageView weixinSelectIv;
	private MyGridView mListView;
	
	private PriceInfoBean infoBean;
	private PayInfoBean payInfobean;
	/**
	 * Channel code of the current order, "01" for Alipay and "02" for WeChat as passed to
	 * doAddPointsInfo; the credit retry in myHandler reuses it.
	 */
	private String currentChannel = "01";
	/**
	 * Price in yuan of the order most recently started by showPopupWindow, read again after
	 * payment to work out how many coins to credit.
	 */
	private int money;

	private ScrollView mScrollView;
	
	
	/**
	 * Index into the sale list of the chosen price; -1 means nothing is chosen and makes the
	 * submit button show a prompt instead of paying.
	 */
	private int selectPosition = -1;
	private TextView clickSelectTipTv;
	/**
	 * Counts failed credit attempts in myHandler; the second failure stops retrying.
	 */
	private int addPointFailedTime;
	/**
	 * Worker threads post their results here so that views, dialogs and toasts are only touched on
	 * the main thread.
	 */
	Handler myHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				switch (msg.what) {
				case SDK_PAY_FLAG:
					stopProgressDialog();
					// msg.obj is the map returned by PayTask.payV2 in pay_zhifubao.
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String result = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						String orderNumber = payInfobean.getOrderNumber();
						int money2 = money;
						// Credits on channel "01" using the order number from the earlier pay-info
						// request and the coins that shouldAddPoints computes for the paid price.
						doAddPointsInfo("01",orderNumber,money2,shouldAddPoints(money),false);
					} else {
						// "8000"代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(WXPayEntryActivityCopy.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

						} else {
							// "6001"为用户取消，其他值判断为支付失败
							if (TextUtils.equals(resultStatus, "6001")) {
								Toast.makeText(WXPayEntryActivityCopy.this, "支付取消", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(WXPayEntryActivityCopy.this, "支付失败", Toast.LENGTH_SHORT).show();
							}

						}
					}
					break;
				case MSG_NULL:
					stopProgressDialog();
					showToast("连接超时");
					break;
				case MSG_GET_PAYINFO_NORMAL:
				    stopProgressDialog();	
					if(msg.obj != null){
						payInfobean = (PayInfoBean) msg.obj;
						// The info goes through CommonUtil.jiemi before it is handed to the Alipay
						// SDK; payInfobean is kept so the order number is still available when the
						// payment result returns.
						String payInfo = CommonUtil.jiemi(payInfobean.getInfo());
						pay_zhifubao(payInfo);
					}
					break;
				case MSG_GET_PAYINFO_ERROR:
					stopProgressDialog();
					if(msg.obj != null){
						showToast(msg.obj.toString());
					}
					break;
					
				case MSG_ADD_POINT_NULL:
					// The first failure retries once with the same channel, order and amount. The
					// second stores them in preferences so the credit can be recovered later, and
					// shows a dialog that offers a refresh.
					addPointFailedTime++;

					if(addPointFailedTime < 2){
						doAddPointsInfo(currentChannel,payInfobean.getOrderNumber(),money,shouldAddPoints(money),true);
					}else{
						stopProgressDialog();
						PrefUtil.save_PAY_FAILED_ORDERNUMBER(mContext, payInfobean.getOrderNumber());
						PrefUtil.save_PAY_FAILED_MONEY(mContext, money);
						PrefUtil.save_PAY_FAILED_CHANNEL(mContext, currentChannel);
						String msg1 = getStringFromRes(R.string.point_failed);
						showPayFailedDialog(msg1);
					}
					break;
				case MSG_ADD_POINT_NORMAL:
					stopProgressDialog();
					if(msg.obj != null){
						ChangePointBean bean = (ChangePointBean) msg.obj;
						// Shows the server's coin total and caches it, so getPoints and later
						// screens see the same value.
						setPointShow(bean.getCountPoints());
						PrefUtil.savePoints(mContext, bean.getCountPoints());
					}
					showToast("充值成功");
					break;
				case MSG_GET_WX_INFO_NORMAL:
					stopProgressDialog();
					// Sets the channel before the WeChat request goes out, so a retry of the
					// credit uses "02"; the PayReq was built by pay_weixin's worker thread.
					currentChannel = "02";
					api.sendReq(payInfobean.getPayReq());
					break;

				case MSG_GET_WX_INFO_ERROR:
					stopProgressDialog();
					if(msg.obj != null){
						showToast(msg.obj.toString());
					}
					break;
				case MSG_QUERY_POINT:
					stopProgressDialog();
					// Shows the cached total, which the refresh thread updated only if the server
					// returned code 1.
					setPointShow(PrefUtil.getPoints(mContext));
					break;
					
				case 0:
					stopProgressDialog();
					setPointShow(getPoints());
					
					// An empty sale list is replaced with a single entry of price 1 and factor
					// 1.0, so the grid always has something to choose.
					if(infoBean != null && infoBean.getSaleList() != null && infoBean.getSaleList().size()==0){
						SaleBean saleBean = new SaleBean();
						saleBean.setPrice(1);
						saleBean.setSale(1.0);
						ArrayList<SaleBean> tempList = new ArrayList<SaleBean>();
						tempList.add(saleBean);
						infoBean.setSaleList(tempList);
					}
					

					// With more than one entry, the second-to-last is preselected; for example,
					// four entries give selectPosition 2. With one entry nothing is preselected
					// and selectPosition stays -1.
					if(infoBean.getSaleList().size() > 1){
						selectPosition = infoBean.getSaleList().size()-2;
						clickSelectTipTv.setText(infoBean.getSaleList().get(selectPosition).getPrice() + " 元");
					}
					
					// The scroll view was hidden in onCreate and is shown only once the list is
					// ready.
					mListView.setAdapter(new ListViewAdapter());
					mScrollView.setVisibility(View.VISIBLE);
					break;
				case 1:
					stopProgressDialog();
					if(msg.obj != null){
						showToast(msg.obj.toString());
					}
					break;
				}
			};
	};		
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points);
		this.setTopbarTitle("获取学币");
		toLoginTextView = (TextView) this.findViewById(R.id.points_to_login);
		toLoginTextView.setOnClickListener(this);
	
		payControlLayout = (LinearLayout) findViewById(R.id.points_layout_pay_control);	
		zhifubaoSelectIv = (ImageView) this.findViewById(R.id.zhifubao_check);
		weixinSelectIv = (ImageView) this.findViewById(R.id.weixin_check);
		// Alipay is the default choice.
		payKind = 0;
		refreshPayKind();
		
		
		Bundle b = getIntent().getExtras();
		
		TextView coinTipTv = (TextView) this.findViewById(R.id.coin_tip01);
		TextView coinTipValueTv = (TextView) this.findViewById(R.id.coin_tip_value01);
		TextView pointTipTempTv = (TextView) findViewById(R.id.point_tip_temp_tv);
		
		// The tip rows come from the launching intent's extras; without extras the second coin row
		// is hidden.
		if(b != null){
			coinTipTv.setText(b.getString(Constant.EXTRA_POINTS_TIP));
			coinTipValueTv.setText(b.getString(Constant.EXTRA_POINTS_TIP_VALUE));
		}else{
			this.findViewById(R.id.coin_layout02).setVisibility(View.GONE);
		}
		
		mListView = (MyGridView) this.findViewById(R.id.points_sale_listview);
		mListView.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
		// A transparent selector, because selection is drawn by swapping item backgrounds instead.
		mListView.setSelector(new ColorDrawable(0));
		
		clickSelectTipTv = (TextView) findViewById(R.id.points_sale_tip);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updates the chosen index, then repaints every child so that only the tapped item
				// shows the selected radio and border.
				selectPosition = position;
				clickSelectTipTv.setText(infoBean.getSaleList().get(selectPosition).getPrice() + " 元");
				
				// refresh the selected state of every item
				for (int i = 0;i<parent.getCount();i++) {
					View itemView = parent.getChildAt(i); 
					ImageView selectIV = (ImageView)itemView.findViewById(R.id.item_sale_select_iv);
					
					if (position == i) {
						selectIV.setImageResource(R.drawable.ic_radio_single_check_select);
						itemView.setBackgroundResource(R.drawable.board_price_select_corner_shape);
					} else {
						selectIV.setImageResource(R.drawable.ic_radio_single_check_normal);
						itemView.setBackgroundResource(R.drawable.board_white_corner_shape);
					}
				}
				
			}
		});
             
        
        loadManager = LoadDataManager.getInstance(this);
    
        layoutZhifubao = (RelativeLayout) findViewById(R.id.points_layout_zhifubao);
        layoutWeixin = (RelativeLayout) findViewById(R.id.points_layout_weixin);
        layoutZhifubao.setOnClickListener(this);
        layoutWeixin.setOnClickListener(this);

		mScrollView = (ScrollView) findViewById(R.id.points_scroll);
		// Stays hidden until the price list arrives as message 0.
		mScrollView.setVisibility(View.INVISIBLE);
        
        TextView refreshTv = (TextView) findViewById(R.id.points_question_refresh);
        refreshTv.setOnClickListener(this);
        refreshTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
        refreshTv.getPaint().setAntiAlias(true);
        
        TextView qqTv = (TextView) findViewById(R.id.points_question_qq);
        qqTv.setOnClickListener(this);
        qqTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
        qqTv.getPaint().setAntiAlias(true);
        
        pointValueTv = (TextView) findViewById(R.id.coin_value01);
        
        TextView coinTitleTv = (TextView) findViewById(R.id.coin_title01);
        TextView coinValueTempTv = (TextView) findViewById(R.id.coin_value_temp);

    	TextView coinTipTv02 = (TextView)findViewById(R.id.coin_tip01);
    	TextView coinTipValueTv02 = (TextView)findViewById(R.id.coin_tip_value01);
        
        // The help link's text is taken from PrefUtil.get_TEST_TEMP.
        String testTemp = PrefUtil.get_TEST_TEMP(mContext);
        TextView qqTV = (TextView)findViewById(R.id.points_question_qq);
        qqTV.setText(testTemp);
        
		TextView submitBtn = (TextView) findViewById(R.id.pay_commit);
		submitBtn.setOnClickListener(this);
		
		// Registers the app with WeChat and lets the SDK inspect the launching intent, which calls
		// onResp if the intent carries a payment result.
		api = WXAPIFactory.createWXAPI(this, WX_APPID, false);
		api.registerApp(WX_APPID);
		api.handleIntent(getIntent(), this);
		
		showProgressDialog();
		doGetPriceInfo();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent and passes it to the SDK, so a payment result delivered to an
		// already open screen still reaches onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	};

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled. Error code 0 is success and -2 is a user cancel in the
		// WeChat SDK; any other code is reported as a failure.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0){
				showProgressDialog("充值中，请稍候...");
				// Uses the order number that pay_weixin stored in payInfobean and the price saved
				// by showPopupWindow.
				String orderNumber = payInfobean.getOrderNumber();
				int money2 = money;
				doAddPointsInfo("02",orderNumber, money2,shouldAddPoints(money),false);
				
			}else if(resp.errCode == -2){
				Toast.makeText(WXPayEntryActivityCopy.this, "取消支付", Toast.LENGTH_SHORT)
						.show();
			}else{
				Toast.makeText(WXPayEntryActivityCopy.this, "支付失败", Toast.LENGTH_SHORT)
				.show();
			}
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		    	// A stored username counts as logged in, so the pay controls and coin count are
		    	// shown; otherwise only the login link is shown.
		    	if(PrefUtil.getUsername(mContext) != null){
		    		payControlLayout.setVisibility(View.VISIBLE);
		    		toLoginTextView.setVisibility(View.GONE);
		    		setPointShow(getPoints());
		    	}else{
		    		payControlLayout.setVisibility(View.GONE);
		    		toLoginTextView.setVisibility(View.VISIBLE);
		    	}
	}

	
	/**
	 * Loads the price list in the background. A null result posts message 1 with a timeout text,
	 * code 1 posts 0, and any other code posts 1 with the server message.
	 */
	private void doGetPriceInfo(){
		showProgressDialog("请求中，请稍候...");
		new Thread(new Runnable() {
			public void run() {
				infoBean = loadManager.getPriceInfoBean();
				if(infoBean == null){
					myHandler.obtainMessage(1, "连接超时").sendToTarget();
				}else{
					if(infoBean.getCode() == 1){
						myHandler.sendEmptyMessage(0);
					}else{
						myHandler.obtainMessage(1, infoBean.getMsg()).sendToTarget();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Requests an Alipay order for the given price on channel "01". A null result maps to
	 * MSG_NULL, code 1 carries the bean to myHandler, and any other code carries the server
	 * message.
	 */
	private void doGetPayInfo(final int money){
		showProgressDialog("连接中，请稍候...");
		new Thread(new Runnable() {
			public void run() {
				PayInfoBean p = loadManager.getPayInfoBean("01",money);
				if(p == null){
					myHandler.obtainMessage(MSG_NULL).sendToTarget();
				}else{
					if(p.getCode() == 1){
						myHandler.obtainMessage(MSG_GET_PAYINFO_NORMAL,p).sendToTarget();
					}else{
						myHandler.obtainMessage(MSG_GET_PAYINFO_ERROR,p.getMsg()).sendToTarget();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Asks the server to credit points for a paid order. currentChannel is set first so that a
	 * retry from myHandler uses the same channel. A null bean and a non-1 code both post
	 * MSG_ADD_POINT_NULL, so either one leads to the retry path.
	 */
	private void doAddPointsInfo(final String channel,final String orderNumber,final int money,final int points,final boolean isRetry){
		showProgressDialog("充值中，请稍候...");
		currentChannel = channel;
		new Thread(new Runnable() {
			public void run() {
				ChangePointBean p = loadManager.getAddPointBean(channel,orderNumber,money,points);
				if(p == null){
					myHandler.obtainMessage(MSG_ADD_POINT_NULL).sendToTarget();
				}else{
					if(p.getCode() == 1){
						myHandler.obtainMessage(MSG_ADD_POINT_NORMAL,p).sendToTarget();
						// On success the saved failed amount and order number are cleared; the
						// saved channel is left as it was.
						PrefUtil.save_PAY_FAILED_MONEY(mContext, 0);
						PrefUtil.save_PAY_FAILED_ORDERNUMBER(mContext, null);
					}else{
						myHandler.obtainMessage(MSG_ADD_POINT_NULL).sendToTarget();
					}
				}
			}
		}).start();
	}
	
	private void setPointShow(int value){
		pointValueTv.setText(value + "");
	}


	/**
	 * payKind 0 checks the Alipay radio and 1 checks the WeChat radio; any other value leaves both
	 * icons unchanged.
	 */
	private void refreshPayKind(){
		if(payKind == 0){
			zhifubaoSelectIv.setImageResource(R.drawable.ic_radio_single_check_select);
			weixinSelectIv.setImageResource(R.drawable.ic_radio_single_check_normal);
		}else if(payKind == 1){
			zhifubaoSelectIv.setImageResource(R.drawable.ic_radio_single_check_normal);
			weixinSelectIv.setImageResource(R.drawable.ic_radio_single_check_select);
		}
	}

	/**
	 * PayTask.payV2 blocks until the user finishes the Alipay flow, so it runs on a new thread and
	 * its result map is posted to myHandler as SDK_PAY_FLAG.
	 */
	public void pay_zhifubao(String payInfo){
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(WXPayEntryActivityCopy.this);
				Map<String,String> result = alipay.payV2(payInfo,true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				myHandler.sendMessage(msg);
			}
		};
		
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	
	/**
	 * Fetches a WeChat order on a worker thread and stores it directly in payInfobean, which
	 * myHandler then reads. A bean without a PayReq is treated as an error whatever its code.
	 */
	private void pay_weixin(final int money){
		showProgressDialog("连接中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				payInfobean = loadManager.getPayInfoBean_wx( money);

				if(payInfobean == null){
					myHandler.sendEmptyMessage(MSG_NULL);
				}else{
					if(payInfobean.getPayReq() != null){
						myHandler.sendEmptyMessage(MSG_GET_WX_INFO_NORMAL);
					}else{
						myHandler.obtainMessage(MSG_GET_WX_INFO_ERROR,payInfobean.getMsg()).sendToTarget();
					}
				}
				
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.pay_commit:
				// Both methods require a chosen price; for WeChat the installed-app check runs
				// first.
				if(payKind == 0){
					if(selectPosition == -1){
						showToast("请点击选择充值金额");
						return;
					}
					showPopupWindow(KIND_ZHIFUBAO);
					
				}else if(payKind == 1){
					if(!api.isWXAppInstalled()){
						showToast("请先安装微信");
						return;
					}
					if(selectPosition == -1){
						showToast("请点击选择充值金额");
						return;
					}
					showPopupWindow(KIND_WEIXIN);
				}	
				break;
			case R.id.points_to_login:
				gotoActivity(new Bundle(),LoginActivity.class,false);
				break;
			case R.id.points_question_qq:
				// Help dialog showing the two pay_dialog_tip strings; its positive button does
				// nothing.
				new BuilderDialog(mContext){public void positiveDo(Dialog dialog){}}.showForgetDialog(getResources().getString(R.string.pay_dialog_tip01), getResources().getString(R.string.pay_dialog_tip02));
				break;
			case R.id.points_layout_zhifubao:
				payKind = 0;
				refreshPayKind();
				break;
			case R.id.points_layout_weixin:
				payKind = 1;
				refreshPayKind();
				break;
			// Asks the server for the current total. The cached count is updated only on code 1,
			// but MSG_QUERY_POINT is always sent, so the progress dialog closes and the cached
			// value is shown.
			case R.id.points_question_refresh:
				showProgressDialog("刷新中，请稍候...", true);
				new Thread(new Runnable() {
					public void run() {
						ChangePointBean p = loadManager.getCheckPayFailedBean();
						if(p != null){
							if(p.getCode() == 1){
								PrefUtil.savePoints(mContext, p.getCountPoints());
							}
						}
						myHandler.sendEmptyMessage(MSG_QUERY_POINT);
					}
				}).start();
				break;
			}
	}
	
	/**
	 * Shown after the second failed credit. The positive button ("刷新学币") runs the same refresh as
	 * the refresh link, and cancelling ("联系客服微信") opens the help dialog.
	 */
	private void showPayFailedDialog(String msg){
		BuilderDialog failedDialog = new BuilderDialog(mContext){
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				showProgressDialog("刷新中，请稍候...", true);
				new Thread(new Runnable() {
					public void run() {
						ChangePointBean p = loadManager.getCheckPayFailedBean();
						if(p != null){
							if(p.getCode() == 1){
								PrefUtil.savePoints(mContext, p.getCountPoints());
							}
						}
						myHandler.sendEmptyMessage(MSG_QUERY_POINT);
					}
				}).start();
			}
		};
		failedDialog.setiCancelListener(new BuilderDialog.CancelListener() {
			
			@Override
			public void doCancel() {
				new BuilderDialog(mContext){public void positiveDo(Dialog dialog){}}.showForgetDialog(getResources().getString(R.string.pay_dialog_tip01), getResources().getString(R.string.pay_dialog_tip02));
				
			}
		});
		failedDialog.show("提示", msg, "刷新学币", "联系客服微信", false);
	}
	
	/**
	 * Saves the chosen price in money and starts the request for the given kind; no window is
	 * shown here. It needs selectPosition to be a valid index, which onClick checks first.
	 */
	private void showPopupWindow(final int kind){
		int realprice = infoBean.getSaleList().get(selectPosition).getPrice();
		money = realprice;
		
		if(kind == KIND_ZHIFUBAO){
			doGetPayInfo(realprice);
		}
		if(kind == KIND_WEIXIN){
			pay_weixin(money);
		}
	}
	
	// 50 coins per yuan, scaled by the sale factor
	public int shouldAddPoints(int price){
		int points = 0;
		double zhekou = 1.0;
		
		// The labelled block always ends on the first entry, since a price is either below that
		// entry's price or at least equal to it. The factor is therefore the first entry's sale,
		// and an empty list keeps 1.0.
		int priceLength = infoBean.getSaleList().size();
			
			find:{
				for(int i=0;i<priceLength;i++){
					SaleBean b = infoBean.getSaleList().get(i);
					if(price < b.getPrice()){
						if(i == 0){
							zhekou = b.getSale();
							break find;
							
						}else{
							zhekou = infoBean.getSaleList().get(i-1).getSale();
							break find;
						}
					}else if(price >= b.getPrice()){
						zhekou = b.getSale();
						break find;
					}
				}
			}
			// The result is truncated toward zero; for example, price 10 with factor 1.5 gives
			// (int)(1.5 * 10 * 50) = 750.
			points = (int)(zhekou * price * 50.0);
		
		return points;
	}
	

	/**
	 * Cached child views of one grid item, stored as the item view's tag.
	 */
	class ViewHolder{
		TextView yuanTv;
		TextView addTv;
		TextView valueTv;
		ImageView selectIv;
		ImageView huiIv;
	}
	
	class ListViewAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// With no list yet, before message 0 or after a failed load, the grid is empty.
			if(infoBean == null || infoBean.getSaleList() == null){
				return 0;
			}else{
				return infoBean.getSaleList().size();
			}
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
		public View getView(final int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(R.layout.item_sale_grid, parent, false);
						
						holder = new ViewHolder();
						holder.yuanTv = (TextView) convertView.findViewById(R.id.item_sale_tv_yuan);
						holder.addTv = (TextView) convertView.findViewById(R.id.item_sale_tv_add);
						holder.valueTv = (TextView) convertView.findViewById(R.id.item_sale_tv_pointresult);
						holder.selectIv = (ImageView) convertView.findViewById(R.id.item_sale_select_iv);
						holder.huiIv = (ImageView) convertView.findViewById(R.id.item_price_hui_iv);
						
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}
					
					SaleBean bean = infoBean.getSaleList().get(position);
					holder.yuanTv.setText(bean.getPrice() + "元");
					// The base value is 50 coins per yuan and the bonus is the difference. For
					// example, price 10 with factor 1.5 shows 750 and "+250", while factor 1.0
					// shows no bonus text.
					int lastValue = 50 * bean.getPrice();
					int nowAllValue = (int)(bean.getPrice() * bean.getSale() * 50);
					int addValue = nowAllValue - lastValue;
					if(addValue == 0){
						holder.addTv.setText("");
					}else{
						holder.addTv.setText("+" + (nowAllValue - lastValue));
					}
					holder.valueTv.setText(nowAllValue + "学币");
					
					// The badge and the selection are reset on every bind, because item views are
					// recycled and may carry another position's state.
					holder.huiIv.setVisibility(View.INVISIBLE);
					// Only factors above 1.0 get a badge; a factor without a matching drawable
					// falls back to ic_price_hui.
					if(bean.getSale() > 1.0){
						holder.huiIv.setVisibility(View.VISIBLE);
						int recourceId = getZhekouCoverIvResId(bean.getSale());
						if(recourceId == -1){
							holder.huiIv.setImageResource(R.drawable.ic_price_hui);
						}else{
							holder.huiIv.setImageResource(recourceId);
						}
					}
					
					holder.selectIv.setImageResource(R.drawable.ic_radio_single_check_normal);
					convertView.setBackgroundResource(R.drawable.board_white_corner_shape);
					if (position == selectPosition) {
						holder.selectIv.setImageResource(R.drawable.ic_radio_single_check_select);
						convertView.setBackgroundResource(R.drawable.board_price_select_corner_shape);
                   }
					
					return convertView;
			}
		}

	/**
	 * Maps a sale factor to its badge drawable by exact comparison; 1.0 and any unlisted value
	 * return -1, which the adapter replaces with the generic badge.
	 */
	public int getZhekouCoverIvResId(double value){
		if(value == 1.0){
			return -1;
		}else if(value == 1.1){
			return R.drawable.ic_zhekou_01;
		}else if(value == 1.2){
			return R.drawable.ic_zhekou_02;
		}else if(value == 1.3){
			return R.drawable.ic_zhekou_03;
		}else if(value == 1.4){
			return R.drawable.ic_zhekou_04;
		}else if(value == 1.5){
			return R.drawable.ic_zhekou_05;
		}else if(value == 1.6){
			return R.drawable.ic_zhekou_06;
		}else if(value == 1.7){
			return R.drawable.ic_zhekou_07;
		}else if(value == 1.8){
			return R.drawable.ic_zhekou_08;
		}else if(value == 1.9){
			return R.drawable.ic_zhekou_09;
		}else if(value == 2.0){
			return R.drawable.ic_zhekou_10;
		}else if(value == 1.25){
			return R.drawable.ic_zhekou_11;
		}else{
			return -1;
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
