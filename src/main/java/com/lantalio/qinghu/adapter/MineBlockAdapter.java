/*
 * Builds a profile page as a vertical list of rows: up to four menu groups shown as grids, an
 * image banner and a message strip. getDataCount rebuilds two maps whenever rowCount is -1: the
 * base class's viewTypes, from position to row type, and groupsByPosition, from position to group.
 * The group setters set rowCount to -1, and bindItemViewHolder reads both maps, so getDataCount
 * must run after the last setter and before rows are bound. Row types are 1 for a grid of up to
 * four columns, 2 for a three-column grid, 5 for the banner and 6 for messages. loadMenuIcons
 * fetches the groups over the network, fills three of them and refreshes the list.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.NoFunctionActivity;
import com.lantalio.qinghu.bean.BannerPara;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.view.BaseRecyclerViewAdapter;
import com.lantalio.qinghu.view.BannerImageLoader;
import com.lantalio.qinghu.view.MineActivityBannerViewHolder;
import com.lantalio.qinghu.view.MineBlockViewHolder;
import com.lantalio.qinghu.view.NewMineMsgViewHolder;

import app.dto.DataResponse;
import app.dto.DetailInfo;
import app.dto.MenuItem;
import app.dto.TipItem;

import java.util.ArrayList;
import java.util.List;

public class MineBlockAdapter extends BaseRecyclerViewAdapter {
    private DetailInfo firstGroup;
    private DetailInfo secondGroup;
    private DetailInfo thirdGroup;
    private DetailInfo fourthGroup;

    /**
     * The banner and message holders are created once and returned for every later request of
     * those types.
     */
    private MineActivityBannerViewHolder bannerHolder;
    private List<BannerPara> banners;
    private NewMineMsgViewHolder msgHolder;
    private List<TipItem> msgList;

    /**
     * One shared field that is recomputed on each bind of a grid row, not a value kept per row.
     */
    int spanCount = 4;
    /**
     * -1 marks the row layout as stale, and getDataCount rebuilds it on its next call.
     */
    private int rowCount = -1;
    /**
     * Filled only for type 1 and type 2 rows, and looked up by adapter position in
     * bindItemViewHolder.
     */
    private SparseArray<DetailInfo> groupsByPosition = new SparseArray<>();

    public MineBlockAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 share a holder class and differ only in the column count chosen at bind
        // time.
        if (viewType == 2 || viewType == 1) {
            return new MineBlockViewHolder(context, parent);
        } else if (viewType == 5) {
            if (bannerHolder == null) {
                bannerHolder = new MineActivityBannerViewHolder(context, parent);
            }
            return bannerHolder;
        } else if (viewType == 6) {
            if (msgHolder == null) {
                msgHolder = new NewMineMsgViewHolder(context, parent);
            }
            return msgHolder;
        } else {
            return null;
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (viewTypes.get(position) == 1 || viewTypes.get(position) == 2) {
            final MineBlockViewHolder photoVH = (MineBlockViewHolder) holder;
            DetailInfo detailInfo = groupsByPosition.get(position);

            photoVH.titleView.setText(detailInfo.getTitle());
            // When a group has detail text, it is shown with an arrow on its right, and tapping
            // the inner grid opens NoFunctionActivity.
            if (!TextUtils.isEmpty(detailInfo.getDetail())) {
                photoVH.showDetailView.setVisibility(View.VISIBLE);
                photoVH.showDetailView.setText(detailInfo.getDetail());

                // Scales the 16dp arrow to pixels: at density 2.0 its bounds become 32 by 32. The
                // bounds must be set because setCompoundDrawables uses them as given.
                float scale = context.getResources().getDisplayMetrics().density;
                Drawable drawable = context.getResources().getDrawable(R.drawable.arrows_dark_right);
                drawable.setBounds(0, 0, Math.round(16 * scale), Math.round(16 * scale));
                photoVH.showDetailView.setCompoundDrawables(null, null, drawable, null);

                photoVH.recyclerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NoFunctionActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else {
                photoVH.showDetailView.setVisibility(View.GONE);
            }

            // A list of fewer than four items gets one column per item, so two items fill two
            // columns; four or more items, or a null list, get four columns. Type 2 then forces
            // three columns whatever the size.
            if (detailInfo.getList() != null && detailInfo.getList().size() < 4) {
                spanCount = detailInfo.getList().size();
            } else {
                spanCount = 4;
            }

            if (viewTypes.get(position) == 2) {
                spanCount = 3;
            }
            // A new layout manager and child adapter are made on each bind, so a recycled holder
            // shows the group now at its position. Nested scrolling is turned off so the inner
            // grid scrolls with the outer list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
            RecyclerView.Adapter adapter = new MineBlockItemAdapter(context, detailInfo.getList());
            photoVH.recyclerView.setLayoutManager(gridLayoutManager);
            photoVH.recyclerView.setNestedScrollingEnabled(false);
            photoVH.recyclerView.setAdapter(adapter);

            adapter.notifyDataSetChanged();

        } else if (viewTypes.get(position) == 5) {
            if (bannerHolder == null) {
                bannerHolder = (MineActivityBannerViewHolder) holder;
            }
            // When banners is null the banner is left as it was. Images and titles are built as
            // parallel lists, so index i of each comes from banners[i].
            if (banners != null) {
                List<String> images = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    images.add(banners.get(i).getPic_url());
                    titles.add(banners.get(i).getText());
                }
                bannerHolder.bannerView.setImageLoader(new BannerImageLoader());
                bannerHolder.bannerView.setBannerStyle(2);
                bannerHolder.bannerView.setVisibility(View.VISIBLE);
                bannerHolder.bannerView.setImages(images);
                bannerHolder.bannerView.setBannerTitles(titles);
                // banner设置方法全部调用完毕时最后调用
                bannerHolder.bannerView.start();

                // Every banner tap opens NoFunctionActivity, whatever its index.
                bannerHolder.bannerView.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(context, NoFunctionActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        } else if (viewTypes.get(position) == 6) {
            if (msgHolder == null) {
                msgHolder = (NewMineMsgViewHolder) holder;
            }
            // Hands the current message list to the single message holder on each bind.
            msgHolder.addMessages(msgList);
        }
    }

    /**
     * Each setter resets rowCount, so the next getDataCount lays the rows out again.
     */
    public void setFirstGroup(DetailInfo detailInfo) {
        rowCount = -1;
        this.firstGroup = detailInfo;
    }

    public void setThirdGroup(DetailInfo detailInfo) {
        rowCount = -1;
        this.thirdGroup = detailInfo;
    }

    public void setFourthGroup(DetailInfo detailInfo) {
        rowCount = -1;
        this.fourthGroup = detailInfo;
    }

    /**
     * Rows come in a fixed order: first group, second group, banner, third group, fourth group,
     * messages. A group is included only if it is non-null with a non-empty list, and the banner
     * and messages only if their lists are non-empty. For example, with first, third and fourth
     * groups present and no banners or messages, the rows are 0 as type 1 and 1 and 2 as type 2,
     * giving a count of 3. Both maps are cleared first so no entries from an earlier layout
     * remain.
     */
    @Override
    public int getDataCount() {
        if (rowCount < 0) {
            rowCount = 0;
            viewTypes.clear();
            groupsByPosition.clear();
            if (firstGroup != null && firstGroup.getList() != null && firstGroup.getList().size() > 0) {
                viewTypes.put(rowCount, 1);
                groupsByPosition.put(rowCount, firstGroup);
                rowCount++;
            }
            if (secondGroup != null && secondGroup.getList() != null && secondGroup.getList().size() > 0) {
                viewTypes.put(rowCount, 1);
                groupsByPosition.put(rowCount, secondGroup);
                rowCount++;
            }
            if (banners != null && banners.size() > 0) {
                viewTypes.put(rowCount, 5);
                rowCount++;
            }
            if (thirdGroup != null && thirdGroup.getList() != null && thirdGroup.getList().size() > 0) {
                viewTypes.put(rowCount, 2);
                groupsByPosition.put(rowCount, thirdGroup);
                rowCount++;
            }
            if (fourthGroup != null && fourthGroup.getList() != null && fourthGroup.getList().size() > 0) {
                viewTypes.put(rowCount, 2);
                groupsByPosition.put(rowCount, fourthGroup);
                rowCount++;
            }

            if (msgList != null && msgList.size() > 0) {
                viewTypes.put(rowCount, 6);
                rowCount++;
            }
        }
        return rowCount;
    }

    public boolean loading = false;

    /**
     * The cast assumes RequestFactory.create returns a FormHttpRequest; any other type would throw
     * ClassCastException here.
     */
    public void loadMenuIcons() {
        RequestBuilder requestBuilder = RequestFactory.create();
        requestBuilder.url("https://gate.shop-app.example/services/qhuser/api/icon-list1");
        FormHttpRequest formHttpRequestBuilder = (FormHttpRequest) requestBuilder;
        // 执行网络任务
        formHttpRequestBuilder.build().execute(new JsonCallback<DataResponse>(new ResponseParser()) {
            /**
             * 成功处理
             */
            @Override
            public void onResponse(final DataResponse data, int id) {
                // Response groups are used by index: 0 sets the first group, 1 sets the third and
                // 2 sets the fourth, and any further groups are ignored. With two groups returned,
                // only the first and third are set.
                List<DetailInfo> ics = data.getData();

                if (ics.size() > 0) {
                    setFirstGroup(ics.get(0));
                }

                if (ics.size() > 1) {
                    setThirdGroup(ics.get(1));
                }

                if (ics.size() > 2) {
                    // Appends an about-us entry to the end of the third response group, with the
                    // remark "V" followed by the app's version name. MineBlockItemAdapter matches
                    // this text before it looks at the link.
                    MenuItem jifen = new MenuItem();
                    jifen.setText("关于青鹄");
                    jifen.setLink("qinghu://aboutus");
                    jifen.setRemark("V" + AppApplication.getVersionName(context));
                    jifen.setImage(R.drawable.ic_about_s);
                    ics.get(2).getList().add(jifen);
                    setFourthGroup(ics.get(2));
                }

                // Called after the setters so the list asks for the count again and getDataCount
                // rebuilds the rows.
                MineBlockAdapter.this.notifyDataSetChanged();
            }

            /**
             * 请求失败
             */
            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int totalTries) {
                // A failed request is only logged, and any groups already set stay on screen.
                Log.w("个人中心图标请求", "请求错误", e);
            }
        });
    }

}
