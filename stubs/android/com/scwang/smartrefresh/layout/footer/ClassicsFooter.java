// Stand-in for the old com.scwang.smartrefresh.layout.footer.ClassicsFooter (1.x): the 3.0.0-alpha
// footer. 1.x read REFRESH_FOOTER_NOTHING when it showed the text, 3.0.0-alpha only in its
// constructor, so a value the app sets after inflation is taken over here.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (REFRESH_FOOTER_NOTHING != null) {
            mTextNothing = REFRESH_FOOTER_NOTHING;
        }
        return super.setNoMoreData(noMoreData);
    }
}
