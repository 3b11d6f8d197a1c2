/*
 * Shows the signed-in user's profile page: avatar, nickname, invitation code, withdrawable
 * balances, refund totals and level badge, plus buttons that open other screens. onCreateView
 * inflates the layout once, bindViews wires the views and click handlers, and checkLoginState
 * switches to a guest view when no username is stored. onResume calls loadFullUserInfo until a
 * request succeeds and sets loaded; after that it only asks the adapter to refresh its menu icons.
 * The network callbacks write into the views, into AppApplication (user id, relation id, special
 * id) and into the static fansCount.
 */
package com.lantalio.qinghu.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.CashWithdrawalActivity;
import com.lantalio.qinghu.activity.FollowActivity;
import com.lantalio.qinghu.activity.LoginActivity;
import com.lantalio.qinghu.activity.NavigationListActivity;
import com.lantalio.qinghu.activity.SetUpActivity;
import com.lantalio.qinghu.activity.ShareActivity;
import com.lantalio.qinghu.activity.SwipeVideoActivity;
import com.lantalio.qinghu.activity.WebViewH5ForGoodsActivity;
import com.lantalio.qinghu.adapter.MineBlockAdapter;
import com.lantalio.qinghu.toolslibary.activity.BaseFrgment;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.util.UpgradeHelper;
import com.lantalio.qinghu.view.BarcodeDialog;
import com.lantalio.qinghu.view.StyledDialog;

