// Stand-in for RxLifecycle 1.x's RxFragment (the served one is built on the old support
// library). The app never binds to its lifecycle events, so it is the androidx Fragment.
package com.trello.rxlifecycle.components.support;

import androidx.fragment.app.Fragment;

public abstract class RxFragment extends Fragment {
}
