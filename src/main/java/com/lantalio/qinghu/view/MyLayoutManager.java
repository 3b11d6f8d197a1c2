/*
 * Linear layout manager that makes a RecyclerView page one child at a time and reports page
 * changes to an optional PageListener. When attached to a window, it registers itself as the child
 * attach listener and attaches a PagerSnapHelper so scrolling settles on a single child. An
 * attached child triggers onSelectPage and a detached child triggers onStopPage. When scrolling
 * goes idle, the snapped child triggers onSelectPage again.
 */
package com.lantalio.qinghu.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.PageListener;

public  class MyLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
  private   PagerSnapHelper  snapHelper;
  private PageListener  pageListener;
  public MyLayoutManager(Context context) {
    this(context, RecyclerView.VERTICAL, false);
  }

  public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
      snapHelper = new PagerSnapHelper();
  }

  public void setPageListener(PageListener pageListener) {
    this.pageListener = pageListener;
  }

  @Override
  public boolean canScrollVertically() {
    // Reports vertical scrolling as possible for any orientation given to the constructor.
    return true;
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {

      super.onAttachedToWindow(view);
      view.addOnChildAttachStateChangeListener(this);
      // attachToRecyclerView installs the helper as the fling listener. It throws
      // IllegalStateException if the RecyclerView already has a different fling listener.
      snapHelper.attachToRecyclerView(view);
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {


    return super.scrollVerticallyBy(dy, recycler, state);
  }

  @Override
  public void onChildViewAttachedToWindow( @NonNull View view) {


    if (null != pageListener) {
      pageListener.onSelectPage(view);
    }

  }

  @Override
  public void onChildViewDetachedFromWindow(@NonNull View view) {

    if (null != pageListener) {
      pageListener.onStopPage(view);
    }
  }

  @Override
  public void onScrollStateChanged(int state) {
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      // A page can get onSelectPage twice, once when it attaches and again when it snaps into
      // place, so listeners receive repeats.
      View view = snapHelper.findSnapView(this);
      if (null != view && null != pageListener) {
        pageListener.onSelectPage(view);
      }
    }
    super.onScrollStateChanged(state);
  }
}
