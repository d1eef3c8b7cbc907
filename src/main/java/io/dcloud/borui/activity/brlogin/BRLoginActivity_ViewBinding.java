/*
 * Binds the login screen's views into BRLoginActivity fields and sends clicks on ten of them to
 * the activity's single onViewClicked method. The constructor looks up each view by id under the
 * given root, casts it to the field's type and assigns it. Views that get a click listener are
 * also kept in private fields. unbind later uses those fields to detach the listeners after
 * clearing every view field on the activity. The binding is one-shot: after unbind has run, a
 * second call throws.
 */
package io.dcloud.borui.activity.brlogin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.borui.R;

public class BRLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as already
   * released.
   */
  private BRLoginActivity target;

  /**
   * Each of these holds the same view instance as the matching activity field, kept here so unbind
   * can still remove its listener after the activity fields are nulled.
   */
  private View loginEliminateView;
  private View loginBtnView;
  private View forgetPasswordView;
  private View loginUserView;
  private View protocolView;
  private View policyView;
  private View verfLoginView;
  private View getVerfView;
  private View registLinView;
  private View callPhoneView;

  public BRLoginActivity_ViewBinding(BRLoginActivity target) {
    // Uses the window's decor view as the root, so any id anywhere in the activity's view
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  public BRLoginActivity_ViewBinding(final BRLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // type; the quoted text names the field in that error message.
    target.loginImg = Utils.findRequiredViewAsType(source, R.id.login_img, "field 'loginImg'", TextView.class);
    target.loginImgs = Utils.findRequiredViewAsType(source, R.id.login_imgs, "field 'loginImgs'", TextView.class);
    target.loginEd = Utils.findRequiredViewAsType(source, R.id.login_ed, "field 'loginEd'", EditText.class);
    // One temporary reused for every clickable view, so each view is looked up once and the same
    // instance gets both the field and the listener.
    View view;
    // The description mentions both the field and the method because this lookup feeds both the
    // cast and the click listener.
    view = Utils.findRequiredView(source, R.id.login_eliminate, "field 'loginEliminate' and method 'onViewClicked'");
    target.loginEliminate = Utils.castView(view, R.id.login_eliminate, "field 'loginEliminate'", ImageView.class);
    loginEliminateView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same method, which must tell the views apart by the id of
        // the view it is passed.
        target.onViewClicked(p0);
      }
    });
    // loginWire and loginWireCodeDemo stay plain View fields, so no cast is done for them.
    target.loginWire = Utils.findRequiredView(source, R.id.login_wire, "field 'loginWire'");
    target.loginCodeDemoEd = Utils.findRequiredViewAsType(source, R.id.login_codeDemo_ed, "field 'loginCodeDemoEd'", EditText.class);
    target.loginWireCodeDemo = Utils.findRequiredView(source, R.id.login_wire_codeDemo, "field 'loginWireCodeDemo'");
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "field 'loginForgetPassword' and method 'onViewClicked'");
    target.loginForgetPassword = Utils.castView(view, R.id.login_forget_password, "field 'loginForgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_user, "field 'loginUser' and method 'onViewClicked'");
    target.loginUser = Utils.castView(view, R.id.login_user, "field 'loginUser'", TextView.class);
    loginUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginRegister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'loginRegister'", TextView.class);
    target.loginRequest = Utils.findRequiredViewAsType(source, R.id.login_request, "field 'loginRequest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_protocol, "field 'loginProtocol' and method 'onViewClicked'");
    target.loginProtocol = Utils.castView(view, R.id.login_protocol, "field 'loginProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginSum = Utils.findRequiredViewAsType(source, R.id.login_sum, "field 'loginSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_policy, "field 'loginPolicy' and method 'onViewClicked'");
    target.loginPolicy = Utils.castView(view, R.id.login_policy, "field 'loginPolicy'", TextView.class);
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verf_login, "field 'verfLogin' and method 'onViewClicked'");
    target.verfLogin = Utils.castView(view, R.id.verf_login, "field 'verfLogin'", TextView.class);
    verfLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_verf, "field 'getVerf' and method 'onViewClicked'");
    target.getVerf = Utils.castView(view, R.id.get_verf, "field 'getVerf'", TextView.class);
    getVerfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both check boxes are bound without any listener here; any reaction to their state has to be
    // set up by the activity.
    target.chPws = Utils.findRequiredViewAsType(source, R.id.ch_pws, "field 'chPws'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.regist_lin, "field 'registLin' and method 'onViewClicked'");
    // registLin is a LinearLayout, so a click anywhere inside the row reaches onViewClicked.
    target.registLin = Utils.castView(view, R.id.regist_lin, "field 'registLin'", LinearLayout.class);
    registLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // The field name with an underscore matches the activity's field name exactly and is used as
    // it stands.
    view = Utils.findRequiredView(source, R.id.call_phone, "field 'call_phone' and method 'onViewClicked'");
    target.call_phone = Utils.castView(view, R.id.call_phone, "field 'call_phone'", TextView.class);
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local and then nulling the field makes a repeated unbind fail fast instead of
    // clearing an already released activity.
    BRLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means activity code that runs after unbind sees null for these
    // fields.
    target.loginImg = null;
    target.loginImgs = null;
    target.loginEd = null;
    target.loginEliminate = null;
    target.loginWire = null;
    target.loginCodeDemoEd = null;
    target.loginWireCodeDemo = null;
    target.loginBtn = null;
    target.loginForgetPassword = null;
    target.loginUser = null;
    target.loginRegister = null;
    target.loginRequest = null;
    target.loginProtocol = null;
    target.loginSum = null;
    target.loginPolicy = null;
    target.verfLogin = null;
    target.getVerf = null;
    target.chPws = null;
    target.registLin = null;
    target.checkbox = null;
    target.call_phone = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped.
    loginEliminateView.setOnClickListener(null);
    loginEliminateView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginUserView.setOnClickListener(null);
    loginUserView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    verfLoginView.setOnClickListener(null);
    verfLoginView = null;
    getVerfView.setOnClickListener(null);
    getVerfView = null;
    registLinView.setOnClickListener(null);
    registLinView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
  }
}
