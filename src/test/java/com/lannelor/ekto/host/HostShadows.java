/*
 * Replaces Robolectric's own shadows for the tab and group screen classes so that the framework's
 * code for them runs, and starts embedded activities itself. EmbeddingActivityManager keeps one
 * ActivityController per id, in start order. It builds and drives each child's lifecycle, and it
 * records the last started id as the current one. Each child gets the manager's owning activity as
 * its parent, so the child's finish() reaches that parent's finishFromChild through
 * EmbeddableActivity. The manager's lifecycle dispatch calls are emptied, so a child's lifecycle
 * moves only when it is started, destroyed or removed here.
 */
package com.lannelor.ekto.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tab and group screens (see ../shared/android-host.md): Robolectric fakes
 * TabHost, TabSpec, TabActivity and ActivityGroup, and its LocalActivityManager cannot start an
 * embedded activity on SDK 35. These shadows let the framework's own code run, and start embedded
 * activities the way a device does.
 */
public class HostShadows {
	/** An embedded activity's finish() goes to its parent's finishFromChild, as on a device. */
	@Implements(Activity.class)
	public static class EmbeddableActivity extends ShadowActivity {
		@RealObject
		Activity realActivity;

		@Implementation
		@Override
		protected void finish() {
			// A child built by EmbeddingActivityManager has its group as parent, so finishing it
			// leaves the decision to the group; an activity without a parent finishes through
			// ShadowActivity as before.
			Activity parent = realActivity.getParent();
			if (parent != null) {
				parent.finishFromChild(realActivity);
			} else {
				super.finish();
			}
		}
	}

	/**
	 * Listing these shadows in AppTest's config replaces Robolectric's for these classes. They add
	 * nothing of their own, so the framework's code runs for TabHost and TabSpec, and the two
	 * activity classes get only EmbeddableActivity's finish().
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends EmbeddableActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends EmbeddableActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class EmbeddingActivityManager {
		@RealObject
		LocalActivityManager realManager;
		/**
		 * Keyed by the id passed to startActivity; the LinkedHashMap keeps start order, which
		 * removeAllActivities follows.
		 */
		private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
		/**
		 * Id of the last started or resumed child; null before the first start and after
		 * removeAllActivities.
		 */
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> child = children.get(id);
			if (child == null) {
				// The framework field holding the manager's owning activity supplies the child's
				// parent.
				Activity parent = ReflectionHelpers.getField(realManager, "mParent");
				child = Robolectric.buildActivity(childClass(intent), intent);
				shadowOf(child.get()).setParent(parent);
				children.put(id, child);
				// The parent shows the child's window itself, so the child is not made visible.
				child.create().start().postCreate(null).resume();
			} else {
				// Starting a known id again reuses its child and only resumes it, and the new
				// intent is not used.
				child.resume();
			}
			current = id;
			// The caller gets the child's window, from which the framework's tab code takes the
			// view it shows.
			return child.get().getWindow();
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> childClass(Intent intent) {
			try {
				// The class comes from the intent's component, so an intent without one fails here
				// with a NullPointerException.
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : children.get(current).get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> child = children.get(id);
			return child == null ? null : child.get();
		}

		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			// Removing the entry first means a later start with this id builds a new child; an
			// unknown id gives null, and the finish flag is not used.
			ActivityController<? extends Activity> child = children.remove(id);
			if (child == null) {
				return null;
			}
			child.pause().stop().destroy();
			return child.get().getWindow();
		}

		@Implementation
		protected void removeAllActivities() {
			for (ActivityController<? extends Activity> child : children.values()) {
				// An already destroyed child is skipped, so its controller is not driven again.
				if (!child.get().isDestroyed()) {
					child.pause().stop().destroy();
				}
			}
			children.clear();
			current = null;
		}

		/**
		 * The group's lifecycle is not passed on, so children stay resumed until destroyed or
		 * removed here.
		 */
		@Implementation
		protected void dispatchResume() {
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
		}
	}
}
