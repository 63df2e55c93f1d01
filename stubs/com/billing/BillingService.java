// Stand-in for the store billing service, which is not part of this repo: it binds to no store
// and never reports a purchase by itself.
package com.billing;

import android.content.Context;

public class BillingService {

	/** No store connection is made or held here, so there is nothing to bind or unbind. */
	public void setContext(Context context) {
	}

	public void unbind() {
	}

	public class RequestPurchase {
	}

	public class RestoreTransactions {
	}
}
