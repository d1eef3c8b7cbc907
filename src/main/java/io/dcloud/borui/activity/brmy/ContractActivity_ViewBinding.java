/*
 * Connects ContractActivity's annotated fields and click handler to views in its layout, and later
 * disconnects them. The constructor looks up each ID under the given root view, casts it to the
 * field's type, and attaches debouncing listeners that forward retry, net_lin and im_back clicks
 * to onViewClicked. unbind nulls the fields and removes the listeners, and may run only once.
 */
package io.dcloud.borui.activity.brmy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.borui.R;

public class ContractActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private ContractActivity target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View retryClick;
  private View netLinClick;
  private View imBackClick;

  public ContractActivity_ViewBinding(ContractActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be inflated or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ContractActivity_ViewBinding(final ContractActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing ID or a view of another type fails here rather than
    // leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.data_question_bank, "field 'recyclerView'", RecyclerView.class);
    target.foot = Utils.findRequiredViewAsType(source, R.id.foot, "field 'foot'", ClassicsFooter.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
    // retry is both a field and a click target, so the view is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
    target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
    retryClick = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap on retry does not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.net_lin, "field 'netLin' and method 'onViewClicked'");
    target.netLin = Utils.castView(view, R.id.net_lin, "field 'netLin'", LinearLayout.class);
    netLinClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // im_back gets only a click listener, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.im_back, "method 'onViewClicked'");
    imBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContractActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what the activity's null checks on recyclerView and textOne rely on to
    // spot a closed screen.
    target.recyclerView = null;
    target.foot = null;
    target.refreshLayout = null;
    target.imgNet = null;
    target.textOne = null;
    target.textTwo = null;
    target.retry = null;
    target.netLin = null;
    target.toolbarTitle = null;

    retryClick.setOnClickListener(null);
    retryClick = null;
    netLinClick.setOnClickListener(null);
    netLinClick = null;
    imBackClick.setOnClickListener(null);
    imBackClick = null;
  }
}
