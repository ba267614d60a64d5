/*
 * Loads a region table from stubs/regions.tsv into an AreaServer and points the area.url property
 * at it, then launches UnityPlayerActivity under Robolectric. It prints the content view tree, the
 * result of Native(), one block per requested call with the latest toast, the view tree again, and
 * finally every captured log line. Each call is looked up and invoked by reflection on the
 * launched activity, and the main looper is idled after each one so that work it posted runs
 * before the toast is read.
 */
package com.unity3d.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import areaservice.AreaServer;

/**
 * Starts the app as Android and Unity would: launches UnityPlayerActivity, then makes the Unity calls given
 * in the property "calls" (name or name:argument, comma-separated), printing the screen, toasts and log.
 * Run by the README's start command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Each line is address, province and city separated by tabs, keyed by address as
        // AreaServer expects; a line with fewer than three fields makes fields[1] or fields[2]
        // throw.
        Map<String, String[]> table = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/regions.tsv"))) {
            String[] fields = line.split("\t");
            table.put(fields[0], new String[]{fields[1], fields[2]});
        }
        AreaServer areaServer = new AreaServer(table);
        // Set before the activity is built, because launching the activity already makes a region
        // lookup, and that lookup reads this property.
        System.setProperty("area.url", areaServer.url());
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        System.out.println("== screen");
        print(activity.findViewById(android.R.id.content), "");
        System.out.println("== region check Native(): " + activity.Native());
        // With the property unset the default "" splits into a single empty string, which the
        // isEmpty check skips, as it does for empty items left by doubled commas.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps colons inside the argument: "ShowToast:a:b" calls ShowToast
            // with "a:b".
            String[] nameArg = call.split(":", 2);
            System.out.println("== " + call);
            if (nameArg.length > 1) {
                // getMethod finds only public methods, here one taking a single String; a wrong
                // name or arity throws NoSuchMethodException and ends the run.
                UnityPlayerActivity.class.getMethod(nameArg[0], String.class).invoke(activity, nameArg[1]);
            } else {
                UnityPlayerActivity.class.getMethod(nameArg[0]).invoke(activity);
            }
            // Toasts and views posted to the main looper by the call only appear after this idle.
            ShadowLooper.idleMainLooper();
            System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("== screen");
        print(activity.findViewById(android.R.id.content), "");
        System.out.println("== log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        areaServer.stop();
    }

    private static void print(View view, String indent) {
        // A view without an id prints none; otherwise its resource entry name is shown, for
        // example " id/title_tv".
        String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only non-visible views are marked, so a typical line reads "FrameLayout
        // id/native_ad_container GONE".
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + visibility);
        // Recurses depth-first, indenting children two more spaces than their parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
