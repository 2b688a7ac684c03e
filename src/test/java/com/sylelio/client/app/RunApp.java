package com.sylelio.client.app;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import shop.ShopServer;

/**
 * Starts the app as a user does: the stand-in shop server, then the launcher activity. Prints the
 * visible text of each screen it reaches and saves a screenshot of each under target/run-app/.
 * Not a *Test class, so `mvn test` skips it; run it with
 *   mvn -q test -Dtest=RunApp [-Dapp.steps=tv_ship,tv_agree,rb_main_4,et_phone=13800000001,rdb,tv_verify,et_code={sms}]
 * Each step clicks the view with that id, types text into it (id=text; {sms} stands for the last
 * SMS code that the server sent), or presses back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    private int shot;
    private Toast toast;

    @Test
    public void run() throws Exception {
        ShopServer server = TestShop.server();
        AppRunner app = AppRunner.launch();
        show(app, "launch");
        String steps = System.getProperty("app.steps", "");
        String phone = null;
        for (String step : steps.split(",")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            if (step.equals("back")) {
                app.back();
            } else if (step.contains("=")) {
                String id = step.substring(0, step.indexOf('='));
                String text = step.substring(step.indexOf('=') + 1);
                if (text.matches("1\\d{10}")) {
                    phone = text;
                }
                app.type(id, text.replace("{sms}", String.valueOf(server.lastSmsCode(phone))));
            } else {
                app.click(step);
            }
            show(app, step);
        }
    }

    private void show(AppRunner app, String step) throws Exception {
        String name = app.current().getClass().getSimpleName();
        System.out.println("== " + step + ": " + name);
        for (String line : app.texts()) {
            System.out.println("  " + line);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File("target/run-app/" + String.format("%02d", shot++) + "-" + name + ".png");
        app.screenshot(png);
        System.out.println("== screenshot " + png.getPath());
    }
}
