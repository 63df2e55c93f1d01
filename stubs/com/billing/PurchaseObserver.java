// Stand-in for the store billing observer: the callbacks a store would make.
package com.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Declares the store callbacks as abstract methods; this constructor keeps neither the activity
 * nor the handler.
 */
public abstract class PurchaseObserver {

	public PurchaseObserver(Activity activity, Handler handler) {
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload, String signedData, String signature);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
