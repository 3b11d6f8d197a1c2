/*
 * Shows the sign-in earnings screen: a user with no stored user id is sent to the login screen,
 * and anyone else gets the views bound. If the stored last sign-in date is not today, only the
 * sign-in dialog is shown. Otherwise four independent requests run: banners, gold info, coupons
 * and tasks, and each success callback fills its own part of the screen. Gold info sets the
 * progress bar and the todayGold and maxGold fields, which onResume reuses to redraw the progress.
 * The static needsRefresh flag decides whether onResume fetches gold info again.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.MoneyTasksRecyclerAdapter;
import com.lantalio.qinghu.adapter.goods.MoneyGoodsAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.view.BannerImageLoader;
import com.lantalio.qinghu.view.SignInDialog;
import com.lantalio.qinghu.view.SpacesItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.dto.CouponItem;
import app.dto.GoldInfo;
import app.dto.HomeModules;
import app.dto.MenuIconItem;
import app.dto.ParaResult;
import app.dto.TaskResponse;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class SignInMakeMoneyActivity extends BaseActivity{
    ImageView backIcon;
    Banner banner;
    GridView gameGrid,goodsGrid;
    RecyclerView tasksRecycler;

    /**
     * Static, so it is shared by every instance; it starts true so the first resume fetches gold
     * info, and a successful gold load clears it until something sets it back to true.
     */
    public static boolean needsRefresh = true;
    public ProgressBar progressBar ;
    /**
     * Default denominator until a gold info response replaces it with the draw threshold read back
     * from the progress bar.
     */
    public int maxGold = 10000;
    /**
     * Starts at 0 and is set only by a successful gold info load; onResume redraws the bar from
     * it.
     */
    public int todayGold;
    private TextView moneyNumText;
    private TextView moneyTotalText;
    private TextView tasksCountText;
    private RelativeLayout goldLayout;
    private TextView expressiveText;
    private boolean signedToday= false;
    public TextView pointText;
    private RewardVideoAD rewardVideoAd;

    public SignInMakeMoneyActivity() {
        // the listener is built here but never attached to an ad
        new RewardVideoADListener() {
            @Override
            public void onADClick() {}

            @Override
            public void onADClose() {}

            @Override
            public void onADExpose() {}

            @Override
            public void onADLoad() {
                rewardVideoAd.showAD(SignInMakeMoneyActivity.this);
            }

            @Override
            public void onADShow() {}

            @Override
            public void onError(AdError error) {}

            @Override
            public void onReward() {}

            @Override
            public void onVideoCached() {}

            @Override
            public void onVideoComplete() {}
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userid = AppApplication.getInstance().getUserId();
        // A null or empty id counts as logged out; finish and return stop before setContentView,
        // so none of the view fields are bound on this path.
        if(userid==null || userid.length() == 0){
            Intent intent = new Intent(SignInMakeMoneyActivity.this,LoginActivity.class);
            startActivity(intent);
            intent.setData(getIntent().getData());
            finish();
            return;
        }

        setContentView(R.layout.activity_sign_in_make_money);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInMakeMoneyActivity.this.finish();
            }
        });

        expressiveText = (TextView) findViewById(R.id.tv_expressive);
        expressiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInMakeMoneyActivity.this, CashWithdrawalActivity.class);
                startActivity(intent);
            }
        });

        moneyNumText = (TextView)findViewById(R.id.tv_money_num);

        goldLayout = (RelativeLayout) findViewById(R.id.rl_gold);
        goldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignInMakeMoneyActivity.this, WebViewH5ForGoodsActivity.class);
                // The user id is read when the click happens, not when the listener is created.
                intent.putExtra("url", "https://static.app.example/#/qb?userId=" + AppApplication.getInstance().getUserId());
                startActivity(intent);
            }
        });

        progressBar =  (ProgressBar) findViewById(R.id.progressbar_point);
        pointText = (TextView) findViewById(R.id.tv_point);

        banner = (Banner)findViewById(R.id.make_money_secondBanner);
        gameGrid = (GridView) findViewById(R.id.grid_game);
        tasksRecycler = (RecyclerView) findViewById(R.id.recycler_tasks);
        tasksCountText = (TextView)findViewById(R.id.tv_make_money_tasks) ;

        //task items
        tasksRecycler.addItemDecoration(new SpacesItemDecoration(10, 1));
        LinearLayoutManager mManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        tasksRecycler.setLayoutManager(mManager);

        goodsGrid = (GridView) findViewById(R.id.grid_goods);

        moneyTotalText = (TextView)findViewById(R.id.tv_money_num_total);

        signedToday = isSignedInToday();

        // When not signed in today, onCreate runs none of the loaders, but onResume still fetches
        // gold info while needsRefresh is true.
        if(!signedToday){
          SignInDialog.showSignInDialog(this);
        }else {
            loadAll();
            String b = AppApplication.getInstance().getCurrentPoint();
            if(b!=null && b.length()>0){
                Double.parseDouble(b);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //show money
        if(progressBar.getProgress() != todayGold) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(todayGold);
                    pointText.setText(todayGold + "/" + maxGold);
                }
            });
        }
        // When signed in today this fetches gold info a second time on first open, alongside the
        // one started by loadAll in onCreate.
        if(SignInMakeMoneyActivity.needsRefresh)
            loadGoldInfo();
    }

