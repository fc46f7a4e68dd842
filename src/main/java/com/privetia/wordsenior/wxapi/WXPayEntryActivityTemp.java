/*
 * Runs the screen for buying 学币 points with real money through Alipay or WeChat Pay. On start it
 * loads a price list on a worker thread, shows it as a selectable list and preselects a tier. The
 * pay button uses the chosen price to fetch an order from the server, then hands it to the Alipay
 * PayTask or to the WeChat SDK. Each payment result arrives either as the SDK_PAY_FLAG message or
 * through onResp, and triggers a server call that credits the points computed by shouldAddPoints.
 * Worker threads report back only through myHandler, so all view changes happen on the main
 * thread; the fields money, payInfobean and currentChannel carry one purchase from order fetch to
 * crediting.
 */
package com.privetia.wordsenior.wxapi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.privetia.wordsenior.common.BuilderDialog.CancelListener;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.MyListView;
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

/**
 * Implements IWXAPIEventHandler so that api.handleIntent can route WeChat pay results into onResp;
 * the same listener serves every click target through onClick.
 */
public class WXPayEntryActivityTemp extends BaseActivity implements
		OnClickListener, IWXAPIEventHandler {

	/**
	 * Message code for the Alipay result posted by pay_zhifubao; it shares myHandler's what-space
	 * with the MSG_ constants and with the raw 0 and 1 that doGetPriceInfo posts.
	 */
	private static final int SDK_PAY_FLAG = 100;

	/**
	 * Passed to showPopupWindow to choose the payment path; distinct from payKind, which holds 0
	 * or 1 and drives the selection icons.
	 */
	private static final int KIND_ZHIFUBAO = 1;
	private static final int KIND_WEIXIN = 2;

	/**
	 * Posted when an order request returns null; the handler ends the progress dialog and shows a
	 * timeout toast.
	 */
	public static final int MSG_NULL = -1;
	private static final int MSG_GET_PAYINFO_ERROR = 10;
	private static final int MSG_GET_PAYINFO_NORMAL = 11;
	/**
	 * Posted both when crediting returns null and when the server answers with a code other than
	 * 1, so both cases share the handler's retry logic.
	 */
	private static final int MSG_ADD_POINT_NULL = 19;
	private static final int MSG_ADD_POINT_ERROR = 20;
	private static final int MSG_ADD_POINT_NORMAL = 21;
	private static final int MSG_QUERY_POINT = 23;
	private static final int MSG_GET_WX_INFO_NORMAL = 30;
	private static final int MSG_GET_WX_INFO_ERROR = 31;
	private TextView toLoginTextView;
	/**
	 * Counts crediting failures; the handler retries while the count is below 2 and then gives up.
	 */
	private int addPointFailedTime;

	private ScrollView mScrollView;

	private LoadDataManager loadManager;
	private PriceInfoBean infoBean;
	private MyListView mListView;
	private TextView clickSelectTipTv;
	/**
	 * Price in yuan of the tier being bought. It is fixed in showPopupWindow and reused after the
	 * payment returns, both to credit points and on retries.
	 */
	private int money;
	/**
	 * Index into the sale list of the chosen tier; -1 means nothing is chosen and blocks the pay
	 * button.
	 */
	private int selectPosition = -1;

	private RelativeLayout layoutZhifubao;
	private RelativeLayout layoutWeixin;
	private ImageView zhifubaoSelectIv;
	private ImageView weixinSelectIv;

	// 0：支付宝，1：微信
	private int payKind;

	/**
	 * Latest order from the server, set by the Alipay order callback or by pay_weixin; its order
	 * number is sent when crediting.
	 */
	private PayInfoBean payInfobean;
	/**
	 * Channel code of the current purchase: "01" on the Alipay path and "02" on the WeChat path.
	 * It is saved with a failed order.
	 */
	private String currentChannel = "01";
	public static final String WX_APPID = "YOUR_WX_APP_ID";// 填应用AppId
	private IWXAPI api;
	private LinearLayout payControlLayout;
	private TextView pointValueTv;

	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_NULL:
				stopProgressDialog();
				showToast("连接超时");
				break;
			// Price list loaded with code 1: shows the current point count, adds a default tier
			// when the list is empty, and reveals the scroll view.
			case 0:
				stopProgressDialog();
				setPointShow(getPoints());
				// 没有价格列表时，默认1元
				if (infoBean != null && infoBean.getSaleList() != null
						&& infoBean.getSaleList().size() == 0) {
					SaleBean saleBean = new SaleBean();
					saleBean.setPrice(1);
					saleBean.setSale(1.0);
					ArrayList<SaleBean> list = new ArrayList<SaleBean>();
					list.add(saleBean);
					infoBean.setSaleList(list);
				}
				// 默认选中倒数第二项
				if (infoBean.getSaleList().size() > 1) {
					selectPosition = infoBean.getSaleList().size() - 2;
					clickSelectTipTv.setText(infoBean.getSaleList()
							.get(selectPosition).getPrice() + " 元");
				}
				// A fresh adapter reads infoBean directly, so it must be set after the list fix-up
				// above.
				mListView.setAdapter(new ListViewAdapter());
				mScrollView.setVisibility(View.VISIBLE);
				break;
			// Error text from doGetPriceInfo, including its own timeout text when the response is
			// null.
			case 1:
				stopProgressDialog();
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			case MSG_GET_PAYINFO_NORMAL:
				stopProgressDialog();
				if (msg.obj != null) {
					payInfobean = (PayInfoBean) msg.obj;
					// The order string passes through CommonUtil.jiemi before Alipay sees it;
					// pay_zhifubao then blocks on its own thread.
					String textString = CommonUtil.jiemi(payInfobean.getInfo());
					pay_zhifubao(textString);
				}
				break;
			case MSG_GET_PAYINFO_ERROR:
				stopProgressDialog();
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			// Credited: show and persist the new total returned by the server.
			case MSG_ADD_POINT_NORMAL:
				stopProgressDialog();
				if (msg.obj != null) {
					ChangePointBean bean = (ChangePointBean) msg.obj;
					setPointShow(bean.getCountPoints());
					PrefUtil.savePoints(mContext, bean.getCountPoints());
				}
				showToast("充值成功");
				break;
			case MSG_ADD_POINT_NULL:
				// On the first failure this retries once with the same order, money and channel.
				// On the second failure the order number, amount and channel are stored in
				// preferences, and a dialog offers a refresh or a contact.
				addPointFailedTime++;
				if (addPointFailedTime < 2) {// 尝试2次
					doAddPointsInfo(currentChannel, payInfobean.getOrderNumber(),
							money, shouldAddPoints(money), true);
				} else {// 2次后还是失败，弹出对话框，提示联系客服重新获取学币
					stopProgressDialog();
					PrefUtil.save_PAY_FAILED_ORDERNUMBER(mContext,
							payInfobean.getOrderNumber());
					PrefUtil.save_PAY_FAILED_MONEY(mContext, money);
					PrefUtil.save_PAY_FAILED_CHANNEL(mContext, currentChannel);
					showPayFailedDialog(getStringFromRes(R.string.point_failed));

				}

				break;
			case MSG_GET_WX_INFO_NORMAL:
				stopProgressDialog();
				// The WeChat order carries a PayReq, and the channel switches to "02" before
				// sendReq hands off to WeChat. WeChat's answer arrives later in onResp.
				currentChannel = "02";
				api.sendReq(payInfobean.getPayReq());// 调用微信支付
				

				break;
			case MSG_GET_WX_INFO_ERROR:
				stopProgressDialog();
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			case MSG_QUERY_POINT:

				// Shows the point count from preferences. The refresh thread updates that count
				// only when the server answers with code 1; otherwise the previously saved value
				// reappears.
				stopProgressDialog();
				setPointShow(PrefUtil.getPoints(mContext));

				break;
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				stopProgressDialog();
				// Only status 9000 credits points, using the money saved when the order was made;
				// 8000 and all other codes show a toast and credit nothing.
				if (TextUtils.equals(resultStatus, "9000")) {
					doAddPointsInfo("01", payInfobean.getOrderNumber(),
							money, shouldAddPoints(money), false);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(WXPayEntryActivityTemp.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(
								WXPayEntryActivityTemp.this,
								TextUtils.equals(resultStatus, "6001") ? "支付取消"
										: "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}

			default:
				break;
			}

		}

		;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points);
		setTopbarTitle("获取学币");
		toLoginTextView = (TextView) findViewById(R.id.points_to_login);
		toLoginTextView.setOnClickListener(this);
		payControlLayout = (LinearLayout) findViewById(R.id.points_layout_pay_control);

		zhifubaoSelectIv = (ImageView) findViewById(R.id.zhifubao_check);
		weixinSelectIv = (ImageView) findViewById(R.id.weixin_check);
		// Alipay is preselected; refreshPayKind draws the matching radio icons.
		payKind = 0;// 默认支付方式
		refreshPayKind();

		Bundle mBundle = getIntent().getExtras();
		// Optional tip texts come from the launching intent. Without extras, the placeholder tip
		// view is hidden but keeps its space.
		if (mBundle != null) {
			String tip = mBundle.getString(Constant.EXTRA_POINTS_TIP);
			TextView textView01 = (TextView) findViewById(R.id.coin_tip01);
			textView01.setText(tip);

			String tipValue = mBundle
					.getString(Constant.EXTRA_POINTS_TIP_VALUE);
			TextView textView02 = (TextView) findViewById(R.id.coin_tip_value01);
			textView02.setText(tipValue);

		} else {
			View textView = findViewById(R.id.point_tip_temp_tv);
			textView.setVisibility(View.INVISIBLE);
		}

		mListView = (MyListView) findViewById(R.id.points_sale_listview);
		clickSelectTipTv = (TextView) findViewById(R.id.points_sale_tip);
		// Tapping a tier records its index and redraws the radio icons of the list's current
		// children; getView uses the same selectPosition when rows are rebuilt.
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// 选中
				selectPosition = position;
				clickSelectTipTv.setText(infoBean.getSaleList().get(position)
						.getPrice() + " 元");
				for (int i = 0; i < parent.getCount(); i++) {
					View child = parent.getChildAt(i);
					ImageView selectIv = (ImageView) child
							.findViewById(R.id.item_sale_select_iv);
					if (position == i) {
						selectIv.setImageResource(R.drawable.ic_radio_single_check_select);
					} else {
						selectIv.setImageResource(R.drawable.ic_radio_single_check_normal);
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
		// Kept invisible until the price list arrives as message 0.
		mScrollView.setVisibility(View.INVISIBLE);

		TextView questionRefreshTv = (TextView) findViewById(R.id.points_question_refresh);
		questionRefreshTv.setOnClickListener(this);
		questionRefreshTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		questionRefreshTv.getPaint().setAntiAlias(true);//抗锯齿
		
		TextView toQqTv = (TextView) findViewById(R.id.points_question_qq);
		toQqTv.setOnClickListener(this);
		toQqTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		toQqTv.getPaint().setAntiAlias(true);//抗锯齿

		pointValueTv = (TextView) findViewById(R.id.coin_value01);
		View payCommitView = findViewById(R.id.pay_commit);

		payCommitView.setOnClickListener(this);
		
		// Registers the app with WeChat and passes the launching intent to the SDK, which calls
		// onReq or onResp on this activity when the intent carries a WeChat callback.
		api = WXAPIFactory.createWXAPI(this, WX_APPID, false);
		api.registerApp(WX_APPID);
		api.handleIntent(getIntent(), this);
		
		showProgressDialog();
		// Loading starts at once; the list appears only after the worker thread reports back.
		doGetPriceInfo();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and handleIntent dispatches a WeChat result that
		// reaches this running instance.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Draws each sale tier from infoBean. Click handling reads infoBean by position, so getItem
	 * and getItemId return placeholders.
	 */
	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (infoBean != null && infoBean.getSaleList() != null) {
				return infoBean.getSaleList().size();
			}

			return 0;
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_sale_list, parent, false);
				holder = new ViewHolder();
				holder.yuanTv = (TextView) convertView
						.findViewById(R.id.item_sale_tv_yuan);

				holder.chengTv = (TextView) convertView
						.findViewById(R.id.item_sale_tv_cheng);
				holder.addTv = (TextView) convertView
						.findViewById(R.id.item_sale_tv_add);

				holder.valueTv = (TextView) convertView
						.findViewById(R.id.item_sale_tv_pointresult);

				holder.selectIv = (ImageView) convertView
						.findViewById(R.id.item_sale_select_iv);
				holder.huiIv = (ImageView) convertView
						.findViewById(R.id.item_price_hui_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SaleBean bean = infoBean.getSaleList().get(position);
			holder.yuanTv.setText(bean.getPrice() + "元");
			// Points are the price times 50, scaled by the tier's sale factor. Example: price 30
			// with sale 1.5 shows 1500, a bonus of +750 and 2250 学币; with sale 1.0 the bonus text
			// is empty.
			holder.chengTv.setText(bean.getPrice() * 50 + "");
			int temp = bean.getPrice() * 50;
			int addNum = (int) (bean.getPrice() * bean.getSale() * 50) - temp;
			if (addNum == 0) {
				holder.addTv.setText("");
			} else {
				holder.addTv.setText("+" + addNum);
			}

			holder.valueTv.setText((int) (bean.getPrice() * bean.getSale() * 50)
					+ "学币");
			holder.huiIv.setVisibility(View.INVISIBLE);
			// Badge: hidden for a factor of 1 or less, first image for factors above 1 and below
			// 1.8, second image from 1.8 up. For example, 1.5 gives ic_price_hui and 2.0 gives
			// ic_price_hui02.
			if (bean.getSale() > 1 && bean.getSale() < 1.8) {
				holder.huiIv.setVisibility(View.VISIBLE);
				holder.huiIv.setImageResource(R.drawable.ic_price_hui);
			} else if (bean.getSale() >= 1.8) {
				holder.huiIv.setVisibility(View.VISIBLE);
				holder.huiIv.setImageResource(R.drawable.ic_price_hui02);
			}

			// Reset before the selection check because recycled rows may still show a selected
			// icon.
			holder.selectIv
					.setImageResource(R.drawable.ic_radio_single_check_normal);
			if (position == selectPosition) {
				holder.selectIv
						.setImageResource(R.drawable.ic_radio_single_check_select);
			}

			return convertView;
		}

	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses count; errCode 0 credits points on channel "02" with the money fixed
		// when the order was made.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {//成功
				showProgressDialog("充值中，请稍候...");
				doAddPointsInfo("02", payInfobean.getOrderNumber(), money, shouldAddPoints(money), false);

			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//取消
				// 取消支付
				Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
			} else {
				// 支付失败
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume so that returning from LoginActivity shows the pay controls;
		// without a saved username only the login link is visible.
		String updateUsername = PrefUtil.getUsername(mContext);
		if (updateUsername != null) {
			payControlLayout.setVisibility(View.VISIBLE);
			toLoginTextView.setVisibility(View.GONE);
			setPointShow(getPoints());
		} else {
			payControlLayout.setVisibility(View.GONE);
			toLoginTextView.setVisibility(View.VISIBLE);
		}
	}

	private void doGetPriceInfo() {
		showProgressDialog("请求中，请稍候...");
		new Thread(new Runnable() {
			public void run() {
				// The blocking price request runs off the main thread; infoBean is assigned here
				// and then read on the main thread after message 0 or 1.
				infoBean = loadManager.getPriceInfoBean(); // 当null时，说明连接超时
				if (infoBean == null) {
					myHandler.obtainMessage(1, "连接超时")
							.sendToTarget();
					return;
				}
				if (infoBean.getCode() == 1) {// User returns sucess
					myHandler.sendEmptyMessage(0);
				} else {// User returns error
					myHandler.obtainMessage(1,
							infoBean.getMsg()).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Fetches an Alipay order for the given amount on channel "01"; on success the PayInfoBean
	 * goes to the handler, which starts the Alipay payment.
	 */
	private void doGetPayInfo(final int value) {
		showProgressDialog("连接中，请稍候...");
		new Thread(new Runnable() {
			public void run() {
				PayInfoBean payInfoBean = loadManager.getPayInfoBean(
						"01", value); // 当null时，说明连接超时
				if (payInfoBean == null) {
					myHandler.obtainMessage(MSG_NULL).sendToTarget();
					return;
				}
				if (payInfoBean.getCode() == 1) {// User returns sucess
					myHandler.obtainMessage(MSG_GET_PAYINFO_NORMAL,
							payInfoBean).sendToTarget();
				} else {// User returns error
					myHandler.obtainMessage(MSG_GET_PAYINFO_ERROR,
							payInfoBean.getMsg()).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Asks the server to credit points for a paid order, recording the channel first so the
	 * handler's retry and failure records use it.
	 */
	private void doAddPointsInfo(final String channel, final String orderno,
			final int amount, final int points, final boolean iscontinued) {
		showProgressDialog("充值中，请稍候...");
		currentChannel = channel;// 记录渠道
		new Thread(new Runnable() {
			public void run() {
				ChangePointBean bean = loadManager.getAddPointBean(channel,
						orderno, amount, points); // 当null时，说明连接超时
				if (bean == null) {
					myHandler.obtainMessage(MSG_ADD_POINT_NULL).sendToTarget();
					return;
				}
				if (bean.getCode() == 1) {// User returns sucess
					myHandler.obtainMessage(MSG_ADD_POINT_NORMAL, bean)
							.sendToTarget();
					// After a success the stored failed amount and order number are cleared, so a
					// later refresh has nothing left to recover for this purchase.
					PrefUtil.save_PAY_FAILED_MONEY(mContext, 0);
					PrefUtil.save_PAY_FAILED_ORDERNUMBER(mContext, null);
					// The statistics call runs after the success message, and any exception is
					// ignored, so it cannot affect crediting.
					try {
						loadManager.getTongjiBean("pageenpr", amount);
					} catch (Exception e) {
					}
					
					
				} else {// User returns error
					myHandler.obtainMessage(MSG_ADD_POINT_NULL).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setPointShow(int point) {
		pointValueTv.setText(point + "");
	}

	private void refreshPayKind() {
		// Values other than 0 and 1 leave both icons as they are.
		if (payKind == 0) {
			zhifubaoSelectIv
					.setImageResource(R.drawable.ic_radio_single_check_select);
			weixinSelectIv
					.setImageResource(R.drawable.ic_radio_single_check_normal);
		} else if (payKind == 1) {
			zhifubaoSelectIv
					.setImageResource(R.drawable.ic_radio_single_check_normal);
			weixinSelectIv
					.setImageResource(R.drawable.ic_radio_single_check_select);
		}
	}

	/**
	 * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts the
	 * result map to myHandler as SDK_PAY_FLAG.
	 */
	public void pay_zhifubao(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(WXPayEntryActivityTemp.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				myHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Requests a WeChat order; any response carrying a PayReq goes to the success message, and the
	 * stored payInfobean is later used by onResp.
	 */
	private void pay_weixin(final int money) {
		showProgressDialog("连接中，请稍候...");
		new Thread(new Runnable() {
			public void run() {
				payInfobean = loadManager.getPayInfoBean_wx(money); // 当null时，说明连接超时
				if (payInfobean == null) {
					myHandler.obtainMessage(MSG_NULL).sendToTarget();
					return;
				}
				if (payInfobean.getPayReq() != null) {// User returns sucess
					myHandler.sendEmptyMessage(MSG_GET_WX_INFO_NORMAL);
				} else {// User returns error
					myHandler.obtainMessage(MSG_GET_WX_INFO_ERROR,
							payInfobean.getMsg()).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.points_layout_zhifubao:
			payKind = 0;
			refreshPayKind();
			break;
		case R.id.points_layout_weixin:
			payKind = 1;
			refreshPayKind();
			break;
		case R.id.pay_commit:
			// Both paths require a chosen tier. WeChat also requires the app to be installed, and
			// that check comes first, so its message wins.
			if (payKind == 0) {
				if (selectPosition == -1) {
					showToast("请点击选择充值金额");
				} else {
					showPopupWindow(KIND_ZHIFUBAO);
				}

			} else if (payKind == 1) {
				// 检测是否安装微信
				if (!api.isWXAppInstalled()) {
					showToast("请先安装微信");
					return;
				}
				if (selectPosition == -1) {
					showToast("请点击选择充值金额");
				} else {
					showPopupWindow(KIND_WEIXIN);
				}

			}

			break;
		case R.id.points_to_login:
			gotoActivity(new Bundle(), LoginActivity.class, false);
			break;
		case R.id.points_question_refresh:
			// Re-fetches the point total for a payment that failed to credit; the handler then
			// shows whatever is saved in preferences.
			showProgressDialog("刷新中，请稍候...", true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					ChangePointBean bean = loadManager.getCheckPayFailedBean();

					if (bean != null && bean.getCode() == 1) {
						PrefUtil.savePoints(mContext, bean.getCountPoints());

					}
					myHandler.sendEmptyMessage(MSG_QUERY_POINT);

				}
			}).start();

			break;
		case R.id.points_question_qq:
			// Shows the contact tip dialog; its positive action does nothing.
			new BuilderDialog(mContext) {

				@Override
				public void positiveDo(Dialog dialog) {
					
				}
			}.showForgetDialog(getResources().getString(
					R.string.pay_dialog_tip01), getResources()
					.getString(R.string.pay_dialog_tip02));


			
			break;

		default:
			break;
		}
	}

	/**
	 * Offered after crediting fails twice. The positive button repeats the point refresh used by
	 * points_question_refresh, and the cancel button opens the contact tip dialog.
	 */
	private void showPayFailedDialog(String titleStr) {
		BuilderDialog dialog = new BuilderDialog(mContext) {

			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				WXPayEntryActivityTemp.this.showProgressDialog("刷新中，请稍候...", true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						ChangePointBean bean = loadManager
								.getCheckPayFailedBean();

						if (bean != null && bean.getCode() == 1) {
							PrefUtil.savePoints(mContext, bean.getCountPoints());

						}
						myHandler.sendEmptyMessage(MSG_QUERY_POINT);

					}
				}).start();
			}
		};
		dialog.setiCancelListener(new CancelListener() {

			@Override
			public void doCancel() {
				new BuilderDialog(mContext) {

					@Override
					public void positiveDo(Dialog dialog) {
						
					}
				}.showForgetDialog(getResources().getString(
						R.string.pay_dialog_tip01), getResources()
						.getString(R.string.pay_dialog_tip02));
				}
		});

		dialog.show("提示", titleStr, "刷新学币", "联系客服微信", false);
	}

	private void showPopupWindow(final int kind) {

		// Reads the chosen tier's price into money before starting either payment, so
		// selectPosition must be valid, which onClick ensures.
		money = infoBean.getSaleList().get(selectPosition).getPrice();

		if (kind == KIND_ZHIFUBAO) {
			doGetPayInfo(money);
		}
		if (kind == KIND_WEIXIN) {
			pay_weixin(money);
		}

	}

	/**
	 * Caches the row views of item_sale_list so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView yuanTv;
		TextView chengTv;
		TextView addTv;
		TextView valueTv;
		ImageView selectIv;
		ImageView huiIv;
	}

	/**
	 * Walks the list in order, keeping the factor of each tier priced at or below money, and stops
	 * at the first price above it. Below the first tier it takes that tier's factor; an empty list
	 * leaves the factor at 1. Example: tiers 10, 30 and 50 with factors 1.0, 1.5 and 2.0. Money 30
	 * takes 1.5 and returns 2250, while money 5 takes 1.0 and returns 250.
	 */
	public int shouldAddPoints(int money) {
		double shouldSale = 1;
		// 按价格档位找出对应的折扣
		for (int i = 0; i < infoBean.getSaleList().size(); i++) {
			SaleBean bean = infoBean.getSaleList().get(i);
			if (money < bean.getPrice()) {
				
				if (i == 0) {
					shouldSale = bean.getSale();
					break;
				} else {
					shouldSale = infoBean.getSaleList().get(i-1).getSale();
				}
				
				break;
			} else if (money >= bean.getPrice()) {
				shouldSale = bean.getSale();
			}
			
		}

		
		// The cast truncates toward zero; for example, a factor of 1.5 and money 7 give 525.
		return (int) (shouldSale * money * 50);
	}
}
