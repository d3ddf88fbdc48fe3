/*
 * Shows the user's followed games as a paged, pull-to-refresh list that can be reordered by
 * long-press dragging and unfollowed, either the checked ones or all at once, in a manage mode.
 * The full ordered list comes from GameAttentionManager; refreshList and loadNextPage copy
 * page-sized slices of it into displayList, which the inner adapter renders. checkedStates holds
 * one flag per displayList row and selectedList the checked models, and both are rebuilt whenever
 * rows are reloaded or reordered. In manage mode a header view sits at list position 0, so click
 * and drop positions are shifted down by one before indexing displayList. A drop writes new sort
 * positions back to the manager and sets a flag that makes v() broadcast a list change.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshDragSortListView;
import com.handmark.pulltorefresh.library.extras.dragsort.DragSortController;
import com.handmark.pulltorefresh.library.extras.dragsort.DragSortListView;
import com.sina.sinaraider.activity.GameAttentionActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.custom.view.dialog.ConfirmDialogBuilder;
import com.sina.sinaraider.request.process.AttentionListListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.UnAttentionResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.List;

public final class GameAttentionFragment extends BaseFragment implements View.OnClickListener, AttentionListListener {
	private static final int PAGE_SIZE = ApiConstants.PAGE_SIZE;
	private GameAttentionActivity activity;
	private PullToRefreshDragSortListView listView;
	private DragSortController dragSortController;
	private FrameLayout failLayout;
	private GiftPopupWindow loadStateView;
	private PullEventListener<ListView> pullEventListener;
	private ViewGroup manageDeleteLayout;
	private ViewGroup resultLayout;
	private ViewGroup noResultLayout;
	private TextView deleteAllView;
	TextView deleteItemView;
	private ConfirmDialogBuilder dialog;
	/**
	 * One-based number of the next page loadNextPage will append; refreshList sets it to 2 after
	 * showing a full first page.
	 */
	private int pageIndex = 1;
	private String sortKey = "";
	private String guid;
	private String gtoken;
	private String deadLine;
	/**
	 * Cleared once the last slice of attentionList has been copied into displayList, after which
	 * loadNextPage only ends the refresh animation.
	 */
	private boolean hasMore = true;
	/** 关注总数 */
	private int attentionCount;
	private View manageHeader;
	TipToast tipToast;

	/**
	 * Full ordered list taken from the manager; displayList is a prefix of it, grown one page at a
	 * time.
	 */
	private List<RaidersHomeGameModel> attentionList = new ArrayList<RaidersHomeGameModel>();
	List<RaidersHomeGameModel> displayList = new ArrayList<RaidersHomeGameModel>();
	/**
	 * Parallel to displayList: the flag at index i says whether row i is checked, so the two lists
	 * must be rebuilt together whenever rows move or are replaced.
	 */
	List<Boolean> checkedStates = new ArrayList<Boolean>();
	AttentionAdapter adapter;

	/** 选择项 */
	List<RaidersHomeGameModel> selectedList = new ArrayList<RaidersHomeGameModel>();
	/** 管理模式 */
	boolean manageMode = false;

    /** 是否更改过关注列表，销毁视图时据此通知列表变化 */
    boolean attentionChanged = false;

	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// The object returned by j() is cast to GameAttentionActivity, whose manage button this
		// fragment shows, hides and relabels.
		activity = (GameAttentionActivity) j();
		initData();
		// Registered here and removed in v(), so onAttentionListChanged can reload the rows
		// whenever the followed list changes.
		RunningEnvironment.getInstance().addUIListener(AttentionListListener.class, this);
	}

	@Override
	public void v() {
		RunningEnvironment.getInstance().removeUIListener(AttentionListListener.class, this);
        // Only a drag-and-drop sets attentionChanged, so the manual notification and the sorted
        // flag are sent only after the user reordered rows.
        if (attentionChanged){
            // 通知关注列表已变化
            GameAttentionManager.getInstance().manualNotifyAttentionListChanged();
            QaManager.getInstance().setSorted(true);
        }
		super.v();
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When needCreateView() is false the existing rootView is returned as is, and initViews
		// does not run again.
		if (needCreateView()) {
			this.rootView = inflater.inflate(R.layout.game_attention_fragment, container, false);
			initViews();
		}
		return rootView;
	}

	private void initData() {
		Intent intent = j().getIntent();
		if (intent != null) {
			// Read before any view exists because initViews ends with refreshManageMode, which
			// enters or leaves manage mode according to this flag.
			this.manageMode = intent.getBooleanExtra("onManage", false);
		}
		loadUserInfo();
		resetPaging();
		loadAttentionList();
	}

	/** 从管理器中获取关注列表 */
	private void loadAttentionList() {
        attentionList.clear();
        // The field is replaced by the manager's list rather than filled, so attentionCount and
        // the page slices below follow that list's size.
        attentionList = GameAttentionManager.getInstance().getSortedAttentionListByMyself();
        if (attentionList != null) {
            attentionCount = attentionList.size();
        } else {
            attentionCount = 0;
        }
        if (attentionList != null && attentionList.size() != 0) {
            //设定已关注资料的排序值
            sortAndSavePositions(attentionList);
        }
	}

	/** 设置排序值 */
	private void sortAndSavePositions(List<RaidersHomeGameModel> list) {
		// The index in the given list becomes both the model's sortedPosition and the position
		// stored in the manager under its game id, so list order and saved order stay the same.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setSortedPosition(i);
			String gameId = list.get(i).getGameId();
			GameAttentionManager.getInstance().setGameSortPositionById(gameId, i);
		}
	}

	/** 从头重新加载列表 */
	final void refreshList() {
		// Rebuilds displayList from the first page: the paging state is reset, the full list
		// reloaded and the check flags recreated to match.
		displayList.clear();
		hasMore = true;
		pageIndex = 1;
		loadAttentionList();
		List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
		// With a page size of 10 and 25 followed games, 25 is not below 10, so rows 0 to 9 are
		// shown and pageIndex becomes 2; with 7 games all 7 are shown and hasMore turns false.
		if (attentionCount < PAGE_SIZE * pageIndex) {
			// 全部加载完
			hasMore = false;
			list = attentionList;
            listView.setHideFooterView(true); // 隐藏 footer view
		} else {
            list = attentionList.subList(0, PAGE_SIZE);
            listView.setHideFooterView(false); // 显示 footer view
            pageIndex++;
        }
		displayList.addAll(list);
		resetCheckedStates();
        // The load-state view gets state 2 when rows exist and state 3 when none do, and the
        // manage button is only visible when there is something to manage.
        if (displayList.size() > 0) {
            if (loadStateView != null) {
				loadStateView.setState(2);
                if (pullEventListener != null) {
                    pullEventListener.updateRefreshTime();
                }
            }
			// 显示管理按钮
			activity.getManageButton().setVisibility(View.VISIBLE);
        } else {
            if (loadStateView != null) {
                loadStateView.setState(3);
            }
			// 隐藏管理按钮
			activity.getManageButton().setVisibility(View.GONE);
        }
		listView.onRefreshComplete();
	}

	/** 加载下一页 */
	final void loadNextPage() {
		if (hasMore) {
			List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
			// Continuing the example of 25 games and a page size of 10: at pageIndex 2 the test
			// fails and rows 10 to 19 are appended; at pageIndex 3, 25 < 30, so rows 20 to 24 are
			// appended and paging stops.
			if (attentionCount < PAGE_SIZE * pageIndex) {
				// 全部加载完
				hasMore = false;
				list = attentionList.subList((pageIndex - 1) * PAGE_SIZE + 0, attentionList.size());
				displayList.addAll(list);
                listView.setHideFooterView(true); // 隐藏 footer view
			} else {
                list = attentionList.subList((pageIndex - 1) * PAGE_SIZE + 0, pageIndex * PAGE_SIZE);
                displayList.addAll(list);
                pageIndex++;
                listView.setHideFooterView(false); // 显示 footer view
            }
			// New rows get unchecked flags appended so checkedStates keeps one entry per
			// displayList row.
			if (list != null && list.size() > 0) {
				addCheckedStates(list);
			}
			adapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	private void initViews() {
        inflateHeader();
		this.failLayout = (FrameLayout) rootView.findViewById(R.id.fail_layout);
		this.loadStateView = new GiftPopupWindow(j());
		this.loadStateView.attach(this.failLayout, this);
		this.loadStateView.setState(0);
        loadStateView.setEmptyText(R.string.game_no_data);
        loadStateView.setFailImage(R.drawable.load_fail);

		resultLayout = (ViewGroup) rootView.findViewById(R.id.layout_result);
		noResultLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_result);
		manageDeleteLayout = (ViewGroup) this.rootView.findViewById(R.id.manage_delete_layout);
		deleteAllView = (TextView) this.rootView.findViewById(R.id.delete_all);
		deleteItemView = (TextView) this.rootView.findViewById(R.id.delete_item);
		// The list must be assigned before refreshList runs below, because refreshList sets its
		// footer visibility and ends its refresh.
		listView = (PullToRefreshDragSortListView) this.rootView.findViewById(R.id.list);
	    listView.setDropListener(dropListener);
		listView.setFloatAlpha(0.5f);
		dragSortController = createDragController(listView);
		// refreshList only fills displayList and checkedStates here; the adapter is created next
		// and reads displayList and checkedStates whenever it draws.
		refreshList();
		adapter = new AttentionAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshList();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNextPage();
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 需要处理header占一个位置的情况
				position -= 1;
				if (position < 0 || position >= displayList.size()) {
					return;
				}
				// Row clicks only change anything in manage mode, where the header occupies
				// position 0, so the shifted position is the displayList index; the flag and
				// selectedList are toggled together.
				if (manageMode) {
					boolean value = checkedStates.get(position);
					checkedStates.set(position, !value);
					if (value) {
						selectedList.remove(displayList.get(position));
					} else {
						selectedList.add(displayList.get(position));
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		pullEventListener = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
		listView.setOnPullEventListener(pullEventListener);
		// 设置是否可以拖动
		updateDragEnable();
		deleteAllView.setOnClickListener(this);
		deleteItemView.setOnClickListener(this);
		// 创建提示类
		this.tipToast = new TipToast(j());
        // refreshManageMode comes last because entering or leaving manage mode touches the
        // adapter, header and delete bar created above.
        switchResultView(true);
        refreshManageMode();
	}

    /** 刷新管理模式界面状态 */
    private void refreshManageMode() {
        updateRightButtonText();
        if (manageMode) {
            enterManageMode();
        } else {
            exitManageMode();
        }
    }

    /** 更新管理按钮文字 */
    private void updateRightButtonText() {
        if (manageMode) {
            ((GameAttentionActivity) j()).getManageButton().setText("完成");
        } else {
            ((GameAttentionActivity) j()).getManageButton().setText("管理");
        }
    }

    private void inflateHeader() {
		manageHeader = LayoutInflater.from(j()).inflate(R.layout.game_attention_manage_header, null);
	}

	private DragSortController createDragController(PullToRefreshDragSortListView listView) {
		DragSortController dragController = listView.getDragSortController();
		// Dragging starts on a long press; setDragSortEnable in updateDragEnable decides whether
		// it is allowed at all, which is only in manage mode.
		dragController.setDragInitMode(DragSortController.ON_LONG_PRESS);
		dragController.setBackgroundColor(Color.parseColor("#eaf1f9"));
		return dragController;
	}

	private void resetPaging() {
		pageIndex = 1;
		sortKey = "";
	}

	private void loadUserInfo() {
		guid = UserManager.getInstance().getCurrentGuid();
		gtoken = UserManager.getInstance().getCurrentGtoken();
		deadLine = UserManager.getInstance().getCurrentDeadLine();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.custom_load_fail_button) {
		} else if (id == R.id.delete_all) {
            // Unfollowing everything needs a confirmation; only the positive button starts the
            // request, and the negative one just closes the dialog.
            dialog = new ConfirmDialogBuilder(j()).setTitle("提示").setMessage("确认清除吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doUnAttention(2);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dialog.create().show();
        } else if (id == R.id.delete_item) {
            // Unfollowing the checked games sends a request only when at least one game is
            // selected; otherwise a hint is shown.
            if (selectedList != null && selectedList.size() > 0) {
                doUnAttention(1);
            } else {
                tipToast.setText("请选择要取消关注的游戏").show();
            }
        }
	}

	private void switchResultView(boolean isResult) {
		if (resultLayout == null || noResultLayout == null) {
			return;
		}
		if (isResult) {
			resultLayout.setVisibility(View.VISIBLE);
			noResultLayout.setVisibility(View.GONE);
		} else {
			resultLayout.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.VISIBLE);
		}
	}

    /** 是否处于管理模式 */
	public boolean isManageMode(){
		return manageMode;
	}

	/** 切换管理模式 */
	public void toggleManageMode(){
        // Leaving manage mode always works, but entering it needs at least one displayed row.
        if (manageMode) {
			exitManageMode();
		} else if (displayList != null && displayList.size() > 0) {
            enterManageMode();
        }
        deleteItemView.setText("删除");
    }

	private void updateDragEnable() {
		listView.setDragSortEnable(manageMode);
	}

	private void enterManageMode() {
		manageMode = true;
        manageDeleteLayout.setVisibility(View.VISIBLE);
		// This header is what shifts click and drop positions by one; it is removed again in
		// exitManageMode.
		listView.getRefreshableView().addHeaderView(manageHeader);
		updateDragEnable();
		adapter.notifyDataSetChanged();
	}

	private void exitManageMode() {
        manageMode = false;
        manageDeleteLayout.setVisibility(View.GONE);
		listView.getRefreshableView().removeHeaderView(manageHeader);
		updateDragEnable();
		// Leaving manage mode clears every check flag and the selection.
		resetCheckedStates();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 取消关注：1 为取消选中的游戏，2 为取消全部
	 */
	private void doUnAttention(final int type) {
		// Type 1 sends selectedList to the manager; on success refreshList reloads the rows, which
		// also replaces selectedList and clears every check flag.
		if (type == 1) {
			GameAttentionManager.getInstance().requestToUnAttentionGame(selectedList, new UnAttentionResultCallback() {
				
				@Override
				public void onUnAttentionResult(boolean success, List<RaidersHomeGameModel> games) {
					if (success) {
                        displayList.removeAll(selectedList);
						refreshList();
						adapter.notifyDataSetChanged();
                        deleteItemView.setText("删除");
						tipToast.setText("取消关注成功").show();
						selectedList = new ArrayList<RaidersHomeGameModel>();
					} else {
						tipToast.setText("取消关注失败").show();
					}
				}
			});
		}
		if (type == 2) {
			GameAttentionManager.getInstance().requestToUnAttentionAllGame(new UnAttentionResultCallback() {
				
				@Override
				public void onUnAttentionResult(boolean success, List<RaidersHomeGameModel> games) {
					if (success) {
						// A new empty list is assigned rather than clearing the old one; the
						// adapter reads the displayList field on every call, so it sees no rows
						// after the notify.
						displayList = new ArrayList<RaidersHomeGameModel>();
						adapter.notifyDataSetChanged();
						tipToast.setText("取消关注成功").show();
					} else {
						tipToast.setText("取消关注失败").show();
					}
				}
			});
		}
	}

	/**
	 * Caches the row's child views in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView titleView;
		SimpleDraweeView imageView;
		CheckBox checkBox;
	}

	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// 需要处理header占一个位置的情况
			from -= 1;
			to -= 1;
			// Drag is only enabled in manage mode, where the header is present, so both positions
			// are shifted by one; a drop onto the same row or outside the rows is ignored.
			if (from == to || from < 0 || from >= displayList.size() || to < 0 || to >= displayList.size()) {
				return;
			}
            // 执行换位置
            displayList.add(to, displayList.remove(from));
            // Moving a row is a remove then insert: dragging from 0 to 2 in A, B, C, D gives B, C,
            // A, D. Flags indexed by position would now point at the wrong rows, so all are
            // cleared.
            resetCheckedStates();
            adapter.notifyDataSetChanged();
            // Saves the new order as positions 0 to displayList.size() - 1 in the manager,
            // covering only the rows loaded so far.
            sortAndSavePositions(displayList);
            attentionChanged = true; // 标识更改过
		}
	};

	/**
	 * 重置选择列表。调用此方法后，checkedStates的所有值为false
	 */
	final void resetCheckedStates() {
		// Every flag becomes false, and there is exactly one flag for each row of displayList. The
		// selection starts anew; a request already sent keeps the list it was given.
		selectedList = new ArrayList<RaidersHomeGameModel>();
		checkedStates.clear();
		for (int i = 0; i < displayList.size(); i++) {
			checkedStates.add(false);
		}
	}

	/** 追加选择关注。调用此方法时，应该先确保checkedStates.size() == 要添加前的displayList.size()。调用此方法后，checkedStates的所有最后size个值为false */
	private void addCheckedStates(List<RaidersHomeGameModel> list) {
		// Example: with 10 rows and 10 flags, appending 5 rows adds 5 false flags, giving 15 and
		// 15.
		if (checkedStates != null) {
			for (int i = 0; i < list.size(); i++) {
				checkedStates.add(false);
			}
		}
	}

	/** 计数选择的 */
	final int countChecked() {
		// Counts the true flags in checkedStates.
		if (checkedStates == null) return 0;
		int count = 0;
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) count++;
		}
		return count;
	}

	/**
	 * Renders displayList rows, showing each row's checkbox only in manage mode with the state
	 * taken from checkedStates.
	 */
	class AttentionAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public AttentionAdapter() {
			// Creating the adapter rebuilds the flags so their count matches displayList before
			// the first getView.
			resetCheckedStates();
		}

		@Override
		public int getCount() {
			return displayList.size();
		}

		public RaidersHomeGameModel getItemAt(int position) {
			return displayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index serves as the item id, so ids change when rows are dragged or removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(j().getApplicationContext()).inflate(R.layout.game_attention_list_adapter, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_game);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(displayList.get(position).getAbstitle());
			holder.imageView.setImageURI(Uri.parse(displayList.get(position).getAbsImage()));
			// The checkbox state comes from checkedStates, not from the recycled view, so a reused
			// row never shows another row's tick.
			holder.checkBox.setChecked(checkedStates.get(position));
			// The listener captures this row's position and toggles the flag and selectedList just
			// as a row click does in manage mode.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean value = checkedStates.get(position);
					checkedStates.set(position, !value);
					if (value) {
						selectedList.remove(displayList.get(position));
					} else {
						selectedList.add(displayList.get(position));
					}
					adapter.notifyDataSetChanged();
				}
			});
			if (manageMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onAttentionListChanged(List<RaidersHomeGameModel> gameList) {
		// Any change broadcast by the manager reloads from the first page, which also resets
		// paging and clears the current selection.
		refreshList();
		adapter.notifyDataSetChanged();
	}

}
