package jp.zenrarex.shp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host glue: Robolectric shadows the tab classes only in part, so these shadows let the real
 * TabHost and TabActivity run, and start each tab's activity as a child of its tab activity.
 */
public final class RealTabHost {
  @Implements(TabHost.class)
  public static class Host extends ShadowViewGroup {}

  @Implements(TabHost.TabSpec.class)
  public static class Spec {}

  @Implements(TabActivity.class)
  public static class Tabs extends ShadowActivity {}

  @Implements(ActivityGroup.class)
  public static class Group extends ShadowActivity {}

  @Implements(LocalActivityManager.class)
  public static class Children {
    @RealObject LocalActivityManager real;
    private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
    private ActivityController<? extends Activity> current;
    private boolean paused;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
      ActivityController<? extends Activity> next = started.get(id);
      // As the real manager does in single mode, the child shown before is paused first.
      if (current != null && current != next) {
        current.pause();
      }
      if (next == null) {
        Activity parent = ReflectionHelpers.getField(real, "mParent");
        Class<? extends Activity> type = parent.getClassLoader()
            .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class);
        next = Robolectric.buildActivity(type, intent);
        shadowOf(next.get()).setParent(parent);
        next.get().getWindow().setContainer(parent.getWindow());
        next.create().start().postCreate(null).resume();
        started.put(id, next);
      } else if (next != current) {
        next.resume();
      }
      current = next;
      return current.get().getWindow();
    }

    /** As the real manager does when its tab activity is left or shown again, the child follows. */
    @Implementation
    protected void dispatchPause(boolean finishing) {
      if (current != null && !paused) {
        current.pause();
        paused = true;
      }
    }

    @Implementation
    protected void dispatchResume() {
      if (current != null && paused) {
        current.resume();
        paused = false;
      }
    }

    @Implementation
    protected Activity getCurrentActivity() {
      return current == null ? null : current.get();
    }

    @Implementation
    protected Activity getActivity(String id) {
      return started.containsKey(id) ? started.get(id).get() : null;
    }
  }
}
