/*
 * Runs a coupon search screen: a search box with live suggestions, stored search history,
 * server-supplied hot words, a banner, and a ViewPager holding one CouponFindTabFragment per
 * channel plus sort controls. onCreateView inflates the layout once, registers a local broadcast
 * receiver and calls initViews, which wires the listeners and starts loadChannels; hot words,
 * banner and history load in parallel. Enter, the search button, history and hot-word chips,
 * suggestion taps and sort clicks all end in performSearch. performSearch needs the tab fragments
 * built by loadChannels; until then the text is parked in pendingKeyword and replayed once
 * channels arrive. skipSuggestion and suggestEnabled are shared between the text watcher, the key
 * listener and the suggestion callback to decide when suggestions are fetched and shown.
 */
package com.lantalio.qinghu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.FlowLayout;
import com.google.android.material.tabs.TabLayout;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.coupon.CouponFindItemAdapter;
import com.lantalio.qinghu.adapter.SearchWordsAdapter;
import com.lantalio.qinghu.bean.BannerPara;
import com.lantalio.qinghu.db.dao.SearchHistoryDao;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.util.LinkParser;
import com.lantalio.qinghu.view.BannerImageLoader;
import com.lantalio.qinghu.view.DrawableCenterTextView;
import com.youth.banner.Banner;

import app.request.BaseRequest;
import app.dto.BannerParam;
import app.dto.HotWordsResponse;
import app.dto.Platform;
import app.dto.SearchConfig;
import app.dto.SuggestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * View fields are assigned in onCreateView and initViews, so the click handlers and network
 * callbacks below expect the view to have been created first.
 */
public class FindCouponFragment extends BaseFragment{

    public EditText searchEditText;
    private TextView cancelView;
    private Banner bannerView;
    public LinearLayout historyContainer;
    private TabLayout tabLayout;
    /**
     * Kept after the view is destroyed and returned again by later onCreateView calls, so the
     * widgets and their text survive view recreation.
     */
    private View rootView4;
    /**
     * Stored so that onDestroyView can unregister the same receiver instance that onCreateView
     * registered.
     */
    private BroadcastReceiver searchActionReceiver;
    /**
     * Text captured when a search is requested before the channels have loaded; loadChannels
     * restores it into the box and runs the search, then clears it.
     */
    public String pendingKeyword;
    /**
     * When set before the channels arrive, loadChannels selects the tab whose channel name equals
     * this value.
     */
    public String channelName;
    public FlowLayout historyLayout;
    public FlowLayout hotWordsLayout;
    private Animation rotateUpAnimation, rotateDownAnimation;
    private boolean needFocus;
    public InputMethodManager inputMethodManager;
    /**
     * The keyword performSearch uses. It follows the box through afterTextChanged, and suggestion
     * clicks and the brand-click broadcast also set it directly.
     */
    public String searchKeyword;
    public String pageNumber;
    public ListView suggestListView;
    public ScrollView historyScrollView;
    public SearchWordsAdapter suggestAdapter;
    public ImageView cleanButton;
    protected LayoutInflater layoutInflater;
    private LinearLayout sortLayout;
    private AppCompatTextView integratedSortView;
    private DrawableCenterTextView volumeSortView;
    private DrawableCenterTextView priceSortView;
    /**
     * One instance is shared by the three sort views. Each view's tag holds its state: "default"
     * for the integrated view, or a field name followed by "_asc" or "_desc". For a tag such as
     * "price_asc", a click sets sortField to "price", sets sortDirection to "desc", rewrites the
     * tag to "price_desc" and shows the descending icon.
     */
    private static class SortClickListener implements View.OnClickListener {
        public FindCouponFragment owner;
        public AppCompatTextView[] views;

