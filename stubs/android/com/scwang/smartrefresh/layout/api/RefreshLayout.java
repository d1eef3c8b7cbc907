// Stand-in for the old com.scwang.smartrefresh.layout.api.RefreshLayout (1.x): the 3.0.0-alpha
// interface under its old name.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
