/*
 * Starts the app's launcher activity the way a launcher would and waits until the thumbnail image
 * has a drawable. It then prints the visible texts and bitmap images as an indented tree, and
 * writes a PNG of the whole window. start drives the run, and describe walks the view hierarchy
 * depth first, adding two spaces of indent per level. NATIVE graphics mode makes Robolectric draw
 * real pixels, so both the centre colour and the saved PNG reflect what was rendered.
 */
package com.mivorio.dev230101.app331698;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Not a test: starts the launcher activity that the manifest names, as a launcher would, prints
 * what the screen shows and saves it as target/start-screen.png. Run it with
 * `mvn test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    private static void describe(View view, String indent) {
        // An invisible or gone view is skipped along with its whole subtree, because the return
        // comes before the child loop.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text prints nothing, but its children are still visited. Buttons
        // are TextViews, so their labels print here too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            // Only BitmapDrawable images are reported, and any other kind of drawable is passed
            // over without output.
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // The colour is the centre pixel as ARGB hex, so opaque blue 0xFF0000FF prints
            // ff0000ff. Leading zeros are dropped, so a fully transparent black pixel prints 0.
            System.out.println(indent + "image " + bitmap.getWidth() + "x" + bitmap.getHeight()
                    + " in a " + view.getWidth() + "x" + view.getHeight() + " view, colour #"
                    + Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
        }
        // The ViewGroup test sits in the loop condition, so a plain View runs zero passes.
        for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
            describe(((ViewGroup) view).getChildAt(c), indent + "  ");
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line would
        // then throw NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass makes a launcher class that is not an Activity fail here with
        // ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the window is attached
        // and laid out before the wait.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The condition holds only once a view with id thumbnail exists and shows a drawable. The
        // printout and the screenshot both come after that point.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.thumbnail) != null
                        && ((ImageView) activity.findViewById(R.id.thumbnail)).getDrawable() != null;
            }
        });

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + ", titled \"" + activity.getTitle() + "\"; the screen shows:");
        describe(screen, "  ");

        // The bitmap takes the decor view's laid-out size. createBitmap throws if either side is
        // zero, so the screen must have been laid out by now.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory. The target folder must already exist, or
        // FileOutputStream throws.
        File png = new File("target/start-screen.png");
        OutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect.
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
