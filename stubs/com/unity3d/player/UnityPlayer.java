// Stand-in for the Unity engine's UnityPlayer. Not the real engine.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game's activity, set by the host as Unity sets it, and prints and keeps every message
 * sent to the game, as "object.method(text)".
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String text) {
        String message = gameObject + "." + method + "(" + text + ")";
        System.out.println("Unity <- " + message);
        messages.add(message);
    }
}
