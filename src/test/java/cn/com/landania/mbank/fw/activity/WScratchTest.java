package cn.com.landania.mbank.fw.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.com.landania.mbank.fw.keyboard.CFCAPassGuardKeyBoardAct;
import cn.com.landania.mbank.fw.keyboard.OnKeyboardConfirm;
import cn.com.landania.mbank.fw.twodimentioncode.fragment.TwoDimentionCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WScratchTest {
	@Test
	public void td() {
		TdActivity act = Robolectric.buildActivity(TdActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(act.findViewById(cn.com.landania.mbank.fw.R.id.preview_view));
		System.out.println("A");
		new android.widget.Button(act);
		System.out.println("B");
		new EditText(act);
		System.out.println("C");
		new cn.cmbc.passguard.PassGuardEdit(act, null).setShowPassword(false);
		System.out.println("D");
		System.out.println("TD ok " + act.getSupportFragmentManager().findFragmentById(cn.com.landania.mbank.fw.R.id.td));
	}

	@Test
	public void pass() {
		final java.io.PrintStream orig = System.out;
		System.setOut(new java.io.PrintStream(orig) { public void println(String x) { if (x != null && x.startsWith("Invalid ID")) new Throwable().printStackTrace(orig); super.println(x);} });
		System.setErr(new java.io.PrintStream(System.err) { public void println(String x) { if (x != null && x.startsWith("Invalid ID")) new Throwable().printStackTrace(orig); super.println(x);} });
		android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CFCAPassGuardKeyBoardAct.class);
		i.putExtra("passguard_keyboard_encrypt", false);
		i.putExtra("passguard_keyboard_inputRegex", "[0-9]");
		i.putExtra("passguard_keyboard_matchRegex", "[0-9]");
		final StringBuilder sb = new StringBuilder();
		CFCAPassGuardKeyBoardAct.setOnKeyboardConfirm(new OnKeyboardConfirm() { public void confirm(String t) { sb.append(t);} });
		CFCAPassGuardKeyBoardAct act = Robolectric.buildActivity(CFCAPassGuardKeyBoardAct.class, i).setup().get();
		EditText e = (EditText) act.findViewById(cn.com.landania.mbank.fw.R.id.editTextpassword);
		e.setText("12a 34");
		act.findViewById(cn.com.landania.mbank.fw.R.id.queding).performClick();
		System.out.println("PASS out=" + sb);
	}
}
