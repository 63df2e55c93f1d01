// Stand-in for the store billing service, which is not part of this repo: it binds to no store
// and never reports a purchase by itself.
package com.billing;

import android.content.Context;

public class BillingService {

	Context mContext = null;

	public void setContext(Context context) {
		mContext = context;
	}

	/** No store connection is held, so there is nothing to unbind. */
	public void unbind() {
	}

	public class RequestPurchase {
	}

	public class RestoreTransactions {
	}
}
