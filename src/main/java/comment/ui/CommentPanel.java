/*
 * Runs a paged comment list inside a RecyclerView. The Builder supplies the context, views,
 * fragment manager and container id. start then creates a CommentListPresenter, binds the adapters
 * to the presenter's comment list, loads the first page and attaches listeners. The presenter
 * calls back through the CommentListView methods after appending, deleting, changing or finishing
 * a load, and the panel turns these into adapter notifications and loading-view states. Row
 * actions from CommentViewHolder open a delete dialog, a reply sheet, a like request or a detail
 * fragment. Replying and liking require a logged-in session.
 */
package comment.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.comment.add.AddCommentFragment;
import com.draralio.sdk.ui.comment.detail.CommentDetailFragment;
import com.draralio.sdk.ui.comment.list.CommentViewHolder;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadingFooter;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.CustomDialog;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import ad.stats.AdResDrawable;
import com.draralio.sdk.player.R;
import app.data.request.Playlist;
import app.session.SessionManager;
import ad.display2.ToastUtil;

public class CommentPanel implements com.draralio.sdk.ui.comment.list.CommentListView, CommentActionListener, AddCommentFragment.OnCommentAddedListener {

    /**
     * Adapter chain: multiAdapter holds the comment rows, and loadMoreAdapter wraps it with
     * stateAdapter as the footer. Only loadMoreAdapter is set on the RecyclerView, which is why
     * every notify call below goes to it.
     */
    private MultiAdapter multiAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private LoadingFooter stateAdapter;

    private Context context;
    private RecyclerView recyclerView;
    private com.draralio.sdk.ui.comment.list.CommentListPresenter presenter;
    private FragmentManager fragmentManager;
    private LoadingView loadingView;
    private String contentId;
    private int containerId;
    /**
     * Row type handed to CommentViewHolder. initViews reads it only once, so setViewType has an
     * effect only if called before start.
     */
    private int viewType = 2;

    /**
     * Private so that panels come from Builder. A built panel has no presenter or adapters until
     * start runs.
     */
    private CommentPanel() {
    }

    /**
     * Needs a non-null presenter because it binds presenter.getComments(). This is why start
     * creates the presenter before calling this method.
     */
    private void initViews() {
        if (loadingView != null) {
            loadingView.setEmpty("没有评论");
            loadingView.setEmptyDrawable(AdResDrawable.yl_ui_comment_empty);
            loadingView.dismiss();
        }
        multiAdapter = new MultiAdapter();
        CommentViewHolder commentViewHolder = new CommentViewHolder();
        commentViewHolder.setActionListener(this);
        commentViewHolder.setViewType(viewType);
        multiAdapter.register(commentViewHolder);

        stateAdapter = new LoadingFooter(context);
        loadMoreAdapter = new LoadMoreAdapter(multiAdapter, stateAdapter);
        loadMoreAdapter.setPreloadCount(2);
        // The adapter shares the presenter's list, so later edits to presenter.getComments() show up after a
        // notify call.
        multiAdapter.setData(presenter.getComments());

        recyclerView.setAdapter(loadMoreAdapter);
    }

