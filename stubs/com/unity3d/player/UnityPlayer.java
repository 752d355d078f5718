// Stand-in for Unity's player, which the Unity game brings: only the member that Shared() uses.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