//loading functions
    public static boolean isSignedInToday(){
        String lastSignIn = AppApplication.getInstance().getLastSignDate();

        if(lastSignIn!=null && lastSignIn.length()>0){

        }
        // Compares today's local date in yyyy-MM-dd form with the stored string; a null or empty
        // stored value never equals it, so the result is false.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(new Date());
        return currentDate.equals(lastSignIn);
    }
    /**
     * Builds two parallel lists, so the image and title at each index come from the same item;
     * every banner click opens the same fixed game page whatever the position.
     */
    private void showBanners(List<MenuIconItem> banners){
        //show banner items
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        MenuIconItem item;
        for(int i = 0;i < banners.size();i++){
            item = banners.get(i);
            images.add(item.getImageUrl());
            titles.add(item.getTitle());
        }

        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerStyle(0);
        banner.setImages(images);
        banner.setBannerTitles(titles);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(SignInMakeMoneyActivity.this, WebViewH5ForGameActivity.class);
                intent.putExtra("url", "http://cb.partner.example:887/tree");
                startActivity(intent);
            }
        });
        // Called after the loader, images, titles and listener are all set, so the banner starts
        // with its full configuration.
        banner.start();
    }
    /**
     * The count text shows the list size, and each call replaces the previous adapter.
     */
    public void showTasks(List<TaskResponse.TaskItem> tasks){
        tasksCountText.setText(String.valueOf(tasks.size()));
        MoneyTasksRecyclerAdapter adapter = new MoneyTasksRecyclerAdapter(this,tasks, R.layout.item_scroll_view,this);
        tasksRecycler.setAdapter(adapter);
    }
    public void showGoodsCoupons(List<CouponItem> coupons){
        MoneyGoodsAdapter adapter = new MoneyGoodsAdapter(this, coupons);
        goodsGrid.setAdapter(adapter);
        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id){
                Intent intent = new Intent(SignInMakeMoneyActivity.this, CouponDetailActivity.class);
                // The listener captures the coupons list from this call, so position indexes into
                // the list the adapter was built from; CouponItem must be Serializable for the
                // extra.
                intent.putExtra("data", (Serializable) coupons.get(position));
                startActivity(intent);
            }
        });
    }
    /**
     * Enqueues a POST with no body set here; a failure leaves the banner empty.
     */
    public void loadBanners() {
        RequestBuilder reqBuilder = RequestFactory.newPostBuilder();
        reqBuilder.url("https://gate.app.example/services/qhcoupon/api/qdzq");
        ((PostRequest) reqBuilder).build().enqueue(new JsonCallback<HomeModules>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception error, int code, int timeId) {

            }

            @Override
            public void onSuccess(HomeModules module, int timeId) {
                // Banners require status "0", whereas the task and gold info requests check for
                // "200".
                if(module.getStatus().equals("0")) {
                    Log.i("banner", module.toString());
                    showBanners(module.getBanner());
                }
            }

        });
    }
    public void loadGoodsCoupons() {
        RequestBuilder reqBuilder = RequestFactory.newPostBuilder();
        reqBuilder.url("https://gate.app.example/services/qhcoupon/api/list/taobaoke");
        ((PostRequest) reqBuilder).build().enqueue(new JsonCallback<ParaResult>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception error, int code, int timeId) {

            }

            @Override
            public void onSuccess(ParaResult module, int timeId) {
                // No status check here; the para list is handed to the grid as received.
                showGoodsCoupons(module.getPara());
            }

        });
    }
    public void loadTasks() {
        RequestBuilder reqBuilder = RequestFactory.newGetBuilder();
        reqBuilder.url("https://gate.app.example/services/qhuser/api/user-tasks");
        reqBuilder.build().enqueue(new JsonCallback<TaskResponse>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception error, int code, int timeId) {
                // Only the task request reports failure to the user, with a retry-later toast.
                showToast("请求任务失败，请稍后重试。");
            }

            @Override
            public void onSuccess(TaskResponse response, int timeId) {
                if("200".equals(response.getStatus())){
                    // Only the task group stored under the key "List1" is shown; other groups in
                    // the map are ignored.
                    List<TaskResponse.TaskItem> goldTasks = response.getTasks().get("List1");

                    showTasks(goldTasks);
                }
            }

        });
    }

    //load gold info
    public void loadGoldInfo(){
        RequestBuilder reqBuilder = RequestFactory.newGetBuilder();
        reqBuilder.url("https://gate.app.example/services/qhuser/api/user-gold-info");
        reqBuilder.build().enqueue(new JsonCallback<GoldInfo>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception error, int code, int timeId) {
                Log.d("GetGoldInfo", "onError: " + error);
            }

            @Override
            public void onSuccess(GoldInfo response, int timeId) {
                if("200".equals(response.getStatus())){
                    // Cleared only on status 200, so a failed load leaves onResume to try again on
                    // the next resume.
                    SignInMakeMoneyActivity.needsRefresh = false;

                    DecimalFormat df = new DecimalFormat("0.00");

                    // The max is set before the progress so the progress is clamped against the
                    // new threshold; with threshold 3000 and today's gold 1200, the bar shows 1200
                    // of 3000 and the text reads "1200/3000".
                    progressBar.setMax(response.getDrawThreashold());
                    // Read back from the bar so maxGold matches the value the bar accepted.
                    maxGold = progressBar.getMax();
                    progressBar.setProgress(response.getTodayGold());
                    todayGold = response.getTodayGold();

                    pointText.setText(response.getTodayGold()+"/"+response.getDrawThreashold());

                    // DecimalFormat("0.00") always shows two decimals, so 3.2 becomes "3.20".
                    if(response.getCanDraw()!=null) moneyNumText.setText(df.format(response.getCanDraw()));
                    if(response.getTotalDraw()!=null){
                        // The total text shows the total drawn minus what can still be drawn: a
                        // total of 15.50 and 3.20 withdrawable gives "12.30".
                        moneyTotalText.setText(df.format(response.getTotalDraw().subtract(response.getCanDraw())));
                    }
                }
            }

        });
    }

    /**
     * The four requests are enqueued in this order, but their callbacks can arrive in any order;
     * each one updates its own views.
     */
    public void loadAll(){
        loadBanners();
        loadGoldInfo();
        loadGoodsCoupons();
        loadTasks();
    }
}
