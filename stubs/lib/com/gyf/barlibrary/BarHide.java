// Stand-in for ImmersionBar 2.x's BarHide (not served); maps onto the served 3.x enum.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_BAR(com.gyf.immersionbar.BarHide.FLAG_HIDE_BAR),
    FLAG_SHOW_BAR(com.gyf.immersionbar.BarHide.FLAG_SHOW_BAR);

    final com.gyf.immersionbar.BarHide target;

    BarHide(com.gyf.immersionbar.BarHide target) {
        this.target = target;
    }
}
