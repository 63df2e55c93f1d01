/*
 * Turns market billing callbacks into calls on the InApp that created it, via ResponseHandler
 * registration in InApp's constructor. Purchase state changes are forwarded with their signed
 * data. Failed requests become plain state strings, which InApp's two-argument overload does not
 * pass to native code; it only clears its flag.
 */
package ru.meldato.beauty.billing;

import android.app.Activity;
import android.os.Handler;

import com.billing.BillingService;
import com.billing.Consts;
import com.billing.PurchaseObserver;

import ru.meldato.beauty.Utils;

public class LostPurchaseObserver extends PurchaseObserver {
    
    static String TAG = "LostPurchaseObserver";
    Activity mParent = null;
    
    InApp mDelegate = null;
    
    boolean isEnabled = false;
    
    public LostPurchaseObserver(Activity app, InApp delegate) {
        // new Handler() binds to the looper of the thread that constructs the observer.
        super(app, new Handler());
        mDelegate = delegate;
        mParent = app;
    }

    @Override
    public void onBillingSupported(boolean supported, String type) {
        if (supported) {
            isEnabled = true;
        } else {
            isEnabled = false;
            Utils.showMessageBox("Warning", "Billing unavailable, please check your \"Play Market\" version");           
        }
    }
   

    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                                      int quantity, long purchaseTime, String developerPayload, String signedData, String signature) {
        mDelegate.onPurchaseStateChange(itemId, purchaseState.toString(), signedData, signature);
    }

    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                                          Consts.ResponseCode responseCode) {
        // A null request is reported as "SENDING_ERROR" with an empty item id.
        if (request == null)
        {   
        	mDelegate.onPurchaseStateChange("", "SENDING_ERROR");           
            return;
        }
        
        // A RESULT_OK response is not reported here; the purchase outcome arrives later through
        // onPurchaseStateChange.
        if (responseCode != Consts.ResponseCode.RESULT_OK)
        {
        	mDelegate.onPurchaseStateChange("", responseCode.toString());
        }
    }

    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
    }
}
