// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves here.
// request(...) emits true at once when every permission is already granted. Otherwise a headless
// androidx Fragment added to the activity asks the user with requestPermissions, and the result
// is emitted once (true only if every permission was granted), then the Observable completes.
// The request starts when the Observable is subscribed.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean allGranted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            PermissionsFragment fragment =
                    (PermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            fragment.ask(permissions, emitter);
        });
    }

    /**
     * The headless fragment that asks for the permissions. Public with a no-argument constructor
     * because the FragmentManager re-creates it by name after the activity is re-created.
     */
    public static class PermissionsFragment extends Fragment {

        private final SparseArray<ObservableEmitter<Boolean>> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        public PermissionsFragment() {
        }

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            final int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode % 0xFF + 1;
            pending.put(requestCode, emitter);
            emitter.setCancellable(() -> pending.remove(requestCode));
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            ObservableEmitter<Boolean> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            pending.remove(requestCode);
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            emitter.onNext(allGranted);
            emitter.onComplete();
        }
    }
}
