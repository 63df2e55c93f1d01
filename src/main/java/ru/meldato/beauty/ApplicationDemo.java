/*
 * Creates, in a fixed order, what the native engine and the billing code reach through statics:
 * the activity itself in __this, then a GL view with a renderer, then the alarm and billing
 * singletons. onDestroy stops billing before the activity is torn down.
 */
package ru.meldato.beauty;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ru.meldato.beauty.alarm.LostAlarmManager;
import ru.meldato.beauty.billing.InApp;

/**
 * The launcher activity: shows the game's GL view and creates the alarm and billing parts that the
 * native engine calls.
 */
public class ApplicationDemo extends Activity {

	static {
		// The native engine; InApp's native methods live there.
		System.loadLibrary("game");
	}

	public static ApplicationDemo __this = null;

	/** Set by InApp.instance(). */
	public InApp instance = null;

	/** InApp queues its calls to the engine on this view's GL thread. */
	public GLSurfaceView mGLView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		__this = this;

		// setRenderer starts the view's GL thread, and queueEvent needs that thread, so the view
		// must be set up before InApp is created below.
		mGLView = new GLSurfaceView(this);
		// The engine draws from native code, which is not part of this repo.
		mGLView.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
			}
		});
		setContentView(mGLView);

		LostAlarmManager.createInstanceWithContext(this);
		InApp.createInstanceWithContext(this);
	}

	@Override
	protected void onDestroy() {
		InApp.__this.stop();
		super.onDestroy();
	}
}
