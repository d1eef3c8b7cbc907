/*
 * Connects the views of BRPwsForgetActivity's layout to its fields, sends clicks on seven of them
 * to its onViewClicked, and undoes all of this in unbind. The constructor finds each view by id
 * under the given root and casts it to the field's widget type. It also keeps the clickable views
 * in private fields here, so unbind can detach their listeners later. Construction must happen
 * before the activity uses those fields. unbind may run only once, and afterwards every bound
 * field of the activity is null.
 */
package io.dcloud.borui.activity.brlogin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.borui.R;

public class BRPwsForgetActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, which is how a second call
   * to unbind is detected.
   */
  private BRPwsForgetActivity target;

  /**
   * rlView through sureChPwsView keep the clicked views, so unbind can still reach them to remove
   * listeners after the activity's fields are cleared.
   */
  private View rlView;

  private View loginEliminateView;

  private View tvCheckCodeView;

  private View btSubmitView;

  private View loginCantGetVerificationCodeView;

  private View chPwsView;

  private View sureChPwsView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window. The window must already hold the inflated layout.
   */
  public BRPwsForgetActivity_ViewBinding(BRPwsForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BRPwsForgetActivity_ViewBinding(final BRPwsForgetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the id is missing or the view
    // has another type. A layout change therefore fails here, at bind time, rather than later on
    // use.
    target.loginForgetPasswordLeftarrows = Utils.findRequiredViewAsType(source, R.id.login_forget_password_leftarrows, "field 'loginForgetPasswordLeftarrows'", ImageView.class);
    // view is reused for each clickable view: it is found once, cast into the activity field,
    // saved here, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl, "field 'rl' and method 'onViewClicked'");
    target.rl = Utils.castView(view, R.id.rl, "field 'rl'", RelativeLayout.class);
    rlView = view;
    // DebouncingOnClickListener ignores a click that arrives before it re-enables itself after a
    // previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven clickable views share onViewClicked, which has to tell them apart by the id of
        // v.
        target.onViewClicked(v);
      }
    });
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.loginText = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginText'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_eliminate, "field 'loginEliminate' and method 'onViewClicked'");
    target.loginEliminate = Utils.castView(view, R.id.login_eliminate, "field 'loginEliminate'", ImageView.class);
    loginEliminateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.etCheckCode, "field 'etCheckCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCheckCode, "field 'tvCheckCode' and method 'onViewClicked'");
    target.tvCheckCode = Utils.castView(view, R.id.tvCheckCode, "field 'tvCheckCode'", TextView.class);
    tvCheckCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btSubmit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.btSubmit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lin = Utils.findRequiredViewAsType(source, R.id.lin, "field 'lin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_cant_get_verification_code, "field 'loginCantGetVerificationCode' and method 'onViewClicked'");
    target.loginCantGetVerificationCode = Utils.castView(view, R.id.login_cant_get_verification_code, "field 'loginCantGetVerificationCode'", TextView.class);
    loginCantGetVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.newPws = Utils.findRequiredViewAsType(source, R.id.new_pws, "field 'newPws'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ch_pws, "field 'chPws' and method 'onViewClicked'");
    // chPws gets a click listener here, separate from any checked-change listener the activity
    // sets on the same view.
    target.chPws = Utils.castView(view, R.id.ch_pws, "field 'chPws'", CheckBox.class);
    chPwsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sureNewPws = Utils.findRequiredViewAsType(source, R.id.sure_new_pws, "field 'sureNewPws'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_ch_pws, "field 'sureChPws' and method 'onViewClicked'");
    target.sureChPws = Utils.castView(view, R.id.sure_ch_pws, "field 'sureChPws'", CheckBox.class);
    sureChPwsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the rest of the method can still
    // reach the activity.
    BRPwsForgetActivity target = this.target;
    // A second call finds target null and throws, instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginForgetPasswordLeftarrows = null;
    target.rl = null;
    target.ivImg = null;
    target.loginText = null;
    target.etAccount = null;
    target.loginEliminate = null;
    target.etCheckCode = null;
    target.tvCheckCode = null;
    target.btSubmit = null;
    target.lin = null;
    target.loginCantGetVerificationCode = null;
    target.newPws = null;
    target.chPws = null;
    target.sureNewPws = null;
    target.sureChPws = null;

    // Listeners are removed through the saved views rather than the activity's fields, because
    // those fields were just set to null.
    rlView.setOnClickListener(null);
    rlView = null;
    loginEliminateView.setOnClickListener(null);
    loginEliminateView = null;
    tvCheckCodeView.setOnClickListener(null);
    tvCheckCodeView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    loginCantGetVerificationCodeView.setOnClickListener(null);
    loginCantGetVerificationCodeView = null;
    chPwsView.setOnClickListener(null);
    chPwsView = null;
    sureChPwsView.setOnClickListener(null);
    sureChPwsView = null;
  }
}
