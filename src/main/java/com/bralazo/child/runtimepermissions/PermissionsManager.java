package com.bralazo.child.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.bralazo.child.utils.LogerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at run time for the permissions that the manifest declares and that are not granted yet,
 * and tells the PermissionsResultAction the outcome.
 */
public class PermissionsManager {

    /**
     * Tag under which a pending RequestFragment is found again, so a later call can join the
     * request under way.
     */
    private static final String FRAGMENT_TAG = "com.bralazo.child.runtimepermissions";
    /**
     * Both request paths use this code; RequestFragment ignores results with any other code.
     */
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager instance;

    private PermissionsManager() {
    }

    /**
     * Lazily created singleton; synchronized so two threads cannot create two instances.
     */
    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Requests every permission of the manifest that the app does not hold. When all are held
     * already, action.onGranted runs at once; otherwise the system asks the user and the answer
     * goes to action. On an activity that is no FragmentActivity the request is made but its
     * answer is not reported.
     */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity,
                                                                   PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        // Every permission the manifest requests is checked. Permissions the system grants at
        // install pass this check and drop out here.
        for (String permission : getManifestPermissions(activity)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        String[] permissions = missing.toArray(new String[missing.size()]);
        // A plain Activity cannot host the support fragment. The request goes straight to the
        // system, the result reaches that activity's own onRequestPermissionsResult, and action is
        // never called.
        if (!(activity instanceof FragmentActivity)) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment pending = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (pending != null && pending.isWaiting()) {
            // One request at a time: this action hears the answer of the request under way.
            pending.addAction(action);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.addAction(action);
        // commitNow attaches the fragment before request() below, which needs it added to an
        // activity. AllowingStateLoss keeps the commit from throwing after the host saved its
        // state.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.request(permissions);
    }

    private static String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogerUtils.debug("PermissionsManager: " + e);
        }
        // No requested permissions, or an unknown package: the empty array leads the caller
        // straight to onGranted.
        return new String[0];
    }

    /**
     * A view-less fragment that makes the request, so that the answer comes back to it through
     * the host's onRequestPermissionsResult; it removes itself afterwards.
     */
    public static class RequestFragment extends Fragment {

        /**
         * Actions live only in memory, so a fragment the system recreates has none (see onCreate).
         */
        private final List<PermissionsResultAction> actions = new ArrayList<>();
        private boolean waiting;

        void addAction(PermissionsResultAction action) {
            if (action != null) {
                actions.add(action);
            }
        }

        boolean isWaiting() {
            return waiting;
        }

        void request(String[] permissions) {
            // Set before asking, so a call made while the dialog shows joins this request instead
            // of starting another.
            waiting = true;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null && actions.isEmpty()) {
                // Recreated by the system without its actions: nobody waits for the answer.
                removeSelf();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            waiting = false;
            // Stays null when all permissions are granted; otherwise it holds the first refused
            // permission.
            String denied = null;
            // In that case onDenied receives "" rather than a permission name.
            if (permissions.length == 0) {
                // The request was interrupted; nothing was granted.
                denied = "";
            }
            for (int i = 0; i < permissions.length && denied == null; i++) {
                // A permission without a matching result counts as refused.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = permissions[i];
                }
            }
            // Copied and cleared before the callbacks run, so each action is called exactly once.
            List<PermissionsResultAction> done = new ArrayList<>(actions);
            actions.clear();
            for (PermissionsResultAction action : done) {
                if (denied == null) {
                    action.onGranted();
                } else {
                    action.onDenied(denied);
                }
            }
            removeSelf();
        }

        private void removeSelf() {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                // AllowingStateLoss, because the result may arrive after the host saved its state.
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
