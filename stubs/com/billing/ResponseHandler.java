// Stand-in for the store billing response handler: it keeps the registered observer; with no
// store here, nothing calls it back.
package com.billing;

public class ResponseHandler {

	static PurchaseObserver sPurchaseObserver = null;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}
}
