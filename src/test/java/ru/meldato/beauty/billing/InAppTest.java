/*
 * Tests InApp with the billing SDK, the prize service and the engine replaced. Each test rebuilds
 * ApplicationDemo for a given SIM operator, drives a purchase, a redemption or a store callback,
 * and then reads from ShadowInApp.calls which calls reached the engine. Those calls arrive on the
 * GL thread, so tests read them only through engineCalls().
 */
package ru.meldato.beauty.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.android.plugin.Billing.BillingSdkInterface;
import com.billing.Consts;
import com.example.democonvert.ConvertStart;

import ru.meldato.beauty.ApplicationDemo;

@RunWith(RobolectricTestRunner.class)
public class InAppTest {

	ActivityController<ApplicationDemo> controller;
	ApplicationDemo activity;

	@Before
	public void startApp() {
		// The channel is static and start-up may change it, so each test resets it before the
		// activity is built.
		GameBaseInfo.currentBilling = GameBaseInfo.billingYiDongJiDi;
		start(null);
	}

	void start(String simOperator) {
		controller = Robolectric.buildActivity(ApplicationDemo.class);
		// The operator is set on the shadow before setup so that onCreate already sees it; the
		// record is cleared after setup so start-up calls are not counted.
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator(simOperator);
		activity = controller.setup().get();
		ShadowInApp.calls.clear();
	}

	/** Waits for what InApp queued on the GL thread, then gives what reached the engine. */
	List<String> engineCalls() throws InterruptedException {
		// The GL thread runs queued events in order, so once this latch opens, every event InApp
		// queued before it has run; the 10 s wait fails the test instead of hanging it.
		CountDownLatch done = new CountDownLatch(1);
		activity.mGLView.queueEvent(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return ShadowInApp.calls;
	}

	@Test
	public void startUpPicksTheBillingChannelFromTheSimOperator() {
		assertEquals(GameBaseInfo.billingYiDongJiDi, GameBaseInfo.currentBilling);

		// Operator 46001 makes start-up pick billingDianXin, but the following InApp.instance()
		// sets billingYiDongJiDi again; with 46005 the channel stays billingDianXin after
		// instance().
		start("46001");
		assertEquals(GameBaseInfo.billingDianXin, GameBaseInfo.currentBilling);
		assertSame(InApp.__this, InApp.instance());
		assertSame(InApp.__this, activity.instance);
		assertEquals(GameBaseInfo.billingYiDongJiDi, GameBaseInfo.currentBilling);

		start("46005");
		InApp.instance();
		assertEquals(GameBaseInfo.billingDianXin, GameBaseInfo.currentBilling);
	}

	@Test
	public void buyTellsTheEngineOnlyWhenPaid() throws InterruptedException {
		// An unpaid request tells the engine nothing; a paid one sends the item with true and with
		// empty signed data and signature.
		InApp.onBuy("ru.meldato.lost.gold1");
		assertTrue(engineCalls().isEmpty());

		BillingSdkInterface.payNext();
		InApp.onBuy("ru.meldato.lost.money5");
		assertEquals(List.of("nativeStateChange[ru.meldato.lost.money5, true, , ]"), engineCalls());

		assertThrows(NullPointerException.class, () -> InApp.onBuy("ru.meldato.lost.gold2"));
	}

	@Test
	public void paidWaterReachesTheEngine() throws InterruptedException {
		InApp.instance();
		BillingSdkInterface.payNext();
		InApp.buywater();
		assertEquals(List.of("nativeBuyWaterStateChange[ru.meldato.lost.billing.water, true, , ]"),
				engineCalls());
	}

	@Test
	public void aPrizeCodeGivesItsItemByTheFirstLetter() throws InterruptedException {
		InApp.instance();
		String[][] awards = { { "g5", "5颗钻石", "real" }, { "m30", "30滴水", "water" },
				{ "u10", "10个水晶", "ccrystal" } };
		for (String[] award : awards) {
			ShadowInApp.calls.clear();
			ConvertStart.awardNext(award[0]);
			InApp.duijiang();
			assertEquals("兑奖成功，已领取" + award[1], ShadowToast.getTextOfLatestToast());
			assertEquals(List.of("nativeDuijiangStateChange[ru.meldato.lost.dj." + award[2] + ", true, , ]"),
					engineCalls());
		}

		ShadowInApp.calls.clear();
		ShadowToast.reset();
		// An unknown letter gives neither toast nor engine call, and the second duijiang, with no
		// award waiting, fails without either as well.
		ConvertStart.awardNext("q7");
		InApp.duijiang();
		InApp.duijiang();
		assertNull(ShadowToast.getLatestToast());
		assertTrue(engineCalls().isEmpty());
	}

	@Test
	public void storeBillingCallbacksReachInApp() throws InterruptedException {
		LostPurchaseObserver observer = InApp.__this.mObserver;

		// Unsupported billing shows a dialog titled Warning. An OK answer to a purchase request
		// tells the engine nothing by itself; only the PURCHASED state does, and it passes its
		// data and signature on.
		observer.onBillingSupported(false, "inapp");
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Warning", dialog.getTitle().toString());

		observer.onRequestPurchaseResponse(null, Consts.ResponseCode.RESULT_OK);
		assertTrue(engineCalls().isEmpty());

		observer.onPurchaseStateChange(Consts.PurchaseState.PURCHASED, "ru.meldato.lost.gold1", 1, 0, "",
				"data", "sig");
		assertEquals(List.of("nativeStateChange[ru.meldato.lost.gold1, true, data, sig]"), engineCalls());
	}

	@Test
	public void jiepingWritesTheScreenAsAPng() throws Exception {
		InApp.__this.jieping();
		// jieping writes the screenshot into the external storage root, and its first four bytes
		// are checked against the PNG signature.
		File[] shots = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".png"));
		assertEquals(1, shots.length);
		byte[] head = Arrays.copyOf(Files.readAllBytes(shots[0].toPath()), 4);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
	}

	@Test
	public void eventLogExitQueryAndStop() {
		InApp.__this.addCount(1, "ru.meldato.lost.money6");
		assertEquals("_5RMB(50D)_paysuccess", ShadowLog.getLogsForTag("Talkingdat").get(0).msg);
		assertFalse(InApp.isShowExitDialog());
		// Pausing through destroying runs onDestroy, which stops InApp.
		controller.pause().stop().destroy();
	}
}
