/*
 * A title-less confirm dialog with two buttons. Each button closes it and then calls the matching
 * listener method, if a listener is set. The listener is read when a button is pressed, so
 * setClicklistener may be called before or after show.
 */
package io.dcloud.borui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import io.dcloud.borui.R;

/**
 * 居中的确认框: 确定调 doSure, 取消调 doProceed
 */
public class CenterDialog extends Dialog {

    private final String content;
    /**
     * May stay null, in which case the buttons only close the dialog.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doSure();

        void doProceed();
    }

    public CenterDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_center);
        ((TextView) findViewById(R.id.center_dialog_content)).setText(content);
        findViewById(R.id.center_dialog_sure).setOnClickListener(v -> {
            // Closed before the callback, so a callback that opens a screen or another dialog
            // finds this one already gone.
            dismiss();
            if (clickListenerInterface != null) {
                clickListenerInterface.doSure();
            }
        });
        findViewById(R.id.center_dialog_proceed).setOnClickListener(v -> {
            dismiss();
            if (clickListenerInterface != null) {
                clickListenerInterface.doProceed();
            }
        });
    }
}
