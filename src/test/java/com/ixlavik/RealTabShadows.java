/*
 * Replaces Robolectric's shadows of the tab classes so that real TabActivity, ActivityGroup,
 * TabHost and TabSpec code runs. All six are registered together through @Config. The activity
 * shadows form a chain (Activity, ActivityGroup, TabActivity), so all three share the getParent
 * override. The TabHost and TabSpec shadows declare no methods, so their calls reach the framework
 * code.
 */
package com.ixlavik;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's built-in ShadowTabActivity/ShadowTabHost/ShadowTabSpec fake the tab machinery
 * (getTabHost() returns a new detached TabHost, setContent(Intent) is only recorded).
 * Registering these empty shadows instead lets the real framework code run, so
 * LocalActivityManager really launches the tab activities through ActivityThread.startActivityNow.
 * Use: @Config(shadows = {RealTabShadows.ActivityShadow.class, RealTabShadows.ActivityGroupShadow.class,
 *     RealTabShadows.TabActivityShadow.class, RealTabShadows.TabHostShadow.class,
 *     RealTabShadows.TabSpecShadow.class, RealTabShadows.NoSdkSandbox.class})
 */
public final class RealTabShadows {
    private RealTabShadows() {}

    /** ShadowActivity.getParent() returns its own (unset) field; return the real mParent instead. */
    @Implements(Activity.class)
    public static class ActivityShadow extends ShadowActivity {
        /**
         * Robolectric fills this with the activity instance being shadowed.
         */
        @RealObject private Activity realActivity;

        @Implementation
        protected Activity getParent() {
            // Reads the framework's private mParent field, which is set when an activity is
            // embedded in a parent such as a tab host.
            return ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /** Replaces ShadowActivityGroup (its getCurrentActivity() returns a manually set field). */
    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ActivityShadow {}

    /** Replaces ShadowTabActivity (its getTabHost() returns a new, detached TabHost). */
    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ActivityGroupShadow {}

    /**
     * Declares nothing of its own, so only what ShadowViewGroup itself intercepts differs from the
     * framework TabHost.
     */
    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {}

    /**
     * No methods, so calls such as setContent(Intent) run the real TabSpec code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {}

    /** ActivityThread.performLaunchActivity (SDK 35) asks the (unimplemented) IPackageManager for the SDK sandbox package. */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so no launched intent is treated as a sandbox activity.
            return false;
        }
    }
}
