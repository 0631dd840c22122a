/*
 * Starts the app's launcher activity under Robolectric with native graphics, prints what its shown
 * text views say, and draws its window into a PNG. The activity is found by resolving a
 * MAIN/LAUNCHER intent and is run through its lifecycle. The main looper is then drained before
 * any view is read or drawn.
 */
package jp.zenrarex.shp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app: the manifest's launcher activity, its visible texts printed, the screen in target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  @Test
  public void start() throws Exception {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("jp.zenrarex.shp");
    // The intent is resolved against the manifest; if no activity matches, info is null and the
    // next line throws.
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
    System.out.println("launcher: " + info.activityInfo.name);
    Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
    // Runs tasks that were posted to the main thread during startup, so texts and layout set by
    // those tasks are in place before printing and drawing.
    shadowOf(Looper.getMainLooper()).idle();
    View decor = activity.getWindow().getDecorView();
    print(decor);
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      // A zero width or height makes createBitmap throw. That failure, a missing target directory
      // or any other error is only printed below, so rendering never fails the test.
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      System.out.println("screen: target/screen.png " + decor.getWidth() + "x" + decor.getHeight());
    } catch (Throwable e) {
      System.out.println("screen not rendered: " + e);
    }
  }

  private static void print(View v) {
    // A view that is hidden, or has a hidden ancestor, is skipped together with its whole subtree.
    if (!v.isShown()) return;
    if (v instanceof TextView) System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
  }
}
