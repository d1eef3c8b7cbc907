/*
 * Binds thirteen views of the live fragment's layout into its fields by id and type, and clears
 * them again on unbind. It attaches no click listeners, so it keeps no views of its own and unbind
 * only nulls the fragment's fields.
 */
package io.dcloud.borui.fragment.brlivestreaming;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.borui.R;

/**
 * Butter Knife binding of BRLiveFragment.
 */
public class BRLiveFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees the null and throws.
   */
  private BRLiveFragment target;

  /**
   * Each lookup throws if its id is absent from source or the view has a different class, so the
   * layout must hold all thirteen ids with these types.
   */
  public BRLiveFragment_ViewBinding(BRLiveFragment target, View source) {
    this.target = target;

    target.courseRecordEmptyImg = Utils.findRequiredViewAsType(source, R.id.course_record_empty_img, "field 'courseRecordEmptyImg'", ImageView.class);
    target.courseRecordEmptyText = Utils.findRequiredViewAsType(source, R.id.course_record_empty_text, "field 'courseRecordEmptyText'", TextView.class);
    target.courseRecordEmptyRl = Utils.findRequiredViewAsType(source, R.id.course_record_empty_rl, "field 'courseRecordEmptyRl'", RelativeLayout.class);
    target.courseRecordFoot = Utils.findRequiredViewAsType(source, R.id.course_record_foot, "field 'courseRecordFoot'", ClassicsFooter.class);
    target.courseRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_record_recycler_view, "field 'courseRecordRecyclerView'", RecyclerView.class);
    target.courseRecordRefreshLayout = Utils.findRequiredViewAsType(source, R.id.course_record_refreshLayout, "field 'courseRecordRefreshLayout'", SmartRefreshLayout.class);
    target.courseRecordFramelayout = Utils.findRequiredViewAsType(source, R.id.course_record_framelayout, "field 'courseRecordFramelayout'", FrameLayout.class);
    target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
    // retry is bound here as a plain TextView with no listener, so any click handling for it is
    // not set up by this binding.
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
    target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  /**
   * Clears target first, then nulls each bound field so the fragment no longer holds views of a
   * destroyed layout.
   */
  @Override
  public void unbind() {
    BRLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseRecordEmptyImg = null;
    target.courseRecordEmptyText = null;
    target.courseRecordEmptyRl = null;
    target.courseRecordFoot = null;
    target.courseRecordRecyclerView = null;
    target.courseRecordRefreshLayout = null;
    target.courseRecordFramelayout = null;
    target.imgNet = null;
    target.textOne = null;
    target.textTwo = null;
    target.retry = null;
    target.netLin = null;
    target.rl = null;
  }
}
