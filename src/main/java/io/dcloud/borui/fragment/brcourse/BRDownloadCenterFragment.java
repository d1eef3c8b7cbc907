/*
 * Shows the fragment_new_download_center layout and does no view setup or data loading of its own.
 */
package io.dcloud.borui.fragment.brcourse;

import android.view.View;

import io.dcloud.borui.R;
import io.dcloud.borui.base.BaseFragment;

public class BRDownloadCenterFragment extends BaseFragment {
    @Override
    protected void initView(View view) {

    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_new_download_center;
    }

    @Override
    protected void initD() {

    }
}
