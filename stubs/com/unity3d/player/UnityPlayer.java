// Stand-in for Unity's engine class: prints each message the game would get.
package com.unity3d.player;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// Unity would call this method on the scene object, but here it only prints.
		System.out.println(gameObject + "." + methodName + ": " + message);
	}
}
