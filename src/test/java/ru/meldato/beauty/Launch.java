/*
 * Runs ApplicationDemo to visible under Robolectric and prints its title, its class name and its
 * whole view tree, one line per view with the view's type, size and shown state.
 */
package ru.meldato.beauty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.view.ViewGroup;

/**
 * The start, not a test (the test run skips it): Robolectric, the host here, creates, starts and
 * resumes ApplicationDemo, and this prints what it shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		ApplicationDemo activity = Robolectric.buildActivity(ApplicationDemo.class)
				.create().start().resume().visible().get();
		System.out.println(activity.getTitle() + " is running: " + activity.getLocalClassName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	/**
	 * Walks depth first: a view prints before its children, and each level is indented two more
	 * spaces, so the decor view gets two spaces and its children four.
	 */
	static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
				+ view.getHeight() + (view.isShown() ? " shown" : " hidden"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
