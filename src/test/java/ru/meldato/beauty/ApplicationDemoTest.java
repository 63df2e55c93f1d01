/*
 * Runs ApplicationDemo through Robolectric's full setup and checks that onCreate published the
 * activity, created both singletons and made the GL view the content.
 */
package ru.meldato.beauty;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.ViewGroup;

import ru.meldato.beauty.alarm.LostAlarmManager;
import ru.meldato.beauty.billing.InApp;

@RunWith(RobolectricTestRunner.class)
public class ApplicationDemoTest {

	@Test
	public void startJoinsAlarmsBillingAndTheGlView() {
		ApplicationDemo activity = Robolectric.buildActivity(ApplicationDemo.class).setup().get();

		assertSame(activity, ApplicationDemo.__this);
		assertNotNull(LostAlarmManager.Instance());
		assertNotNull(InApp.__this);
		// android.R.id.content is the frame that setContentView fills, so the GL view must be its
		// first child and, after setup, shown.
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.mGLView, content.getChildAt(0));
		assertTrue(activity.mGLView.isShown());
	}
}