import app.core.common.ad.display.TestAdActivity;
import app.dto.DetailInfo;
import app.dto.MenuItem;
import app.dto.UserLevel;
import app.dto.UserProfileResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonFragment extends BaseFrgment  implements AdapterView.OnItemClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private MineBlockAdapter blockAdapter;
    private SimpleDraweeView userIcon;
    private TextView userName;
    private TextView noCodeText;
    /**
     * Static, so it is shared by every instance; it is overwritten from each successful full-info
     * response.
     */
    public static int fansCount;

    private TextView setButton;
    private TextView loginButton;
    private TextView withdrawButton;
    private TextView shareButton;
    private TextView mediaButton;

    private TextView todayRefund;
    private TextView monthRefund;
    private TextView lastMonthRefund;

    private TextView totalCanDraw;
    private TextView goldCanDraw;
    private TextView refundCanDraw;
    private TextView totalCanDrawLabel;

    private TextView pointTotal;
    private TextView pointUsed;
    private TextView pointLeft;

    private TextView expandCode;
    private TextView copyCodeButton;
    private TextView showStateText;
    private ImageView cardImage;

    /**
     * Holds the invitation code text while the code view shows a mask, so the other branch of the
     * toggle can put it back.
     */
    private String savedCode;
    private LinearLayout hasCodeLayout;
    private LinearLayout codeLayout;
    private SimpleDraweeView roleImage;

    private ImageView barcodeImage; // 二维码按钮

    /**
     * Becomes true only after a full-info response with status "0" has been applied; onResume uses
     * it to choose between reloading the profile and only refreshing menu icons.
     */
    public boolean loaded = false;
    private TextView testDialogButton;

    /**
     * Needs rootView to be assigned before the call, because most lookups go through rootView
     * while the list uses the view parameter; onCreateView assigns it first.
     */
    private void bindViews(View view) {
        recyclerView =  view.findViewById(R.id.recycler_view);
        blockAdapter = new MineBlockAdapter(view.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(blockAdapter);
        blockAdapter.notifyDataSetChanged();
        userIcon = rootView.findViewById(R.id.iv_user_icon);
        userName = rootView.findViewById(R.id.tv_user_name);
        noCodeText = rootView.findViewById(R.id.tv_has_no_code);
        todayRefund = rootView.findViewById(R.id.tv_today);
        monthRefund = rootView.findViewById(R.id.tv_month);
        lastMonthRefund = rootView.findViewById(R.id.tv_last_month);
        totalCanDraw = rootView.findViewById(R.id.tv_total_can_draw);
        pointLeft = rootView.findViewById(R.id.tv_point_left);
        pointUsed = rootView.findViewById(R.id.tv_point_used);
        pointTotal = rootView.findViewById(R.id.tv_point_total);
        goldCanDraw = rootView.findViewById(R.id.tv_gold_can_draw);
        refundCanDraw = rootView.findViewById(R.id.tv_refund_can_draw);
        hasCodeLayout = rootView.findViewById(R.id.tv_has_code);
        expandCode =  rootView.findViewById(R.id.tv_code);
        copyCodeButton =  rootView.findViewById(R.id.tv_copy_code);
        totalCanDrawLabel = rootView.findViewById(R.id.tv_total_can_draw);
        codeLayout = rootView.findViewById(R.id.ll_code);
        showStateText = rootView.findViewById(R.id.tv_show_state);
        // 切换邀请码的显示与隐藏
        showStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = showStateText.getText().toString();
                if(txt.equals("")){
                    copyCodeButton.setVisibility(View.GONE);
                    savedCode = expandCode.getText().toString();
                    expandCode.setText("----");
                    showStateText.setText("");
                }else{
                    copyCodeButton.setVisibility(View.VISIBLE);
                    expandCode.setText(savedCode);
                    showStateText.setText("");
                }
            }
        });

        loginButton = rootView.findViewById(R.id.tv_login_register);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        setButton = rootView.findViewById(R.id.tv_set);
        setButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Puts this fragment in a static field of SetUpActivity before the activity
                // starts; the avatar click below does the same before opening the same screen.
                SetUpActivity.personFragment = PersonFragment.this;
                Intent intent = new Intent(getContext(), SetUpActivity.class);
                startActivity(intent);
            }
        });
        withdrawButton = rootView.findViewById(R.id.tv_withdraw);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CashWithdrawalActivity.class);
                startActivity(intent);
            }
        });

        cardImage = rootView.findViewById(R.id.iv_card);
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewH5ForGoodsActivity.class);
                // Appends the user id held by AppApplication; loadFullUserInfo stores that id, so
                // before a successful load the page gets whatever value was stored earlier.
                intent.putExtra("url", "https://static.shop.example/#/xx?userId="+ AppApplication.getInstance().getUserId());
                startActivity(intent);
            }
        });

        shareButton = rootView.findViewById(R.id.tv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShareActivity.class);
                startActivity(intent);
            }
        });
        mediaButton = rootView.findViewById(R.id.tv_media);
        mediaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FollowActivity.class);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.tv_signtest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });
        rootView.findViewById(R.id.test_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TestAdActivity.class);
                startActivity(intent);
            }

        });
        rootView.findViewById(R.id.tv_swipe_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SwipeVideoActivity.class);
                startActivity(intent);
            }

        });

        rootView.findViewById(R.id.tv_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationListActivity.start(getContext(), "");
            }
        });

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetUpActivity.personFragment = PersonFragment.this;
                Intent intent = new Intent(getContext(), SetUpActivity.class);
                startActivity(intent);
            }
        });

        testDialogButton = rootView.findViewById(R.id.tv_test_dialog);
        testDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StyledDialog.showStyledDialogWithSound(getContext(), "", "", "", "", true);
            }
        });

        roleImage = rootView.findViewById(R.id.iv_role);

        barcodeImage = rootView.findViewById(R.id.iv_barcode);
        barcodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the nickname, the code text as it is currently shown (the dashes while
                // masked), and the avatar URL kept in the icon's tag, or null when no tag was set.
                BarcodeDialog.show(getContext(), "" + userName.getText().toString() + "", expandCode.getText().toString(), userIcon.getTag() == null ? null : userIcon.getTag().toString());
            }
        });

    }

    /**
     * Acts only when the stored username is empty; otherwise it leaves the views alone and the
     * profile data arrives from loadFullUserInfo in onResume.
     */
    private void checkLoginState() {
        if (TextUtils.isEmpty(AppApplication.getInstance().getUsername())) {
            // 如果用户名为空，则显示游客状态
            showLoggedOutState();
        }

    }

    /**
     * Resets the avatar and shows the login button, then gives the adapter a fourth group
     * containing a single about item whose remark is the app version. loadFullUserInfo also calls
     * it when its request fails.
     */
    private void showLoggedOutState() {
        userIcon.setImageResource(R.drawable.default_user_ico);
        loginButton.setVisibility(View.VISIBLE);

        // bindViews normally creates the adapter already; the check covers a call made before
        // that.
        if (blockAdapter == null) {
            blockAdapter = new MineBlockAdapter(getContext());
        }

        List<MenuItem> list = new ArrayList<>(1);
        MenuItem menuItem = new MenuItem();
        menuItem.setText("");
        menuItem.setLink("qinghu://aboutus");
        menuItem.setRemark("" + AppApplication.getVersionName(getContext()));
        menuItem.setImage(R.drawable.ic_about_s);
        list.add(menuItem);
        DetailInfo detailInfo = new DetailInfo();
        detailInfo.setTitle("");
        detailInfo.setList(list);
        blockAdapter.setFourthGroup(detailInfo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caches the inflated view, so binding and the login check run only on the first call,
        // while the upgrade check below runs on every call and anchors to the settings button.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person, null);
            bindViews(rootView);
            checkLoginState();
        }
        UpgradeHelper.checkUpgrade(getActivity(), setButton, Gravity.END | Gravity.TOP);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on the first resume loaded is false, so the full profile is requested; once it
        // succeeds, later resumes only reload menu icons, and they skip that while the adapter
        // reports it is already loading.
        if (blockAdapter != null && !blockAdapter.loading && loaded) {
            blockAdapter.loadMenuIcons();
        }
        if (!loaded) {
            loadFullUserInfo();
        }
    }

    /**
     * A lighter profile request that updates only the nickname and avatar; it treats status "200"
     * as success and shows a toast on error only while the fragment still has a context.
     */
    public void loadBaseUserInfo(){
        RequestBuilder builder = RequestFactory.newRequest();
        builder.setUrl("https://gate.shop.example/services/qhuser/api/base-user-info");
        builder.build().enqueue(new JsonCallback<UserProfileResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(UserProfileResponse response, int requestId) {
                if ("200".equals(response.getStatus())) {
                    userName.setText(response.getUserInfo().getNickName());
                    // The icon tag is set only when an avatar URL is present; the barcode dialog
                    // reads that tag.
                    if (response.getUserInfo().getPct() != null && response.getUserInfo().getPct().length() > 0) {
                        userIcon.setImageURI(response.getUserInfo().getPct());
                        userIcon.setTag(response.getUserInfo().getPct());
                    } else {
                        userIcon.setImageResource(R.drawable.default_user_ico);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode, int requestId) {
                if (getContext() != null) Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadFullUserInfo() {

        String username = AppApplication.getInstance().getUsername();
        // With no usable username no request is sent and loaded stays false, so the next onResume
        // tries again.
        if (username == null || username.trim().length() == 0) {
            return;
        }

        RequestBuilder builder = RequestFactory.newRequest();
        // The username is URL-encoded before it is appended as a query parameter.
        builder.setUrl("https://gate.shop.example/services/qhuser/api/full-user-info?username=" + Uri.encode(username));
        builder.build().enqueue(new JsonCallback<UserProfileResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(UserProfileResponse response, int requestId) {
                // "0.0#" keeps one or two decimals: 7 becomes "7.0" and 3.456 becomes "3.46".
                NumberFormat formatter = new DecimalFormat("0.0#");
                // This endpoint reports success as status "0"; any other status only shows the
                // server message, and loaded stays false.
                if (response.getStatus().equals("0")) {
                    if (response.getUserInfo() != null) {
                        userName.setText(response.getUserInfo().getNickName());
                        if (response.getUserInfo().getPct() != null && response.getUserInfo().getPct().length() > 0) {
                            userIcon.setImageURI(response.getUserInfo().getPct());
                            userIcon.setTag(response.getUserInfo().getPct());
                        } else {
                            userIcon.setImageResource(R.drawable.default_user_ico);
                        }
                        // The id is saved as a string; the card image click later appends this
                        // value to its page address.
                        AppApplication.getInstance().setUserId("" + response.getUserInfo().getUserId()); // 保存用户id
                    }

                    // The copy listener is attached only when expand info exists, and it copies
                    // the code from this response, not the text currently shown, so masking does
                    // not change what is copied.
                    if (response.getUserExpandInfo() != null) {
                        hasCodeLayout.setVisibility(View.VISIBLE);
                        noCodeText.setVisibility(View.GONE);
                        expandCode.setText(response.getUserExpandInfo().getExpandCode());
                        copyCodeButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(response.getUserExpandInfo().getExpandCode());
                                Toast.makeText(getContext(), "\u9080\u8bf7\u7801\u590d\u5236\u6210\u529f!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    if (response.getDrawInfo() != null) {
                        // Each missing amount counts as zero, and the total is refund plus gold:
                        // refund 12.5 with no gold value shows "12.5" as the total and "0.0" as
                        // gold.
                        BigDecimal refundCanDrawValue = response.getDrawInfo().getRefoundAvailable() == null ? BigDecimal.ZERO : response.getDrawInfo().getRefoundAvailable();
                        refundCanDraw.setText("" + formatter.format(refundCanDrawValue));
                        totalCanDraw.setText(formatter.format(refundCanDrawValue.add(response.getDrawInfo().getGoldCanDraw() == null ? BigDecimal.ZERO : response.getDrawInfo().getGoldCanDraw())));
                        goldCanDraw.setText("" + formatter.format(response.getDrawInfo().getGoldCanDraw() == null ? BigDecimal.ZERO : response.getDrawInfo().getGoldCanDraw()) + "");
                        todayRefund.setText(formatter.format(response.getDrawInfo().getRefoundToday() == null ? BigDecimal.ZERO : response.getDrawInfo().getRefoundToday()));
                        monthRefund.setText(formatter.format(response.getDrawInfo().getRefoundMonth() == null ? BigDecimal.ZERO : response.getDrawInfo().getRefoundMonth()));
                        lastMonthRefund.setText(formatter.format(response.getDrawInfo().getRefoundLastMonth() == null ? BigDecimal.ZERO : response.getDrawInfo().getRefoundLastMonth()));
                    }

                    // The reminder dialog appears on every successful load while the account is
                    // not bound to WeChat, and only when the fragment is still attached to an
                    // activity.
                    if (!response.isWechatBinded() && getActivity() != null) {
                        StyledDialog.showStyledDialogWithSound(getActivity(), "", "\u6e29\u99a8\u63d0\u793a\uff0c\u7ed1\u5b9a\u5fae\u4fe1\u53ef\u4ee5\u83b7\u5f97\u56e2\u957f\u6210\u957f\u503c\uff0c\u5feb\u901f\u63d0\u5347\u7b49\u7ea7\uff0c\u8bf7\u6839\u636e\u63d0\u793a\u8f6c\u5165\u8bbe\u7f6e\u4e2d\u7ed1\u5b9a\u60a8\u7684\u5fae\u4fe1\u3002", "qinghu://setup", "", false);
                    }

                    AppApplication instance = AppApplication.getInstance();
                    // The ids are overwritten only when the response carries them, so a null field
                    // keeps the earlier value.
                    if (response.getTaobaoRelationId() != null) {
                        instance.setRelationId("" + response.getTaobaoRelationId());
                    }
                    if (response.getTaobaoSpecialId() != null) {
                        instance.setSpecialId("" + response.getTaobaoSpecialId());
                    }

                    if (response.getUserLevel() != null && getContext() != null) {
                        UserLevel userLevel = response.getUserLevel();
                        // Level 1, level 2 and any higher level each get their own card and role
                        // image; a level of zero or below leaves both images as they were.
                        if (userLevel.getLevel() > 0) {
                            switch (userLevel.getLevel()) {
                                case 1: {
                                    Glide.with(getContext()).load(getContext().getDrawable(R.drawable.card_can_be_senior_colonel)).into(cardImage);
                                    roleImage.setImageResource(R.drawable.ic_tuan);
                                    break;
                                }
                                case 2: {
                                    Glide.with(getContext()).load(getContext().getDrawable(R.drawable.card_can_be_coperator)).into(cardImage);
                                    roleImage.setImageResource(R.drawable.ic_adv_tuan);
                                    break;
                                }
                                case 0: {
                                    roleImage.setImageResource(R.drawable.ic_normal);
                                    break;
                                }
                                default: {
                                    Glide.with(getContext()).load(getContext().getDrawable(R.drawable.card_be_coparator)).into(cardImage);
                                    roleImage.setImageResource(R.drawable.ic_corp);
                                    break;
                                }
                            }
                        }
                    }

                    // These steps run only on status "0". Setting loaded here makes later resumes
                    // skip the profile request, and blockAdapter is already non-null because
                    // bindViews created it.
                    loaded = true;
                    loginButton.setVisibility(View.GONE);
                    blockAdapter.loadMenuIcons();
                    fansCount = response.getFansCount();

                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode, int requestId) {
                // A failed request shows the guest view and leaves loaded false, so the next
                // resume retries.
                showLoggedOutState();
            }
        });


    }

}
