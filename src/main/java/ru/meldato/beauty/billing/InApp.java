/*
 * Connects the game's native code to a carrier billing SDK, a market BillingService and a
 * prize-code dialog. createInstanceWithContext must run first: it builds the singleton __this,
 * whose constructor registers a LostPurchaseObserver with ResponseHandler, and it picks
 * GameBaseInfo.currentBilling from the SIM operator. instance() then fills the static activity
 * field, which duijiang and buywater use directly, so it must have run before them. Purchase
 * results from the SDK callback or the observer end in onPurchaseStateChange, which reaches native
 * code only by posting a Runnable to mParent.mGLView.queueEvent; SDK requests, dialogs and toasts
 * are posted with runOnUiThread.
 */
package ru.meldato.beauty.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.plugin.Billing.BillingSdkInterface;
import com.android.plugin.Billing.ReqCallBack;
import com.billing.BillingService;
import com.billing.Consts;
import com.billing.ResponseHandler;
import com.example.democonvert.ConvertStart;
import com.update.push.tool.core.Updater;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ru.meldato.beauty.ApplicationDemo;

public class InApp {

	/**
	 * Set by buy1 to the last id it was given; the parameter of buy with the same name shadows
	 * this field.
	 */
	public static String iid;

    /**
     * Assigned only in instance(), from ApplicationDemo.__this; it stays null until instance() has
     * been called once.
     */
    static ApplicationDemo activity;
    public static final boolean sUseAmazonPurchase = false;
	/**
	 * Singleton set only by createInstanceWithContext; instance() returns null before that call.
	 */
	public static InApp __this = null;		
	static String TAG = "InApp";

	/**
	 * Guards the one-time init block for billing channel 0 so it runs at most once per process.
	 */
	private static boolean cu_init = false;// 联通初始化

	/**
	 * Native entry points; the code here calls them only from Runnables queued on mGLView, never
	 * directly from UI or SDK callbacks.
	 */
	public static native void nativeStateChange(String itemId, boolean bOK,
			String signedData, String signature);

	public static native void nativeAmazonStateChange(String itemId,
			boolean bOK, String signedData, String signature);

	public static native void soundChange(boolean b);

	public static native void nativeExitGame();

	public static native void nativeDuijiangStateChange(String itemId,
			boolean bOK, String signedData, String signature);

	public static native void nativeShareTaskStateChange(String itemId,
			boolean bOK, String signedData, String signature);

	public static native void nativeBuyWaterStateChange(String itemId,
			boolean bOK, String signedData, String signature);

	public static void talkingDataInit(Activity activity) {
	}
	
    /**
     * Must be called before instance(), since it creates __this, the object that every instance()
     * call returns.
     */
    public static void createInstanceWithContext(final ApplicationDemo parent) {
		__this = new InApp(parent);

		// Updater is initialised on the UI thread; the pid and cid ints from the SDK are turned
		// into strings by concatenating them with "".
		parent.runOnUiThread(new Runnable() {
			public void run() {
				Updater.init(parent,
						BillingSdkInterface.SdkGetPid(parent) + "",
						BillingSdkInterface.SdkGetCid(parent) + "", "");
			}

		});

		TelephonyManager telephonyManager = (TelephonyManager) parent
				.getSystemService(Context.TELEPHONY_SERVICE);

		String operator = telephonyManager.getSimOperator();

		// pick the billing channel from the SIM operator code
		if (operator != null) {
			// Prefix match: every listed prefix sets channel 1. For example, "46006" followed by
			// more digits matches the second group. Other operators leave currentBilling as it
			// was.
			if (operator.startsWith("46000") || operator.startsWith("46002")
					|| operator.startsWith("46007")) {
				GameBaseInfo.currentBilling = 1;
			} else if (operator.startsWith("46001")
					|| operator.startsWith("46006")) {
				GameBaseInfo.currentBilling = 1;
			} else if (operator.startsWith("46003")
					|| operator.startsWith("46005")) {
				GameBaseInfo.currentBilling = 1;
			}
		}
		// The channel-0 block runs only when no prefix matched and currentBilling already held 0.
		// The catch resets cu_init so that a failure allows a later retry.
		if (GameBaseInfo.currentBilling == 0 && !cu_init) {
			try {
				cu_init = true;

			} catch (Exception e) {
				e.printStackTrace();
				cu_init = false;
			}
		}
	}	
	
