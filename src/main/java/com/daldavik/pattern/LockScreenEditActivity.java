package com.daldavik.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import unnamed.EditSaveClickListener;
import unnamed.OnPatternListener;
import unnamed.PatternCell;
import unnamed.PatternColor;
import unnamed.PatternStrengthChecker;

/**
 * Draws a new unlock pattern; Save keeps it until LockScreenConfirmActivity has it drawn again.
 */
public class LockScreenEditActivity extends Activity implements OnPatternListener {
	/** MY_PREFS key of the pattern that awaits confirmation. */
	static final String PENDING_PASSWORD = "pending_password";

	/** The finished drawing as text, or null when there is none. */
	public String password;

	protected LockPatternView patternView;
	protected TextView resultView;
	private final PatternStrengthChecker strengthChecker = new PatternStrengthChecker();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showScreen runs before the lookups because the subclass swaps the layout. Both layouts
		// need patternss and resultss.
		showScreen();
		patternView = (LockPatternView) findViewById(R.id.patternss);
		resultView = (TextView) findViewById(R.id.resultss);
		patternView.setOnPatternListener(this);
		resetPattern();
	}

	protected void showScreen() {
		setContentView(R.layout.lock_edit);
		findViewById(R.id.save).setOnClickListener(new EditSaveClickListener(this));
	}

	/** Each cell as row * 3 + column, in drawn order. */
	static String patternText(List<PatternCell> pattern) {
		// Each cell gives one digit 0 to 8, so cells (0,0), (1,1), (2,2) give "048". Drawn order
		// is kept, so the reverse drawing gives "840".
		StringBuilder text = new StringBuilder();
		for (PatternCell cell : pattern) {
			text.append(cell.row * 3 + cell.column);
		}
		return text.toString();
	}

	@Override
	public void clearResultText() {
		resultView.setText("");
	}

	@Override
	public void onPatternCellAdded(List<PatternCell> pattern) {
		updateDrawingColor(pattern);
	}

	@Override
	public void verifyPattern(List<PatternCell> pattern) {
		updateDrawingColor(pattern);
		password = patternText(pattern);
	}

	@Override
	public void resetPattern() {
		resultView.setText("");
		// A new drawing starts red, the colour of the weakest level.
		patternView.setDrawingColor(PatternColor.RED);
	}

	private void updateDrawingColor(List<PatternCell> pattern) {
		// Both enums run in opposite orders: WEAK is RED, AVERAGE ORANGE, GOOD YELLOW, EXCELLENT GREEN.
		final int strength = strengthChecker.checkStrength(pattern).ordinal();
		// With 7 cells the strength is GOOD, ordinal 2, so the index is 4 - 1 - 2 = 1, which is
		// YELLOW.
		patternView.setDrawingColor(PatternColor.values()[PatternColor.values().length - 1 - strength]);
	}

	public void savePassword(Context context, String word) {
		// The pattern waits here until the confirm screen compares a second drawing with it.
		context.getSharedPreferences(MainMenuActivity.PASSWORD_PREFS, MODE_PRIVATE).edit()
				.putString(PENDING_PASSWORD, word).commit();
	}

	public void onPasswordSaved() {
		startActivity(new Intent(this, LockScreenConfirmActivity.class));
		finish();
	}
}
