/*
 * Renders the app's first start at 360x640 dp: the privacy dialog, then the home screen after
 * accepting it. Each is saved as a PNG under target/ and its visible texts are printed.
 */
package com.privetia.wordsenior;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privetia.wordsenior.stub.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: HomeGroupActivity on a phone-sized screen, as a first start shows it (the privacy dialog), then,
 * accepted, past the splash to the home screen. Saves a screenshot of each under target/ and prints the texts.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HomeGroupActivity home = Start.launch().get();
        View dialog = Start.dialog().getWindow().getDecorView();
        show("start-1-privacy", dialog);
        Start.tap(dialog.findViewById(R.id.commondialog_ok));
        Phone.waitFor(() -> home.findViewById(R.id.base_start_layout).getVisibility() == View.GONE, 10000);
        show("start-2-home", home.getWindow().getDecorView());
    }

    private static void show(String name, View v) throws Exception {
        // A view not yet laid out has zero size, and Bitmap.createBitmap rejects a zero width or
        // height, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // target is resolved against the working directory; a missing directory makes the
        // FileOutputStream throw.
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints the file path, then the view's visible texts one per line.
        System.out.println("== " + png + "\n" + Start.texts(v));
    }
}
