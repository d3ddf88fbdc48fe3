/*
 * Shows the user's gift cards as a paged pull-to-refresh list whose redeem codes can be copied,
 * and lets a host pick cards and delete them. loadData builds the request for the next page, or
 * page 1 on refresh, and hands it to RequestSender along with a GiftRequestCallback that reads and
 * writes the local card store. This fragment, as the RequestResultListener, gets the outcome in
 * resultCallBack and merges it into giftCards. giftCards is the same list CardAdapter shows, so
 * each change is followed by refreshAdapter or notifyDataSetChanged. In select mode a row click
 * toggles isSelectDel and selectedCards, and deleteCards sends them to UserGiftManager, whose
 * outcome lands in onDeleteSucceeded or onDeleteFailed.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.ApplicationUncaughtHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.GiftDetailActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.UserGiftListRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usergift.DeleteType;
import com.sina.sinaraider.usergift.GiftCardDeleteListener;
import com.sina.sinaraider.usergift.GiftCardModel;
import com.sina.sinaraider.usergift.GiftCardModelContainer;
import com.sina.sinaraider.usergift.RedeemCodeInfo;
import com.sina.sinaraider.usergift.UserGiftManager;
import com.sina.sinaraider.newshtml.DateTimeUtils;
import com.sina.sinaraider.newshtml.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包
 */
