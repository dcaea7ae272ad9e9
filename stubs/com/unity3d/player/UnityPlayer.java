// Stand-in for Unity's engine class, which the game supplies: prints each message the game would receive.
package com.unity3d.player;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		System.out.println(gameObject + "." + methodName + ": " + message);
	}
}
