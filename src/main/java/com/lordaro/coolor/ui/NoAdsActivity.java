/*
 * Base activity that sets up in-app billing when created and tracks whether the "disable_ads" item
 * is owned, reporting the result through onAdsEnableState. onCreate starts the helper. On
 * successful setup it registers a receiver for purchase updates and queries the inventory, and
 * each later broadcast queries again. purchaseNoAds starts the purchase flow, whose result comes
 * back through onActivityResult to the helper, and purchaseListener updates adsDisabled. Both
 * listeners return early when billingHelper is null, and both call setSigningIn(false) on their
 * success paths.
 */
package com.lordaro.coolor.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.lordaro.billing.BillingBroadcastListener;
import com.lordaro.billing.BillingBroadcastReceiver;
import com.lordaro.billing.BillingHelper;
import com.lordaro.billing.BillingInventory;
import com.lordaro.billing.BillingPurchase;
import com.lordaro.billing.BillingResult;
import com.lordaro.billing.PurchaseFinishedListener;
import com.lordaro.billing.QueryInventoryFinishedListener;
import com.lordaro.billing.SetupFinishedListener;
import com.lordaro.coolor.PlayGamesActivity;
import com.lordaro.coolor.R;
import com.lordaro.util.DebugLog;

/** Activity make possible to buy in-app product "no ad". */
public class NoAdsActivity extends PlayGamesActivity implements BillingBroadcastListener {

    /**
     * Starts false; a successful purchase of disable_ads sets it true, and every successful
     * inventory query recomputes it.
     */
    boolean adsDisabled = false;

    BillingHelper billingHelper;
    /**
     * Created only after billing setup succeeds, so it stays null if setup fails.
     */
    BillingBroadcastReceiver billingReceiver;

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Listener method for the BillingBroadcastReceiver that the setup callback builds with this
     * activity; it queries again so adsDisabled follows updated purchases.
     */
    @Override
    public void receivedBroadcast() {
        DebugLog.log(this, "Received broadcast notification. " +
                "Querying inventory.");
        billingHelper.queryInventoryAsync(inventoryListener);
    }

    /** Listener for billing item check. */
    QueryInventoryFinishedListener inventoryListener = new QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, BillingInventory inv) {
            DebugLog.log(NoAdsActivity.this, "Query inventory finished.");

            // Quit if the billing helper is gone.
            if (billingHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                // On failure, the previous adsDisabled is kept and onAdsEnableState is not called.
                showToast("Failed to query inventory: " + result);
                return;
            }

            DebugLog.log(NoAdsActivity.this, "Query inventory was successful.");
            BillingPurchase disableAdsPurchase = inv.getPurchase("disable_ads");
            // The item counts as owned only when a purchase exists and its state equals 0; a
            // missing purchase or any other state leaves ads enabled.
            adsDisabled = (disableAdsPurchase != null && disableAdsPurchase.getPurchaseState() == 0);
            if (disableAdsPurchase != null) {
                DebugLog.log(NoAdsActivity.this, "purchase state " + disableAdsPurchase.getPurchaseState());
            }
            DebugLog.log(NoAdsActivity.this, "Ads are " + (adsDisabled ? "disabled" : "enabled"));
            // The hook takes the inverse, so true means ads should be shown.
            onAdsEnableState(!adsDisabled);
            setSigningIn(false);
        }
    };

    /**
     * Hook for subclasses; this default only logs.
     */
    protected void onAdsEnableState(boolean enabled) {
        DebugLog.log(this, "onAdsEnableState() " + enabled);
    }

    protected void purchaseNoAds() {
        DebugLog.log(this, "purchaseNoAds()");
        // Set to true before the flow starts; purchaseListener sets it back to false when the flow
        // reports back.
        setSigningIn(true);
        // Request code 10001 is the code the result carries into onActivityResult, where it is
        // forwarded to billingHelper.
        billingHelper.launchPurchaseFlow(this, "disable_ads",
                10001, purchaseListener, "");
    }

    /** Callback when the purchase flow is complete. */
    PurchaseFinishedListener purchaseListener =
            new PurchaseFinishedListener() {
                @Override
                public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
                    DebugLog.log(NoAdsActivity.this, "Purchase finished: " + result + ", purchase: " + purchase);

                    // Quit if the billing helper is gone.
                    if (billingHelper == null) return;

                    if (result.isFailure()) {
                        showToast("Error purchasing: " + result);
                        setSigningIn(false);
                        return;
                    }

                    DebugLog.log(NoAdsActivity.this, "Purchase successful.");

                    // A successful result with a different sku leaves adsDisabled unchanged and is
                    // only logged.
                    if (purchase.getSku().equals("disable_ads")) {
                        DebugLog.log(NoAdsActivity.this, "Ads disabled.");
                        showToast("Thank you for disabling ads!");
                        adsDisabled = true;
                        onAdsEnableState(!adsDisabled);
                        setSigningIn(false);
                    } else {
                        DebugLog.log(NoAdsActivity.this, "Strange sku: " + purchase.getSku());
                        setSigningIn(false);
                    }
                }
            };

    /** Activity callback. Forward activity results to the billing helper. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log(this, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The base class sees the result first; billingHelper then gets a chance to handle it, and
        // its return value is only logged.
        super.onActivityResult(requestCode, resultCode, data);
        if (billingHelper != null && billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // The billing helper handled the activity result.
            DebugLog.log(this, "onActivityResult handled by BillingHelper.");
        }
    }

    /** Activity callback. Sets up in-app billing. */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assemble the app's public key from string resources.
        String key = getString(R.string.alpha) + getString(R.string.beta) + getString(R.string.gamma)
                + getString(R.string.kappa) + getString(R.string.lambda) + getString(R.string.omega);

        // Create the helper, passing it our context and the public key.
        billingHelper = new BillingHelper(this, key);

        // Disable debug logging.
        billingHelper.enableDebugLogging(false);

        // Start setup; the listener is called once setup completes.
        billingHelper.startSetup(new SetupFinishedListener() {
            public void onSetupFinished(BillingResult result) {
                DebugLog.log(NoAdsActivity.this, "Setup finished.");

                // If setup fails, no receiver is registered and no query runs, so adsDisabled
                // stays false and onAdsEnableState is never called.
                if (!result.isSuccess()) {
                    showToast("Problem setting up in-app billing: " + result);
                    return;
                }

                // Quit if the billing helper is gone.
                if (billingHelper == null) return;

                // Register for broadcast messages about updated purchases.
                billingReceiver = new BillingBroadcastReceiver(NoAdsActivity.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(billingReceiver, broadcastFilter);

                DebugLog.log(NoAdsActivity.this, "Setup successful. Querying inventory.");
                billingHelper.queryInventoryAsync(inventoryListener);
            }
        });
    }
}
