// Stand-in for the prize-code redemption service, which is not part of this repo: no code can be
// checked here, so a redemption fails. Only a test's own call to awardNext() hands over an award.
package com.example.democonvert;

import android.app.Activity;

public class ConvertStart {

	public interface ConvertCallBack {
		void onSuccess(String awardInfo);

		void onFailed();

		void onCancel();
	}

	static String sAwardNext = null;

	public static void awardNext(String awardInfo) {
		sAwardNext = awardInfo;
	}

	public static void showConvertGameAlert(Activity activity, String userId, String gameId,
			ConvertCallBack callBack) {
		String award = sAwardNext;
		sAwardNext = null;
		if (award != null)
			callBack.onSuccess(award);
		else
			callBack.onFailed();
	}
}
