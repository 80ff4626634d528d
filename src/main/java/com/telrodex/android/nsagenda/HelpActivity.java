/*
 * Shows the bundled help text in a scrolling text view under a toolbar. onCreate inflates the
 * layout, sets up the toolbar, stores this instance in a static field, then fills the view from
 * the raw help resource, read as UTF-8.
 */
package com.telrodex.android.nsagenda;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class HelpActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * Set on each creation and not cleared here; the widget provider finishes it when it is
	 * non-null.
	 */
	public static Activity	activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		activity = this;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setLogo(R.drawable.ic_launcher);
		toolbar.setSubtitle(R.string.action_main_help);
		TextView helpView = (TextView) findViewById(R.id.tHelp);
		helpView.setText(readHelpText());
		helpView.setMovementMethod(new ScrollingMovementMethod());
	}

	private String readHelpText() {
		BufferedReader helpReader = new BufferedReader(
			new InputStreamReader(
				getResources().openRawResource(R.raw.help),
				Charset.forName("UTF8")
			)
		);
		String textLine;
		String helpText = "";
		try {
			// readLine drops line endings, so each line gets a newline back; on an IOException the
			// text read so far is returned.
			while ((textLine = helpReader.readLine()) != null)
				helpText += textLine + "\n";
			helpReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return helpText;
	}
}
