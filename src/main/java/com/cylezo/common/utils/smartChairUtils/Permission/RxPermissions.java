/*
 * Asks for Android runtime permissions through an RxJava Observable that emits one Boolean. The
 * permissions are checked at subscription time. If all are already granted, true is emitted with
 * no prompt. Otherwise a RequestFragment with no UI is attached to the activity and asks the
 * system. Its onRequestPermissionsResult pushes the combined answer into a PublishSubject that was
 * returned earlier, then completes it.
 */
package com.cylezo.common.utils.smartChairUtils.Permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 运行时权限申请：request 发出 true（全部已授权）或 false（有被拒绝的）。
 * 未授权时由一个无界面的 Fragment 向系统申请
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        // defer repeats the check on every subscription, so each subscriber sees the current grant
        // state. An empty permission list counts as granted.
        return Observable.defer(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                return Observable.just(true);
            }
            return requestFragment().request(permissions);
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Looking up by TAG reuses a fragment that is already attached instead of adding a second
        // one.
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment straight away, so requestPermissions can be called
            // right after it. commitNow must run on the main thread.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> subject;

        Observable<Boolean> request(String[] permissions) {
            // Each request gets a new subject. It is returned before the system answers, so the
            // subscriber is already in place when onNext fires.
            subject = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Results with any other request code, or results that arrive before any request, are
            // ignored.
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // An interrupted permission dialog delivers an empty grantResults, which fails this
            // length check and gives false.
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
