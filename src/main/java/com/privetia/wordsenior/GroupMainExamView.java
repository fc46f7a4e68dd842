/*
 * Shows three grids of exam word units, each with its own play-mode selector, and opens
 * UnitWordActivity for a tapped cell with a Bundle describing that unit in the chosen mode. The
 * constructor inflates the layout and wires everything through initView. Each mode button opens a
 * popup that stores a mode index in PrefUtil and relabels the button. clickItem saves the tapped
 * cell, reads the stored mode for that grid and passes the unit index to one of the getBundle
 * builders, which pick per-unit file sizes, raw ids and resource arrays from parallel tables. Mode
 * and highlighted cell live in PrefUtil and are reread at draw and click time.
 */
package com.privetia.wordsenior;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.MyGridView;
import com.privetia.wordsenior.common.MyListView;
import com.privetia.wordsenior.common.PrefUtil;

public class GroupMainExamView {
	/**
	 * Context for inflating views, reading resources and PrefUtil values, and starting
	 * UnitWordActivity; both inner adapters and every builder reach it through this outer
	 * instance.
	 */
	private Activity mActivity;
	/**
	 * Inflated once in the constructor with no parent, so the caller has to attach it through
	 * getView; initView looks up every child view from it.
	 */
	private View rootView;

	/**
	 * The three grids correspond to grid indexes 0, 1 and 2, the same numbers that clickItem
	 * branches on and that the adapters use for the PrefUtil highlight slot.
	 */
	private MyGridView mGridView01;
	private MyGridView mGridView02;
	private MyGridView mGridView03;
	/**
	 * Kept so refreshView can make the grids redraw and pick up a changed highlight.
	 */
	private GridViewAdapter mGridAdapter01;
	private GridViewAdapter mGridAdapter02;
	private GridViewAdapter mGridAdapter03;

	/**
	 * One field shared by all three popups; each show method replaces it before its list listener
	 * can fire, so that listener dismisses the popup just shown.
	 */
	private PopupWindow playstylePw;
	private RelativeLayout playstyleTopLayout;// 切换播放模式的按钮
	/**
	 * Mode button and label for grid 1, whose mode is stored under the ZIMU PrefUtil keys; the
	 * _other pair does the same for grid 2 with the OTHER keys, and the unsuffixed pair serves
	 * grid 0 with the LUANXU keys.
	 */
	private RelativeLayout playstyleTopLayout_zimu;
	private RelativeLayout playstyleTopLayout_other;
	private TextView playstyleTopTv;
	private TextView playstyleTopTv_zimu;
	private TextView playstyleTopTv_other;

	/**
	 * Position in each titles array is the unit index handed to the builders, so each array's
	 * length must match the row count of its builders' tables: 5 for titles01 and titles03, 7 for
	 * titles02. The string also becomes the term name in the Bundle.
	 */
	String[] titles01 = { "词汇1", "词汇2", "词汇3", "词汇4", "词汇5" };
	String[] titles02 = { "A-B", "C-D", "E-H", "I-O", "P-R", "S", "T-Z" };
	String[] titles03 = { "新增词汇", "听力词汇1", "听力词汇2", "必背短语", "写作词汇" };

	/** popup的item名称 **/
	private String[] playstyleTopMiddle = { "英文+中文", "只读英文单词" };
	/**
	 * Short labels for the grid 0 mode button, paired by index with the long names above; the
	 * stored LUANXU mode indexes both arrays, so only 0 and 1 are valid values.
	 */
	private String[] playstyleTopMiddleShow = { " 英+中 ", "  英文  " };
	/**
	 * Four grid 1 modes whose index order must match clickItem's ZIMU branches: 0 English plus
	 * Chinese, 1 English only, 2 English plus spelling plus Chinese, 3 English plus spelling.
	 */
	private String[] playstyleTopMiddle_zimu = { "英文+中文", "只读英文单词", "英文+拼读+中文",
			"英文+拼读" };
	private String[] playstyleTopMiddleShow_zimu = { " 英+中 ", "  英文  ", " 英+拼+中 ",
			" 英+拼 " };
	/**
	 * Same four options for grid 2, matched by index to clickItem's OTHER branches, where 2 opens
	 * the e_p_c builder and 3 the e_p builder.
	 */
	private String[] playstyleTopMiddle_other = { "英文+中文", "只读英文单词", "英文+拼读+中文",
			"英文+拼读" };
	private String[] playstyleTopMiddleShow_other = { " 英+中 ", "  英文  ", " 英+拼+中 ",
			" 英+拼 " };
	/**
	 * Caches the cell's TextView in the view tag so a recycled grid cell skips findViewById.
	 */
	static class ViewHolder {
		TextView titleTv;
	}

