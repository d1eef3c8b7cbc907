/*
 * Base class for the app's fragments. onCreateView inflates the subclass layout without attaching
 * it, binds views to that layout, then calls initView and initD. It offers two loading indicators:
 * a dialog tied to the host activity, and a view added into a given parent so that it can sit
 * above an open dialog. onDestroyView dismisses the dialog and unbinds.
 */
package io.dcloud.borui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.dcloud.borui.R;
import io.dcloud.borui.util.Util;

public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private Dialog loadingDialog;
    private View loadingView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getFragmentLayout(), container, false);
        // A fragment has no content view of its own, so binding targets the inflated view.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initD();
        return view;
    }

    public abstract int getFragmentLayout();

    protected abstract void initView(View view);

    protected abstract void initD();

    public void showLoading() {
        // The dialog needs an activity context, so nothing is shown while the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = Util.createLoadingDialog(getActivity(), "加载中...", true, 0);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加载框放在 parent (对话框的 decorView) 上, 显示在对话框之上
     */
    public void showLoading1(View parent) {
        if (loadingView == null) {
            // Inflated once with a null root, so any layout params in the XML root are dropped;
            // that is why explicit params are passed when adding it.
            loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_dialog, null);
        }
        // A view can have only one parent, and adding it again would throw. The parent must be a
        // ViewGroup, and Gravity.CENTER only centers the view when the parent is a FrameLayout.
        if (loadingView.getParent() == null) {
            ((ViewGroup) parent).addView(loadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void dismissLoading1() {
        // The view is removed from whatever parent currently holds it, even if that parent differs
        // from the one passed to showLoading1.
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    public void goTo(Class<?> cls) {
        // getActivity() is the Intent context, so this should be called only while the fragment is
        // attached.
        startActivity(new Intent(getActivity(), cls));
    }

    public void startLogin(Activity activity, String msg) {
        // If the fragment is detached, getActivity() is null and openLogin falls back to the
        // application context.
        BaseActivity.openLogin(activity != null ? activity : getActivity(), msg);
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // The field is cleared so a later onDestroyView without a new onCreateView does not
            // unbind a second time.
            unbinder = null;
        }
    }
}
