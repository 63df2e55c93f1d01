// Stand-in for the carrier billing SDK's answer to a payment request.
package com.android.plugin.Billing;

public interface ReqCallBack {

	void paySuccess(int code);

	void queryServer(int code);

	void payFail();

	void payCancel();
}
