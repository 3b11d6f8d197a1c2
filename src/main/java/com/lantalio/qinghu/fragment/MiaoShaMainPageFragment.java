package com.lantalio.qinghu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.adapter.coupon.FindCouponItemAdapter;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;

import app.dto.CouponItem;
import app.dto.GoodsRoundResponse;

import java.util.List;

import okhttp3.Call;

/**
 * One flash-sale round of goods. The round is also kept in the arguments; needLoad is set
 * directly on the field, not through arguments.
 */
public class MiaoShaMainPageFragment extends Fragment {
    private View rootView;
    public String round;
    public RecyclerView recyclerView;
    public FindCouponItemAdapter adapter;
    /**
     * When this is true, goods are loaded as soon as the view is first created. Otherwise the
     * owner is expected to call loadGoods.
     */
    public boolean needLoad = false;

    private void initRecyclerView(View roooView) {
        recyclerView = roooView.findViewById(R.id.recycler_view);
    }

    /**
     * The round is stored in a field and in args, so it is restored if the system re-creates the
     * fragment.
     */
    public static MiaoShaMainPageFragment newInstance(String round) {
        Bundle args = new Bundle();
        MiaoShaMainPageFragment fragment = new MiaoShaMainPageFragment();
        fragment.round = round;
        args.putString("round", round);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * This appends the returned goods to the adapter; it does not replace them. Calling it twice
     * for the same round duplicates the items.
     */
    public void loadGoods(boolean bBanner) {
        RequestBuilder requestBuilder = RequestFactory.getRequest();
        requestBuilder.setUrl("https://gate.service.example/services/coupon/api/miaosha-goods?round=" + round);
        ((GetRequest)requestBuilder).execute().enqueue(new JsonCallback<GoodsRoundResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(GoodsRoundResponse resultResult, int code) {
                if(resultResult!=null && resultResult.getGoods()!=null && resultResult.getGoods().size()>0){
                    List<CouponItem> goodsList = resultResult.getGoods();
                    // A response can arrive before onCreateView has run. initAdapter then only
                    // creates the adapter; it is attached once the view exists.
                    if (adapter == null) {
                        initAdapter();
                    }
                    adapter.addItems(goodsList, bBanner);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, int retCode) {
                Log.w("秒杀商品", "获取清单出错：" + round);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (round == null && getArguments() != null) {
            round = getArguments().getString("round");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view setup and the optional first load run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list_platform, null);
            initRecyclerView(rootView);
            initAdapter();
            if(needLoad) {
                if(round != null) {
                    loadGoods(false);
                }
            }
        }
        return rootView;
    }
    /**
     * This is safe to call more than once; it creates the adapter the first time and attaches it
     * once, when the view exists.
     */
    public void initAdapter() {
        if (adapter == null) {
            adapter = new FindCouponItemAdapter(getActivity());
        }
        if (recyclerView == null || recyclerView.getAdapter() == adapter) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off, so the list scrolls along with its parent container
        // instead of scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
    }

}