public final class UserGiftFragment extends BaseFragment implements View.OnClickListener,
		RequestResultListener, GiftCardDeleteListener {
	private CardAdapter adapter;
	protected UserGiftListRequestModel requestModel;
	/**
	 * Handed to CardAdapter by reference in initListView, so this list is the adapter's data. Its
	 * size also sets the next page in loadData and the footer in refreshAdapter.
	 */
	public List<GiftCardModel> giftCards = new ArrayList<GiftCardModel>();
	/**
	 * Holds the cards picked in select mode; onCardClicked and setSelectMode keep it matching each
	 * card's isSelectDel flag.
	 */
	public List<GiftCardModel> selectedCards = new ArrayList<GiftCardModel>();
	private ListView listView;
	private GiftPopupWindow emptyView;
	private TipToast tipToast;
	private LoadingDialog loadingDialog;
	/**
	 * Read by getView to show the delete icons, and by onCardClicked to toggle selection instead
	 * of opening details.
	 */
	public Boolean selectMode = false;

	protected View titleLayout;
	protected ViewGroup mainLayout;

	/**
	 * Package-visible so that UserGiftRefreshRunnable can start a refresh on it.
	 */
	PullToRefreshListView pullListView;
	protected PullEventListener<ListView> pullEventListener;

	protected int getLayoutId() {
		return R.layout.gift_yiling_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sets the default handler for every thread in the process that has no handler of its own,
		// not just for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				this.getActivity()));

		initHelpers();
		// Runs before onCreateView, so pullListView is still null here and loadData skips its
		// end-of-list check. With no cards held yet, this requests page 1.
		loadIfEmpty();
	}

	private void loadIfEmpty() {
		if (giftCards.size() <= 0) {
			loadData(false);
		}
	}

	private void initHelpers() {
		tipToast = new TipToast(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setLoadingText(R.string.collect_delete_waittitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// When needCreateView() is false, the inherited rootView is returned as it is, without
		// inflating the layout or running initViews again.
		if (!needCreateView()) 
		{
			return rootView;
		}
		
		rootView = inflater.inflate(getLayoutId(), container, false);
		initViews(rootView);
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.custom_load_fail_button == id) 
		{
			// The retry button reloads only while no cards are held; while cards are shown it does
			// nothing.
			if (giftCards == null || giftCards.size() <= 0) 
			{
				emptyView.setState(0);
				loadData(false);
			}
		} 
		else if (id == R.id.title_turn_return)
		{
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_still,
					R.anim.push_right_out);
		}
	}

	public void initViews(View rv) 
	{
		initTitleBar(rv);
		initListView(rv);
		initEmptyView(rv);
	}
	
	private void initTitleBar(View rv)
	{
		titleLayout = rv.findViewById(R.id.gift_fragment_title_layout);
		
		TitleBarHelper.setTitle(titleLayout, "我的礼包");
		TitleBarHelper.setLeftIcon(titleLayout, R.drawable.main_back_icon_selector);
		TitleBarHelper.setOnClickListener(titleLayout, this);
	}

	private void initListView(View rv) 
	{
		pullListView = (PullToRefreshListView) rv.findViewById(R.id.user_gift_main_list);
		// BOTH allows a pull from either edge. GiftRefreshListener turns a pull from the start
		// into a page-1 reload and a pull from the end into a load of the next page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new GiftRefreshListener(this));

		pullEventListener = new PullEventListener<ListView>(
				pullListView.getLoadingLayoutProxy());
		pullListView.setOnPullEventListener(pullEventListener);
		listView = pullListView.getRefreshableView();

		adapter = new CardAdapter();
		adapter.setListener(new ListCardClickListener(this));
		// Passes giftCards itself, so later changes to it appear after notifyDataSetChanged.
		adapter.setCards(giftCards);
		listView.setAdapter(adapter);
	}
	
	private void initEmptyView(View rv)
	{
		mainLayout = (ViewGroup) rv.findViewById(R.id.user_gift_main_layout);
		emptyView = new GiftPopupWindow(getActivity());
		emptyView.attach(mainLayout, this);
		emptyView.setEmptyText(R.string.string_no_data);
		emptyView.setFailImage(R.drawable.load_fail);

		if (giftCards.size() <= 0) {
			emptyView.setState(0);
		}
	}

	private void refreshAdapter() {
		adapter.setCards(giftCards);
		adapter.notifyDataSetChanged();
		// The footer is hidden when the cards held are not a whole number of pages. With a page
		// size of 20, 45 cards gives 45 % 20 = 5 and hides it, while 40 gives 0 and keeps it.
		pullListView.setHideFooterView(giftCards.size() % ApiConstants.PAGE_SIZE > 0);
	}

	@Override
	public void onDeleteSucceeded(DeleteType type, String message) {

		// Ignores the result when the activity is gone or finishing, before any view is touched.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismissLoading();
		}

		if (DeleteType.SELECTED == type) {
			// Rows leave the database first, while selectedCards still lists them. removeAll then
			// drops the same cards from giftCards, and only after that is the selection emptied.
			removeCards(selectedCards);
			giftCards.removeAll(selectedCards);
			selectedCards.clear();
		} else if (DeleteType.ALL == type) {
			// Deleting all wipes the whole card store instead of removing one card at a time.
			clearCache();
			selectedCards.clear();
			giftCards.clear();
		}
		// The adapter shares giftCards, so the list view has to hear of the change.
		refreshAdapter();

		if (giftCards.size() <= 0) {
			emptyView.setState(3);
			tipToast.setText(R.string.collect_deleteall_sucess,
					0).show();
		} else {
			if (pullListView != null) {
				// When cards remain, the list is set to refreshing so that GiftRefreshListener
				// reloads them.
				pullListView.setRefreshing();
			}
			tipToast.setText(R.string.collect_delete_sucess,
					0).show();
		}
	}

	@Override
	public void onDeleteFailed(DeleteType type, boolean isNetwork) {
		// A failure clears neither giftCards nor selectedCards, so the picked cards stay picked
		// for another try.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismissLoading();
		}

		TipToast tipToast = new TipToast(getActivity());
		tipToast.setText("操作失败").show();
	}

	/**
	 * In select mode the host's delete buttons act on the rows picked; leaving it unpicks them.
	 */
	public void setSelectMode(boolean selectMode) {
		// Both entering and leaving select mode drop the current selection. adapter must already
		// exist, so this works only after onCreateView.
		this.selectMode = selectMode;
		for (GiftCardModel card : selectedCards) {
			card.isSelectDel = false;
		}
		selectedCards.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Asks the server to delete the picked cards, or all of them.
	 */
	public void deleteCards(DeleteType type) {
		loadingDialog.show();
		// ALL sends every card held, and other types send only selectedCards. This fragment is the
		// delete listener, and its result handlers dismiss the dialog shown above.
		UserGiftManager.getInstance().requestToRemoveGiftCards(type,
				DeleteType.ALL == type ? giftCards : selectedCards, this);
	}

	protected void onCardClicked(GiftCardModel model, String message,
			String imageType) {
		
		// In select mode a click toggles the card's flag and keeps selectedCards matching it, so a
		// card clicked twice is added and then removed.
		if (selectMode) {
			model.isSelectDel = !model.isSelectDel;
			if (model.isSelectDel) {
				selectedCards.add(model);
			} else {
				selectedCards.remove(model);
			}
			adapter.notifyDataSetChanged();
		} else if (model != null 
				&& model.getAbsId() != null
				&& model.getAbsId().length() > 0) 
		{
			// Outside select mode, only a card with a non-empty absId opens details, and its
			// origin type is passed along.
			openGiftDetail(model.getAbsId(),model.getOrigintype());
		}
	}

	private void openGiftDetail(String giftId,int origintype) {
		// A click while logged out only starts login; the detail screen does not open, so the user
		// must click again afterwards.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(getActivity());
		} else {

			Intent intent = new Intent();
			intent.setClass(getActivity(), GiftDetailActivity.class);
			intent.putExtra("giftdetailid", giftId);
			intent.putExtra("origin_type", origintype);
			getActivity().startActivity(intent);
		}
	}

	protected void loadData(boolean isRefresh) {

		// The next page follows from the cards held. With a page size of 20, 40 cards gives 40 /
		// 20 + 1 = 3, and 45 cards also gives 3 by integer division. A refresh replaces this with
		// page 1.
		int page = giftCards.size() / ApiConstants.PAGE_SIZE + 1;

		if (isRefresh) {
			page = 1;
		}

		// the last page is already complete, nothing more to pull from the end
		if (pullListView != null
				&& (giftCards.size() % ApiConstants.PAGE_SIZE > 0)
				&& (pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
			// Ends the pull at once without sending a request. This needs views to exist, a pull
			// from the end, and a held count that is not a whole number of pages, for example 45
			// cards at 20 per page.
			pullListView.onRefreshComplete();
			return;
		}

		String requestUrl = ApiConstants.BASE_URL;
		String requestPath = ApiConstants.GIFT_LIST_PATH;
		// The request model is made once and then reused, so the fields below are set again on
		// each call. max_id is set even when null, so a page-1 request drops the earlier anchor;
		// guid, gtoken and deadline are set only when logged in.
		if (requestModel == null)
			requestModel = new UserGiftListRequestModel(requestUrl, requestPath);

		requestModel.setCount(ApiConstants.PAGE_SIZE);

		String max_gift_id = null;
		// Later pages are anchored on the absId of the last card held.
		if (page > 1 && giftCards != null && giftCards.size() > 0) {
			max_gift_id = giftCards.get(giftCards.size() - 1).getAbsId();
		}
		requestModel.setMax_id(max_gift_id);
		requestModel.setPage(page);

		if (UserManager.getInstance().isLogin()) {

			requestModel.setUid(UserManager.getInstance().getPlatformAccount(
					PlatformType.SinaWeibo));
			requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
			requestModel
					.setGtoken(UserManager.getInstance().getCurrentGtoken());
			requestModel.setDeadline(UserManager.getInstance()
					.getCurrentDeadLine());
		} else {
			// When logged out, the uid is the four-letter string "null", not a null reference;
			// saveCards later copies this uid into each card's account.
			requestModel.setUid("null");
		}

		// Results are read from the cache and saved to it, decoded as a single
		// GiftCardModelContainer object.
		RequestBuilder requestBuilder = new RequestBuilder()
				.setHttpType(HttpTypeEnum.get)
				.setCacheable(true)
				.setSaveCache(true)
				.setAutoRefresh(false)
				.setPostResult(true)
				.setUrl(ApiConstants.GIFT_LIST_URL)
				.setReturnDataClassType(ReturnDataClassTypeEnum.object)
				.setReturnModelClass(GiftCardModelContainer.class);

		if (page > 1) {
			requestBuilder.setAutoRefresh(false);
		}

		// A new callback is made for each request; it clears and fills the card database through
		// this fragment's cache methods.
		GiftRequestCallback callback = new GiftRequestCallback(this);

		RequestSender.send(
				isRefresh, 
				page, 
				requestModel, 
				requestBuilder, 
				this,
				callback);
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {

		// Drops results that arrive once the fragment is detached or its activity is finishing.
		if (isDetached() || getActivity() == null
				|| getActivity().isFinishing())
			return;

		// When isTaskRun() is true, the list is still updated below, but the auto-refresh and
		// empty-state steps at the end are skipped.
		boolean isCache = taskModel.isTaskRun();

		if (taskModel.getReturnModel() != null) {
			GiftCardModelContainer result = (GiftCardModelContainer) taskModel
					.getReturnModel();

			if (result != null) {

				if (result.getList() != null) {
					String currentGuid = UserManager.getInstance()
							.getCurrentGuid();
					// Each returned card is tagged with the current guid and has its delete mark
					// cleared, so rows from a new result start unpicked.
					for (GiftCardModel model : result.getList()) {
						if (model != null) {
							model.setAccount(currentGuid);
							model.isSelectDel = false;
						}
					}
				}

				// Page 1 replaces what is held, and later pages append to it.
				if (taskModel.getPage() == 1) {
					giftCards.clear();
				}

				if (result.getList() != null) {
					giftCards.addAll(result.getList());
				}

				refreshAdapter();
				emptyView.setState(2);
				pullEventListener.updateRefreshTime();
			}
		}

		// The spinner stops whether or not the task returned a model.
		pullListView.onRefreshComplete();

		if (isCache) {
			return;
		}

		// An auto-refresh result posts the refresh to a Handler on this thread, so it starts after
		// this callback returns instead of inside it.
		if (taskModel.getIsAuToRefresh()) {
			Handler handler = new Handler();
			handler.post(new UserGiftRefreshRunnable(this));
			return;
		}

		// With nothing held, the empty view's state depends on whether the result string equals
		// "200".
		if (giftCards.size() <= 0) {

			if (String.valueOf(200).equalsIgnoreCase(
					taskModel.getResult())) {
				emptyView.setState(3);
			} else {
				emptyView.setState(1);
			}
		}
	}

	public interface OnCardClickListener {
		public void onCardClick(GiftCardModel gc);
	}

	class CardViewHolder {
		ImageView deleteIcon;
		ViewGroup cardTable;

		ViewGroup selector;

		SimpleDraweeView image;
		ImageView outOfDateIcon;

		TextView title, subtitle, timeText, areaText;
		TextView cardNumText;
		ViewGroup pwdTable, exchangeTable;
		TextView pwdText, exchangeText;
		Button cardButton, pwdButton, exchangeButton;
	}

	/**
	 * Binds each GiftCardModel to a row built from card_list_item. Rows are recycled through
	 * CardViewHolder, so a state set for one card stays on the row unless the next bind sets it
	 * again; that is why checks such as the out-of-date one set both cases.
	 */
	class CardAdapter extends BaseAdapter {

		final Boolean selectEnabled = false;
		List<GiftCardModel> cards;

		OnCardClickListener listener;

		int numberColor;
		int outdateColor;
		int blackColor;

		/**
		 * Reads its colours through getActivity(), so it must be built while the fragment is
		 * attached.
		 */
		public CardAdapter() {
			numberColor = getActivity().getResources().getColor(
					R.color.gift_detail_cardinfo_number);
			outdateColor = getActivity().getResources().getColor(
					R.color.gift_detail_cardinfo_outdate);
			blackColor = getActivity().getResources().getColor(
					R.color.black);
		}

		public void setListener(OnCardClickListener listener) {
			this.listener = listener;
		}

		public void setCards(List<GiftCardModel> cards) {
			this.cards = cards;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return cards != null ? cards.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GiftCardModel card = cards.get(position);

			CardViewHolder holder;

			// A new row inflates its layout once and caches each looked-up view in a
			// CardViewHolder stored as the row's tag; a reused row just reads that holder back.
			if (convertView == null) {
				holder = new CardViewHolder();

				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.card_list_item, null);

				holder.deleteIcon = (ImageView) convertView
						.findViewById(R.id.card_item_delete);
				
				holder.selector = (ViewGroup) convertView
						.findViewById(R.id.item_selector);

				holder.image = (SimpleDraweeView) convertView
						.findViewById(R.id.item_square_image);

				holder.title = (TextView) convertView
						.findViewById(R.id.item_square_text);
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.item_square_subtext);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.item_square_timetext);
				holder.areaText = (TextView) convertView
						.findViewById(R.id.item_square_addtext);
				holder.outOfDateIcon = (ImageView) convertView
						.findViewById(R.id.item_square_outofdate);

				holder.cardTable = (ViewGroup) convertView
						.findViewById(R.id.pop_table);

				holder.pwdTable = (ViewGroup) convertView
						.findViewById(R.id.pop_table1);
				holder.exchangeTable = (ViewGroup) convertView
						.findViewById(R.id.pop_table2);

				holder.cardNumText = (TextView) convertView
						.findViewById(R.id.pop_column_card_num);

				holder.cardButton = (Button) convertView
						.findViewById(R.id.pop_column_card_btn);

				holder.pwdText = (TextView) convertView
						.findViewById(R.id.pop_column_pwd_num);
				holder.pwdButton = (Button) convertView
						.findViewById(R.id.pop_column_pwd_btn);

				holder.exchangeText = (TextView) convertView
						.findViewById(R.id.pop_column_exchange_num);
				holder.exchangeButton = (Button) convertView
						.findViewById(R.id.pop_column_exchange_btn);

				convertView.setTag(holder);
			} else {
				holder = (CardViewHolder) convertView.getTag();
			}

			// CardSelectClickListener reads the card back from this tag when the selector is
			// clicked.
			holder.selector.setTag(card);
			
			// The delete icon shows in select mode; its level follows isSelectDel.
			holder.deleteIcon.setVisibility(selectMode ? View.VISIBLE : View.GONE);
			if (card.isSelectDel)
			{
				holder.deleteIcon.setImageLevel(1);
			}
			else
			{
				holder.deleteIcon.setImageLevel(0);
			}
			
			if (holder.title != null) {
				holder.title.setText(card.getAbstitle());
			}
			if (holder.image != null && card != null
					&& card.getAbsImage() != null) {
				holder.image.setImageURI(Uri.parse(card.getAbsImage()));
			}
			if (holder.subtitle != null) {
				holder.subtitle.setText("兑换期限:");
			}
			if (holder.timeText != null) {
				// Each bound passes through DateTimeUtils.formatMinuteString and then formatDate
				// before the two are joined.
				holder.timeText.setText(formatDate(DateTimeUtils
						.formatMinuteString(card.getRedeemBegin()))
						+ " 至 "
						+ formatDate(DateTimeUtils.formatMinuteString(card
								.getRedeemEnd())));
			}

			RedeemCodeInfo redeemCode = card.getRedeemCodeInfo();

			// Without redeem code info, the area text and the whole code table are hidden.
			if (redeemCode == null) {
				if (holder.areaText != null) {
					holder.areaText.setVisibility(View.GONE);
				}
				if (holder.cardTable != null) {
					holder.cardTable.setVisibility(View.GONE);
				}
			} else {
				if (holder.areaText != null) {
					if (redeemCode.getArea() != null
							&& redeemCode.getArea().length() > 0) {
						holder.areaText.setVisibility(View.VISIBLE);
						holder.areaText.setText("区服：" + redeemCode.getArea());
					} else {
						holder.areaText.setVisibility(View.GONE);
					}
				}
				if (holder.cardTable != null) {
					holder.cardTable.setVisibility(View.VISIBLE);
				}
			}

			// cards with a password show the number/password table, others the redeem code table
			if (redeemCode != null && holder.pwdTable != null
					&& holder.exchangeTable != null) {
				if (redeemCode.getPassword() != null
						&& redeemCode.getPassword().length() > 0) {
					holder.pwdTable.setVisibility(View.VISIBLE);
					holder.exchangeTable.setVisibility(View.GONE);
				} else {
					holder.exchangeTable.setVisibility(View.VISIBLE);
					holder.pwdTable.setVisibility(View.GONE);
				}
			}

			if (redeemCode != null && holder.cardNumText != null) {
				holder.cardNumText.setText(redeemCode.getRedeemCode());
			}

			if (redeemCode != null && holder.pwdText != null) {
				holder.pwdText.setText(redeemCode.getPassword());
			}

			if (redeemCode != null && holder.exchangeText != null) {
				holder.exchangeText.setText(redeemCode.getRedeemCode());
			}

			// Copy listeners are rebuilt on each bind, so a recycled row copies its current card's
			// values.
			if (redeemCode != null && holder.cardButton != null) {
				holder.cardButton.setOnClickListener(new CopyClickListener(
						getActivity(), "卡号", redeemCode.getRedeemCode()));
			}

			if (redeemCode != null && holder.pwdButton != null) {
				holder.pwdButton.setOnClickListener(new CopyClickListener(
						getActivity(), "密码", redeemCode.getPassword()));
			}

			if (redeemCode != null && holder.exchangeButton != null) {
				holder.exchangeButton.setOnClickListener(new CopyClickListener(
						getActivity(), "兑换码", redeemCode.getRedeemCode()));
			}

			if (holder.outOfDateIcon != null) {
				// A positive timeout marks the card as out of date: the codes and title take the
				// out-of-date colour and all three copy buttons are disabled. The else branch
				// restores them for recycled rows.
				if (card.getTimeout() > 0) {
					holder.outOfDateIcon.setVisibility(View.VISIBLE);
					holder.pwdText.setTextColor(outdateColor);
					holder.cardNumText.setTextColor(outdateColor);
					holder.exchangeText.setTextColor(outdateColor);
					holder.title.setTextColor(outdateColor);

					holder.pwdButton.setEnabled(false);
					holder.cardButton.setEnabled(false);
					holder.exchangeButton.setEnabled(false);
				} else {
					holder.outOfDateIcon.setVisibility(View.GONE);
					holder.pwdText.setTextColor(numberColor);
					holder.cardNumText.setTextColor(numberColor);
					holder.exchangeText.setTextColor(numberColor);
					holder.title.setTextColor(blackColor);

					holder.pwdButton.setEnabled(true);
					holder.cardButton.setEnabled(true);
					holder.exchangeButton.setEnabled(true);
				}

			}

			// A new CardSelectClickListener is attached on each bind; it reaches the listener set
			// on this adapter in initListView.
			holder.selector.setOnClickListener(new CardSelectClickListener(this));

			return convertView;
		}

		// drops a trailing "00:00" time part
		protected String formatDate(String date) {
			String last = "00:00";
			String newStr = date;
			// An input ending in " 00:00" loses everything from the first "00:00" on, keeping the
			// space before it. Null and other inputs come back unchanged.
			if (newStr != null && newStr.endsWith(last)) {
				newStr = newStr.substring(0, newStr.indexOf(last));
			}
			return newStr;
		}

		class CopyClickListener implements View.OnClickListener {

			Activity activity;
			String label, value;

			public CopyClickListener(final Activity activity,
					final String label, final String value) {
				this.activity = activity;
				this.label = label;
				this.value = value;
			}

			@Override
			public void onClick(View v) {
				// Copies nothing once the activity is gone or finishing.
				if (activity == null || activity.isFinishing())
					return;
				Log.d("GIFT", "onCopyClick(" + label + ")");
				ClipboardManager cmb = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(value);
				Toast.makeText(activity, "已将当前" + label + "复制到剪贴板", Toast.LENGTH_LONG)
						.show();
			}
		}// end CopyClickListener

	}

	/**
	 * All four card-database helpers below open the store at this path.
	 */
	protected String getDbName()
	{
		return DBConstant.USER_GIFT_CARD_DB_NAME.getPath();
	}
	
	protected void clearCache() {
		// Each helper opens its own connection and closes it in finally, even when the operation
		// throws.
		GiftDetailDb db = new GiftDetailDb(getDbName()).open();
		try {
			db.clear();
		} finally {
			db.close();
		}
	}

	protected void removeCards(List<GiftCardModel> cards) {
		// A null list is ignored, and null entries inside it are skipped.
		if (cards == null)
			return;

		GiftDetailDb db = new GiftDetailDb(getDbName()).open();

		try {
			for (GiftCardModel item : cards) {
				if (item != null) {
					// Each card is removed through its own CardRemoveFilter, under the
					// GiftCardModel class name.
					db.remove(new CardRemoveFilter(this, item), GiftCardModel.class.getName());
				}
			}
		} finally {
			db.close();
		}
	}

	public void saveCards(List<GiftCardModel> cards) {
		GiftDetailDb db = new GiftDetailDb(getDbName()).open();

		try {
			for (GiftCardModel item : cards) {
				if (item != null) {
					// Overwrites the account with the request's uid, so requestModel must already
					// have been set by loadData. Cards saved while logged out get the string
					// "null".
					item.setAccount(requestModel.getUid());
					if (item.getAccount() != null) {
						// Saved with a CardUpdateFilter built from the account and absId, under
						// the GiftCardModel class name.
						db.save(item, new CardUpdateFilter(this, item.getAccount(), item.getAbsId()),
								GiftCardModel.class.getName());
					}
				}
			}
		} finally {
			db.close();
		}
	}

	/**
	 * The page of the task being filled, so a refresh reads the cache's first page.
	 */
	public List<GiftCardModel> loadCachedCards(int page) {
		List<GiftCardModel> results = new ArrayList<GiftCardModel>();

		GiftDetailDb db = new GiftDetailDb(getDbName()).open();

		try {
			// Asks for one page of PAGE_SIZE cards that match GiftCardFilter, in the order
			// GiftCardComparator gives.
			List<GiftCardModel> cards = db.queryPage(page,
					ApiConstants.PAGE_SIZE, 
					new GiftCardFilter(this),
					new GiftCardComparator(this));

			for (GiftCardModel card : cards) {
				if (card != null) {
					results.add(card);
				}
			}
		} finally {
			db.close();
		}

		// Returns an empty list, not null, when the store has nothing for that page.
		return results;
	}

}
