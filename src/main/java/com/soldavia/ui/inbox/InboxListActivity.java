/*
 * Lists the messages of one box, chosen by boxType, through an InboxAdapter. The cursor is
 * reloaded on start, and whenever the database listener fires outside edit mode. In normal mode a
 * click opens the message: inbox items open in InboxActivity, while outbox and draft items open in
 * NewMessageActivity, which replaces this screen. The right title button enters edit mode, where
 * clicks toggle checkboxes and a second press asks to delete the checked ids. The left button or
 * Back leaves edit mode. Focus, selection and touch callbacks restyle the single highlighted row.
 */
package com.soldavia.ui.inbox;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;

import com.soldavia.R;
import com.soldavia.data.MessageDbHelper;
import com.soldavia.dialog.ConfirmDialogBuilder;
import com.soldavia.layout.TitleBar;
import com.soldavia.layout.TitleBarListener;
import com.soldavia.ui.NewMessageActivity;

import java.util.ArrayList;

public class InboxListActivity extends Activity implements OnFocusChangeListener,
		OnTouchListener, OnItemClickListener, OnItemSelectedListener,
		TitleBarListener {

	InboxAdapter adapter;
	private ListView listView;
	/**
	 * Holds the position of the highlighted row, or -1 when there is none.
	 */
	private int selectedPosition = -1;
	/**
	 * This is the row styled as highlighted, which clearSelection restores. loadMessages drops it
	 * without restyling, because every row is rebound after a cursor change.
	 */
	private View selectedView = null;
	/**
	 * The adapter reads this to show checkboxes, and InboxObserver reads it to skip reloads while
	 * items are being checked.
	 */
	public boolean editMode = false;
	/**
	 * Subclasses set this before super.onCreate; it picks the query, the title and the row icon.
	 * Values 1, 2 and 3 give the inbox, outbox and draft icons.
	 */
	public int boxType = 1;
	private int scrollTop;
	private TitleBar titleBar;
	DeleteMessagesTask deleteTask;
	private final Handler handler = new Handler();
	/**
	 * The handler is bound to the thread that constructs the activity and is passed to the
	 * observer.
	 */
	private final InboxObserver observer = new InboxObserver(this, handler);
	/**
	 * The column order here fixes the indexes that InboxAdapter reads in bindView.
	 */
	private static final String PROJECTION[] = new String[] { "_id",
			"from_number", "to_number", "name",
			"time", "content", "voice",
			"message_type", "box", "read" };

	private static final String TAG = InboxListActivity.class.getSimpleName();

	/**
	 * Replaces the adapter's cursor with a fresh query for boxType and resets the highlight state.
	 * changeCursor closes the old cursor and notifies the adapter, whose override empties the
	 * checked ids.
	 */
	final void loadMessages() {
		MessageDbHelper dbHelper = MessageDbHelper.getInstance(this);
		Cursor cursor = dbHelper.queryMessages(PROJECTION, boxType);
		adapter.changeCursor(cursor);
		selectedPosition = -1;
		selectedView = null;
		scrollTop = 0;
	}

	/**
	 * The highlight is cleared before reloading, so every row rebinds with or without checkboxes.
	 * The right button reads confirm in edit mode and delete outside it.
	 */
	private void toggleEditMode() {
		listView.setSelection(-1);
		clearSelection();
		if (editMode) {
			editMode = false;
			loadMessages();
			titleBar.setRightText(R.string.delete);
		} else {
			editMode = true;
			loadMessages();
			titleBar.setRightText(R.string.confirm);
		}
	}

	/**
	 * Undoes the styling from onItemSelected: the icon is hidden, the content goes back to one
	 * line, and the time text returns to the middle style without bold.
	 */
	private void clearSelection() {
		if (selectedView != null) {
			selectedView.setBackgroundColor(Color.TRANSPARENT);
			MessageViewHolder holder = (MessageViewHolder) selectedView
					.getTag();
			holder.imageView.setVisibility(View.GONE);
			holder.contentView.setLines(1);
			holder.timeView.setTextAppearance(this, R.style.text_middle);
			holder.timeView.getPaint().setFakeBoldText(false);
			selectedView = null;
		}
	}

	@Override
	public final void onLeftClick() {
		if (editMode) {
			toggleEditMode();
		} else {
			finish();
		}
	}

	/**
	 * In edit mode, an empty selection does nothing; otherwise the adapter's own list is handed to
	 * the dialog listener.
	 */
	@Override
	public final void onRightClick() {
		if (editMode) {
			ArrayList selectedIds = adapter.getSelectedIds();
			if (!selectedIds.isEmpty()) {
				ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this,
						new InboxListDeleteListener(this, selectedIds));
				builder.show();
			}
		} else {
			toggleEditMode();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A boxType of -1 closes the screen before any view is built.
		if (boxType == -1) {
			finish();
		} else {
			setContentView(R.layout.inbox_list);
			listView = (ListView) findViewById(R.id.inbox_list);
			adapter = new InboxAdapter(this);
			listView.setAdapter(adapter);
			titleBar = (TitleBar) findViewById(R.id.title);
			titleBar.setListener(this);

			if (boxType == 3) {
				titleBar.setTitleText(R.string.draftbox);
				titleBar.setTitleEnText(R.string.draftbox_en);
			} else if (boxType == 2) {
				titleBar.setTitleText(R.string.outbox);
				titleBar.setTitleEnText(R.string.outbox_en);
			}

			listView.setOnItemClickListener(this);
			listView.setOnItemSelectedListener(this);
			listView.setOnFocusChangeListener(this);
			listView.setOnTouchListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		// Losing focus drops the highlight and forgets its position.
		Log.v((TAG + "_" + "onFocusChange"), "hasFocus:" + hasFocus);
		if (!hasFocus) {
			clearSelection();
			selectedPosition = -1;
		}

	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		Log.v((TAG + "_" + "onItemClick"), "position:" + position + ";id:" + id
				+ ";selection:" + selectedPosition);
		// In edit mode, a click toggles the row's checkbox, and its listener updates the checked
		// ids.
		if (editMode) {
			MessageViewHolder holder = (MessageViewHolder) view.getTag();
			holder.checkBox.toggle();
		} else {
			// Outbox and draft messages reopen in the editor and this list finishes. Inbox
			// messages open in InboxActivity and the list stays underneath.
			if (boxType == 3 || boxType == 2) {
				Intent intent = new Intent(this, NewMessageActivity.class);
				intent.putExtra("message",
						((MessageViewHolder) view.getTag()).message);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, InboxActivity.class);
				intent.putExtra("message",
						((MessageViewHolder) view.getTag()).message);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onItemSelected(final AdapterView parent, final View view,
			final int position, final long id) {
		Log.v((TAG + "_" + "onItemSelected"), "position:" + position + ";id:"
				+ id + ";selection:" + selectedPosition);
		// The previous row is restored before the new one is styled. In normal mode the new row
		// gets the focused background, its box icon, a large bold time and two content lines; in
		// edit mode it gets only a second background.
		selectedPosition = position;
		clearSelection();
		selectedView = view;
		if (!editMode) {
			view.setBackgroundResource(R.drawable.list_focused);
			MessageViewHolder holder = (MessageViewHolder) view.getTag();
			holder.imageView.setVisibility(View.VISIBLE);
			if (boxType == 1) {
				holder.imageView.setImageResource(R.drawable.inbox);
			} else if (boxType == 2) {
				holder.imageView.setImageResource(R.drawable.outbox);
			} else if (boxType == 3) {
				holder.imageView.setImageResource(R.drawable.draftbox);
			}
			holder.timeView.setTextAppearance(this, R.style.text_large);
			holder.timeView.getPaint().setFakeBoldText(true);
			holder.contentView.setLines(2);
		} else {
			view.setBackgroundResource(R.drawable.list_focused2);
		}
		scrollTop = view.getTop();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		Log.v((TAG + "_" + "onKeyDown"), "keyCode:" + keyCode);
		// Returning true without calling the superclass keeps Back from closing the screen in edit
		// mode; onKeyUp then leaves edit mode.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editMode) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		Log.v((TAG + "_" + "onKeyUp"), "keyCode:" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editMode) {
				toggleEditMode();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {
		Log.v(TAG, "onNothingSelected");
		clearSelection();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v(TAG, "onResume()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.v(TAG, "onStart()");
		// Each start requeries and registers the observer. onStop undoes both, so the cursor is
		// released while the screen is hidden.
		loadMessages();
		MessageDbHelper.getInstance(this).setListener(observer);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v(TAG, "onStop()");
		adapter.changeCursor(null);
		MessageDbHelper.getInstance(this).setListener(null);
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		// A drag removes the highlight. Returning false lets the list still scroll and handle
		// clicks.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			clearSelection();
		}
		return false;
	}
}
