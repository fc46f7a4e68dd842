/*
 * Builds the word search screen and drives it from two text watchers, three submit paths and one
 * Handler. Typing starts background prefix lookups that fill the suggestion list. Submitting with
 * the keyboard search key, the go button or a history tile runs the same lookup and opens
 * QueryResultActivity with the first match. Database work runs on plain threads and every UI
 * change comes back through handler, so the object must be created on the main thread. Search
 * history is loaded in the background at start, kept newest first and capped at
 * LARGEST_HISTORY_COUNT.
 */
package com.privetia.wordsenior.query;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;

import java.util.ArrayList;

public class QueryMainView implements OnClickListener{
	private View rootView;
	private Activity mActivity;
	private DataQueryHelper dbBookHelper;
	
	private String searchStr;
	private EditText wordEdit;

	public static final int LARGEST_HISTORY_COUNT = 20;
	
	private ImageView clearEditIv;
	private ListView listView;
	private GridView historyGridView;
	
	private TextView tipTv;
	private ArrayList<QueryHistoryBean> historyList;
	
	private ArrayList<EnglishWordBean> ciList;
	
	private GridViewHistoryAdapter mGridViewHistoryAdapter;
	private SearchListAdapter listAdapter;
	
	private View searchHistoryTitleLayout;
	private ImageView deleteHistoryIv;
	
	/**
	 * handleMessage dispatches on these codes; for MSG_DICT and MSG_DICT_QUICK_LIST, obj carries
	 * an ArrayList of EnglishWordBean or null.
	 */
	public static final int MSG_DICT = 11;
	public static final int MSG_DICT_QUICK_LIST =12;
	public static final int MSG_GUWEN =14;
	
	private static final int MSG_INSERT_DB_END = 100;
	private static final int MSG_QUERY_HISTORY_END = 101;
	private static final int MSG_INSERT_DB_END_ERROR = 107;
	
