/*
 * Binds the password screen's views. The constructor finds each view by id under a root view,
 * casts it, and stores it in the matching field of the activity. Three views, the back, get-code
 * and submit controls, send clicks to onViewClicked through debouncing listeners, and their views
 * are kept so unbind can detach them. Unbind must come after construction and may run only once.
 * It nulls every bound field and removes the click listeners.
 */
package io.dcloud.borui.activity.brmy;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.borui.R;

public class BRUpdatePwsActivity_ViewBinding implements Unbinder {
    /**
     * This holds the bound activity until unbind. A null value means bindings are cleared, and a
     * second unbind fails on it.
     */
    private BRUpdatePwsActivity target;

    /**
     * The clickable views are kept separately so unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    private View imBackView;
    private View getVerfView;
    private View submitView;

    public BRUpdatePwsActivity_ViewBinding(BRUpdatePwsActivity target) {
        // Binding from an activity searches its window's whole decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public BRUpdatePwsActivity_ViewBinding(final BRUpdatePwsActivity target, View source) {
        this.target = target;

        View view;
        // The description text names the field and method in the error raised when the id is
        // missing, so a required view that is absent fails immediately.
        view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
        target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", RelativeLayout.class);
        imBackView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before
        // passing a click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
        target.toolbarTitles = Utils.findRequiredViewAsType(source, R.id.toolbar_titles, "field 'toolbarTitles'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.edVerf = Utils.findRequiredViewAsType(source, R.id.ed_verf, "field 'edVerf'", EditText.class);
        view = Utils.findRequiredView(source, R.id.get_verf, "field 'getVerf' and method 'onViewClicked'");
        target.getVerf = Utils.castView(view, R.id.get_verf, "field 'getVerf'", TextView.class);
        getVerfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.newPws = Utils.findRequiredViewAsType(source, R.id.new_pws, "field 'newPws'", EditText.class);
        target.sureNewPws = Utils.findRequiredViewAsType(source, R.id.sure_new_pws, "field 'sureNewPws'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.chPws = Utils.findRequiredViewAsType(source, R.id.ch_pws, "field 'chPws'", CheckBox.class);
        target.sure_ch_pws = Utils.findRequiredViewAsType(source, R.id.sure_ch_pws, "field 'sure_ch_pws'", CheckBox.class);
    }

    @Override
    public void unbind() {
        BRUpdatePwsActivity target = this.target;
        // A second unbind throws here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imBack = null;
        target.index = null;
        target.toolbarTitles = null;
        target.toolbarTitle = null;
        target.phone = null;
        target.edVerf = null;
        target.getVerf = null;
        target.newPws = null;
        target.sureNewPws = null;
        target.submit = null;
        target.chPws = null;
        target.sure_ch_pws = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        imBackView.setOnClickListener(null);
        imBackView = null;
        getVerfView.setOnClickListener(null);
        getVerfView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
