/*
 * Static holding place for photo-picker opens that wait on a runtime permission result. Each grant
 * task captures its effect, group and list position when built, reaches the activity only through
 * a WeakReference, and on grant() opens the selector or material if that activity still exists.
 * The permission name arrays and the four static slots are shared across the process, and each
 * slot holds at most one pending task.
 */
package app.imageload;

import com.bramerel.editor.toonplay.cartoonphoto.MainActivity;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.ResListActivity;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import java.lang.ref.WeakReference;

import app.permission.PermissionGrantor;

public final class PermissionHolder {

    public static final class AiEffectMediaGrantTask implements PermissionGrantor
    {
        /**
         * Weak so that a task left in a static slot does not keep a destroyed MainActivity
         * reachable.
         */
        public final WeakReference<MainActivity> activityRef;
        public final AIEffectBeanMaterial effect;
        public final AIEffectGroupBeanMaterial group;
        /**
         * List index passed back to openSinglePhotoSelector unchanged, along with effect and
         * group.
         */
        public final int position;

        public AiEffectMediaGrantTask(MainActivity activity, AIEffectBeanMaterial effect, AIEffectGroupBeanMaterial group, int position) {
            activityRef = new WeakReference<>(activity);
            this.effect = effect;
            this.group = group;
            this.position = position;
        }

        @Override
        public void grant() {
            MainActivity activity = activityRef.get();
            // The activity was collected after the task was built: the pending open is dropped
            // silently and is not retried.
            if (activity == null) {
                return;
            }
            activity.openSinglePhotoSelector(effect, group, position);
        }
    }

    /**
     * Behaves the same as AiEffectMediaGrantTask, but the two types fill separate pending slots.
     */
    public static final class AiEffectStorageGrantTask implements PermissionGrantor {
        public final WeakReference<MainActivity> activityRef;
        public final AIEffectBeanMaterial effect;
        public final AIEffectGroupBeanMaterial group;
        public final int position;

        public AiEffectStorageGrantTask(MainActivity activity, AIEffectBeanMaterial effect,
                                  AIEffectGroupBeanMaterial group, int position) {
            activityRef = new WeakReference<>(activity);
            this.effect = effect;
            this.group = group;
            this.position = position;
        }

        @Override
        public void grant() {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.openSinglePhotoSelector(effect, group, position);
        }
    }

    /**
     * A ResListActivity open of one effect of group, waiting on a permission result; holds the
     * activity weakly too.
     */
    public static final class ResListGrantTask implements PermissionGrantor {
        public final WeakReference<ResListActivity> activityRef;
        public final AIEffectGroupBeanMaterial group;
        public final int position;

        public ResListGrantTask(ResListActivity activity, AIEffectGroupBeanMaterial group, int position) {
            activityRef = new WeakReference<>(activity);
            this.group = group;
            this.position = position;
        }

        @Override
        public void grant() {
            ResListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Passes only the group and position; unlike the two AI-effect tasks, no single effect
            // is carried.
            activity.openMaterial(group, position);
        }
    }

    /**
     * Both storage permissions are listed so a single request asks for the pair; mediaPermissions
     * holds the one media-images permission instead.
     */
    public static final String[] storagePermissions = new String[] {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    public static final String[] mediaPermissions = new String[]
    { "android.permission.READ_MEDIA_IMAGES" };
    /**
     * Assigning a new task replaces any earlier one, and the stored task stays reachable until the
     * slot is reassigned or set to null.
     */
    public static AiEffectMediaGrantTask pendingMediaGrant;
    public static AiEffectStorageGrantTask pendingStorageGrant;
    /** ResListActivity's pending opens: media permissions (API 33+), storage permissions. */
    public static PermissionGrantor mediaGrant;
    public static PermissionGrantor storageGrant;
}
