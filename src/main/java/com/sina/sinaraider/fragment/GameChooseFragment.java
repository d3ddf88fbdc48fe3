/*
 * Shows the games from GameAttentionManager's sorted list in a pinned-section list with an
 * alphabet bar, and reports the chosen game to the host. The game list is copied into gameList,
 * and its first letters build the bar's letters. LetterIndexAdapter wraps GameListAdapter and also
 * serves as the bar's SectionIndexer. Picking a letter flashes it in a hint view for one second.
 * Tapping a game sends action 2031 with its model, and tapping the other-game entry sends
 * OTHER_GAME_ID; both go through n() cast to ActionHostFragment.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.sinaraider.custom.view.IndexedListAdapter;
import com.sina.sinaraider.custom.view.LetterFilterListView;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 游戏选择fragment
 */
public final class GameChooseFragment extends BaseFragment implements
        View.OnClickListener, LetterFilterListView.OnLetterSelectedListener {
    View selectLetterView;// 字母滑动时的提示view
    private TextView selectLetterText;// 字母滑动提示textview
    private View otherGameView;// 其他游戏view
    private TextView otherGameText;// 其他游戏textview
    private PullToRefreshPinnedSectionListView pullToRefreshList;
    private PinnedSectionListView listView;
    /**
     * Filled by loadGameList and shared by reference with GameListAdapter.
     */
    private List<RaidersHomeGameModel> gameList = new ArrayList<RaidersHomeGameModel>();// 游戏列表
    private GameListAdapter gameAdapter;
    private LetterIndexAdapter letterAdapter;
    private LetterFilterListView letterFilterView;
    /**
     * The bar letters: a leading placeholder followed by each first letter that differs from the
     * one before it.
     */
    private List<Character> letterList = null;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // letterList must be built before initViews hands it to the letter bar.
        loadGameList();
    }

    private void loadGameList() {
        // Cleared first, so a repeat call replaces the contents instead of appending.
        gameList.clear();
        gameList.addAll(GameAttentionManager.getInstance().getSortedGameList());
        letterList = buildLetterList();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.ask_game_choose_fragment, container, false);
            setupView(rootView);
            view = rootView;
        } else {
            view = rootView;
        }
        return view;
    }

    private void setupView(View view) {
        initViews(view);
    }

    private void initViews(View view) {
        selectLetterView = view.findViewById(R.id.select_letter_view);
        selectLetterText = (TextView) view.findViewById(R.id.tv_select_letter);
        otherGameView = view.findViewById(R.id.ll_other_game);
        otherGameView.setOnClickListener(this);
        otherGameText = (TextView) view.findViewById(R.id.tv_other_game);
        String text = j().getResources().getString(R.string.add_other_game);
        // The string goes through Html.fromHtml, so any markup in it is rendered.
        otherGameText.setText(Html.fromHtml(text));
        letterFilterView = (LetterFilterListView) view.findViewById(R.id.letterFilterView);
        letterFilterView.setHeaderEnabled(false);
        pullToRefreshList = (PullToRefreshPinnedSectionListView) view.findViewById(R.id.game_choose_list);
        // Pull-to-refresh is disabled; the wrapper is used only for its pinned-section list.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        gameAdapter = new GameListAdapter(j(), gameList);
        // GameListAdapter supplies the rows and LetterIndexAdapter wraps it; the wrapper is both
        // the list adapter and the letter bar's section indexer.
        letterAdapter = new LetterIndexAdapter(j().getLayoutInflater(), gameAdapter);
        listView = (PinnedSectionListView) pullToRefreshList.getRefreshableView();
        listView.initShadow(false);
        listView.setAdapter(letterAdapter);
        letterFilterView.setSectionIndexer(letterAdapter);
        // Assumes child 1 of letterFilterView is the LetterBarView; any other child order makes
        // this cast fail.
        LetterFilterListView.LetterBarView bar = (LetterFilterListView.LetterBarView) letterFilterView.getChildAt(1);
        bar.setLetters(letterList);
        letterFilterView.setOnLetterSelectedListener(this);
    }

    private List<Character> buildLetterList() {
        List<Character> list = new ArrayList<Character>();
        // 加入置顶的字符
        if (gameList.size() <= 0) {
            list.add(Character.valueOf(" ".charAt(0)));
        } else {
            list.add(Character.valueOf("＊".charAt(0)));
        }
        if (gameList != null && gameList.size() > 0) {
            // A letter is added only when it differs from the last one added, so duplicates
            // disappear only when equal letters are adjacent: first letters A, A, B, D give ＊, A,
            // B, D.
            for (int i = 0; i < gameList.size(); i++) {
                // Each game needs a non-empty first letter, or charAt(0) throws.
                char letter = gameList.get(i).getFirstLetter().charAt(0);
                if (i > 0) {
                    if (letter != list.get(list.size() - 1).charValue()) {// 与前一个字母比较，如果不同，就加入
                        list.add(Character.valueOf(letter));
                    }
                } else {
                    // The first game's letter is added without comparison, even if it equals the
                    // placeholder.
                    list.add(Character.valueOf(letter));
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_other_game) {
            ((ActionHostFragment) n()).onAction(ActionHostFragment.OTHER_GAME_ID, null);
        }
    }

    @Override
    public void onLetterSelected(String letter) {
        // Shows the chosen letter and hides the hint after 1000 ms; each selection posts its own
        // hide.
        selectLetterView.setVisibility(View.VISIBLE);
        selectLetterText.setText(letter);
        selectLetterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectLetterView.setVisibility(View.GONE);
            }
        }, 1000L);
    }

    /*******************************************************************
     * 内部类
     *******************************************************************/

    class LetterIndexAdapter extends IndexedListAdapter implements SectionIndexer {

        public LetterIndexAdapter(LayoutInflater layoutInflator, ListAdapter adapter) {
            super(layoutInflator, adapter);
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            // section is compared as a character code. The method returns the position key of the
            // first sectionMap entry whose value starts with that character, or 0 when none
            // matches.
            int pos = 0;
            for (Map.Entry<Integer, String> entry : sectionMap.entrySet()) {
                char l = entry.getValue().charAt(0);
                if (l == section) {
                    pos = entry.getKey();
                    break;
                }
            }
            return pos;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

    /**
     * 列表适配器
     */
    public class GameListAdapter extends BaseAdapter {
        private List<RaidersHomeGameModel> games = null;
        private Context context;

        public GameListAdapter(Context context, List<RaidersHomeGameModel> objects) {
            this.context = context;
            this.games = objects;
        }

        @Override
        public int getCount() {
            return (games != null || games.size() > 0) ? games.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getGame(position);
        }

        public RaidersHomeGameModel getGame(int position) {
            return (games != null || games.size() > 0) ? games.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RaidersHomeGameModel gameModel = getGame(position);
            GameViewHolder holder = null;
            if (convertView == null) {
                holder = new GameViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.ask_game_choose_list_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(holder);
            } else {
                holder = (GameViewHolder) convertView.getTag();
            }
            if (gameModel != null) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(gameModel.getAbstitle());
            }
            // The row's model is stored under the R.id.add tag key, so the click handler reads the
            // model the row is bound to at tap time, even after recycling.
            convertView.setTag(R.id.add, gameModel);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RaidersHomeGameModel model = (RaidersHomeGameModel) v.getTag(R.id.add);
                    // Rows without a model ignore taps; otherwise action 2031 is sent with the
                    // model.
                    if (model != null) {
                        ((ActionHostFragment) n()).onAction("2031", model);
                    }
                }
            });
            return convertView;
        }

        class GameViewHolder {
            TextView nameText;
        }
    }

}