	// 是否是夜晚模式
	private boolean isNight;
	public QueryMainView(Activity activity) {
		mActivity = activity;
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.query_activity_main, null);
		initView();
	}

	public View getView() {
		return rootView;
	}

	/**
	 * The history and dictionary databases are opened before any listener is wired, since the
	 * watchers and submit paths all query dbBookHelper. This runs from the constructor, but
	 * handler and mTextWatcher are field initializers and already exist here.
	 */
	public void initView() {
		dbBookHelper = new DataQueryHelper();
		dbBookHelper.open_history(mActivity);
		dbBookHelper.open_english_dict(mActivity);
		tipTv = (TextView)rootView.findViewById(R.id.search_tip);
		wordEdit = (EditText)rootView.findViewById(R.id.search_edit);
		wordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 // Returns false even after starting a query, so the editor action is not reported
				 // as consumed.
				 if(actionId==EditorInfo.IME_ACTION_SEARCH){
					 query(wordEdit.getText().toString().trim());
					 return false;
				 }
				return false;
			}
			
		});
		
		// Every edit, including a programmatic setText, starts a suggestion lookup or leaves it
		// for the handler to catch up.
		wordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				queryList(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		wordEdit.requestFocus();
		clearEditIv = (ImageView)rootView.findViewById(R.id.search_clear_iv);
		clearEditIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the box also fires queryList with empty text, which empties the
				// suggestion adapter. The history grid is then shown and the keyboard raised.
				wordEdit.setText("");
				tipTv.setVisibility(View.GONE);
				showHistory();
				((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(wordEdit, 0);
			}
		});
		// A second watcher whose only job is to show the clear icon while the box has text.
		wordEdit.addTextChangedListener(mTextWatcher);
		// Night mode is read once here. Views and adapters built later use this value, so a mode
		// change needs a new QueryMainView.
		isNight = CommonUtil.night(mActivity);
		refreshTopMenuState();
		TextView goTv = (TextView)rootView.findViewById(R.id.search_go_tv);
		goTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				query(wordEdit.getText().toString().trim());
			}
		});
		listView = (ListView)rootView.findViewById(R.id.search_listview);
		listAdapter = new SearchListAdapter();
		listView.setAdapter(listAdapter);
		listView.setVisibility(View.GONE);
		historyGridView = (GridView)rootView.findViewById(R.id.search_history_gridview);
		mGridViewHistoryAdapter = new GridViewHistoryAdapter();
		historyGridView.setAdapter(mGridViewHistoryAdapter);
		historyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		deleteHistoryIv = (ImageView)rootView.findViewById(R.id.search_history_delete);
		deleteHistoryIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteHistory();
			}
		});
		searchHistoryTitleLayout = rootView.findViewById(R.id.search_history_title_layout);
		
		View conentLayout = rootView.findViewById(R.id.content_layout);
		TextView historyTitleTv = (TextView)rootView.findViewById(R.id.search_history_title_tv);
		
		ImageView searchTopBg = (ImageView)rootView.findViewById(R.id.search_top_bg);
		if(isNight){
			conentLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.dark_bg_color));
			goTv.setBackgroundResource(R.drawable.btn_grey_night_selector);
			historyTitleTv.setTextColor(mActivity.getResources().getColor(R.color.dark_select_text_color));
			searchTopBg.setBackgroundResource(R.drawable.query_board_search_edit_shape_night);
			wordEdit.setTextColor(mActivity.getResources().getColor(R.color.dark_normal_text_color));
		}
		showHistory();
	}
	
	protected void onResume() {
	}
	
	private void refreshTopMenuState() {
		// Loads history off the main thread and opens the English dictionary there a second time.
		// The grid and tip are only updated once MSG_QUERY_HISTORY_END is handled.
		new Thread(new Runnable() {
			@Override
			public void run() {
				queryHistory();
				dbBookHelper.open_english_dict(mActivity);
				handler.sendEmptyMessage(MSG_QUERY_HISTORY_END);
			}
		}).start();
	}
	private void showHistory(){
		listView.setVisibility(View.GONE);
		searchHistoryTitleLayout.setVisibility(View.VISIBLE);
		historyGridView.setVisibility(View.VISIBLE);
	}
	private void queryHistory() {
		historyList = dbBookHelper.queryHistoryList();
	}
	
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if(wordEdit.getText().toString()==null||
					wordEdit.getText().toString().equals("")){
				clearEditIv.setVisibility(View.GONE);
			}else {
				clearEditIv.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}
	};
	
	/**
	 * Only the newest entry is checked for a repeat, so repeating the last search is ignored,
	 * while an older word is added again at the top. When the list reaches 21 entries, index 20
	 * (the oldest) is dropped, leaving 20.
	 */
	private void insertHistory(String word){
		if(historyList!=null&&historyList.size()>0&&historyList.get(0).getWord().equals(word)){
			return ;
		}
		dbBookHelper.insertQueryHistoryData(word);
		if(historyList==null){
			historyList = new ArrayList<QueryHistoryBean>();
		}
		QueryHistoryBean bean = new QueryHistoryBean();
		bean.setWord(word);
		historyList.add(0,bean);
		if(historyList.size()>LARGEST_HISTORY_COUNT){
			historyList.remove(LARGEST_HISTORY_COUNT);
		}
		mGridViewHistoryAdapter.setTitlesGrid(historyList);
		mGridViewHistoryAdapter.notifyDataSetChanged();
		
		tipTv.setVisibility(View.GONE);
	}
	
	private void deleteHistory(){
		// The database rows and the in-memory list are cleared only after the user confirms.
		new BuilderDialog(mActivity) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				dbBookHelper.deleteAllHistory();
				historyList.clear();
				mGridViewHistoryAdapter.setTitlesGrid(historyList);
				mGridViewHistoryAdapter.notifyDataSetChanged();
			}
		}.show("","确定要删除查询记录吗？","删除","取消",false);
	}
	
	// 处理后台查询结果
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the looper of the thread that created this object, so results posted from
			// the worker threads are applied there.
			switch (msg.what) {
			case MSG_DICT:
				// Clearing the box fires queryList with an empty string. That call empties the
				// suggestions and returns before touching searchStr, so insertHistory below still
				// records the searched word, whether or not anything was found.
				wordEdit.setText("");
				listView.setVisibility(View.GONE);
				ArrayList<EnglishWordBean> xinhuaBeans = null;
				if(msg.obj!=null){
					 xinhuaBeans = (ArrayList<EnglishWordBean>)msg.obj;
				}
				// Only the first element of the lookup list reaches the result screen; the rest
				// are dropped.
				if(xinhuaBeans==null||xinhuaBeans.size()==0){
					CommonUtil.showToast(mActivity, "未查询到【"+searchStr+"】相关信息");
				}else {
					Bundle bundle = new Bundle();
	        		bundle.putSerializable("bean", xinhuaBeans.get(0));
					CommonUtil.gotoActivity(mActivity,bundle,QueryResultActivity.class);
				}
				insertHistory(searchStr);
				break;
			case MSG_DICT_QUICK_LIST:
				if(msg.obj!=null){
					ciList = (ArrayList<EnglishWordBean>)msg.obj;
				}else {
					ciList = null;
				}
				
				listView.setVisibility(View.VISIBLE);
				listAdapter.setDataListCi(ciList);
				listAdapter.notifyDataSetChanged();
				listView.smoothScrollToPosition(0);
				// Clearing querying and comparing the box with quickListWord turns fast typing
				// into a single follow-up lookup. Example: typing "a", "ab" and "abc" while the
				// "a" lookup is in flight shows the "a" list, then starts one lookup for "abc". No
				// new lookup starts once the activity is finishing.
				querying = false;
				String currentWord = wordEdit.getText().toString();
				if(!currentWord.equals(quickListWord)&&!mActivity.isFinishing()){
					queryList(currentWord);
				}
				break;
			case MSG_INSERT_DB_END:
				break;
			case MSG_QUERY_HISTORY_END:
				// historyList was filled on a worker thread; the grid and the empty-history tip
				// read it only now.
				mGridViewHistoryAdapter.setTitlesGrid(historyList);
				mGridViewHistoryAdapter.notifyDataSetChanged();
				if(historyList==null||historyList.size()==0){
					tipTv.setVisibility(View.VISIBLE);
				}else {
					tipTv.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	//后台查询词条
	private boolean querying = false;
	/**
	 * Set together with querying when a lookup starts, then compared with the box when the result
	 * arrives, to detect text typed in the meantime.
	 */
	private String quickListWord;
	long startTime = 0;
	/**
	 * An empty word clears the list at once. While a lookup is running, later words only update
	 * searchStr; the handler catches up with the latest text when the result arrives.
	 */
	public void queryList(String word) {
		if(word==null||word.length()==0){
			listAdapter.cleartData();
			listAdapter.notifyDataSetChanged();
			return;
		}
		searchStr = word;
		startTime = System.currentTimeMillis();
		if(!querying){
			querying = true;
			quickListWord = word;
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<EnglishWordBean> ciList = dbBookHelper.queryEnglishDictQuickList(word);
					handler.obtainMessage(MSG_DICT_QUICK_LIST, ciList).sendToTarget();
				}
			}).start();
		}
	}

	/**
	 * Expects a non-null word; the callers pass trimmed text. It hides the keyboard, then runs the
	 * same quick-list lookup used for typing, reading searchStr inside the thread, and posts the
	 * list as MSG_DICT.
	 */
	public void query(final String word) {
		searchStr = word;
		if(word.length()==0){
			CommonUtil.showToast(mActivity, "请输入要查询的单词");
			return;
		}

		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(wordEdit.getWindowToken(),0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<EnglishWordBean> xinhua =dbBookHelper.queryEnglishDictQuickList(searchStr);
				Message message = new Message();
				message.obj = xinhua;
				message.what = MSG_DICT;
				handler.sendMessage(message);
			}
			
		}).start();
	}
	/**
	 * Shows history words as tiles. setTitlesGrid keeps the caller's list rather than copying it,
	 * so callers set it again and notify after each change.
	 */
	class GridViewHistoryAdapter extends BaseAdapter{
		private ArrayList<QueryHistoryBean> titlesGrid;
		
		public void setTitlesGrid(ArrayList<QueryHistoryBean> titlesGrid) {
			this.titlesGrid = titlesGrid;
		}
		public GridViewHistoryAdapter() {
		}

		@Override
		public int getCount() {
			// A null list means no history has been loaded yet, and no tiles are shown.
			if(titlesGrid==null){
				return 0;
			}
			return titlesGrid.size();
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
			ViewHolderGrid holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.query_item_search_history, parent, false);
				holder = new ViewHolderGrid();
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.item_textview);
				// The night background is applied only when a tile is inflated; recycled tiles
				// already carry it.
				if(isNight){
					convertView.setBackgroundResource(R.drawable.board_dark_corner_selector);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderGrid) convertView.getTag();
			}
			holder.titleTv.setText(titlesGrid.get(position).getWord());
			// The listener is replaced on every bind, so a recycled tile searches the word at its
			// current position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					query(titlesGrid.get(position).getWord());
				}
			});

			return convertView;
		}
	}
	static class ViewHolderGrid {
		TextView titleTv;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	/**
	 * Releases the databases held by dbBookHelper. The owner has to call it, because nothing in
	 * this class does.
	 */
	public void closeDb(){
		if(dbBookHelper!=null){
			dbBookHelper.close();
		}
	}
	
	/**
	 * Adapter for the typed-prefix suggestions; cleartData nulls the list so getCount reports
	 * zero.
	 */
	class SearchListAdapter extends BaseAdapter{
		public ArrayList<EnglishWordBean> dataListDict;

		public void setDataListCi(ArrayList<EnglishWordBean> dataListDict) {
			this.dataListDict = dataListDict;
		}
		
		public void cleartData() {
			dataListDict = null;
		}

		@Override
		public int getCount() {
			if(dataListDict==null){
				return 0;
			}
			return dataListDict.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.query_item_quick_list, parent, false);
				holder = new ViewHolder();
				holder.wordTv = (TextView) convertView.findViewById(R.id.item_query_tv_word);
				holder.pinyingTv = (TextView) convertView.findViewById(R.id.item_query_tv_pinyin);
				holder.lineIv = (ImageView) convertView.findViewById(R.id.item_query_line);
				if(isNight){
					holder.lineIv.setBackgroundColor(mActivity.getResources().getColor(R.color.line_grey_color));
					holder.wordTv.setTextColor(mActivity.getResources().getColor(R.color.dark_normal_text_color));
					holder.pinyingTv.setTextColor(mActivity.getResources().getColor(R.color.explain_color_night));
					convertView.setBackgroundResource(R.drawable.btn_darkcolor_black_selector);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final EnglishWordBean book = dataListDict.get(position);
			holder.wordTv.setText(book.getWord());
			holder.pinyingTv.setText(book.getExplain());
			// Tapping a suggestion records its word and opens the result screen with that bean
			// directly, without a second lookup.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					insertHistory(book.getWord());
					Bundle bundle = new Bundle();
	        		bundle.putSerializable("bean", book);
					CommonUtil.gotoActivity(mActivity,bundle,QueryResultActivity.class);
				}
			});

			return convertView;
		}
	}
	static class ViewHolder {
		TextView wordTv;
		TextView pinyingTv;
		ImageView lineIv;
	}
}
