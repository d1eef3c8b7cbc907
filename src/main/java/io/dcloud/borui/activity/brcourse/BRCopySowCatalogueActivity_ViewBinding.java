/*
 * Connects BRCopySowCatalogueActivity to its layout: the constructor looks up each bound view by
 * id in the given root, casts it to the field's type, and stores it in the activity's field. The
 * text_two and retry views also get a debouncing click listener that forwards to onViewClicked.
 * unbind reverses this by clearing every field and both listeners, after which the activity's null
 * checks stop callbacks from touching views.
 */
package io.dcloud.borui.activity.brcourse;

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

/**
 * One instance serves one activity. target stays set until unbind, and the two click views are
 * kept only so their listeners can be removed later.
 */
public class BRCopySowCatalogueActivity_ViewBinding implements Unbinder {
  private BRCopySowCatalogueActivity target;

  private View textTwoClickView;
  private View retryClickView;

  public BRCopySowCatalogueActivity_ViewBinding(BRCopySowCatalogueActivity target) {
    // With no root given, views are searched in the activity window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BRCopySowCatalogueActivity_ViewBinding(final BRCopySowCatalogueActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type, so a layout change cannot leave a field silently null here.
    target.copySowCatalogueImg = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_img, "field 'copySowCatalogueImg'", ImageView.class);
    target.copySowCatalogueTitle = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_title, "field 'copySowCatalogueTitle'", TextView.class);
    target.copySowCatalogueRl = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_rl, "field 'copySowCatalogueRl'", RelativeLayout.class);
    target.copySowCatalogueRecyclerView = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_recycler_view, "field 'copySowCatalogueRecyclerView'", RecyclerView.class);
    target.copySowCatalogueFoot = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_foot, "field 'copySowCatalogueFoot'", ClassicsFooter.class);
    target.copySowCatalogueRefreshLayout = Utils.findRequiredViewAsType(source, R.id.copy_sow_catalogue_refreshLayout, "field 'copySowCatalogueRefreshLayout'", SmartRefreshLayout.class);
    target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    // text_two and retry are looked up once as plain views, because the same view is used both for
    // the field cast and for the click wiring.
    view = Utils.findRequiredView(source, R.id.text_two, "field 'textTwo' and method 'onViewClicked'");
    target.textTwo = Utils.castView(view, R.id.text_two, "field 'textTwo'", TextView.class);
    textTwoClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and passes the clicked view on, so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
    target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
    target.courseAuditionNullImg = Utils.findRequiredViewAsType(source, R.id.course_audition_null_img, "field 'courseAuditionNullImg'", ImageView.class);
    target.courseAuditionNullTexta = Utils.findRequiredViewAsType(source, R.id.course_audition_null_texta, "field 'courseAuditionNullTexta'", TextView.class);
    target.courseAuditionNullRl = Utils.findRequiredViewAsType(source, R.id.course_audition_null_rl, "field 'courseAuditionNullRl'", RelativeLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    // ll is a RelativeLayout in the layout despite its name, and the field type in the activity
    // matches this cast.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BRCopySowCatalogueActivity target = this.target;
    // A second unbind throws instead of doing nothing, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so any later unbind sees the cleared state.
    this.target = null;

    target.copySowCatalogueImg = null;
    target.copySowCatalogueTitle = null;
    target.copySowCatalogueRl = null;
    target.copySowCatalogueRecyclerView = null;
    target.copySowCatalogueFoot = null;
    target.copySowCatalogueRefreshLayout = null;
    target.imgNet = null;
    target.textOne = null;
    target.textTwo = null;
    target.retry = null;
    target.netLin = null;
    target.courseAuditionNullImg = null;
    target.courseAuditionNullTexta = null;
    target.courseAuditionNullRl = null;
    target.rl = null;
    target.ll = null;

    // Removing the listeners stops later clicks from reaching an activity whose fields are now
    // null.
    textTwoClickView.setOnClickListener(null);
    textTwoClickView = null;
    retryClickView.setOnClickListener(null);
    retryClickView = null;
  }
}
