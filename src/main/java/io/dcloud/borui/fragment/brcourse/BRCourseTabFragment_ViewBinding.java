/*
 * Binds BRCourseTabFragment's views. The constructor looks up every required view in the source
 * view, casts it and stores it in the target's field. It also attaches debouncing click listeners
 * to recycler_view and btn that call onViewClicked. unbind clears those fields and detaches both
 * listeners, and it can run only once per binding.
 */
package io.dcloud.borui.fragment.brcourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.borui.R;

public class BRCourseTabFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets it to null to mark the binding as cleared.
   */
  private BRCourseTabFragment target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View recyclerViewView;

  private View btnView;

  public BRCourseTabFragment_ViewBinding(final BRCourseTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, using the description text in its error
    // message.
    view = Utils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView' and method 'onViewClicked'");
    target.mRecyclerView = Utils.castView(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    recyclerViewView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'imgbtn' and method 'onViewClicked'");
    target.imgbtn = Utils.castView(view, R.id.btn, "field 'imgbtn'", ImageView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views are bound to fields only, with no listeners.
    target.foot = Utils.findRequiredViewAsType(source, R.id.foot, "field 'foot'", ClassicsFooter.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.course_img, "field 'courseImg'", ImageView.class);
    target.courseText = Utils.findRequiredViewAsType(source, R.id.course_text, "field 'courseText'", TextView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", RelativeLayout.class);
    target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
    target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Works on a local copy because this.target is nulled first; a second call finds null and
    // throws.
    BRCourseTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.imgbtn = null;
    target.foot = null;
    target.refreshLayout = null;
    target.ll = null;
    target.courseImg = null;
    target.courseText = null;
    target.fl = null;
    target.imgNet = null;
    target.textOne = null;
    target.textTwo = null;
    target.retry = null;
    target.netLin = null;

    // Removing the listeners means these views no longer hold a reference to the fragment after
    // unbinding.
    recyclerViewView.setOnClickListener(null);
    recyclerViewView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
