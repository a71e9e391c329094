/*
 * The NATIVE graphics mode makes drawing real, so drawing the decor view into the ARGB bitmap
 * yields actual pixels for the PNG. print walks the view tree depth-first and reports only buttons
 * the user could see.
 */
package com.privolor.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.privolor.livewallpaper.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.ConfigServer;

/**
 * The app's start here: `mvn -q test -Dtest=Start`. Starts the stand-in server, points the API host
 * at it, launches Main, prints the buttons it shows and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        ConfigServer server = ConfigServer.start();
        Constants.apiHost = server.url();
        Main main = AppRun.launch();
        View root = main.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
        server.stop();
    }

    private static void print(View view) {
        // isShown requires the button and all its ancestors to be visible; a button's own children
        // are not searched.
        if (view instanceof Button && view.isShown()) {
            System.out.println("button shown: " + ((Button) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
