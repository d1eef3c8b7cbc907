/*
 * A title-less dialog whose text names the caller's feature. Confirming closes it and asks the
 * system for the given permissions on behalf of the host activity; cancelling only closes it. The
 * grant result reaches that activity's onRequestPermissionsResult with request code 1001.
 */
package io.dcloud.borui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import io.dcloud.borui.R;

/**
 * 说明用途并申请权限
 */
public class AuthorityDialog extends Dialog {

    private static final int REQUEST_CODE = 1001;
    private final String purpose;
    private final Activity activity;
    private final String[] permissions;

    public AuthorityDialog(String purpose, Activity activity, String... permissions) {
        super(activity);
        this.purpose = purpose;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window refuses the feature with an
        // exception once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_authority);
        ((TextView) findViewById(R.id.authority_dialog_content))
                .setText("为了正常使用" + purpose + "功能，需要您授予存储等相关权限，请在接下来的提示中允许。");
        findViewById(R.id.authority_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.authority_dialog_sure).setOnClickListener(v -> {
            // Closed first, so the system permission prompt is not stacked over this dialog.
            dismiss();
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        });
    }
}
