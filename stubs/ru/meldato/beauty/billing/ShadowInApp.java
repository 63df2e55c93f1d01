// Stand-in for the game's native engine, which is not part of this repo: a Robolectric shadow of
// InApp's native methods. Each call is printed and kept in calls for tests to read.
package ru.meldato.beauty.billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Replaces InApp's native methods under Robolectric and records each call as its name plus
 * Arrays.toString of its arguments, such as soundChange[true]; calls is static, so it is shared by
 * all tests, and nothing here clears it.
 */
@Implements(InApp.class)
public class ShadowInApp {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	static void call(String name, Object... args) {
		String call = name + Arrays.toString(args);
		System.out.println("engine: " + call);
		calls.add(call);
	}

	@Implementation
	protected static void nativeStateChange(String itemId, boolean bOK, String signedData, String signature) {
		call("nativeStateChange", itemId, bOK, signedData, signature);
	}

	@Implementation
	protected static void nativeAmazonStateChange(String itemId, boolean bOK, String signedData, String signature) {
		call("nativeAmazonStateChange", itemId, bOK, signedData, signature);
	}

	@Implementation
	protected static void soundChange(boolean b) {
		call("soundChange", b);
	}

	@Implementation
	protected static void nativeExitGame() {
		call("nativeExitGame");
	}

	@Implementation
	protected static void nativeDuijiangStateChange(String itemId, boolean bOK, String signedData, String signature) {
		call("nativeDuijiangStateChange", itemId, bOK, signedData, signature);
	}

	@Implementation
	protected static void nativeShareTaskStateChange(String itemId, boolean bOK, String signedData, String signature) {
		call("nativeShareTaskStateChange", itemId, bOK, signedData, signature);
	}

	@Implementation
	protected static void nativeBuyWaterStateChange(String itemId, boolean bOK, String signedData, String signature) {
		call("nativeBuyWaterStateChange", itemId, bOK, signedData, signature);
	}
}