	/**
	 * Private: the only instance is the one created by createInstanceWithContext.
	 */
	private InApp(ApplicationDemo parent) {		
        mParent = parent;
        // The observer holds this InApp as its delegate, so market callbacks come back into
        // onPurchaseStateChange.
        mObserver = new LostPurchaseObserver(mParent, this);
        mBillingService = new BillingService();
        Log.e("Billing","" + (mParent == null) + "  mParent");
        Log.e("Billing","" + (mObserver == null) + "  mObserver");
        // The service gets its context before the observer is registered, so it is set up before
        // any response can be delivered.
        mBillingService.setContext(mParent);
        ResponseHandler.register(mObserver);		
    }

	/**
	 * Re-reads the SIM operator on every call and, unlike createInstanceWithContext, compares
	 * exact strings and sets channel 3. For example, "46000" gets 1 at creation and then 3 on the
	 * first instance() call, while "46006" matches no case here and keeps 1.
	 */
	public static InApp instance() {

		activity = ApplicationDemo.__this;
		// Publishes the singleton on the activity, so the activity can reach it after any
		// instance() call.
		activity.instance= __this;
		TelephonyManager telephonyManager = (TelephonyManager)

		activity.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getSimOperator();
		if (operator != null) {

			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {

				GameBaseInfo.currentBilling = 3;

			} else if (operator.equals("46001")) {

				GameBaseInfo.currentBilling = 3;

			} else if (operator.equals("46003")) {

				GameBaseInfo.currentBilling = 3;

			}

		}
		return __this;
	}		
	
	/**
	 * Cleared on every two-argument purchase result, whatever the state.
	 */
	boolean isBillingShow = false;
	
	
    /**
     * The three fields below are set once in the constructor and shared by all purchase paths.
     */
    LostPurchaseObserver mObserver = null;
    ApplicationDemo mParent = null;
    BillingService mBillingService= null;
        
