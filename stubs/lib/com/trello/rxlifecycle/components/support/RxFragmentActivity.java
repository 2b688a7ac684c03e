// Stand-in for RxLifecycle 1.x's RxFragmentActivity (the served one is built on the old support
// library). The app never binds to its lifecycle events, so it is the androidx FragmentActivity.
package com.trello.rxlifecycle.components.support;

import androidx.fragment.app.FragmentActivity;

public abstract class RxFragmentActivity extends FragmentActivity {
}
