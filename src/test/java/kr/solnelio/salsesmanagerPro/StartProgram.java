/*
 * Starts both servers and builds the main activity. If the screen property names a view id, it
 * clicks that view and follows what happens: a dialog has its texts printed, and a started
 * activity is rebuilt from its intent and becomes the screen. The chosen window's visible texts
 * are then printed depth first, and the window is drawn into a fixed-size bitmap that is saved as
 * PNG.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: ApiDemos under Robolectric, with the stand-in servers running. Prints the texts on
 * the screen and saves a screenshot to target/screen.png. -Dscreen=menu_xxx opens that menu entry first.
 * Run with: mvn -o test -Dtest=StartProgram [-Dscreen=menu_sales]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
	@Test
	public void start() throws Exception {
		vendor.VendorServer.start();
		van.VanServer.start();
		Activity screen = Robolectric.buildActivity(ApiDemos.class).setup().get();
		String entry = System.getProperty("screen", "");
		if (!entry.equals("")) {
			// The property is looked up as an id name in the app's own package, so it must name an
			// existing view id. With an unknown name getIdentifier returns 0, no view is found,
			// and the click fails.
			screen.findViewById(screen.getResources().getIdentifier(entry, "id", screen.getPackageName())).performClick();
			// Robolectric records the intent the click started instead of launching it; null here
			// means the click started no activity.
			Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				// the entry asks first (the bank's account choice): its dialog's texts, over the menu
				System.out.println("== dialog");
				printTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
			} else {
				// The recorded intent is built into a real activity by hand, and passing the
				// intent along keeps its extras for the new screen.
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
			}
		}
		// After a dialog, screen is still the menu, so the menu's texts are printed after the
		// dialog's.
		System.out.println("== " + screen.getClass().getSimpleName());
		printTexts(screen.getWindow().getDecorView());
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The window is measured exactly and laid out at 480 by 800 before drawing, so the
		// screenshot has that size whatever the emulated display is.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screen.png");
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so texts inside
		// GONE or INVISIBLE containers never print.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
