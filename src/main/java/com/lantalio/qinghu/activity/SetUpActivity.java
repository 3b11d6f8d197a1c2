/*
 * Settings screen for a signed-in user. On creation it sends the user to the login screen when no
 * user id is stored. Otherwise it connects its rows to one click handler and fetches the base
 * profile, which fills the nickname, the avatar and the WeChat-binding label. The nickname field
 * becomes editable on tap and is posted on Enter. The avatar row opens an image picker whose
 * cropped result is uploaded, and the WeChat row runs a social login whose auth code goes to a
 * bind endpoint. After a nickname or avatar update succeeds, the static personFragment, when set,
 * is told to reload and the screen closes.
 */
package com.lantalio.qinghu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.fragment.PersonFragment;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.util.ImageSelectConfig;
import com.lantalio.qinghu.util.MarkerInterface;
import com.lantalio.qinghu.util.UpgradeHelper;
import com.lantalio.qinghu.view.RoundImageView;
import com.lantalio.qinghu.view.StyledDialog;
import com.zfy.social.core.listener.OnLoginStateListener;
import com.zfy.social.core.manager.LoginManager;
import com.zfy.social.core.model.LoginResult;

import app.dto.UserProfileResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SetUpActivity extends BaseActivity implements View.OnClickListener, MarkerInterface {
    public ImageView backButton;
    public RoundImageView avatarView;
    public LinearLayout avatarLayout;
    public LinearLayout nickNameLayout;
    public LinearLayout bindWechatLayout;
    public LinearLayout accountLayout;
    public LinearLayout pushSetLayout;
    public LinearLayout browsingRecordsLayout;
    public TextView loginOutView;
    public TextView nickNameView;
    public TextView partnerTimeView;
    public TextView wechatView;
    public TextView checkVersionView;
    public LinearLayout myCollectionLayout;
    /**
     * Static, so it is shared by every instance and outlives this activity; it is assigned outside
     * this class, and each use checks it for null before asking it to reload after a profile
     * change.
     */
    public static PersonFragment personFragment;

    @Override
    public void onClick(View view) {
        // One handler serves every view registered with this in onCreate; the account,
        // push-settings and browsing-records rows have no case here, so their clicks fall through
        // the switch and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_avatar:
                //显示图片选择器
                openImagePicker(this, 100);
                break;
            case R.id.ll_nick_name:
                //启动编辑昵称
            case R.id.tv_nick_name:
                // The nick-name row case has no break, so tapping either the row or the text
                // itself switches the view to plain text input; the edit is committed by the Enter
                // key listener set in onCreate.
                nickNameView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.ll_bind_wechat:
                //微信授权登录
                LoginManager.login(this, 201, new OnLoginStateListener() {
                    @Override
                    public void onState(Activity activity, LoginResult loginResult) {
                        // Only a result whose state is 2 forwards the WeChat auth code to the
                        // server; any other state is ignored without feedback.
                        if (loginResult.state == 2) {
                            //通知服务器启用微信获取用户信息
                            bindWechat(loginResult.wxAuthCode);
                        }
                    }
                });
                break;
            case R.id.tv_login_out:
                // Clears the stored session, then finishes and ends the whole process with status
                // 0, so the break below is never reached.
                AppApplication.getInstance().clearSession();
                showToast("退出成功");
                this.finish();
                System.exit(0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user id the login screen is started and this activity finishes before
        // setContentView, so no view field is assigned; the return keeps the code below from
        // touching them.
        if (TextUtils.isEmpty(AppApplication.getInstance().getUserId())) {
            Intent intent= new Intent(SetUpActivity.this,LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_set_up);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        this.avatarView = (RoundImageView) findViewById(R.id.iv_person_avatar);


        this.avatarLayout = (LinearLayout) findViewById(R.id.ll_avatar);
        avatarLayout.setOnClickListener(this);


        this.nickNameLayout = (LinearLayout) findViewById(R.id.ll_nick_name);
        this.nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        nickNameLayout.setOnClickListener(this);
        nickNameView.setOnClickListener(this);

        this.bindWechatLayout = (LinearLayout) findViewById(R.id.ll_bind_wechat);
        bindWechatLayout.setOnClickListener(this);

        this.accountLayout = (LinearLayout) findViewById(R.id.ll_account);
        accountLayout.setOnClickListener(this);

        this.pushSetLayout = (LinearLayout) findViewById(R.id.ll_push_set);
        pushSetLayout.setOnClickListener(this);

        this.browsingRecordsLayout = (LinearLayout) findViewById(R.id.ll_browsing_records);
        browsingRecordsLayout.setOnClickListener(this);

        this.loginOutView = (TextView) findViewById(R.id.tv_login_out);
        loginOutView.setOnClickListener(this);

        this.partnerTimeView = (TextView) findViewById(R.id.tv_partner_time);
        this.wechatView = (TextView) findViewById(R.id.tv_wechat);
        myCollectionLayout = (LinearLayout)findViewById(R.id.ll_my_collection);

        // Any Enter key event, whatever its action, submits the nickname and is consumed; every
        // other key returns false and keeps the view's default handling.
        nickNameView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if((keyCode == KeyEvent.KEYCODE_ENTER)){
                    updateNickName();
                    return true;
                }
                return false;
            }
        });

        this.checkVersionView = (TextView) findViewById(R.id.tv_check_new_version);
        // The profile request starts only after every view its callback writes to (nickname,
        // avatar, WeChat label and bind row) has been looked up.
        loadUserInfo();
        UpgradeHelper.checkUpgrade(this,checkVersionView, Gravity.END | Gravity.CENTER_VERTICAL);
        checkVersionView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((MainActivity)MainActivity.getTopActivity()).checkUpdate(SetUpActivity.this);
            }
        });
        myCollectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetUpActivity.this,CollectionAndNaviRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 更新用户信息（昵称）
     */
    private void updateNickName() {
        String nickName = nickNameView.getText().toString();
        // Whitespace-only input, such as three spaces, trims to length 0 and only shows the
        // prompt; otherwise the untrimmed text is sent, so leading or trailing spaces reach the
        // server.
        if (nickName != null && nickName.trim().length() != 0) {
            // Input is turned off before the post so the field cannot be edited while it is in
            // flight; after an error it stays off until the user taps the row or text again.
            nickNameView.setInputType(InputType.TYPE_NULL);
            FormHttpRequest formHttpRequest = RequestFactory.post();
            formHttpRequest.addParam("nickname", nickName);
            formHttpRequest.url("https://gate.example/services/qhuser/api/update-user-nickname");
            formHttpRequest.build().execute(new JsonCallback<UserProfileResponse>(new ResponseParser()) {
                @Override
                public void onResponse(UserProfileResponse response, int id) {
                    if(personFragment!=null)
                        personFragment.loadFullUserInfo();
                    SetUpActivity.this.finish();
                }

                @Override
                public void onError(Call call, Exception e, int id, int retryCount) {
                    Toast.makeText(SetUpActivity.this, "用户信息更新失败，网络请求错误", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            showToast("请输入昵称");
        }
    }


    /**
     * 绑定微信
     *
     * @param authCode 微信授权信息
     */
    private void bindWechat(String authCode) {
        RequestBuilder requestBuilder = RequestFactory.get();
        requestBuilder.url("https://gate.example/services/qhuser/api/wxBind?code=" + authCode);
        requestBuilder.build().execute(new JsonCallback<UserProfileResponse>(new ResponseParser()) {
            @Override
            public void onResponse(UserProfileResponse result, int id) {//请求是否成功的回调
                // Status is compared as the string "200"; any other status leaves the screen
                // unchanged and silent.
                if ("200".equals(result.getStatus())) {
                    StyledDialog.showStyledDialogWithSound(SetUpActivity.this,"绑定提示","恭喜您微信绑定成功","","",false);
                    // Nickname, avatar and label are updated in place from the bind response
                    // rather than by reloading the profile; unlike loadUserInfo, this path leaves
                    // the bind row enabled.
                    if (null != result.getUserInfo()) {
                        nickNameView.setText(result.getUserInfo().getNickName());
                        com.bumptech.glide.Glide.with(SetUpActivity.this).load(Uri.parse(result.getUserInfo().getPct())).into(avatarView);
                        //更改绑定微信的文案
                        wechatView.setText("微信已绑定(" + result.getUserInfo().getNickName() + ")");
                        if(personFragment!=null)
                            personFragment.loadBaseUserInfo();
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int retryCount) {
                Toast.makeText(SetUpActivity.this, "授权失败，网络请求错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        RequestBuilder requestBuilder = RequestFactory.get();
        requestBuilder.url("https://gate.example/services/qhuser/api/base-user-info");
        requestBuilder.build().execute(new JsonCallback<UserProfileResponse>(new ResponseParser()) {
            @Override
            public void onResponse(UserProfileResponse result, int id) {//请求是否成功的回调
                if ("200".equals(result.getStatus())) {
                    if (null != result.getUserInfo()) {
                        if (result.getUserInfo().getNickName() != null) {
                            nickNameView.setText(result.getUserInfo().getNickName());
                        }
                        (result.getUserInfo().getPct() != null
                                ? com.bumptech.glide.Glide.with(SetUpActivity.this).load(Uri.parse(result.getUserInfo().getPct()))
                                : com.bumptech.glide.Glide.with(SetUpActivity.this)
                                .load(SetUpActivity.this.getDrawable(R.drawable.default_user_ico))).into(avatarView);

                    }
                    // The bound label uses the profile nickname when profile info is present; the
                    // row is disabled once bound.
                    if (result.getUserAccountInfoDTO() != null && !TextUtils.isEmpty(result.getUserAccountInfoDTO().getWechat())) {
                        wechatView.setText("微信已绑定(" + (result.getUserInfo() != null ? result.getUserInfo().getNickName() : "") + ")");
                        bindWechatLayout.setEnabled(false);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int retryCount) {
                Toast.makeText(SetUpActivity.this, "用户信息获取失败，网络请求错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void openImagePicker(Activity activity, int requestCode) {
        // Configures single selection, a 160 by 160 crop with a circular dim layer, and
        // compression; the pick is delivered to the listener below rather than through
        // onActivityResult.
        PictureSelectionModel picSelector = PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage());

        picSelector.selectionMode(1);
        picSelector.cropImageWideHigh(160, 160);
        picSelector.circleDimmedLayer(true);

        picSelector.isCompress(true);
        picSelector.isEnableCrop(true);

        picSelector.imageEngine(ImageSelectConfig.getEngine());

        picSelector.forResult(new OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia>() {
            @Override
            public void onResult(List<com.luck.picture.lib.entity.LocalMedia> medias) {//已选列表
                // Takes the first selected item; a cropped item uploads its crop output path,
                // otherwise the original file path is used.
                com.luck.picture.lib.entity.LocalMedia media = medias.get(0);
                uploadAvatar(media.isCut() ? media.getCutPath() : media.getPath());
            }

            @Override
            public void onCancel() {//取消回调

            }
        });
    }

    public void uploadAvatar(String uri) {
        Log.i("SetUpActivity", "照片路径---"+uri);
        final RequestOptions options = RequestOptions.circleCropTransform();
        // The picked image is shown circle-cropped right away, before the file check and before
        // the server answers; a successful upload then replaces it with the image from
        // getExtraData.
        com.bumptech.glide.Glide.with(this).load(uri).apply(options).into(avatarView);
        File picFile = new File(uri);
        // A missing file stops here with a toast and sends no request, though the local preview
        // above has already been requested.
        if (!picFile.exists()) {
            showToast("文件不存在");
            return;
        }

        FormHttpRequest formHttpRequest = RequestFactory.post();
        // Sent as a multipart part named file, carrying the file's own name.
        formHttpRequest.addFile("file", picFile.getName(), picFile);
        formHttpRequest.url("https://gate.example/services/qhuser/api/update-user-pic");
        formHttpRequest.build().execute(new JsonCallback<UserProfileResponse>(new ResponseParser()) {
            @Override
            public void onResponse(UserProfileResponse response, int id) {
                // Reuses the same circle-crop options as the preview, then refreshes the fragment
                // and closes the screen, as a nickname update does.
                com.bumptech.glide.Glide.with(SetUpActivity.this).load(response.getExtraData())
                        .apply(options).into(avatarView);
                if(personFragment!=null)
                    personFragment.loadFullUserInfo();
                SetUpActivity.this.finish();
            }

            @Override
            public void onError(Call call, Exception e, int id, int retryCount) {
                Toast.makeText(SetUpActivity.this, "用户信息更新失败，网络请求错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("SetUpActivity", "照片回调");
        // Handles picker results that arrive through the activity-result route with request code
        // 100; unlike the listener path it always takes each item's crop path and uploads only the
        // first.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                List<com.luck.picture.lib.entity.LocalMedia> photoList = PictureSelector.obtainMultipleResult(data);
                List<String> uriList = new ArrayList<>();
                for(com.luck.picture.lib.entity.LocalMedia media:photoList){
                    uriList.add(media.getCutPath());
                }

                uploadAvatar(uriList.get(0));
            } else {
                Log.i("SetUpActivity", "照片回调失败");
            }
        }
    }
}