    /**
     * Attached after the first loadNextPage call in start. Every retry path reloads for the
     * contentId that start stored.
     */
    private void initListeners() {
        if (loadingView != null) {
            loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
                @Override
                public void onRetry() {
                    loadingView.showLoading();
                    presenter.loadNextPage(contentId);
                }
            });
        }

        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadNextPage(contentId);
            }

            @Override
            public void onStateChanged(int state) {
                // Only states 2 and 3 change the footer: 2 sets it to NODATA and 3 hides it. Any
                // other value leaves it unchanged.
                switch (state) {
                    case 2:
                        stateAdapter.setState(LoadingFooter.State.NODATA);
                        break;
                    case 3:
                        stateAdapter.hide();
                        break;
                }
            }

            @Override
            public boolean hasMore() {
                return presenter.hasMore();
            }

            @Override
            public boolean isEmpty() {
                // A null list counts as empty, the same as a list of size zero.
                return presenter.getComments() == null || presenter.getComments().size() <= 0;
            }
        });
        stateAdapter.setClickLisener(new LoadingFooter.OnRetryClickListener() {
            @Override
            public void onClick() {
                stateAdapter.setState(LoadingFooter.State.LOADING);
                presenter.loadNextPage(contentId);
            }
        });
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Inserts are reported on loadMoreAdapter so that the footer positions stay in step. The list
     * is made visible again in case onLoadEnded hid it while it was empty.
     */
    @Override
    public void onCommentsAppended(int index, int size) {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        recyclerView.setVisibility(View.VISIBLE);
        loadMoreAdapter.notifyItemRangeInserted(index, size);
    }

    /**
     * Only notifies the adapter; this method does not change the shared list itself.
     */
    @Override
    public void onCommentDeleted(int position, Playlist removed) {
        loadMoreAdapter.notifyItemRemoved(position);
    }

    /**
     * A null new comment is ignored. If the target is in the list, the reply is added to the
     * target's items, its count goes up by one, and its row is rebound. For example, a target at
     * index 3 with 5 replies becomes 6 and position 3 is refreshed. Otherwise the new comment is
     * inserted as a top-level entry at position 0 and the list scrolls to the top.
     */
    @Override
    public void onCommentAdded(int count, Playlist target, Playlist addPlaylist) {
        if (addPlaylist == null) {
            return;
        }

        // A target that is not in the current list falls through to the top-level insert branch.
        if (target != null && presenter.getComments().contains(target)) {
            int index = presenter.getComments().indexOf(target);
            target.getItems().add(addPlaylist);
            target.setReplyCount(target.getReplyCount() + 1);
            onCommentChanged(index);
        } else {
            if (null != presenter.getComments()) {
                presenter.getComments().add(0, addPlaylist);

                if (loadingView != null) {
                    loadingView.dismiss();
                }
                recyclerView.setVisibility(View.VISIBLE);
                loadMoreAdapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The footer ends in NODATA either way. With an empty list, loadingView also shows the given
     * state and the RecyclerView is hidden. onCommentsAppended or a new top-level comment makes
     * the RecyclerView visible again.
     */
    @Override
    public void onLoadEnded(LoadingView.State state) {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        if (!presenter.getComments().isEmpty()) {
            stateAdapter.setState(LoadingFooter.State.NODATA);
        } else {
            if (loadingView != null) {
                loadingView.show(state);
            }
            stateAdapter.setState(LoadingFooter.State.NODATA);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }


    @Override
    public void onDetailClick(Playlist playlist, int position) {
        // A containerId of 0 is the int default left when the Builder never set one, so detail
        // clicks do nothing then. The fragment is added on top of the container and tagged with
        // its simple class name, which lets CommentFragmentUtil remove it.
        if (containerId != 0) {
            FragmentUtil.addFragment(containerId, fragmentManager, CommentDetailFragment.newInstance(playlist));
        }
    }

    /**
     * The order matters. contentId is stored first because the load and retry callbacks read it.
     * The presenter must exist before initViews binds its list, and onCreate runs before the first
     * page load. Calling start again creates a new presenter and new adapters.
     */
    public void start(String contentId) {
        this.contentId = contentId;
        presenter = new com.draralio.sdk.ui.comment.list.CommentListPresenter(context, this);
        initViews();
        presenter.onCreate();
        presenter.loadNextPage(this.contentId);
        initListeners();
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * Every setter is optional. Unset fields stay null or 0. The panel null-checks only
     * loadingView, and fragmentManager on reply, and checks containerId on detail clicks.
     */
    public static class Builder {
        private Context context;
        private RecyclerView recyclerView;
        private int containerId;
        private FragmentManager fragmentManager;
        private LoadingView loadingView;

        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setLoadingView(LoadingView loadingView) {
            this.loadingView = loadingView;
            return this;
        }

        public CommentPanel build() {
            CommentPanel commentPanel = new CommentPanel();
            commentPanel.setContext(this.context);
            commentPanel.setFragmentManager(this.fragmentManager);
            commentPanel.setRecyclerView(this.recyclerView);
            commentPanel.setLoadingView(this.loadingView);
            commentPanel.setContainerId(this.containerId);
            return commentPanel;
        }

    }

    @Override
    public void onDeleteClick(Playlist playlist, int position) {
        showDeleteDialog(playlist, position);
    }

    @Override
    public void onCommentChanged(int position) {
        loadMoreAdapter.notifyItemChanged(position);
    }

    @Override
    public void onReplyClick(Playlist playlist, int position) {
        // Not logged in shows a toast and stops. The toast uses context, so context must be set
        // for this path.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtil.show(context, context.getString(R.string.yl_comment_must_login));
            return;
        }
        // Without a fragment manager the reply sheet cannot be shown, so the click is ignored.
        if (fragmentManager == null) return;
        AddCommentFragment replayFragment = AddCommentFragment.newReplyInstance(playlist);
        replayFragment.setListener(this);
        replayFragment.show(fragmentManager, AddCommentFragment.class.getSimpleName());
    }

    /**
     * The comment is deleted only on confirm. The dialog is cancelled first, then the presenter is
     * asked to delete that comment at the given position.
     */
    private void showDeleteDialog(Playlist playlist, int position) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(context.getString(R.string.yl_del_comment));
        customDialog.setMessage(null);
        customDialog.setConfirmText(context.getString(R.string.yl_ok));
        customDialog.setCancelText(context.getString(R.string.yl_cancel));
        customDialog.setListener(new CustomDialog.Listener() {
            @Override
            public void onConfirm(DialogInterface dialogInterface) {
                dialogInterface.cancel();
                presenter.deleteComment(playlist, position);
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // onCancel guards against a null dialog interface, unlike onConfirm.
                if (dialogInterface != null) {
                    dialogInterface.cancel();
                }
            }
        });
        customDialog.show();
    }


    @Override
    public void onLikeClick(Playlist playlist, int position) {
        // Liking follows the same login gate as replying, but with its own message.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtil.show(context, context.getString(R.string.yl_like_comment_must_login));
            return;
        }
        presenter.likeComment(playlist, position);
    }
}
