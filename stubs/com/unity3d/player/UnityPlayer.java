/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer. Unity, the host engine that loads this
 * plug-in, is not rebuilt here: this class only holds the activity the game runs in and prints each
 * message that Unity would receive, one line per message: receiver, event, payload.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Prints only, unlike Unity, which calls the named GameObject's method.
     */
    public static void UnitySendMessage(String receiver, String event, String payload) {
        System.out.println(receiver + " " + event + " " + payload);
    }
}