        @Override
        public void onClick(View v) {
            // Concatenating with "" turns a null tag into the text "null" instead of throwing on
            // the comparisons below.
            String tag = "" + v.getTag();
            if ("default".equals(tag)) {
                owner.sortField = "default";
                owner.sortDirection = "asc";
                v.setSelected(true);
                v.invalidate();
            } else {
                // The field name is everything before the last underscore, so a tag
                // "sale_num_desc" gives "sale_num".
                owner.sortField = tag.substring(0, tag.lastIndexOf('_'));
                // A view in the ascending state flips to descending and any other state flips to
                // ascending, so repeated taps on one view toggle the direction.
                if (tag.endsWith("_asc")) {
                    v.setTag(tag.replace("_asc", "_desc"));
                    owner.sortDirection = "desc";
                    if (v instanceof DrawableCenterTextView) {
                        owner.applyRightDrawable((AppCompatTextView) v, R.drawable.shop_sort_desc);
                    }
                } else {
                    v.setTag(tag.replace("_desc", "_asc"));
                    owner.sortDirection = "asc";
                    owner.applyRightDrawable((AppCompatTextView) v, R.drawable.shop_sort_asc);
                }
            }
            // Resets the views that were not clicked. Sortable views go back to an "_asc" tag and
            // the neutral icon, so the next tap on one of them lands in the branch above and sorts
            // descending. The integrated view is only deselected.
            for (AppCompatTextView view : views) {
                if (view != v) {
                    String sortTag = "" + view.getTag();
                    if (!"default".equals(sortTag)) {
                        view.setTag(sortTag.replace("_desc", "_asc"));
                        owner.applyRightDrawable(view, R.drawable.shop_sort_def);
                    } else {
                        view.setSelected(false);
                        v.invalidate();
                    }
                }
            }
            // Re-runs the search so the new sortField and sortDirection take effect right away.
            owner.performSearch();
        }
    }
    /**
     * Sizes the icon to 8 by 12 dp in pixels before attaching it, because setCompoundDrawables
     * draws a drawable at its bounds. At density 3.0 that gives 24 by 36 px.
     */
    private void applyRightDrawable(AppCompatTextView v, int ResId) {
        Drawable d = getContext().getDrawable(ResId);
        float scale = getContext().getResources().getDisplayMetrics().density;
        int dpW = Math.round(8 * scale);
        int dpH = Math.round(12 * scale);
        d.setBounds(0, 0, dpW, dpH);
        v.setCompoundDrawables(null, null, d, null);
    }
    /**
     * Set once loadChannels has built the tabs. performSearch refuses to search before this, and
     * the channel callback ignores later responses after it.
     */
    private boolean channelsLoaded=false;
    // 为true时输入变化不请求联想词
    public boolean skipSuggestion = false;
    private SearchHistoryDao historyDao = new SearchHistoryDao();
    /**
     * Static reference to the most recent instance, reassigned on each onCreateView.
     */
    public static FindCouponFragment currentInstance;
    public String currentChannelId = "0";
    public String sortField = "default";
    public String sortDirection = "asc";
    public String jumpKeyword;
    /**
     * Cleared after each search so that a suggestion response arriving late does not reopen the
     * list; re-enabled whenever typing requests suggestions.
     */
    public boolean suggestEnabled = true;
    public static FindCouponFragment newInstance(int index){
        FindCouponFragment fragment = new FindCouponFragment();
        return fragment;
    }
    public ViewPager viewPager;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Updated on every view creation, so currentInstance follows the fragment whose view was
        // created most recently.
        currentInstance = FindCouponFragment.this;
        layoutInflater = inflater;
        // Inflates and configures the layout only the first time. On later calls the cached view
        // may still be attached to its old container, and it is detached there because a view can
        // have only one parent.
        if (rootView4 == null) {
            rootView4 = inflater.inflate(R.layout.activity_search, container, false);
            rootView = rootView4.findViewById(R.id.status_bar);
            searchEditText = rootView4.findViewById(R.id.et_search_key);
            // Scales the search icon to a 16 dp square; at density 2.0 it becomes 32 by 32 px.
            float scale = getResources().getDisplayMetrics().density;
            Drawable hintDrawable = getResources().getDrawable(R.drawable.ic_search_index_mian);
            int width= Math.round(16 * scale);
            hintDrawable.setBounds(0, 0, width, width);
            searchEditText.setCompoundDrawables(hintDrawable, null, null, null);
            integratedSortView = rootView4.findViewById(R.id.tv_integrated);
            priceSortView = rootView4.findViewById(R.id.tv_price);
            volumeSortView = rootView4.findViewById(R.id.tv_volume);
            SortClickListener sortClickListener = new SortClickListener();
            sortClickListener.owner = FindCouponFragment.this;
            // The listener receives every sort view so it can reset the views other than the one
            // clicked.
            sortClickListener.views = new AppCompatTextView[]{volumeSortView, priceSortView, integratedSortView};
            volumeSortView.setOnClickListener(sortClickListener);
            priceSortView.setOnClickListener(sortClickListener);
            integratedSortView.setOnClickListener(sortClickListener);
            applyRightDrawable(volumeSortView, R.drawable.shop_sort_def);
            applyRightDrawable(priceSortView, R.drawable.shop_sort_def);
            // The integrated view starts selected, matching the initial sortField "default".
            integratedSortView.setSelected(true);
            historyScrollView = rootView4.findViewById(R.id.scroll_history);
        } else {
            ViewGroup parent = (ViewGroup) rootView4.getParent();
            if (parent != null) {
                parent.removeView(rootView4);
            }
        }
        // A new receiver is created on each view creation and onDestroyView unregisters it, so
        // only one is registered during each view's lifetime.
        BroadcastReceiver broadcastReceiver = new SearchActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("clear_edit_text_action");
        intentFilter.addAction("jump_to_search_action");
        intentFilter.addAction("on_tab_brand_click_action");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
        searchActionReceiver = broadcastReceiver;
        // Runs on every onCreateView, including when the cached view is reused, so listeners and
        // the suggestion adapter are recreated and loadChannels is called again. The
        // channelsLoaded guard stops duplicate tabs.
        initViews();
        pageNumber = "1";
        // 加载热门关键词
        loadHotKeywords();
        loadBanners();
        loadHistoryWords(true);
        // suggestAdapter was created in initViews just above, so it is non-null here.
        suggestAdapter.notifyDataSetChanged();
        return rootView4;
    }


    /**
     * One fragment per channel, in the same order as the tabs and the ViewPager pages, so a tab
     * position indexes this list directly.
     */
    private List<CouponFindTabFragment> tabFragments = new ArrayList<>();
    private int currentTabIndex = 0;
    /**
     *   初始化视图
     */
    private void initViews(){
        bannerView = rootView4.findViewById(R.id.banner_view);
        // With results showing, back returns to the history view; otherwise it closes the hosting
        // activity.
        rootView4.findViewById(R.id.tv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getVisibility() == View.VISIBLE){
                    viewPager.setVisibility(View.GONE);
                    sortLayout.setVisibility(View.GONE);
                    historyScrollView.setVisibility(View.VISIBLE);
                }else{
                    getActivity().finish();
                }
            }
        });
        historyContainer = rootView4.findViewById(R.id.ll_history);
        suggestListView = rootView4.findViewById(R.id.list_view);
        suggestAdapter = new SearchWordsAdapter(getContext());
        suggestListView.setAdapter(suggestAdapter);
        hotWordsLayout = rootView4.findViewById(R.id.fl_hot_search_word);
        historyLayout = rootView4.findViewById(R.id.fl_hot_search_history);
        cleanButton = (ImageView) rootView4.findViewById(R.id.iv_search_clean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the text watcher, which hides the clean button.
                suggestListView.setVisibility(View.GONE);
                searchEditText.setText("");
            }
        });
        cleanButton.setVisibility(View.GONE);
        TextView clear = (TextView)rootView4.findViewById(R.id.tv_clear);
        // Deletes every stored keyword, then reloads the history, which hides the history section
        // because the list is now empty.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "搜索历史已清空", Toast.LENGTH_SHORT).show();
                historyDao.deleteAll();
                loadHistoryWords(true);
            }
        });
        if (needFocus) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
        }
        inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        cancelView = (TextView)rootView4.findViewById(R.id.tv_cancel);
        // Acts as the search button. Setting skipSuggestion keeps text changes from fetching
        // suggestions until a key other than delete is pressed.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipSuggestion = true;
                performSearch();
            }
        });
        // A long press only refreshes the current tab's list. The size check covers the time
        // before the channels have built any tabs.
        cancelView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (currentTabIndex < tabFragments.size()) {
                    tabFragments.get(currentTabIndex).adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // TextUtils.isEmpty already covers both null and zero length. Clearing the box
                // hides the clean button and the suggestion list.
                if (TextUtils.isEmpty(charSequence) || charSequence.length() == 0) {
                    cleanButton.setVisibility(View.GONE);
                    suggestListView.setVisibility(View.GONE);
                } else {
                    cleanButton.setVisibility(View.VISIBLE);
                    // The adapter gets the current text even when suggestions are skipped, so any
                    // list already shown uses the latest keyword.
                    suggestAdapter.setKeyword(charSequence.toString());
                    if (!skipSuggestion) {
                        suggestEnabled = true;
                        requestSuggestions(charSequence.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps searchKeyword equal to the box text, including "" after the box is
                // cleared.
                searchKeyword = searchEditText.getText().toString();
            }
        });
        // Enter searches and consumes the key. Delete leaves skipSuggestion unchanged, so trimming
        // the text after a search fetches nothing. Any other key turns suggestions back on.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    skipSuggestion = true;
                    performSearch();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                } else {
                    skipSuggestion = false;
                }
                return false;
            }
        });
        rotateDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_rotate_down);
        rotateDownAnimation.setFillAfter(true);
        rotateUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_rotate_up);
        rotateDownAnimation.setFillAfter(true);

        viewPager = rootView4.findViewById(R.id.viewpager);
        tabLayout = rootView4.findViewById(R.id.tab_layout);
        sortLayout = rootView4.findViewById(R.id.ll_sort);
        // Links the tab strip to the pager so swiping pages and selecting tabs stay in sync.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Searches only when the position really changes. The trimmed box text is searched
                // in the newly selected channel and the results area is shown. Reselecting the
                // same tab does not search.
                int lastIndex = currentTabIndex;
                currentTabIndex = tab.getPosition();
                CouponFindTabFragment currentFragment = tabFragments.get(tab.getPosition());
                if(lastIndex!=currentTabIndex) {
                    viewPager.setVisibility(View.VISIBLE);
                    sortLayout.setVisibility(View.VISIBLE);
                    currentFragment.search(searchEditText.getText().toString().trim(), true);
                }
                SearchConfig.SearchChannel channel =currentFragment.searchConfig;
                if(channel!=null && "京东".equals(channel.getName())){

                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                System.out.println();
            }
        });
        loadChannels();
    }
    /**
     * Posts the rebuild 100 ms later on a Handler tied to the calling thread's looper, the UI
     * thread here. Duplicate keywords are skipped through checkSet, so stored history ["a", "b",
     * "a"] yields two chips. hidePager also hides the results pager but not the sort bar.
     */
    public void loadHistoryWords(final boolean hidePager) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> historyWords = getHistoryKeywords(1);
                List<String> checkSet = new ArrayList<>();
                if (null != historyWords && historyWords.size() > 0) {
                    historyContainer.setVisibility(View.VISIBLE);
                    // Old chips are removed before rebuilding so repeated loads don't stack them.
                    historyLayout.removeAllViews();
                    for (int i = 0; i < historyWords.size(); i++) {
                        if (!checkSet.contains(historyWords.get(i))) {
                            // hotWordsLayout is passed only to supply layout params; with
                            // attachToRoot false the chip is added to historyLayout below.
                            View view = layoutInflater.inflate(R.layout.search_text_item,
                                    hotWordsLayout, false);
                            final String word = historyWords.get(i);
                            TextView tv = (TextView) view.findViewById(R.id.tv_search_content);
                            tv.setText(historyWords.get(i));
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    suggestListView.setVisibility(View.GONE);
                                    // skipSuggestion stops the following setText from fetching
                                    // suggestions. The cursor is then moved to the end before the
                                    // search runs.
                                    skipSuggestion = true;
                                    searchEditText.setText(word);
                                    searchEditText.setSelection(word.length());
                                    performSearch();
                                }
                            });
                            historyLayout.addView(view);
                            checkSet.add(historyWords.get(i));
                        }
                    }
                    if (hidePager) {
                        viewPager.setVisibility(View.GONE);
                    }
                } else {
                    // An empty or null history hides the whole section and leaves the pager as it
                    // was.
                    historyContainer.setVisibility(View.GONE);
                }
            }
        }, 100);
    }
    /**
     * Returns every keyword from the history store.
     */
    public List<String> getHistoryKeywords(int range){
        return historyDao.queryAllKeyword();
    }
    /**
     * Handles three local actions: storing a jump keyword, clearing the box, and resetting the
     * search for a brand tab click.
     */
    class SearchActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("jump_to_search_action".equals(action)) {
                // Reads the extra under the key "1"; jumpKeyword is not read anywhere else in this
                // class.
                jumpKeyword = intent.getStringExtra("1");
            }
            if ("clear_edit_text_action".equals(action)) {
                if (searchEditText != null) {
                    searchEditText.setText("");
                }
            }
            // Beyond clearing the box, this also hides suggestions and empties searchKeyword, so
            // performSearch finds no keyword until new text is entered.
            if ("on_tab_brand_click_action".equals(action)) {
                if (searchEditText != null) {
                    searchEditText.setText("");
                    suggestListView.setVisibility(View.GONE);
                    searchKeyword = "";
                }
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver from onCreateView. The box is cleared because the cached view
        // and its text would otherwise come back with the next onCreateView.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(searchActionReceiver);
        if(searchEditText!=null) {
            searchEditText.setText("");
        }
    }
    // 加载广告图
    public void loadBanners(){
        BaseRequest bp = new BaseRequest();
        RequestBuilder rb = RequestFactory.post();
        String url = "https://gate.shopping-app.example/services/qhuser/api/search-banner";
        rb.url(url);
        PostRequest pr = ((PostRequest)rb);
        pr.content(JsonEncoder.toJson(bp));
        pr.build().execute(new
                        JsonCallback<BannerParam>(new ResponseParser()) {
                            @Override
                            public void onResponse(BannerParam status, int id) {
                                // Status "0" is the only case that fills the banner; any other
                                // status leaves it untouched.
                                if ("0".equals(status.getStatus())) {
                                    List<BannerPara> listpara = status.getPara();
                                    List<String> imageurl = new ArrayList<String>();
                                    List<String> text = new ArrayList<String>();
                                    for (int i = 0; i < listpara.size(); i++) {
                                        imageurl.add(listpara.get(i).getPic_url());
                                        text.add((listpara.get(i).getText()));
                                    }
                                    bannerView.setImageLoader(new BannerImageLoader());
                                    bannerView.setBannerStyle(0);
                                    bannerView.setVisibility(View.VISIBLE);
                                    bannerView.setImages(imageurl);
                                    bannerView.setBannerTitles(text);
                                    bannerView.start();
                                }
                            }

                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id, int status) {
                                System.out.println();
                            }
                        }

        );
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    public void performSearch() {
        // Searching needs the tab fragments that loadChannels creates. Before they exist, the
        // box text is kept as the pending keyword and the channels are requested again.
        if(!channelsLoaded){
            pendingKeyword = searchEditText.getText().toString();
            loadChannels();
            return;
        }
        // Takes the box text when it is non-empty; otherwise searchKeyword keeps any value set by
        // another path.
        if (searchEditText != null && searchEditText.getText() != null
                && searchEditText.getText().toString() != null && searchEditText.getText().toString().length() != 0) {
            searchKeyword = searchEditText.getText().toString();
        }
        // Blank or whitespace-only keywords show a toast and stop.
        if (searchKeyword == null || searchKeyword.trim().length() == 0) {
            Toast.makeText(getContext(), "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        searchEditText.setSelection(searchKeyword.length());
        String keyword = searchKeyword;
        if (null != keyword && keyword.length() != 0) {
            // A keyword is stored only if it is not already in history. The refresh passes false
            // so the results pager is not hidden just before it is shown.
            if (!historyDao.queryisExist(keyword)) {
                historyDao.add(keyword);
                loadHistoryWords(false);
            }
        }
        // If the keyword parses as a product link, the tab whose label matches the link's platform
        // is selected. Selecting it runs onTabSelected, which updates currentTabIndex before the
        // search below.
        LinkParser.LinkResult linkResult = LinkParser.parseLink(keyword,null);
        if(linkResult.isMatched()){
            // 选中对应Tab
            int tabCount = tabLayout.getTabCount();
            TabLayout.Tab tab = null;
            Platform platform = linkResult.getType();
            for(int i=0;i<tabCount;i++){
                tab = tabLayout.getTabAt(i);
                // Matching is by tab text, so these labels must equal the channel names from the
                // server that loadChannels put on the tabs.
                if((tab.getText().equals("淘宝") && (platform == Platform.TMALL || platform==Platform.TB))
                || (tab.getText().equals("拼多多") && platform == Platform.PDD)
                || (tab.getText().equals("唯品会") && platform == Platform.VIP)
                || (tab.getText().equals("苏宁") && platform == Platform.SUNING)
                        || (tab.getText().equals("京东") && platform == Platform.JD)){
                    tab.select();
                    break;
                }
            }
        }

        // Every tab restarts paging, so a tab switched to later fetches from its first page for
        // the new keyword.
        for (CouponFindTabFragment couponFindTabFragment : tabFragments) {
            couponFindTabFragment.resetPaging();
        }
        viewPager.setVisibility(View.VISIBLE);
        sortLayout.setVisibility(View.VISIBLE);
        // Only the visible tab searches now; other tabs search when they are selected through
        // onTabSelected.
        final CouponFindTabFragment currentFragment = tabFragments.get(currentTabIndex);
        currentFragment.search(keyword, true);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        suggestListView.setVisibility(View.GONE);
        // Disabling suggestions here makes a suggestion response still in flight return without
        // reopening the list.
        suggestEnabled = false;
    }
    // 给文本框增加文字后拉取服务端让用户选择
    public void requestSuggestions(String word){
        // Sends the URL-encoded text as the q parameter of a GET to a public suggestion service.
        RequestBuilder gr = RequestFactory.get();
        String url = "https://suggest.taobao.com/sug?code=utf-8&q="+Uri.encode(word);
        gr.url(url);
        ((GetRequest) gr).build().execute(new JsonCallback<SuggestResponse>(new ResponseParser()) {
                    @Override
                    public void onResponse(SuggestResponse sr, int id) {
                        // The result is an array of arrays and only the first element of each row
                        // is kept, so [["shoe", "x"], ["shop", "y"]] becomes ["shoe", "shop"].
                        if (sr.getResult() != null && sr.getResult().length > 0) {
                            try {
                                if (!suggestEnabled) {
                                    return;
                                }
                                List<String> reslut = new ArrayList<>(sr.getResult().length);
                                String[][] result = sr.getResult();
                                for(String[] sa:result){
                                    reslut.add(sa[0]);
                                }
                                suggestAdapter.setWords(reslut);
                                suggestAdapter.notifyDataSetChanged();
                                // The click handler is attached again with every response; a
                                // tapped word replaces the box text with skipSuggestion set and
                                // searches at once.
                                suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        searchKeyword = (String) suggestAdapter.getItem(i);
                                        suggestListView.setVisibility(View.GONE);
                                        skipSuggestion = true;
                                        searchEditText.setText(searchKeyword);
                                        searchEditText.setSelection(searchKeyword.length());
                                        performSearch();
                                    }
                                });
                            }catch (Exception e){
                                Log.i("SearchSuggest","onResponse:"+e.getMessage());
                            }
                            // The list is shown only while the box still has focus, so a response
                            // arriving after focus has left does not cover the screen.
                            if (searchEditText.isFocused()) {
                                suggestListView.setVisibility(View.VISIBLE);
                            } else {
                                suggestListView.setVisibility(View.GONE);
                            }
                        }else{
                            suggestListView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id, int status) {
                        suggestListView.setVisibility(View.GONE);
                    }
                }
        );
        // Runs right after sending, before any response, so stale suggestions are hidden while the
        // new request is pending.
        suggestListView.setVisibility(View.GONE);
    }
    /**
     * Posts an empty BaseRequest as JSON. The first usable response builds one tab fragment and
     * one tab per channel, links each fragment back to this one, and sets the pager adapter. It
     * then names the tabs, preselects channelName if given, marks the channels as loaded and
     * replays any pending keyword. Errors are only logged, so a later performSearch asks for the
     * channels again.
     */
    public void loadChannels(){
        BaseRequest br = new BaseRequest();
        RequestBuilder rb = RequestFactory.post();
        String url = "https://gate.shopping-app.example/services/qhcoupon/api/channels";
        rb.url(url);
        PostRequest pr = ((PostRequest) rb);
        pr.content(JsonEncoder.toJson(br));
        pr.build().execute(new JsonCallback<SearchConfig>(new ResponseParser()) {
                @Override
                public void onResponse(SearchConfig status, int id) {
                    // The channelsLoaded check makes responses to repeated calls do nothing once
                    // tabs exist.
                    if (!channelsLoaded && status != null && status.getStatus() != null && status.getChannels().size() > 0) {
                        for(int i=0;i<status.getChannels().size();i++) {
                            CouponFindTabFragment couponFindTabFragment = new CouponFindTabFragment(status.getChannels().get(i));
                            couponFindTabFragment.findFragment = FindCouponFragment.this;
                            tabFragments.add(couponFindTabFragment);
                            TabLayout.Tab tab = tabLayout.newTab();
                            tabLayout.addTab(tab);
                        }
                        CouponFindItemAdapter tabAdapter = new CouponFindItemAdapter(
                                tabFragments, getActivity().getSupportFragmentManager());
                        viewPager.setAdapter(tabAdapter);
                        // Tab texts are set after setAdapter, because a TabLayout linked with
                        // setupWithViewPager rebuilds its tabs when the pager's adapter changes.
                        for(int i=0;i<status.getChannels().size();i++){
                            tabLayout.getTabAt(i).setText(status.getChannels().get(i).getName());
                        }
                        if (null != channelName && channelName.length() > 0) {
                            for (int i = 0; i < status.getChannels().size(); i++) {
                                if (channelName.equals(status.getChannels().get(i).getName())) {
                                    tabLayout.getTabAt(i).select();
                                    break;
                                }
                            }
                        }
                        channelsLoaded = true;
                        // pendingKeyword is cleared before performSearch, which now passes the
                        // channelsLoaded gate, so the replay runs once.
                        if(pendingKeyword!=null && pendingKeyword.length()!=0){
                            searchEditText.setText(pendingKeyword);
                            pendingKeyword = null;
                            performSearch();
                        }
                    }
                }

                @Override
                public void onError(okhttp3.Call call, Exception e, int id, int status) {
                    Log.w("搜索","获取通道出错");
                }
            }
        );
    }
    /**
     * Posts an empty BaseRequest as JSON and adds one chip per hot word to hotWordsLayout. The
     * work is moved to the UI thread with runOnUiThread and skipped when the fragment has no
     * activity. The list is not cleared first, so each successful call appends its words.
     */
    public void loadHotKeywords(){
        BaseRequest permission = new BaseRequest();
        RequestBuilder rb = RequestFactory.post();
        String url = "https://gate.shopping-app.example/services/qhcoupon/api/hotKeywords";
        rb.url(url);
        PostRequest pr = ((PostRequest)rb);
        pr.content(JsonEncoder.toJson(permission));
        pr.build().execute(new
                        JsonCallback<HotWordsResponse>(new ResponseParser()) {
                            @Override
                            public void onResponse(HotWordsResponse status, int id) {
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            for (int i = 0; i < status.getHotWords().size(); i++) {
                                                final String word = status.getHotWords().get(i);
                                                View view = layoutInflater.inflate(R.layout.search_text_item,
                                                        hotWordsLayout, false);
                                                final TextView tv = (TextView) view.findViewById(R.id.tv_search_content);
                                                tv.setText(word);
                                                tv.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        suggestListView.setVisibility(View.GONE);
                                                        // A tapped chip hides suggestions and sets
                                                        // skipSuggestion so the setText that follows does
                                                        // not fetch new ones. It then puts the cursor at the
                                                        // end and searches.
                                                        skipSuggestion = true;
                                                        searchEditText.setText(word);
                                                        searchEditText.setSelection(word.length());
                                                        performSearch();
                                                    }
                                                });
                                                hotWordsLayout.addView(view);
                                            }
                                            hotWordsLayout.invalidate();
                                        }
                                    });
                            }

                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id, int status) {
                                System.out.println();
                            }
                        });
    }
}
