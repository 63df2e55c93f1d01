// Stand-in for the carrier billing SDK, which is not part of this repo: nothing is charged, so a
// payment request answers unpaid. Only a test's own call to payNext() makes the next one paid.
package com.android.plugin.Billing;

import android.app.Activity;
import android.content.Context;

public class BillingSdkInterface {

	static boolean sPayNext = false;

	public static void payNext() {
		sPayNext = true;
	}

	/** No carrier channel here: product and channel ids are 0. */
	public static int SdkGetPid(Context context) {
		return 0;
	}

	public static int SdkGetCid(Context context) {
		return 0;
	}

	public static void SdkReq(Activity activity, int code, ReqCallBack callBack) {
		boolean paid = sPayNext;
		sPayNext = false;
		if (paid)
			callBack.paySuccess(code);
		else
			callBack.payFail();
	}
}
