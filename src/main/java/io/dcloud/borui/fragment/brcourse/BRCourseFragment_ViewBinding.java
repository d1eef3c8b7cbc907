/*
 * Binds the course fragment's views into the fragment's fields and routes eight clickable views to
 * its single onViewClicked method. The constructor looks up each id in source and casts it to the
 * field's declared type. For clickable views it also keeps the view in a private field of this
 * class. unbind later clears every fragment field and detaches those listeners, and may run only
 * once per binding. Butter Knife's bind finds a binding by the target class name plus _ViewBinding
 * and calls a (target, View) constructor, so both the class name and that signature must stay as
 * they are.
 */
package io.dcloud.borui.fragment.brcourse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.borui.R;

/**
 * Butter Knife binding of BRCourseFragment, written by hand like the generated ones.
 */
public class BRCourseFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is what marks the binding as already
   * cleared.
   */
  private BRCourseFragment target;

  /**
   * Clickable views kept apart from the fragment's fields, because unbind nulls those fields first
   * and then still needs these views to remove their listeners.
   */
  private View retryView;
  private View allView;
  private View rlCollectionView;
  private View rlWrongView;
  private View rlRecodeView;
  private View courseAuditionDataTabTextView;
  private View trialRetryView;
  private View courseAuditionTabTextView;

  /**
   * Each findRequired call throws if source has no view with that id, or, for the AsType and
   * castView forms, if the view is not of the given class. The quoted text names the field and
   * method in that error, so a layout change that drops or retypes any of these ids makes binding
   * fail at once.
   */
  public BRCourseFragment_ViewBinding(final BRCourseFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, between finding it and storing it in its matching private
    // field.
    View view;
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.imgNet = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'imgNet'", ImageView.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
    // Each clickable view goes through the same four steps: find it, cast it into the fragment's
    // field, keep it for unbind, then attach a listener; the cast result and the kept reference
    // are the same view object.
    view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
    target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
    retryView = view;
    // Butter Knife's DebouncingOnClickListener uses one enabled flag shared by all its instances
    // and re-enables it by posting to the main thread, so a double tap, or taps on two bound views
    // in the same pass, reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every one of the eight listeners calls the same target method with the clicked view, so
        // the view passed in is the only thing that tells the clicks apart.
        target.onViewClicked(p0);
      }
    });
    // Second retry control; it is bound like retry and shares the same click handler.
    view = Utils.findRequiredView(source, R.id.trial_retry, "field 'trialRetry' and method 'onViewClicked'");
    target.trialRetry = Utils.castView(view, R.id.trial_retry, "field 'trialRetry'", TextView.class);
    trialRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.netLin = Utils.findRequiredViewAsType(source, R.id.net_lin, "field 'netLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_collection, "field 'rlCollection' and method 'onViewClicked'");
    target.rlCollection = Utils.castView(view, R.id.rl_collection, "field 'rlCollection'", LinearLayout.class);
    rlCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recode, "field 'rlRecode' and method 'onViewClicked'");
    target.rlRecode = Utils.castView(view, R.id.rl_recode, "field 'rlRecode'", LinearLayout.class);
    rlRecodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wrong, "field 'rlWrong' and method 'onViewClicked'");
    target.rlWrong = Utils.castView(view, R.id.rl_wrong, "field 'rlWrong'", LinearLayout.class);
    rlWrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field counts is filled from the view with id count; the field and id names differ here,
    // so renaming either needs both sides checked.
    target.counts = Utils.findRequiredViewAsType(source, R.id.count, "field 'counts'", TextView.class);
    target.courseText = Utils.findRequiredViewAsType(source, R.id.course_text, "field 'courseText'", TextView.class);
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.course_img, "field 'courseImg'", ImageView.class);
    // courseMinute, courseDay and courseAddupMinute are bound as LinearLayout containers, not
    // TextView, so the fragment receives layouts here, not text views.
    target.courseMinute = Utils.findRequiredViewAsType(source, R.id.course_minute, "field 'courseMinute'", LinearLayout.class);
    target.courseDay = Utils.findRequiredViewAsType(source, R.id.course_day, "field 'courseDay'", LinearLayout.class);
    target.courseAddupMinute = Utils.findRequiredViewAsType(source, R.id.course_addup_minute, "field 'courseAddupMinute'", LinearLayout.class);
    target.courseToplineToptext = Utils.findRequiredViewAsType(source, R.id.course_topline_toptext, "field 'courseToplineToptext'", TextView.class);
    target.courseToplineButtontext = Utils.findRequiredViewAsType(source, R.id.course_topline_buttontext, "field 'courseToplineButtontext'", TextView.class);
    target.courseToprl = Utils.findRequiredViewAsType(source, R.id.course_toprl, "field 'courseToprl'", RelativeLayout.class);
    target.courseTopline = Utils.findRequiredViewAsType(source, R.id.course_topline, "field 'courseTopline'", LinearLayout.class);
    target.courseRl = Utils.findRequiredViewAsType(source, R.id.course_rl, "field 'courseRl'", RelativeLayout.class);
    target.zhu = Utils.findRequiredViewAsType(source, R.id.zhu, "field 'zhu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all, "field 'all' and method 'onViewClicked'");
    target.all = Utils.castView(view, R.id.all, "field 'all'", TextView.class);
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dayCo = Utils.findRequiredViewAsType(source, R.id.day_co, "field 'dayCo'", TextView.class);
    target.eoDay = Utils.findRequiredViewAsType(source, R.id.eo_day, "field 'eoDay'", TextView.class);
    target.courseAuditionNullTexta = Utils.findRequiredViewAsType(source, R.id.course_audition_null_texta, "field 'courseAuditionNullTexta'", TextView.class);
    target.courseAuditionNullTextb = Utils.findRequiredViewAsType(source, R.id.course_audition_null_textb, "field 'courseAuditionNullTextb'", TextView.class);
    target.courseAuditionNullTextc = Utils.findRequiredViewAsType(source, R.id.course_audition_null_textc, "field 'courseAuditionNullTextc'", TextView.class);
    target.courseAuditionNullImg = Utils.findRequiredViewAsType(source, R.id.course_audition_null_img, "field 'courseAuditionNullImg'", ImageView.class);
    // The audition list's RecyclerView, its SmartRefreshLayout and, further down, that layout's
    // ClassicsFooter are each bound to their own field, so each can be reached directly.
    target.courseAuditionRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_audition_recycler_view, "field 'courseAuditionRecyclerView'", RecyclerView.class);
    target.courseAuditionRefreshLayout = Utils.findRequiredViewAsType(source, R.id.course_audition_refreshLayout, "field 'courseAuditionRefreshLayout'", SmartRefreshLayout.class);
    target.courseAuditionRl = Utils.findRequiredViewAsType(source, R.id.course_audition_rl, "field 'courseAuditionRl'", RelativeLayout.class);
    target.courseAuditionNullRl = Utils.findRequiredViewAsType(source, R.id.course_audition_null_rl, "field 'courseAuditionNullRl'", RelativeLayout.class);
    target.courseAuditionFramelayout = Utils.findRequiredViewAsType(source, R.id.course_audition_framelayout, "field 'courseAuditionFramelayout'", FrameLayout.class);
    // Despite its name, activityRecyclerView is cast to CoordinatorLayout; the class passed here
    // must match both the field's type and the layout's view, or binding throws.
    target.activityRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'activityRecyclerView'", CoordinatorLayout.class);
    target.activityRl = Utils.findRequiredViewAsType(source, R.id.activity_rl, "field 'activityRl'", RelativeLayout.class);
    target.courseAuditionFoot = Utils.findRequiredViewAsType(source, R.id.course_audition_foot, "field 'courseAuditionFoot'", ClassicsFooter.class);
    view = Utils.findRequiredView(source, R.id.course_audition_data_tab_text, "field 'courseAuditionDataTabText' and method 'onViewClicked'");
    target.courseAuditionDataTabText = Utils.castView(view, R.id.course_audition_data_tab_text, "field 'courseAuditionDataTabText'", TextView.class);
    courseAuditionDataTabTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_audition_tab_text, "field 'courseAuditionTabText' and method 'onViewClicked'");
    // courseAuditionTabText is a RelativeLayout, not a TextView, yet it is clickable like the
    // others.
    target.courseAuditionTabText = Utils.castView(view, R.id.course_audition_tab_text, "field 'courseAuditionTabText'", RelativeLayout.class);
    courseAuditionTabTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lin = Utils.findRequiredViewAsType(source, R.id.lin, "field 'lin'", LinearLayout.class);
    target.courseButtonline = Utils.findRequiredViewAsType(source, R.id.course_buttonline, "field 'courseButtonline'", LinearLayout.class);
  }

  /**
   * Must be called at most once, after which every bound field of the fragment is null and no
   * bound view still calls back into it.
   */
  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the field can be nulled first and the
    // fragment's fields still reached below.
    BRCourseFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment outlive its view hierarchy without keeping those
    // views reachable; code touching these fields after unbind gets null.
    target.appbar = null;
    target.tab = null;
    target.pager = null;
    target.ll = null;
    target.imgNet = null;
    target.textOne = null;
    target.textTwo = null;
    target.retry = null;
    target.trialRetry = null;
    target.netLin = null;
    target.rlCollection = null;
    target.rlRecode = null;
    target.rlWrong = null;
    target.counts = null;
    target.courseText = null;
    target.courseImg = null;
    target.courseMinute = null;
    target.courseDay = null;
    target.courseAddupMinute = null;
    target.courseToplineToptext = null;
    target.courseToplineButtontext = null;
    target.courseToprl = null;
    target.courseTopline = null;
    target.courseRl = null;
    target.zhu = null;
    target.all = null;
    target.dayCo = null;
    target.eoDay = null;
    target.courseAuditionNullTexta = null;
    target.courseAuditionNullTextb = null;
    target.courseAuditionNullTextc = null;
    target.courseAuditionNullImg = null;
    target.courseAuditionRecyclerView = null;
    target.courseAuditionRefreshLayout = null;
    target.courseAuditionRl = null;
    target.courseAuditionNullRl = null;
    target.courseAuditionFramelayout = null;
    target.activityRecyclerView = null;
    target.activityRl = null;
    target.courseAuditionFoot = null;
    target.courseAuditionDataTabText = null;
    target.courseAuditionTabText = null;
    target.lin = null;
    target.courseButtonline = null;

    // Each anonymous listener captures target, so removing it from the view, and then dropping the
    // view, stops the views and the fragment from holding each other alive.
    retryView.setOnClickListener(null);
    retryView = null;
    allView.setOnClickListener(null);
    allView = null;
    rlCollectionView.setOnClickListener(null);
    rlCollectionView = null;
    rlWrongView.setOnClickListener(null);
    rlWrongView = null;
    rlRecodeView.setOnClickListener(null);
    rlRecodeView = null;
    courseAuditionDataTabTextView.setOnClickListener(null);
    courseAuditionDataTabTextView = null;
    trialRetryView.setOnClickListener(null);
    trialRetryView = null;
    courseAuditionTabTextView.setOnClickListener(null);
    courseAuditionTabTextView = null;
  }
}