		/**
		 * Acts only on two id/channel pairs: "quit" on channel 3 and "link" on channel 1, both
		 * matched case-insensitively. Any other pair only records iid.
		 */
		void buy1(String id) {
			Log.e(TAG, " _________________ id= " + id);

			iid = id;

			if (GameBaseInfo.currentBilling == 3
					&& id.equalsIgnoreCase("quit")) {
				// An empty state is not PURCHASED, so the two-argument overload skips native code
				// and only clears isBillingShow.
				onPurchaseStateChange(id, "");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
				return;

			}

			if (GameBaseInfo.currentBilling == 1
					&& id.equalsIgnoreCase("link")) {

				// Opens the URI in whatever app handles ACTION_VIEW; activity must already be set
				// by instance().
				Uri uri = Uri.parse("http://wapgame.189.cn/hd/yx?CAF=20110041");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
		}

		/**
		 * Posts to the UI thread, builds a ReqCallBack for this item and sends the request with
		 * the SDK code that GameBaseInfo.getCode maps from the item id. The result arrives later
		 * through the callback.
		 */
		void buy(final String iid) {
		    Log.e(TAG, " _________________ id= " + iid);
		    
		    activity.runOnUiThread(new Runnable() {      
	            @Override
	            public void run() {		
                    ReqCallBack reqb = new ReqCallBack() {
                        @Override
                        public void paySuccess(int arg0) {
                            Log.e(TAG, " _________________ arg0= " + arg0);
                            // The fee id is reported with an empty state, so it takes the same
                            // two-argument path as a failure.
                            if (iid.equals("ru.meldato.lost.fee")) {
                                onPurchaseStateChange(iid, "");
                            } else if (iid.equals("ru.meldato.lost.billing.water")) {
                                // A water purchase goes straight to nativeBuyWaterStateChange
                                // through mGLView's queue and bypasses onPurchaseStateChange.
                                mParent.mGLView.queueEvent(new Runnable() {
                                  @Override
                                  public void run() { 
                                      nativeBuyWaterStateChange("ru.meldato.lost.billing.water", true, "", "");
                                 
                                  }
                                });                               
                                
                            } else {
                                // Any other id is reported with the PURCHASED state string, which
                                // the two-argument overload forwards with empty signed data and
                                // signature.
                                onPurchaseStateChange(iid, Consts.PurchaseState.PURCHASED.toString());
                            }                            
                        }
            
                        @Override
                        public void queryServer(int arg0) {

                        }
            
                        @Override
                        public void payFail() {
                            // Failure and cancel both send an empty state, so native code gets no
                            // callback and only isBillingShow is cleared.
                            onPurchaseStateChange(iid, "");   

                        }
            
                        @Override
                        public void payCancel() {
                            onPurchaseStateChange(iid, "");
                        }            
                    };
                    
                    Log.e("buy", " ________________ getCode=" + GameBaseInfo.getInstance().getCode(iid));                    
                    BillingSdkInterface.SdkReq(activity, GameBaseInfo.getInstance().getCode(iid), reqb);                    
	            }
            
		    });  

		}

		/**
		 * Dispatches on the UI thread by channel: 0, 1 and 2 each map to a method, and any other
		 * value, such as 3 set by instance(), falls through the switch and does nothing.
		 */
		private void billing(final String id) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					switch (GameBaseInfo.currentBilling) {
					case 0:
						billingLianTong(id);
						break;
					case 2:
						billingYiDongMM(id);
						break;
					case 1:
						billingDianXin(id);
						break;
					}

				}

			});
		}

		@SuppressWarnings("deprecation")
		public void billingLianTong(String id) {
		
		}

		public void billingDianXin(final String id) {

		}

		public void billingYiDongMM(final String id) {

		}

		public void addCount(int count, String id) {

			// Index n of this array is the log label for the id mapped to n below.
			String[] talkingEvents = { "_4RMB(Unlock)_paysuccess",
					"_2RMB(300G)_paysuccess", "_5RMB(1000G)_paysuccess","_2RMB(15D)_paysuccess",
					"_5RMB(50D)_paysuccess","_10RMB(120D)_paysuccess" };

			HashMap<String, Integer> eventIndex = new HashMap<String, Integer>();
			eventIndex.put("ru.meldato.lost.fee", 0);
			eventIndex.put("ru.meldato.lost.gold1", 1);
			eventIndex.put("ru.meldato.lost.gold2", 2);
			eventIndex.put("ru.meldato.lost.money5", 3);
			eventIndex.put("ru.meldato.lost.money6", 4);
			eventIndex.put("ru.meldato.lost.money7", 5);
			// id must be one of the six keys. Otherwise get returns null and unboxing it throws
			// NullPointerException. For example, the gold2 id maps to index 2, which logs
			// "_5RMB(1000G)_paysuccess".
			Log.e("Talkingdat", talkingEvents[eventIndex.get(id)]);

			// Channel 5 skips every lookup. Channel 3 adds the yiDong map and getYiDongCode,
			// channel 4 leaves out getInfo, and 0, 1 and 2 run the same five getters.
			if (GameBaseInfo.currentBilling != 5) {
				if (GameBaseInfo.currentBilling == 3) {
					GameBaseInfo.getInstance().yiDong.get(id);
					GameBaseInfo.getInstance().getEventString(id);
					GameBaseInfo.getInstance().getName(id);
					GameBaseInfo.getInstance().getPrice(id);
					GameBaseInfo.getInstance().getCode(id);
					GameBaseInfo.getInstance().getInfo(id);
					GameBaseInfo.getInstance().getYiDongCode(id);
				} else if (GameBaseInfo.currentBilling == 2) {
					GameBaseInfo.getInstance().getEventString(id);
					GameBaseInfo.getInstance().getName(id);
					GameBaseInfo.getInstance().getPrice(id);
					GameBaseInfo.getInstance().getCode(id);
					GameBaseInfo.getInstance().getInfo(id);
				} else if (GameBaseInfo.currentBilling == 1) {
					GameBaseInfo.getInstance().getEventString(id);
					GameBaseInfo.getInstance().getName(id);
					GameBaseInfo.getInstance().getPrice(id);
					GameBaseInfo.getInstance().getCode(id);
					GameBaseInfo.getInstance().getInfo(id);
				} else if (GameBaseInfo.currentBilling == 0) {
					GameBaseInfo.getInstance().getEventString(id);
					GameBaseInfo.getInstance().getName(id);
					GameBaseInfo.getInstance().getPrice(id);
					GameBaseInfo.getInstance().getCode(id);
					GameBaseInfo.getInstance().getInfo(id);
				} else if (GameBaseInfo.currentBilling == 4) {
					GameBaseInfo.getInstance().getEventString(id);
					GameBaseInfo.getInstance().getName(id);
					GameBaseInfo.getInstance().getPrice(id);
					GameBaseInfo.getInstance().getCode(id);
				}
			}			
		}
		
		public void sendStringToServer(String info, String price) {
		}
		
		public void sendStringToFile(String strInfo){
		}

		/**
		 * Goes through instance() so that activity is set and the operator-based channel is
		 * refreshed before buy runs.
		 */
		static void onBuy(String id) {
			InApp.instance().buy(id);
		}

		/**
		 * Always returns false; the call is only logged.
		 */
		public static boolean isShowExitDialog() {
			Log.e(TAG, "____________ isShowExitDialog");

			return false;
		}

		
		/**
		 * Forwards only when state is exactly PURCHASED's string (compareTo == 0). A null state or
		 * a code such as "SENDING_ERROR" from the observer stops here, and isBillingShow is
		 * cleared in every case.
		 */
		public void onPurchaseStateChange(String itemId, String state) {
			if (state != null
					&& state.compareTo(Consts.PurchaseState.PURCHASED.toString()) == 0) {
				this.onPurchaseStateChange(itemId, state, "", "");
			}
			isBillingShow = false;
		}
		
		
		public void onPurchaseStateChange(final String itemId, String pstate,
				final String signedData, final String signature) {
			// Declared final so the queued Runnable can capture it.
			final boolean fok;

			if (pstate != null
					&& pstate == Consts.PurchaseState.PURCHASED.toString())
				fok = true;
			else
				fok = false;

			// Native code is notified through mGLView's event queue instead of on the calling
			// thread.
			mParent.mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {

						nativeStateChange(itemId, fok, signedData, signature);
				}

			});
			
		}
			
	      /**
	       * Static and uses activity directly, so instance() must have run first. Only a
	       * successful redemption is acted on; failure and cancel are ignored.
	       */
	      public static void duijiang() {
	            Log.e(TAG,"----------call duijiang:" + "ru.meldato.lost.dj.real");

	            activity.runOnUiThread(new Runnable() {      
	                @Override
	                public void run() {
	                    ConvertStart.showConvertGameAlert(activity, "", "2039", new ConvertStart.ConvertCallBack() {
	                      
	                      @Override
	                      public void onSuccess(String awardInfo) {
	                          // Goes through instance() again so the award is handled by the
	                          // singleton, which owns mParent.
	                          InApp.instance().duijiangSuccess(awardInfo);
	                      }
	                      
	                      @Override
	                      public void onFailed() {
	                          
	                      }
	                      
	                      @Override
	                      public void onCancel() {
	                          
	                      }
	                    });
	                }            
	            });  

	        }
	
	      /**
	       * Also needs activity set beforehand. buy posts to the UI thread again, so the SDK
	       * request is sent on a later pass of the UI loop.
	       */
	      public static void buywater() {
	            Log.e(TAG,"----------call buywater:");

	            activity.runOnUiThread(new Runnable() {      
	                @Override
	                public void run() {
	                    InApp.instance().buy("ru.meldato.lost.billing.water");                    
	                }            
	            });  

	        }
	      /**
	       * The first character of the award string selects the reward. Each known letter shows a
	       * toast and queues nativeDuijiangStateChange with its own item id; for example, an award
	       * starting with "g" queues the id ending in dj.real. A null or empty string, or an
	       * unknown letter, does nothing.
	       */
	      public void duijiangSuccess(String awardInfo) {        
	          if(awardInfo!=null && !"".equals(awardInfo)){            
	            // The empty check above ensures there is at least one character to take.
	            String awardsType = awardInfo.substring(0, 1);            
	              System.out.println("---------awardsType:"+awardsType);
	              if ("g".equals(awardsType)) {
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取5颗钻石", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.real", true, "", "");

	                      }

	                  });
	                  
	              } else if ("b".equals(awardsType)) {
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取50金币", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.money", true, "", "");

	                      }

	                  });
	                  
	              } else if ("m".equals(awardsType)) {
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取30滴水", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.water", true, "", "");

	                      }

	                  });
	                  
	              } else if ("z".equals(awardsType)) {
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个金属", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.metall", true, "", "");

	                      }

	                  });
	              
	              } else if ("p".equals(awardsType)) {
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个火把", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.fire", true, "", "");

	                      }

	                  });
	                   
	              } else if ("e".equals(awardsType)) {
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个藤蔓", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.liana", true, "", "");

	                      }

	                  });
	                  
	              } else if ("x".equals(awardsType)) {
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个食物", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.food", true, "", "");

	                      }

	                  });
	                  
	              } else if ("c".equals(awardsType)) {
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个木材", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.wood", true, "", "");

	                      }

	                  });
	                  
	              } else if ("l".equals(awardsType)) {
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个石头", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.stone", true, "", "");

	                      }

	                  });
	                  
	              } else if ("u".equals(awardsType)) {
	                  
	                  Toast.makeText(ApplicationDemo.__this, "兑奖成功，已领取10个水晶", Toast.LENGTH_LONG).show();
	                  mParent.mGLView.queueEvent(new Runnable() {

	                      @Override
	                      public void run() {
	                          nativeDuijiangStateChange("ru.meldato.lost.dj.ccrystal", true, "", "");

	                      }

	                  });
	                  
	              } 
	          }
	      }

	      public static void shareTask() {
	            Log.e(TAG,"----------call shareTask");

	            activity.runOnUiThread(new Runnable() {      
	                @Override
	                public void run() {
	                }            
	            });  

	        }


		/**
		 * Saves a PNG snapshot of the drawing cache of mGLView's root view to the root of external
		 * storage.
		 */
		public void jieping() {
			// create a timestamp pattern for file naming
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.US);
			String filename = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ sdf.format(new Date())
					+ ".png";

			View scview = mParent.mGLView.getRootView();
			// The drawing cache must be enabled and built before getDrawingCache can return a
			// bitmap.
			scview.setDrawingCacheEnabled(true);
			scview.buildDrawingCache();
			Bitmap thebitmap = scview.getDrawingCache();

			// When no bitmap is available, nothing is written and the only output is a log line.
			if (thebitmap != null) {
				System.out.println("-----bitmap got!");
				try {

					FileOutputStream out = new FileOutputStream(filename);
					thebitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					System.out.println("-------file " + filename
							+ "output done.");
				} catch (Exception e) {
					System.out.println("-------file Exception:" + filename);
				}
			} else {
				System.out.println("----bitmap is NULL!");
			}
		}
				    
	    /**
	     * Releases the BillingService that the constructor gave its context.
	     */
	    public void stop() {	    	
	        mBillingService.unbind();
	    }
	    
	    public void resume() {
	    }

}
