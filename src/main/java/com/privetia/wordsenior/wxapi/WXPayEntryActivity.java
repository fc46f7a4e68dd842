/*
 * Runs a points top-up screen that loads price tiers from the server, lets the user pick a tier
 * and a payment channel, starts an Alipay or WeChat payment, and then reports the payment to the
 * server so points are added. Network and SDK calls run on plain background threads and post
 * results to myHandler, which updates views on the main thread. Shared fields carry state between
 * steps: infoBean holds the tiers, selectPosition and money record the chosen tier, and
 * payInfobean holds the order that the add-points call later reports. WeChat results come back
 * through IWXAPIEventHandler.onResp; Alipay results come back as a handler message.
 */
package com.privetia.wordsenior.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.GridView;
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

/**
 * Acts both as the purchase screen and as the WeChat SDK result receiver, so the SDK's callbacks
 * land in this same instance.
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

	private LoadDataManager loadManager;
	/**
	 * These are the what codes for myHandler; worker threads post them. Price loading uses the
	 * literal codes 0 and 1, and the Alipay thread uses SDK_PAY_FLAG.
	 */
	public static final int MSG_NULL = -1;
	private static final int MSG_GET_PAYINFO_ERROR = 10;
	private static final int MSG_GET_PAYINFO_NORMAL = 11;
	private static final int MSG_ADD_POINT_NULL = 19;
	private static final int MSG_ADD_POINT_NORMAL = 21;
	private static final int MSG_QUERY_POINT = 23;
	private static final int MSG_GET_WX_INFO_NORMAL = 30;
	private static final int MSG_GET_WX_INFO_ERROR = 31;

	private TextView pointValueTv;
	private LinearLayout payControlLayout;
	private TextView toLoginTextView;

	private PriceInfoBean infoBean;
	private TextView clickSelectTipTv;
	/**
	 * Callers use "01" for Alipay and "02" for WeChat; the add-points retry reuses whatever
	 * channel was last stored here.
	 */
	private String currentChannel = "01";

	private ScrollView mScrollView;

	private PayInfoBean payInfobean;

	private MyGridView mListView;
	/**
	 * -1 means no tier is chosen, and pay_commit refuses to proceed while it stays -1.
	 */
	private int selectPosition = -1;
	private RelativeLayout layoutZhifubao;
	private RelativeLayout layoutWeixin;
	private ImageView zhifubaoSelectIv;
	private ImageView weixinSelectIv;
	// 0 为微信，1 为支付宝
	private int payKind;
	/**
	 * payKind holds KIND_ZHIFUBAO or 0 for WeChat; KIND_WEIXIN is only passed to showPopupWindow
	 * to pick the WeChat path.
	 */
	private static final int KIND_ZHIFUBAO = 1;
	private static final int KIND_WEIXIN = 2;


	// wx
	public static final String WX_APPID = "YOUR_WX_APPID";
	/**
	 * Created in onCreate and used later by onNewIntent and onClick, so those rely on onCreate
	 * having run first.
	 */
	private IWXAPI api;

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


		// refresh pay way icon
		payKind = 0;
		// With payKind 0 the WeChat radio starts checked.
		refreshPayKind();


		Bundle bundle = getIntent().getExtras();
		TextView coinTip01Tv = (TextView) findViewById(R.id.coin_tip01);
		TextView coinTipValue01Tv = (TextView) findViewById(R.id.coin_tip_value01);
		TextView coinTipTempTv = (TextView) findViewById(R.id.point_tip_temp_tv);
		// Tip texts come from the launch extras; without any extras the second coin row is hidden.
		if (bundle != null) {
			coinTip01Tv.setText(bundle.getString(Constant.EXTRA_POINTS_TIP));
			coinTipValue01Tv.setText(bundle.getString(Constant.EXTRA_POINTS_TIP_VALUE));
		} else {
			findViewById(R.id.coin_layout02).setVisibility(View.GONE);
		}

		mListView = (MyGridView) findViewById(R.id.points_sale_listview);
		mListView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		clickSelectTipTv = (TextView) findViewById(R.id.points_sale_tip);

		// Recolors each child of the grid so only the tapped tier is highlighted. getView also
		// highlights selectPosition, so rebuilt cells keep the mark.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				selectPosition = position;
				clickSelectTipTv.setText(infoBean.getSaleList().get(selectPosition).getPrice() + " 元");
				for (int i = 0; i < parent.getCount(); i++) {
					View view = parent.getChildAt(i);
					if (position == i) {
						view.setBackgroundResource(R.drawable.board_price_select_corner_shape);
					} else {
						view.setBackgroundResource(R.drawable.board_white_corner_shape);
					}
				}
			}
		});
		loadManager = LoadDataManager.getInstance(this);
		// 支付宝
		layoutZhifubao = (RelativeLayout) findViewById(R.id.points_layout_zhifubao);
		layoutWeixin = (RelativeLayout) findViewById(R.id.points_layout_weixin);

		layoutZhifubao.setOnClickListener(this);
		layoutWeixin.setOnClickListener(this);

		// ScrolView
		mScrollView = (ScrollView) findViewById(R.id.points_scroll);
		// Stays hidden until the price list arrives and message 0 makes it visible.
		mScrollView.setVisibility(View.INVISIBLE);

		// update point refresh
		TextView updatePointRefreshTv = (TextView) findViewById(R.id.points_question_refresh);
		updatePointRefreshTv.setOnClickListener(this);
		updatePointRefreshTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		updatePointRefreshTv.getPaint().setAntiAlias(true);

		// update point contact
		TextView updatePointContactTv = (TextView) findViewById(R.id.points_question_qq);
		updatePointContactTv.setOnClickListener(this);
		updatePointContactTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		updatePointContactTv.getPaint().setAntiAlias(true);
		updatePointContactTv.setText(PrefUtil.get_TEST_TEMP(this));


		pointValueTv = (TextView) findViewById(R.id.coin_value01);
		TextView title01Tv = (TextView) findViewById(R.id.coin_title01);
		TextView valueTempTv = (TextView) findViewById(R.id.coin_value_temp);
		TextView tip01Tv = (TextView) findViewById(R.id.coin_tip01);
		TextView tipValue01Tv = (TextView) findViewById(R.id.coin_tip_value01);

		TextView payCommitTextView = (TextView) findViewById(R.id.pay_commit);
		payCommitTextView.setOnClickListener(this);

		// wx
		api = WXAPIFactory.createWXAPI(this, WX_APPID, false);
		api.registerApp(WX_APPID);
		// Dispatches any SDK result carried by the launch intent to onResp.
		api.handleIntent(getIntent(), this);

		showProgressDialog();
		doGetPriceInfo();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent before the SDK parses it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	// 支付结果回调
	@Override
	public void onResp(BaseResp resp) {
		// Only WeChat pay responses are handled; errCode 0 is success, and any value other than 0
		// or -2 shows a failure toast.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// 这里去执行增加积分的操作
			if (resp.errCode == 0) {
				showProgressDialog("充值中，请稍候...");
				String orderNumber = payInfobean.getOrderNumber();
				// Relies on money and payInfobean having been stored when the payment started, and
				// reports the order with channel "02".
				doAddPointsInfo("02", orderNumber, money, shouldAddPoints(money), false);
			} else if (resp.errCode == -2) {
				// 返回码 cancel
				Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null username counts as logged in. This check runs on every resume, so coming back
		// from LoginActivity reveals the pay controls.
		if (PrefUtil.getUsername(mContext) != null) {
			payControlLayout.setVisibility(View.VISIBLE);
			toLoginTextView.setVisibility(View.GONE);
			setPointShow(getPoints());
		} else {
			payControlLayout.setVisibility(View.GONE);
			toLoginTextView.setVisibility(View.VISIBLE);
		}
	}

	// 获取充值价格信息，成功发 0，失败发 1
	private void doGetPriceInfo() {
		showProgressDialog("请求中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// infoBean is written on the worker thread and read later by the handler on the
				// main thread after the message arrives.
				infoBean = loadManager.getPriceInfoBean();
				if (infoBean == null) {
					myHandler.obtainMessage(1, "连接超时").sendToTarget();
				} else if (infoBean.getCode() == 1) {
					myHandler.sendEmptyMessage(0);
				} else {
					myHandler.obtainMessage(1, infoBean.getMsg()).sendToTarget();
				}
			}
		}).start();
	}

	// 获取支付宝支付信息
	private void doGetPayInfo(final int value) {
		showProgressDialog("连接中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests the order for channel "01" with the tier price as the amount.
				PayInfoBean payInfoBean = loadManager.getPayInfoBean("01", value);
				if (payInfoBean == null) {
					myHandler.obtainMessage(MSG_NULL).sendToTarget();
				} else if (payInfoBean.getCode() == 1) {
					myHandler.obtainMessage(MSG_GET_PAYINFO_NORMAL, payInfoBean).sendToTarget();
				} else {
					myHandler.obtainMessage(MSG_GET_PAYINFO_ERROR, payInfoBean.getMsg()).sendToTarget();
				}
			}
		}).start();
	}

	// 支付成功之后给服务器发送的数据
	private void doAddPointsInfo(final String channel, final String orderNumber, final int money, final int points, final boolean isRetry) {
		showProgressDialog("充值中，请稍候...");
		currentChannel = channel;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null result and a non-1 code both post MSG_ADD_POINT_NULL, so both go through
				// the same retry path.
				ChangePointBean addPointBean = loadManager.getAddPointBean(channel, orderNumber, money, points);
				if (addPointBean == null) {
					myHandler.obtainMessage(MSG_ADD_POINT_NULL).sendToTarget();
				} else if (addPointBean.getCode() == 1) {
					myHandler.obtainMessage(MSG_ADD_POINT_NORMAL, addPointBean).sendToTarget();
					// add point success clear failed pay info
					PrefUtil.save_PAY_FAILED_MONEY(mContext, 0);
					PrefUtil.save_PAY_FAILED_ORDERNUMBER(mContext, null);
				} else {
					myHandler.obtainMessage(MSG_ADD_POINT_NULL).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Counts failed add-points attempts across calls for the retry limit in MSG_ADD_POINT_NULL.
	 */
	private int addPointFailedTime;

	// Handler
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SDK_PAY_FLAG:
					stopProgressDialog();
					// The Alipay thread sends the map returned by payV2 as msg.obj.
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						String orderNumber = payInfobean.getOrderNumber();
						// Reports the Alipay order with channel "01", using the money stored by
						// showPopupWindow.
						doAddPointsInfo("01", orderNumber, money, shouldAddPoints(money), false);

					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(WXPayEntryActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(WXPayEntryActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值判断为支付失败
							Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case MSG_NULL:
					stopProgressDialog();
					showToast("连接超时");
					break;
				// The failure code from doGetPriceInfo; msg.obj holds either "连接超时" or the
				// server's message.
				case 1:
					// 价格信息获取失败
					stopProgressDialog();
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					}
					break;
				case MSG_GET_PAYINFO_ERROR:
					stopProgressDialog();
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					}
					break;
				case MSG_GET_PAYINFO_NORMAL:
					stopProgressDialog();
					if (msg.obj != null) {
						payInfobean = (PayInfoBean) msg.obj;
						// The server's info field goes through CommonUtil.jiemi, and the result is
						// passed to the Alipay SDK as the order string.
						String payInfo = CommonUtil.jiemi(payInfobean.getInfo());
						pay_zhifubao(payInfo);
					}
					break;
				case MSG_ADD_POINT_NULL:
					// Trace: the first failure makes the count 1, which is below 2, so the request
					// is resent with isRetry true. The second failure makes it 2, so the dialog
					// stops and the order number, money and channel are saved in PrefUtil.
					addPointFailedTime++;
					if (addPointFailedTime < 2) {
						doAddPointsInfo(currentChannel, payInfobean.getOrderNumber(), money, shouldAddPoints(money), true);
					} else {
						stopProgressDialog();
						// failed retry two times direct failed
						PrefUtil.save_PAY_FAILED_ORDERNUMBER(mContext, payInfobean.getOrderNumber());
						PrefUtil.save_PAY_FAILED_MONEY(mContext, money);
						PrefUtil.save_PAY_FAILED_CHANNEL(mContext, currentChannel);
					}
					break;
				case MSG_ADD_POINT_NORMAL:
					stopProgressDialog();
					if (msg.obj != null) {
						ChangePointBean addBean = (ChangePointBean) msg.obj;
						setPointShow(addBean.getCountPoints());
						PrefUtil.savePoints(mContext, addBean.getCountPoints());
					}
					showToast("充值成功");
					break;
				case MSG_QUERY_POINT:
					stopProgressDialog();
					// Shows the points stored in PrefUtil, which the refresh worker updates only
					// when the server answers with code 1.
					setPointShow(PrefUtil.getPoints(mContext));
					break;
				case 0:
					// 价格信息获取成功
					stopProgressDialog();
					setPointShow(getPoints());
					// 测试，如果服务器返回的是空
					if (infoBean != null && infoBean.getSaleList() != null) {
						if (infoBean.getSaleList().size() == 0) {
							SaleBean testBean = new SaleBean();
							testBean.setPrice(1);
							testBean.setSale(1.0);
							ArrayList<SaleBean> testSaleList = new ArrayList<SaleBean>();
							testSaleList.add(testBean);
							infoBean.setSaleList(testSaleList);
						}
					}

					// The default is picked only when there is more than one tier. With a single
					// tier, selectPosition keeps its earlier value, which is -1 on a first load.
					if (infoBean.getSaleList().size() > 1) {
						selectPosition = getMorenSelectionIndex(infoBean.getSaleList().size());
						clickSelectTipTv.setText(infoBean.getSaleList().get(selectPosition).getPrice() + " 元");

						try {
							SaleBean lastSaleBean = infoBean.getSaleList().get(infoBean.getSaleList().size() - 1);
							// Example: a last tier with price 100 and sale 1.2 gives 120, which is
							// at least 100, so the suffix becomes empty for every cell.
							double accident = lastSaleBean.getPrice() * lastSaleBean.getSale();
							if ((int) accident >= 100) {
								yuanjia_hou_str = "";
							}
						} catch (Exception e) {
						}
					}
					// A new adapter is set on each successful load, so the cells reflect the
					// current infoBean and selectPosition.
					mListView.setAdapter(new GridViewAdapter());

					mScrollView.setVisibility(View.VISIBLE);
					break;
				case MSG_GET_WX_INFO_NORMAL:
					stopProgressDialog();
					currentChannel = "02";
					// Hands the server-built PayReq to WeChat; the result arrives later through
					// onNewIntent and then onResp.
					api.sendReq(payInfobean.getPayReq());
					break;
				case MSG_GET_WX_INFO_ERROR:
					stopProgressDialog();
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					}
					break;

			}
		}
	};

	private void setPointShow(int count) {
		// Converts the int to text so setText does not treat it as a resource id.
		pointValueTv.setText("" + count);
	}


	/**
	 * Values other than KIND_ZHIFUBAO and 0 leave both icons as they are.
	 */
	private void refreshPayKind() {
		if (payKind == KIND_ZHIFUBAO) {
			zhifubaoSelectIv.setImageResource(R.drawable.ic_radio_single_check_select);
			weixinSelectIv.setImageResource(R.drawable.ic_radio_single_check_normal);
		} else if (payKind == 0) {
			zhifubaoSelectIv.setImageResource(R.drawable.ic_radio_single_check_normal);
			weixinSelectIv.setImageResource(R.drawable.ic_radio_single_check_select);
		}

	}

	private static final int SDK_PAY_FLAG = 100;
	private String yuanjia_hou_str = "元";


	// 根据档位数量选出默认选中的档位
	private int getMorenSelectionIndex(int size) {
		// Chooses a middle tier as the default. Example: size 3 gives 1, size 5 gives 2, and size
		// 8 gives 8 / 2 = 4.
		int index = -1;
		if (size < 3) {
			index = 0;
		} else if (size == 3) {
			index = 1;
		} else if (size == 4 || size == 5) {
			index = 2;
		} else if (size == 6) {
			index = 3;
		} else if (size > 6) {
			index = size / 2;
		}
		return index;
	}


	public void pay_zhifubao(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(WXPayEntryActivity.this);
				// payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
				// and posts the result map back.
				Map<String, String> result = alipay.payV2(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				myHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void pay_weixin(final int money) {
		showProgressDialog("连接中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike the Alipay path, payInfobean is assigned here on the worker thread before
				// the handler reads it.
				payInfobean = loadManager.getPayInfoBean_wx(money);
				if (payInfobean == null) {
					myHandler.sendEmptyMessage(MSG_NULL);
				} else {
					// A response without a PayReq counts as an error, and its message is shown.
					if (payInfobean.getPayReq() != null) {
						myHandler.sendEmptyMessage(MSG_GET_WX_INFO_NORMAL);
					} else {
						myHandler.obtainMessage(MSG_GET_WX_INFO_ERROR, payInfobean.getMsg()).sendToTarget();
					}
				}
			}
		}).start();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.points_to_login:
				gotoActivity(new Bundle(), LoginActivity.class, false);
				break;
			case R.id.pay_commit:
				// 调用接口， 拉起支付
				if (payKind == KIND_ZHIFUBAO) {
					if (selectPosition == -1) {
						showToast("请点击选择充值金额");
					} else {
						showPopupWindow(KIND_ZHIFUBAO);
					}
				} else if (payKind == 0) {
					// Please install weixin first.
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
			case R.id.points_layout_zhifubao:
				payKind = KIND_ZHIFUBAO;
				refreshPayKind();
				break;
			case R.id.points_layout_weixin:
				payKind = 0;
				refreshPayKind();
				break;
			case R.id.points_question_qq:
				BuilderDialog dialog = new BuilderDialog(mContext) {
					@Override
					public void positiveDo(final Dialog dialog) {
					}
				};
				dialog.showForgetDialog(getResources().getString(R.string.pay_dialog_tip01), getResources().getString(R.string.pay_dialog_tip02));
				break;
			case R.id.points_question_refresh:
				// Asks the server for the current points; the points are saved only when the code
				// is 1.
				showProgressDialog("刷新中，请稍候...", true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						ChangePointBean bean = loadManager.getCheckPayFailedBean();
						if (bean != null) {
							if (bean.getCode() == 1) {
								PrefUtil.savePoints(mContext, bean.getCountPoints());
							}
						}
						// Posted in every case, so the progress dialog always closes and the
						// stored points are shown.
						myHandler.sendEmptyMessage(MSG_QUERY_POINT);
					}
				}).start();
				break;
		}
	}

	/**
	 * Offers two choices: the positive button runs the same points refresh as the refresh link,
	 * and cancelling opens the contact dialog.
	 */
	private void showPayFailedDialog(String content) {
		BuilderDialog dialog = new BuilderDialog(mContext) {
			@Override
			public void positiveDo(final Dialog dialog) {
				dialog.cancel();
				showProgressDialog("刷新中，请稍候...", true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						ChangePointBean bean = loadManager.getCheckPayFailedBean();
						if (bean != null) {
							if (bean.getCode() == 1) {
								PrefUtil.savePoints(mContext, bean.getCountPoints());

							}
						}
						myHandler.sendEmptyMessage(MSG_QUERY_POINT);
					}
				}).start();
			}
		};
		dialog.setiCancelListener(new BuilderDialog.CancelListener() {
			@Override
			public void doCancel() {
				BuilderDialog dialog = new BuilderDialog(mContext) {
					@Override
					public void positiveDo(final Dialog dialog) {

					}
				};
				dialog.showForgetDialog(getResources().getString(R.string.pay_dialog_tip01), getResources().getString(R.string.pay_dialog_tip02));

			}
		});
		// The last two button labels map to positiveDo (refresh) and the cancel listener (contact
		// dialog).
		dialog.show("提示", content, "刷新学币", "联系客服微信", false);
	}

	/**
	 * Set when a payment starts and read again by onResp, the Alipay result case and the retry
	 * path, so it must hold the paid amount until points are added.
	 */
	private int money;

	private void showPopupWindow(final int kind) {
		// Requires selectPosition to be a valid index; onClick only calls this after checking that
		// it is not -1.
		SaleBean bean = infoBean.getSaleList().get(selectPosition);
		money = bean.getPrice();

		// pay money
		if (kind == KIND_ZHIFUBAO) {
			doGetPayInfo(money);
		}

		// wx
		if (kind == KIND_WEIXIN) {
			pay_weixin(money);
		}
	}

	/**
	 * Walks the tiers in list order, keeping the sale of the highest tier whose price is at or
	 * below payValue; an amount below the first price uses the first tier's sale. The walk relies
	 * on the list ascending by price.
	 */
	public int shouldAddPoints(int payValue) {
		double myZhekou = 1;
		for (int index = 0; index < infoBean.getSaleList().size(); index++) {
			SaleBean bean = infoBean.getSaleList().get(index);
			if (payValue < bean.getPrice()) {
				if (index == 0) {
					myZhekou = bean.getSale();
				} else {
					myZhekou = infoBean.getSaleList().get(index - 1).getSale();
				}
				break;
			} else {
				if (payValue >= bean.getPrice()) {
					// 记录已达到档位的折扣，继续找更高的档位
					myZhekou = bean.getSale();
				}
			}
		}

		// Example: tiers priced 10, 30 and 50 with sales 1.0, 1.2 and 1.5, and payValue 30, give a
		// sale of 1.2, so the result is (int)(1.2 * 30 * 50) = 1800.
		return (int) (myZhekou * payValue * 50);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Renders one cell per tier from infoBean and shows zero cells while infoBean or its list is
	 * null.
	 */
	class GridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (infoBean == null || infoBean.getSaleList() == null) {
				return 0;
			}
			return infoBean.getSaleList().size();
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
			ViewHolderGridView viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_sale_grid, parent, false);
				viewHolder = new ViewHolderGridView();
				viewHolder.jifenTv = (TextView) convertView.findViewById(R.id.item_sale_gridview_tv_point);
				viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.item_sale_gridview_tv_money);
				viewHolder.yuanjiaTv = (TextView) convertView.findViewById(R.id.item_sale_gridview_tv_yuanjia);
				viewHolder.zhekouCoverIv = (ImageView) convertView.findViewById(R.id.item_sale_gridview_iv_zhekou);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderGridView) convertView.getTag();
			}

			// The struck-through text holds price times sale, shown beside the plain price.
			viewHolder.yuanjiaTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			SaleBean bean = infoBean.getSaleList().get(position);
			double zhekou = bean.getSale();
			int jifen = getJifenValue(bean);
			int money = bean.getPrice();
			// Example: price 30 with sale 1.2 gives 36 after truncation.
			int yuanjia = (int) (bean.getPrice() * zhekou);

			viewHolder.yuanjiaTv.setVisibility(View.VISIBLE);
			// With a sale of exactly 1 the two figures would match, so the extra figure is hidden.
			if (zhekou == 1) {
				viewHolder.yuanjiaTv.setVisibility(View.GONE);
			}

			viewHolder.jifenTv.setText(jifen + "");
			viewHolder.moneyTv.setText(money + "元");
			viewHolder.yuanjiaTv.setText(yuanjia + yuanjia_hou_str);
			int coverResId = getZhekouCoverIvResId(zhekou);
			viewHolder.zhekouCoverIv.setVisibility(View.GONE);
			if (coverResId != -1) {
				viewHolder.zhekouCoverIv.setVisibility(View.VISIBLE);
				viewHolder.zhekouCoverIv.setImageResource(coverResId);
			}

			// Recycled views carry the previous cell's background, so it is reset before the
			// selected cell is highlighted again.
			convertView.setBackgroundResource(R.drawable.board_white_corner_shape);
			viewHolder.moneyTv.setTextColor(getResources().getColor(R.color.common_txt_color));
			if (position == selectPosition) {
				convertView.setBackgroundResource(R.drawable.board_price_select_corner_shape);
			}
			return convertView;
		}
	}

	/**
	 * Maps exact sale values to a badge drawable. A sale of 1, or any value not listed, returns
	 * -1, and getView then hides the badge.
	 */
	public int getZhekouCoverIvResId(double zhekou) {
		if (zhekou == 1) {
			return -1;
		}
		if (zhekou == 1.1) {
			return R.drawable.ic_zhekou_01;
		}
		if (zhekou == 1.2) {
			return R.drawable.ic_zhekou_02;
		}
		if (zhekou == 1.3) {
			return R.drawable.ic_zhekou_03;
		}
		if (zhekou == 1.4) {
			return R.drawable.ic_zhekou_04;
		}
		if (zhekou == 1.5) {
			return R.drawable.ic_zhekou_05;
		}
		if (zhekou == 1.6) {
			return R.drawable.ic_zhekou_06;
		}
		if (zhekou == 1.7) {
			return R.drawable.ic_zhekou_07;
		}
		if (zhekou == 1.8) {
			return R.drawable.ic_zhekou_08;
		}
		if (zhekou == 1.9) {
			return R.drawable.ic_zhekou_09;
		}
		if (zhekou == 2) {
			return R.drawable.ic_zhekou_10;
		}
		if (zhekou == 1.25) {
			return R.drawable.ic_zhekou_11;
		}

		return -1;
	}

	/**
	 * Caches the cell's views in the view's tag so recycled cells skip findViewById.
	 */
	static class ViewHolderGridView {
		TextView jifenTv;
		TextView moneyTv;
		TextView yuanjiaTv;
		ImageView zhekouCoverIv;
	}

	private int getJifenValue(SaleBean bean) {
		// Uses the same formula as shouldAddPoints but with the tier's own sale; a price of 30
		// with sale 1.2 gives 1800.
		return (int) (bean.getPrice() * bean.getSale() * 50);
	}

}