	/**
	 * Building the whole view tree here leaves the object ready right after construction; initView
	 * needs rootView, so it must run after the inflate.
	 */
	public GroupMainExamView(Activity activity) {
		this.mActivity = activity;
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.activity_group_exam_gridmutil, null);
		initView();
	}

	/**
	 * Returns the same inflated tree on each call; the caller places it in its own layout.
	 */
	public View getView() {
		return rootView;
	}

	/**
	 * initView creates all three adapters together, so a non-null first adapter means all three
	 * exist. Notifying them makes each grid call getCount again, which rereads the highlighted
	 * cell from PrefUtil.
	 */
	public void refreshView() {
		if (mGridAdapter01 != null) {
			mGridAdapter01.notifyDataSetChanged();
			mGridAdapter02.notifyDataSetChanged();
			mGridAdapter03.notifyDataSetChanged();
		}
	}

	public void onDestroy() {
	}

	/**
	 * Adapter for one grid; mGridIndex selects both the PrefUtil highlight slot and the clickItem
	 * branch for that grid.
	 */
	class GridViewAdapter extends BaseAdapter {
		String[] titles;
		/**
		 * Position of the highlighted cell; no position equals -1, so no cell turns blue until
		 * getCount loads a stored value.
		 */
		int clickPositionIndex = -1;
		int mGridIndex;

		public GridViewAdapter(String[] a_titles, int gridIndex) {
			this.titles = a_titles;
			this.mGridIndex = gridIndex;
		}

		@Override
		public int getCount() {
			// Reading the stored highlight here rather than in the constructor means every
			// notifyDataSetChanged picks up the latest saved value, because the grid asks for the
			// count before it binds cells.
			clickPositionIndex = PrefUtil.getMainClickGridIndex_EXAM(
					mActivity, mGridIndex);
			// A null titles array yields an empty grid instead of a NullPointerException.
			return titles == null ? 0 : titles.length;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; cells are bound and clicked purely by
			// position, and nothing in this class reads these values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Only a new cell is inflated; passing parent with false gives it the grid's layout
			// params without adding it, and a recycled cell reuses its stored ViewHolder.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_group_newword_grid, parent, false);
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.item_textview);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleTv.setText(titles[position]);
			// The color is reset on every bind because a recycled cell may still be blue from an
			// earlier position; without the reset several cells could look highlighted. Example:
			// with clickPositionIndex 2, only the cell at position 2 ends in common_blue_color.
			holder.titleTv.setTextColor(mActivity.getResources().getColor(
					R.color.common_txt_color));
			if (clickPositionIndex == position) {
				holder.titleTv.setTextColor(mActivity.getResources().getColor(
						R.color.common_blue_color));
			}
			// A new listener is set on each bind so the captured position matches the cell's
			// current position after recycling; the click passes this grid's index, the position
			// and the cell's title to clickItem.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItem(mGridIndex, position, titles[position]);
				}
			});

			return convertView;
		}
	}

	/**
	 * 初始化所有view(包括弹出框)
	 */
	public void initView() {
		// MAIN GRID VIEW 01:
		mGridView01 = (MyGridView) rootView
				.findViewById(R.id.group_exam_gridview01);
		// Index 0 ties this grid to the LUANXU mode and to the e_c and e builders in clickItem.
		mGridAdapter01 = new GridViewAdapter(titles01, 0);
		mGridView01.setAdapter(mGridAdapter01);
		// Stretching column width makes the columns share the grid's full width.
		mGridView01.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A fully transparent ColorDrawable replaces the default press highlight, so the only sign
		// of selection is the blue text the adapter sets.
		mGridView01.setSelector(new ColorDrawable(0));

		// MAIN GRID VIEW 02:
		mGridView02 = (MyGridView) rootView
				.findViewById(R.id.group_exam_gridview02);
		// Index 1 routes taps to the ZIMU builders, whose seven-row tables match the seven
		// titles02 entries.
		mGridAdapter02 = new GridViewAdapter(titles02, 1);
		mGridView02.setAdapter(mGridAdapter02);
		mGridView02.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView02.setSelector(new ColorDrawable(0));

		// MAIN GRID VIEW 03:
		mGridView03 = (MyGridView) rootView
				.findViewById(R.id.group_exam_gridview03);
		// Index 2 routes taps to the OTHER builders, whose five-row tables match the five titles03
		// entries.
		mGridAdapter03 = new GridViewAdapter(titles03, 2);
		mGridView03.setAdapter(mGridAdapter03);
		mGridView03.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView03.setSelector(new ColorDrawable(0));

		// 标题上面的切换播放模式按钮初始化
		playstyleTopLayout = (RelativeLayout) rootView
				.findViewById(R.id.topbar_change_playstyle_layout);
		// The click only opens the popup; the mode itself changes in the popup's list listener.
		playstyleTopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangePlayStylePop();
			}
		});
		playstyleTopTv = (TextView) rootView
				.findViewById(R.id.topbar_change_playstyle_middle_tv);
		// The stored LUANXU mode is used directly as an array index, so a saved value outside 0 to
		// 1 would throw ArrayIndexOutOfBoundsException while the view is being built.
		playstyleTopTv
				.setText(playstyleTopMiddleShow[PrefUtil
						.get_PLAY_STYLE_EXAM_LUANXU(mActivity)]);
		playstyleTopLayout_zimu = (RelativeLayout) rootView
				.findViewById(R.id.topbar_change_playstyle_layout_zimu);
		playstyleTopLayout_zimu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangePlayStylePop_zimu();
			}
		});
		playstyleTopTv_zimu = (TextView) rootView
				.findViewById(R.id.topbar_change_playstyle_middle_tv_zimu);
		// Same lookup for grid 1 with the ZIMU mode, whose valid range is 0 to 3.
		playstyleTopTv_zimu
				.setText(playstyleTopMiddleShow_zimu[PrefUtil
						.get_PLAY_STYLE_EXAM_ZIMU(mActivity)]);
		playstyleTopLayout_other = (RelativeLayout) rootView
				.findViewById(R.id.topbar_change_playstyle_layout_other);
		playstyleTopLayout_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangePlayStylePop_other();
			}
		});
		playstyleTopTv_other = (TextView) rootView
				.findViewById(R.id.topbar_change_playstyle_middle_tv_other);
		// Same lookup for grid 2 with the OTHER mode, valid range 0 to 3.
		playstyleTopTv_other
				.setText(playstyleTopMiddleShow_other[PrefUtil
						.get_PLAY_STYLE_EXAM_OTHER(mActivity)]);
	}

	/**
	 * 按当前的朗读模式打开所点击的单元
	 */
	public void clickItem(int mainGridIndex, int gridPositionIndex,
			String termName) {
		// 将点击的Grid Item的位置记录在SharedPreference里
		PrefUtil.saveMainClickGridIndex_EXAM(mActivity, mainGridIndex,
				gridPositionIndex);

		// The grid index selects which stored mode is read and the mode value selects one builder;
		// a mode with no matching branch, or a grid index outside 0 to 3, saves the highlight but
		// starts nothing. The adapters are not notified here, so the new blue cell shows after
		// refreshView or another redraw.
		if (mainGridIndex == 0) {
			// 第一个选项区域点击
			if (PrefUtil.get_PLAY_STYLE_EXAM_LUANXU(mActivity) == 0) {
				// Example: tapping "词汇3" in grid 0 with LUANXU mode 0 passes unit 2, so the e_c
				// builder sends fileSizes row 2 with 12 sizes and raw id examword_e_c02_00.
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_e_c(gridPositionIndex),
						UnitWordActivity.class);
			} else if (PrefUtil.get_PLAY_STYLE_EXAM_LUANXU(mActivity) == 1) {
				// Mode 1 uses the English-only builder with the same unit index and title but its
				// own tables, folder and offset 200.
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_e(gridPositionIndex),
						UnitWordActivity.class);
			}
		} else if (mainGridIndex == 1) {
			// 第二个选项区域点击
			if (PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mActivity) == 0) {
				// Example: tapping "E-H" (unit 2) in ZIMU mode 0 sends an 11-entry size row and
				// raw id examword_zimu_e_c02_00.
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_zimu_e_c(gridPositionIndex),
						UnitWordActivity.class);
			} else if (PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mActivity) == 1) {
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_zimu_e(gridPositionIndex),
						UnitWordActivity.class);
			} else if (PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mActivity) == 2) {
				// Mode 2 is the third popup entry, English plus spelling plus Chinese, so it goes
				// to the pin_ch builder; mode 3 goes to the pin builder.
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_zimu_e_pin_ch(gridPositionIndex),
						UnitWordActivity.class);
			} else if (PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mActivity) == 3) {
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_zimu_e_pin(gridPositionIndex),
						UnitWordActivity.class);
			}
		} else if (mainGridIndex == 2) {
			// 第3个选项区域点击
			if (PrefUtil.get_PLAY_STYLE_EXAM_OTHER(mActivity) == 0) {
				// Grid 2 units index titles03, so "写作词汇" is unit 4, whose row holds 3 sizes in
				// each of the four OTHER builders.
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_other_e_c(gridPositionIndex),
						UnitWordActivity.class);
			} else if (PrefUtil.get_PLAY_STYLE_EXAM_OTHER(mActivity) == 1) {
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_other_e(gridPositionIndex),
						UnitWordActivity.class);
			} else if (PrefUtil.get_PLAY_STYLE_EXAM_OTHER(mActivity) == 2) {
				// OTHER mode 2 is English plus spelling plus Chinese and maps to the e_p_c
				// builder; mode 3 maps to e_p.
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_other_e_p_c(gridPositionIndex),
						UnitWordActivity.class);
			} else if (PrefUtil.get_PLAY_STYLE_EXAM_OTHER(mActivity) == 3) {
				CommonUtil.gotoActivity(mActivity,
						getBundle_exam_other_e_p(gridPositionIndex),
						UnitWordActivity.class);
			}
		}
		// 第4个选项区域点击
		else if (mainGridIndex == 3) {
			{
				// This branch reads no mode and forwards termName, because the zhenti builder
				// takes its title from the caller instead of a titles array; the unit index must
				// be 0 to 8 to fit its nine-row tables.
				CommonUtil.gotoActivity(mActivity,
						getBundle_value_zhenti(gridPositionIndex, termName),
						UnitWordActivity.class);
			}
		}
	}

	/**
	 * 标题上方点击切换播放模式的按钮弹出框
	 */
	public void showChangePlayStylePop() {
		playstylePw = null;

		// 获取自定义布局文件popup_version_view.xml的视图
		View popupLayoutView = LayoutInflater.from(mActivity).inflate(
				R.layout.popup_version_view, null, false);
		// WRAP_CONTENT sizes the popup to the inflated list.
		playstylePw = new PopupWindow(popupLayoutView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is set so the focusable, outside-touchable popup closes on an outside tap
		// or the back key; older platform versions only do that when the popup has a background.
		playstylePw.setBackgroundDrawable(new BitmapDrawable());
		playstylePw.setFocusable(true);
		playstylePw.setOutsideTouchable(true);
		/**
		 * 第一个参数 anchor：参照view，第二个参数：相对于anchor view的水平偏移量，第三个参数：
		 * 相对于anchor view的垂直偏移量，0 0 的位置就是anchor的左下位置
		 */
		playstylePw.showAsDropDown(playstyleTopLayout, 45, 0);

		final MyListView listView = (MyListView) popupLayoutView
				.findViewById(R.id.popup_night_choose_lv);

		// The check mark goes to the LUANXU mode read at the moment the popup opens; each opening
		// builds a new adapter, so the mark follows the latest saved value.
		ChooseListViewAdapter adapter = new ChooseListViewAdapter(
				playstyleTopMiddle,
				PrefUtil.get_PLAY_STYLE_EXAM_LUANXU(mActivity));
		listView.setAdapter(adapter);
		// The list order matches playstyleTopMiddle, so the clicked position is the mode index
		// itself.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Comparing with the stored mode avoids rewriting the preference and showing the
				// confirmation when the current mode is picked again.
				int oldPlayStyle = PrefUtil.get_PLAY_STYLE_EXAM_LUANXU(mActivity);
				if (oldPlayStyle == position) {
					// 点击相同的选项item
					playstylePw.dismiss();
				} else {
					// The mode is saved before anything else, so the next clickItem, which rereads
					// the preference, builds the new mode's Bundle.
					PrefUtil.save_PLAY_STYLE_EXAM_LUANXU(mActivity, position);
					playstyleTopTv.setText(playstyleTopMiddleShow[position]);
					playstylePw.dismiss();
					// Example: choosing position 1 saves mode 1, sets the label to "  英文  " and
					// shows "已切换为【只读英文单词】的朗读模式".
					showChangeVersionSuccessDialog("已切换为【"
							+ playstyleTopMiddle[position] + "】的朗读模式");
				}
			}
		});
	}

	/**
	 * 标题上方点击切换播放模式的按钮(字母)弹出框
	 */
	public void showChangePlayStylePop_zimu() {
		playstylePw = null;

		// 获取自定义布局文件popup_version_view.xml的视图
		View popupLayoutView = LayoutInflater.from(mActivity).inflate(
				R.layout.popup_version_view, null, false);
		playstylePw = new PopupWindow(popupLayoutView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		playstylePw.setBackgroundDrawable(new BitmapDrawable());
		playstylePw.setFocusable(true);
		playstylePw.setOutsideTouchable(true);
		/**
		 * 第一个参数 anchor：参照view，第二个参数：相对于anchor view的水平偏移量，第三个参数：
		 * 相对于anchor view的垂直偏移量，0 0 的位置就是anchor的左下位置
		 */
		playstylePw.showAsDropDown(playstyleTopLayout_zimu, 45, 0);

		final MyListView listView = (MyListView) popupLayoutView
				.findViewById(R.id.popup_night_choose_lv);

		// With four entries, a stored ZIMU mode from 0 to 3 gets the check mark; any other value
		// leaves every row unmarked.
		ChooseListViewAdapter adapter = new ChooseListViewAdapter(
				playstyleTopMiddle_zimu,
				PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mActivity));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same guard: re-picking the current ZIMU mode only closes the popup.
				int oldPlayStyle = PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mActivity);
				if (oldPlayStyle == position) {
					// 点击相同的选项item
					playstylePw.dismiss();
				} else {
					// Saving position 2 here, for example, later makes clickItem open the pin_ch
					// builder, and the label becomes " 英+拼+中 ".
					PrefUtil.save_PLAY_STYLE_EXAM_ZIMU(mActivity, position);
					playstyleTopTv_zimu
							.setText(playstyleTopMiddleShow_zimu[position]);
					playstylePw.dismiss();
					showChangeVersionSuccessDialog("已切换为【"
							+ playstyleTopMiddle_zimu[position] + "】的朗读模式");
				}
			}
		});
	}

	/**
	 * 标题上方点击切换播放模式的按钮(其他)弹出框
	 */
	public void showChangePlayStylePop_other() {
		playstylePw = null;

		// 获取自定义布局文件popup_version_view.xml的视图
		View popupLayoutView = LayoutInflater.from(mActivity).inflate(
				R.layout.popup_version_view, null, false);
		playstylePw = new PopupWindow(popupLayoutView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		playstylePw.setBackgroundDrawable(new BitmapDrawable());
		playstylePw.setFocusable(true);
		playstylePw.setOutsideTouchable(true);
		/**
		 * 第一个参数 anchor：参照view，第二个参数：相对于anchor view的水平偏移量，第三个参数：
		 * 相对于anchor view的垂直偏移量，0 0 的位置就是anchor的左下位置
		 */
		playstylePw.showAsDropDown(playstyleTopLayout_other, 45, 0);

		final MyListView listView = (MyListView) popupLayoutView
				.findViewById(R.id.popup_night_choose_lv);

		// Same popup as the other two, anchored to the grid 2 button and bound to the OTHER
		// preference.
		ChooseListViewAdapter adapter = new ChooseListViewAdapter(
				playstyleTopMiddle_other,
				PrefUtil.get_PLAY_STYLE_EXAM_OTHER(mActivity));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int oldPlayStyle = PrefUtil
						.get_PLAY_STYLE_EXAM_OTHER(mActivity);
				if (oldPlayStyle == position) {
					// 点击相同的选项item
					playstylePw.dismiss();
				} else {
					// Saving 3 here makes clickItem use the e_p builder and relabels the button "
					// 英+拼 ".
					PrefUtil.save_PLAY_STYLE_EXAM_OTHER(mActivity, position);
					playstyleTopTv_other
							.setText(playstyleTopMiddleShow_other[position]);
					playstylePw.dismiss();
					showChangeVersionSuccessDialog("已切换为【"
							+ playstyleTopMiddle_other[position] + "】的朗读模式");
				}
			}
		});
	}

	/**
	 * 显示切换朗读模式的dialog
	 */
	public void showChangeVersionSuccessDialog(String message) {
		// The dialog only confirms; the new mode is already saved and the label updated by the
		// time it appears.
		CommonUtil.showTipDialog(mActivity, message, "确定");
	}

	/**
	 * List for a mode popup; selectIndex is fixed when the popup opens and marks at most one row.
	 */
	class ChooseListViewAdapter extends BaseAdapter {
		String[] titles;
		int selectIndex;

		public ChooseListViewAdapter(String[] a_titles, int a_selectIndex) {
			titles = a_titles;
			selectIndex = a_selectIndex;
		}

		@Override
		public View getView(int position,
				View convertView, ViewGroup parent) {
			// Only new rows are inflated; no holder is cached, so both child views are looked up
			// on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_group_pop_choose_list, parent, false);
			}

			TextView titleTv = (TextView) convertView
					.findViewById(R.id.popup_night_item_tv);
			ImageView selectIcon = (ImageView) convertView
					.findViewById(R.id.popup_night_select01);
			titleTv.setText(titles[position]);
			// The icon is hidden first because a recycled row may still show it from another
			// position; then only the row equal to selectIndex shows it.
			selectIcon.setVisibility(View.GONE);
			if (selectIndex == position) {
				selectIcon.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// A null titles array gives an empty list.
			return titles == null ? 0 : titles.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * E+C拼读的模式 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_e_c(int index_unit) {
		// E+C模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 8950905, 8284539, 9594336, 7266225, 8700288, 7070235,
						7495992, 7839600, 4025718, 8766174, 7507668, 8595204 },
				{ 6859233, 5970606, 8354178, 9151482, 7483065, 8674851,
						8761170, 7974708, 6254166, 9435042, 8515974, 6969738 },
				{ 8738652, 8176953, 7538109, 6865905, 6828375, 6315048,
						6691599, 9747792, 6408873, 8153184, 7527267, 9382500 },
				{ 6808776, 8622726, 9602676, 8241588, 7616505, 6341319,
						7144044, 8622726, 7403418, 9224040, 7187829, 9190263 },
				{ 5767527, 8232414, 8977593, 6832545, 5375547 } };
		// 默认第一个txt的raw id号(id从00~len这样)
		int[] rawIds = { R.raw.examword_e_c00_00, R.raw.examword_e_c01_00,
				R.raw.examword_e_c02_00, R.raw.examword_e_c03_00,
				R.raw.examword_e_c04_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// Each of the eleven builders writes its own value here (100, 200, 500, 600, 700, 800,
		// 900, 1000, 1100, 1200, 1300) with no two alike, so a new mode needs a value not yet
		// used.
		bundle.putInt("termAddValue", 100);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles01[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_LUANXU_EN_CH);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/exam_luan_e_c/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_exam_luan));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_luan01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				rawIds[index_unit]);

		// The unit name lookup adds index_unit to the id of unitNameArray_exam_luan01, so the five
		// unit arrays need consecutive resource ids in unit order. The other tables are plain
		// arrays indexed by index_unit, so a unit index of 5 or more throws
		// ArrayIndexOutOfBoundsException.
		return bundle;
	}

	/**
	 * E拼读的模式 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_e(int index_unit) {
		// E模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 5044381, 4684936, 5476133, 4475956, 5007601, 3876603,
						6703261, 5903705, 2122010, 5050232, 4651917, 5173112 },
				{ 4677831, 3580270, 4858389, 5055666, 4520678, 4863405,
						4090598, 4346807, 3384247, 4933204, 4409083, 3941805 },
				{ 5064861, 4706670, 4571251, 3748289, 4147023, 3908786,
						3679744, 5634957, 4175026, 4603852, 4305429, 5044381 },
				{ 4149112, 4484316, 5248763, 5121703, 4568325, 3711927,
						3919235, 5279274, 4141171, 5283454, 3897919, 5331937 },
				{ 3499186, 4716283, 5518347, 4027486, 3148100 } };
		// 默认第一个txt的raw id号(id从00~len这样)
		int[] rawIds = { R.raw.examword_e00_00, R.raw.examword_e01_00,
				R.raw.examword_e02_00, R.raw.examword_e03_00,
				R.raw.examword_e04_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// English-only variant of the grid 0 tables: same titles, unit arrays and term counts, but
		// its own sizes, raw ids, folder, URL path and offset.
		bundle.putInt("termAddValue", 200);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles01[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_LUANXU_EN);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/exam_luan_e/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_exam_luan));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_luan01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				rawIds[index_unit]);

		// Size rows hold 12 entries for units 0 to 3 and 5 for unit 4; the whole row for the
		// tapped unit goes into the Bundle. Example: unit 4, "词汇5", sends 5 sizes and
		// examword_e04_00.
		return bundle;
	}

	/**
	 * ZIMU-E+C拼读的模式
	 * 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_zimu_e_c(int index_unit) {
		// ZIMU-E+C模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 8177787, 7370892, 7227861, 7305840, 7759119, 8755332,
						8143593, 7612335, 8423400, 7373811 },
				{ 8797032, 7430106, 7418013, 7843938, 7846272, 7379232,
						3591621, 7265391, 7254132, 7184910, 5933910 },
				{ 7261221, 6094455, 5697888, 7532688, 8449671, 7308342,
						6353829, 6542313, 6897597, 6342987, 3343089 },
				{ 5572371, 5915562, 3269280, 3237588, 7189497, 6805023,
						8690280, 8020161, 6830460, 8058108, 8169864, 5772948 },
				{ 8448003, 6488103, 6926370, 6621960, 7990554, 5088651,
						2257221, 6814614, 3140427 },
				{ 7193667, 6934293, 6697437, 7416762, 8132334, 7367139,
						7461798, 6076524, 4757970 },
				{ 7815831, 7457211, 7069818, 7583562, 7659456, 7493907,
						8049768, 6729963, 4086351, 1931127, 712653 } }; 
		// ★ 默认第一个txt的raw id号(id从00~len这样)
		int[] defaultRawIds = { R.raw.examword_zimu_e_c00_00,
				R.raw.examword_zimu_e_c01_00, R.raw.examword_zimu_e_c02_00,
				R.raw.examword_zimu_e_c03_00, R.raw.examword_zimu_e_c04_00,
				R.raw.examword_zimu_e_c05_00, R.raw.examword_zimu_e_c06_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// The seven-row tables here line up with the seven titles02 entries, and the title comes
		// from titles02.
		bundle.putInt("termAddValue", 600);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles02[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_CH);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/exam_zimu_e_c/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources()
				.getIntArray(R.array.termCountArray_exam_zimu));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_zimu01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				defaultRawIds[index_unit]);

		// Row lengths vary by letter range, from 9 entries (units 4 and 5) to 12 (unit 3). Unit
		// name arrays come from unitNameArray_exam_zimu01 plus index_unit, so those seven arrays
		// need consecutive ids.
		return bundle;
	}

	/**
	 * ZIMU-E拼读的模式
	 * 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_zimu_e(int index_unit) {
		// ZIMU-E模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 4908507, 4562397, 4473576, 4627449, 4882236, 5338017,
						4961883, 4658724, 4819686, 4318869 },
				{ 5122011, 4557810, 4612854, 5001915, 5162043, 4284675,
						2188416, 4493175, 4519863, 4671651, 3422319 },
				{ 4663311, 3927723, 3470274, 4225878, 4659141, 4515276,
						3865590, 4180425, 4170417, 3857250, 2173404 },
				{ 3614139, 3851829, 1868577, 2033709, 4288428, 3722559,
						5356782, 5052789, 4179591, 4766310, 4616190, 3102063 },
				{ 4912677, 4265493, 4252983, 4000281, 4687080, 3375615,
						1349829, 4304274, 2098344 },
				{ 4697922, 4173753, 3688782, 4493175, 4870977, 4254651,
						4293015, 3905205, 2745945 },
				{ 4768812, 4125798, 4154154, 4595340, 4828860, 4856382,
						4720023, 4077009, 2174238, 1277271, 479133 } };
		// ★ 默认第一个txt的raw id号(id从00~len这样)
		int[] defaultRawIds = { R.raw.examword_zimu_e00_00,
				R.raw.examword_zimu_e01_00, R.raw.examword_zimu_e02_00,
				R.raw.examword_zimu_e03_00, R.raw.examword_zimu_e04_00,
				R.raw.examword_zimu_e05_00, R.raw.examword_zimu_e06_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// English-only ZIMU variant; apart from its sizes, raw ids, folder, URL path and offset it
		// sends the same values as the E plus Chinese builder.
		bundle.putInt("termAddValue", 700);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles02[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/exam_zimu_e/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources()
				.getIntArray(R.array.termCountArray_exam_zimu));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_zimu01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				defaultRawIds[index_unit]);

		// Example: unit 6, "T-Z", gets an 11-entry size row and raw id examword_zimu_e06_00.
		return bundle;
	}

	/**
	 * ZIMU-E+Pin拼读的模式
	 * 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_zimu_e_pin(int index_unit) {
		// ZIMU-E+Pin模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 12705990, 11934540, 11701854, 11754396, 12994554, 13811457,
						12540024, 11528382, 11455824, 11244405 },
				{ 13562925, 12748524, 12090081, 13645074, 14522442, 11155167,
						5716236, 11916192, 11806938, 12949101, 8192799 },
				{ 12405333, 10583043, 9256566, 10239018, 11104710, 11575503,
						9570150, 11117220, 10993371, 9419196, 5302155 },
				{ 9950454, 10979610, 4737537, 5330928, 10601808, 8925885,
						12690561, 12566295, 10452939, 12171396, 11485848,
						8381700 },
				{ 12525429, 11409537, 10301151, 10839915, 13270608, 9537624,
						3840987, 11173515, 5724159 },
				{ 12827754, 11038407, 9690246, 11912439, 12555036, 11843634,
						12371556, 11064678, 7441782 },
				{ 12868203, 11307789, 11369088, 12740601, 13766421, 12737265,
						12353625, 10484631, 5783373, 3342672, 939084 } };
		// ★ 默认第一个txt的raw id号(id从00~len这样)
		int[] defaultRawIds = { R.raw.examword_zimu_e_pin00_00,
				R.raw.examword_zimu_e_pin01_00, R.raw.examword_zimu_e_pin02_00,
				R.raw.examword_zimu_e_pin03_00, R.raw.examword_zimu_e_pin04_00,
				R.raw.examword_zimu_e_pin05_00, R.raw.examword_zimu_e_pin06_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// This English plus spelling builder uses 900 while the English plus spelling plus Chinese
		// builder uses 800, so the offsets do not follow the order of the popup entries.
		bundle.putInt("termAddValue", 900);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles02[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_PIN);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/exam_zimu_e_p/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources()
				.getIntArray(R.array.termCountArray_exam_zimu));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_zimu01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				defaultRawIds[index_unit]);

		// Unit 3 ("I-O") is the only row here with 12 sizes; the others hold 9 to 11.
		return bundle;
	}

	/**
	 * ZIMU-E+Pin+Ch拼读的模式
	 * 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_zimu_e_pin_ch(int index_unit) {
		// ZIMU-E+Pin+Ch模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 16009464, 14750541, 14523693, 14480742, 15939408, 17280063,
						15739248, 14495337, 15092898, 14347302 },
				{ 17305500, 15732576, 14936523, 16540890, 17250873, 14354808,
						7170315, 14726772, 14575401, 15545760, 10758183 },
				{ 15081639, 12829422, 11509617, 13563759, 14943612, 14423613,
						12120939, 13539573, 13820214, 11980827, 6504366 },
				{ 11959977, 13082958, 6159507, 6575256, 13602540, 12058389,
						16130811, 15599136, 13160103, 15543675, 15080805,
						11069265 },
				{ 16095366, 13681353, 13026246, 13539156, 16628292, 11290692,
						4760889, 13737231, 6800436 },
				{ 15428583, 13892772, 12766038, 14943195, 15940242, 15039522,
						15581622, 13256847, 9507183 },
				{ 15978606, 14680485, 14382330, 15782199, 16405197, 15427332,
						15779280, 13173447, 7749696, 4029888, 1188450 } };
		// ★ 默认第一个txt的raw id号(id从00~len这样)
		int[] defaultRawIds = { R.raw.examword_zimu_e_pin_ch00_00,
				R.raw.examword_zimu_e_pin_ch01_00,
				R.raw.examword_zimu_e_pin_ch02_00,
				R.raw.examword_zimu_e_pin_ch03_00,
				R.raw.examword_zimu_e_pin_ch04_00,
				R.raw.examword_zimu_e_pin_ch05_00,
				R.raw.examword_zimu_e_pin_ch06_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// Offset for popup entry 2 of grid 1; the term count array is the one shared by all four
		// ZIMU builders.
		bundle.putInt("termAddValue", 800);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles02[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_PIN_CH);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/exam_zimu_e_p_c/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources()
				.getIntArray(R.array.termCountArray_exam_zimu));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_zimu01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				defaultRawIds[index_unit]);

		// Example: unit 0 ("A-B") yields 10 sizes and raw id examword_zimu_e_pin_ch00_00.
		return bundle;
	}

	/**
	 * other-E+C模式
	 * 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_other_e_c(int index_unit) {
		// other-E+C模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 10119379, 9945490, 6507325, 8904658, 5338057, 8513512,
						8494330 },
				{ 5378089, 2904862, 6604903, 4614562, 2797276, 3607090,
						3091678, 4374775, 2957821, 5766733, 5144986, 6550276,
						8404734 },
				{ 4343512, 5580045, 1581304, 3004525, 3463642, 2155930,
						2064607, 1612162, 1861945, 3499087, 2627557, 3652543,
						3418189 },
				{ 5859435, 6421134, 5997045, 5860412, 5921151, 5653020,
						5886123, 5982867, 7401084 },
				{ 5894335, 5382259, 4109992 } };
		// 默认第一个txt的raw id号(id从00~len这样)
		int[] rawIds = { R.raw.otherword_e_c00_00, R.raw.otherword_e_c01_00,
				R.raw.otherword_e_c02_00, R.raw.otherword_e_c03_00,
				R.raw.otherword_e_c04_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// The five-row tables match the five titles03 entries, and the title comes from titles03.
		bundle.putInt("termAddValue", 1000);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles03[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_CH);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/otherword_e_c/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_exam_other));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_other01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				rawIds[index_unit]);

		// Row lengths are 7, 13, 13, 9 and 3 for units 0 to 4. Unit name arrays come from
		// unitNameArray_exam_other01 plus index_unit, so those five arrays need consecutive ids.
		return bundle;
	}

	/**
	 * other-E模式
	 * 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_other_e(int index_unit) {
		// other-E模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 6026067, 5895546, 3693786, 4913511, 3151020, 5092821,
						5352780 },
				{ 3642078, 2184663, 4959798, 3522399, 2180910, 2851029,
						2336451, 3236922, 2296419, 4482750, 4003200, 4912260,
						6236403 },
				{ 3277620, 4204779, 1256421, 2379402, 2635440, 1544151,
						1594191, 1262676, 1385274, 2710500, 1882755, 2839770,
						2463636 },
				{ 3222744, 3520065, 3442920, 3288213, 3448341, 3236505,
						3349095, 3297387, 4149735 },
				{ 4357650, 3943152, 3027420 } };
		// 默认第一个txt的raw id号(id从00~len这样)
		int[] rawIds = { R.raw.otherword_e00_00, R.raw.otherword_e01_00,
				R.raw.otherword_e02_00, R.raw.otherword_e03_00,
				R.raw.otherword_e04_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// English-only OTHER variant with its own folder, URL path and offset; the titles, term
		// counts and unit arrays match the other OTHER builders.
		bundle.putInt("termAddValue", 1100);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles03[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/otherword_e/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_exam_other));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_other01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				rawIds[index_unit]);

		// Example: unit 0 ("新增词汇") yields 7 sizes and raw id otherword_e00_00.
		return bundle;
	}

	/**
	 * other-E+P+C模式
	 * 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_other_e_p_c(int index_unit) {
		// other-E+P+C模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 21455941, 20853618, 13447039, 17879332, 10937533, 17626455,
						17767818 },
				{ 9181963, 5051161, 13704745, 8201596, 3295591, 4520737,
						6360541, 6701218, 4722565, 7346329, 8146969, 10273252,
						14237254 },
				{ 9673189, 7833096, 2036251, 3707170, 7272520, 4428163,
						4007827, 3485743, 4327249, 6577798, 4875604, 5857639,
						6930163 },
				{ 5859435, 6421134, 5997045, 5860412, 5921151, 5653020,
						5886123, 5982867, 7401084 },
				{ 10507189, 7346746, 10065586 } };
		// 默认第一个txt的raw id号(id从00~len这样)
		int[] rawIds = { R.raw.otherword_e_p_c00_00,
				R.raw.otherword_e_p_c01_00, R.raw.otherword_e_p_c02_00,
				R.raw.otherword_e_p_c03_00, R.raw.otherword_e_p_c04_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// Offset for OTHER mode 2, English plus spelling plus Chinese.
		bundle.putInt("termAddValue", 1200);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles03[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_PIN_CH);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM,
				"/otherword_e_p_c/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_exam_other));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_other01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				rawIds[index_unit]);

		// Example: unit 4 ("写作词汇") yields the three sizes 10507189, 7346746 and 10065586 and raw
		// id otherword_e_p_c04_00.
		return bundle;
	}

	/**
	 * other-E+P模式
	 * 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹(是英文+中文,一个字母,还是两个字母)  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_exam_other_e_p(int index_unit) {
		// other-E+P模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 17369301, 16796760, 10641423, 13911537, 8760504, 14203854,
						14620437 },
				{ 7459713, 4337217, 12073401, 7129866, 2682561, 3766761,
						5615322, 5567535, 4064082, 6069852, 7010187, 8639406,
						12081741 },
				{ 8609799, 6460749, 1711785, 3081213, 6457662, 3823056,
						3534075, 3132504, 3852663, 5781288, 4141227, 5054457,
						5986035 },
				{ 3222744, 3520065, 3442920, 3288213, 3448341, 3236505,
						3349095, 3297387, 4149735 },
				{ 8946318, 5910558, 8991771 } };
		// 默认第一个txt的raw id号(id从00~len这样)
		int[] rawIds = { R.raw.otherword_e_p00_00, R.raw.otherword_e_p01_00,
				R.raw.otherword_e_p02_00, R.raw.otherword_e_p03_00,
				R.raw.otherword_e_p04_00 };
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// Offset for OTHER mode 3, English plus spelling.
		bundle.putInt("termAddValue", 1300);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, titles03[index_unit]);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_PIN);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/otherword_e_p/term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_exam_other));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(R.array.unitNameArray_exam_other01 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个文件的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				rawIds[index_unit]);

		// Example: unit 1 ("听力词汇1") yields 13 sizes and raw id otherword_e_p01_00.
		return bundle;
	}

	/**
	 * 真题听力的模式 把右侧每一个按钮的信息都配置在这里。 包括：
	 * 1.单词文件显示的标题  2.放在哪个文件夹  3.每一个term对应的单词数目的数组  4.txt默认的的第一个文件  
	 * 5.默认的一个音频大小的数组  6.获取url的term地址  7.序号的加成值，用于判断下载完成的单词和音频文件.
	 * 
	 * @param index_unit 表示第几个单元，不同的书是不同的单元数目
	 */
	private Bundle getBundle_value_zhenti(int index_unit, String termName) {
		// 真题模式下右侧每一个按钮的音频文件大小数组
		int[][] fileSizes = {
				{ 11115747, 10705388, 11271545 },
				{ 9831127, 10987927 },
				{ 20842002, 19991148 },
				{ 23224398, 23457501 },
				{ 20718864, 20613152 },
				{ 20166954, 9609392 },
				{ 19729875, 20454199 },
				{ 22843036, 23866296 },
				{ 30967167, 30856646, 29509955 }};
		// 默认第一个txt的raw id号(id从00~len这样)
		int[] rawIds = { R.raw.zhenti_unit_text08_00,
				R.raw.zhenti_unit_text09_00, R.raw.zhenti_unit_text10_00,
				R.raw.zhenti_unit_text11_00, R.raw.zhenti_unit_text12_00,
				R.raw.zhenti_unit_text13_00, R.raw.zhenti_unit_text14_00,
				R.raw.zhenti_unit_text15_00,R.raw.zhenti_unit_text16_00 };
		//问题的raw
		int[] questionRawIds = { R.raw.zhenti_unit_question08_00,
				R.raw.zhenti_unit_question09_00, R.raw.zhenti_unit_question10_00,
				R.raw.zhenti_unit_question11_00, R.raw.zhenti_unit_question12_00,
				R.raw.zhenti_unit_question13_00, R.raw.zhenti_unit_question14_00,
				R.raw.zhenti_unit_question15_00,R.raw.zhenti_unit_question16_00 };
		// 时间的array
		int[] timeArrayIds = { R.array.listen_time_zhenti_00_00,
				R.array.listen_time_zhenti_01_00, R.array.listen_time_zhenti_02_00,
				R.array.listen_time_zhenti_03_00, R.array.listen_time_zhenti_04_00,
				R.array.listen_time_zhenti_05_00, R.array.listen_time_zhenti_06_00,
				R.array.listen_time_zhenti_07_00,R.array.listen_time_zhenti_08_00 };
		// 资源文件的array，-1表示没有对应的资源
		int[] resIds = {R.drawable.zhenti_08_00,R.drawable.zhenti_09_00,R.drawable.zhenti_10_00,
				R.drawable.zhenti_11_00,R.drawable.zhenti_12_00,R.drawable.zhenti_13_00,
				-1,-1,-1,};
		// 把这些查询出来的东西存到Bundle里面
		Bundle bundle = new Bundle();
		// ★不变项
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index_unit);// 序号
		// Unlike the other builders, this one also supplies question raw ids, time array ids and
		// image ids, and takes its title from the caller's termName.
		bundle.putInt("termAddValue", 500);// 序号的加成值(具体见上面注释)
		// ★ 标题
		bundle.putString(Constant.EXTRA_TERM_NAME, termName);
		// ★ 放到那个文件夹
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,
				Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_ZHENTI);
		// ★ term地址的路径部分
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/listen/zhenti_term");
		// ★ 总共单词个数的数组
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity
				.getResources().getIntArray(R.array.termCountArray_zhenti));
		// ★ 第一个单元的字符串的值
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(2130903466 + index_unit));// 第一个单元显示的字符串数组
		// ★ 右侧音频的数组
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY,
				fileSizes[index_unit]);
		// ★ 默认第一个txt的id
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				rawIds[index_unit]);
		// ★ 默认第一个txt题目对应的id
		bundle.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID,
				questionRawIds[index_unit]);
		// ★ 默认第一个txt的时间文件的id
		bundle.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID,
				timeArrayIds[index_unit]);
		// ★ 默认第一个文件对应的图片资源id
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID,resIds[index_unit]);

		// All five tables have nine entries indexed by the same index_unit, so it must be 0 to 8;
		// image entries 6 to 8 hold -1. The unit name array id is the literal base passed to
		// getStringArray plus index_unit, so the nine arrays must sit at consecutive ids from it.
		// Example: index 6 sends zhenti_unit_text14_00, zhenti_unit_question14_00,
		// listen_time_zhenti_06_00, image -1 and 2 sizes.
		return bundle;
	}
}
