/*
 * Shows one message taken from the intent extra "message" and marks it read in the database when
 * the screen is created. The title bar's left button closes the screen. The right button asks for
 * confirmation through InboxDeleteConfirmListener, which runs DeleteMessageTask and closes this
 * screen once the row is gone.
 */
package com.soldavia.ui.inbox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.soldavia.R;
import com.soldavia.data.MessageDbHelper;
import com.soldavia.dialog.ConfirmDialogBuilder;
import com.soldavia.layout.TitleBar;
import com.soldavia.layout.TitleBarListener;
import com.soldavia.model.SmsMessage2;

public class InboxActivity extends Activity implements TitleBarListener {

	private TitleBar titleBar;
	/**
	 * This is package-visible so the delete listener can read the id of the message shown.
	 */
	SmsMessage2 message;
	/**
	 * The task is kept on the activity so a later confirmation can reuse a task that has not
	 * started, or skip one that is running.
	 */
	DeleteMessageTask deleteTask;
	private static final String TAG = InboxActivity.class.getSimpleName();

	@Override
	public final void onLeftClick() {
		finish();
	}

	@Override
	public final void onRightClick() {
		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this,
				new InboxDeleteConfirmListener(this));
		builder.show();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbox);
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.setListener(this);
		TextView toText = (TextView) findViewById(R.id.inbox_text);
		message = (SmsMessage2) getIntent().getSerializableExtra("message");
		// Without a message there is nothing to show or delete, so the screen closes at once.
		if (message == null) {
			finish();
		} else {
			// For box 2 messages, the title switches to outbox and the label to the "to" text.
			if (message.box == 2) {
				titleBar.setTitleText(R.string.outbox);
				titleBar.setTitleEnText(R.string.outbox_en);
				toText.setText(R.string.to);
			}
			TextView fromText = (TextView) findViewById(R.id.inbox_from);
			// The number stands in when the message has no name.
			fromText.setText(message.name == null ? message.fromNumber : message.name);
			TextView subjectText = (TextView) findViewById(R.id.inbox_content);
			subjectText.setText(message.content);
			MessageDbHelper.getInstance(this).updateReadStatus(message.id);

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
