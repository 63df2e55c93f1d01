// Stand-in for the update service, which is not part of this repo: there is no update server
// here, so init does nothing.
package com.update.push.tool.core;

import android.content.Context;

public class Updater {

	public static void init(Context context, String pid, String cid, String channel) {
	}
}
