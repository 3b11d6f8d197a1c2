/*
 * Shows the comment list for one data id inside the container it was added to. newInstance packs
 * the id and a source code into the arguments. After onCreateView has inflated the layout,
 * onActivityCreated finds the views, wires the clicks, reads the arguments and builds a
 * CommentPanel that loads comments into the RecyclerView. Adding a comment requires login and a
 * phone number, and closing removes the fragment and notifies a dismiss listener picked by the
 * source code.
 */
package com.draralio.sdk.ui.comment.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.comment.add.AddCommentFragment;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import app.session.SessionManager;
import ad.display2.ToastUtil;
import com.draralio.sdk.player.R;
import ad.stats.ViewIds;
import comment.ui.CommentPanel;
import comment.ui.FragmentUtil;
import ui.listener.CommentManager;
import ui.listener.PlayerManager;

public class CommentFragment extends BaseFragment{

    private String dataId;

    private LoadingView loadingView;
    private RecyclerView recyclerView;

    private View closeButton;
    private View addCommentView;

    private Context context;
    private CommentPanel commentController;

    private View rootView;

    //评论来源，决定关闭时通知哪个管理器（0 或 10）
    private int commentFrom = 0;
    //大于1时显示添加评论入口
    private int commentMode = 2;

    /**
     * The id is stored with putSerializable but read back with getString, which returns it because
     * the stored value is a String.
     */
    public static CommentFragment newInstance(String dataId, int commentFrom){
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataId);
        bundle.putInt("COMMENT_FROM", commentFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindListeners() {

        addCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!SessionManager.getInstance().isLoggedIn()){
                    ToastUtil.show(context, context.getString(R.string.yl_like_comment_must_login));
                    return;
                }
                if(!SessionManager.getInstance().hasPhone()){
                    ToastUtil.show(context, context.getString(R.string.yl_like_comment_phone));
                    return;
                }
                // dataId and commentController are read at click time, so the values assigned
                // later in onActivityCreated are the ones used, even though this listener is bound
                // first.
                AddCommentFragment addCommentFragment = AddCommentFragment.newInstance(dataId);
                addCommentFragment.setCommentController(commentController);
                addCommentFragment.show(getFragmentManager(),AddCommentFragment.class.getSimpleName());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtil.removeFragment(getFragmentManager(), CommentFragment.class.getSimpleName());

                // A commentFrom of 0, also the default when the argument is missing, goes to
                // PlayerManager and 10 goes to CommentManager. Any other value, or a missing
                // listener, ends after removal.
                if (commentFrom == 0){
                    if (PlayerManager.getInstance().getListener() == null){
                        return;
                    }
                    PlayerManager.getInstance().getListener().onDismiss();
                }else if (commentFrom == 10){
                    if (CommentManager.getInstance().getDismissListener() == null){
                        return;
                    }
                    CommentManager.getInstance().getDismissListener().onDismiss();
                }
            }
        });

    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(ViewIds.loading_view);

        closeButton = rootView.findViewById(ViewIds.ic_close_comment);
        addCommentView = rootView.findViewById(ViewIds.layout_add_comment);
        // Visibility is decided only here: setCommentMode(1) called earlier hides the entry, while
        // a later call changes the panel's view type but leaves the entry as it is.
        if (commentMode > 1) {
            addCommentView.setVisibility(View.VISIBLE);
        }else{
            addCommentView.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.rv_video);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindListeners();
        Bundle bundle = getArguments();
        // With no arguments, dataId stays null, commentFrom keeps 0, and the panel is started with
        // null.
        dataId = null;
        if (bundle != null) {
            dataId = bundle.getString("data","");
            commentFrom = bundle.getInt("COMMENT_FROM");
        }
        // getView is set by now, and its parent is the container the fragment was added to.
        View parentView = (View) getView().getParent();
        int containerId = parentView.getId();
        CommentPanel.Builder builder = new CommentPanel.Builder();
        builder.setContext(context);
        builder.setFragmentManager(getFragmentManager());
        builder.setRecyclerView(recyclerView);
        builder.setLoadingView(loadingView);
        builder.setContainerId(containerId);
        commentController = builder.build();
        commentController.setViewType(commentMode);
        commentController.start(dataId);
        loadingView.show(LoadingView.State.LOADING);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context =context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the layout parameters of the XML root element; the
        // fragment framework adds the returned view to the container itself.
        rootView = inflater.inflate(R.layout.yl_fragment_comment, null);
        return rootView;
    }

    //更新评论列表的显示模式
    public void setCommentMode(int mode){
        // This works before or after onActivityCreated: before, only the field is set and read
        // later; after, the live panel is updated too.
        this.commentMode = mode;
        if (commentController != null){
            commentController.setViewType(commentMode);
        }

    }
}
