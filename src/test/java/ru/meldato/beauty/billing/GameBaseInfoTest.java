/*
 * Checks GameBaseInfo's product tables: codes by product id, the event prefix each billing channel
 * gives, and which products can be bought more than once. The channel is a static, so the @After
 * puts it back for other tests.
 */
package ru.meldato.beauty.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class GameBaseInfoTest {

	GameBaseInfo info = GameBaseInfo.getInstance();

	@After
	public void defaultChannel() {
		GameBaseInfo.currentBilling = GameBaseInfo.billingYiDongJiDi;
	}

	@Test
	public void codesOfListedIdsOnly() {
		assertEquals(1, info.getCode("ru.meldato.lost.gold1"));
		assertEquals(10, info.getCode("ru.meldato.lost.money11"));
		assertEquals(4, info.getCode(GameBaseInfo.IAP_BILLING_WATER));
		assertThrows(NullPointerException.class, () -> info.getCode(info.FEE));
	}

	@Test
	public void eventHeaderFollowsTheChannel() {
		// Channel numbers 0 to 7 index this array; channels 5 and 7 give an empty prefix.
		String[] heads = { "CU_IFREE", "CT", "YDMM_IFREE", "CM_ifree", "TYKJ_IFREE", "", "LTKD", "" };
		for (int channel = 0; channel < heads.length; ++channel) {
			GameBaseInfo.currentBilling = channel;
			assertEquals(heads[channel], info.getEventString("ru.meldato.lost.gold1"));
		}
	}

	@Test
	public void onlyTheFeeIsBoughtOnce() {
		assertFalse(info.isRepeated("ru.meldato.lost.fee"));
		assertTrue(info.isRepeated("ru.meldato.lost.gold1"));
	}
}
