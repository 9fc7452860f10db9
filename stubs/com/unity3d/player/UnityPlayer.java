// Stand-in for Unity's player: the Unity engine is not rebuilt; in a game, Unity provides this class.
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only prints the call to standard output; Unity instead delivers the message to that
        // method on the named GameObject.
        System.out.println("UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
