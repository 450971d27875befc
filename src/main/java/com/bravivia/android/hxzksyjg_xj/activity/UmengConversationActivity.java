/*
 * Feedback screen with a send button and a list of past messages. Each message is stamped with the
 * time and text, appended to a JSONArray, and the whole array is saved as one string under the
 * "feedback" key of the same-named preferences file. onCreate rebuilds the list from that saved
 * string.
 */
package com.bravivia.android.hxzksyjg_xj.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.utils.DateUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 意见反馈: 输入并发送意见, 发过的意见(时间和内容)按先后列出并保存在本机
 */
public class UmengConversationActivity extends BaseActivity implements View.OnClickListener {

	private static final String FEEDBACK = "feedback";

	private EditText mInput;
	private ArrayAdapter<String> mAdapter;
	private JSONArray mMessages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mInput = (EditText) findViewById(R.id.feedback_input);
		findViewById(R.id.feedback_send).setOnClickListener(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.feedback_list)).setAdapter(mAdapter);
		try {
			// The "[]" default gives an empty history on first run.
			mMessages = new JSONArray(prefs().getString(FEEDBACK, "[]"));
			for (int i = 0; i < mMessages.length(); i++) {
				mAdapter.add(mMessages.getString(i));
			}
		} catch (JSONException e) {
			mMessages = new JSONArray();
		}
	}

	@Override
	public void onClick(View v) {
		String text = mInput.getText().toString().trim();
		// The input is trimmed first, so text of only spaces is refused too.
		if (text.length() == 0) {
			showToast(getString(R.string.feedback_empty));
			return;
		}
		// A stored entry reads as the formatted time, then a newline, then the text.
		String message = DateUtils.DateFormat(new Date()) + "\n" + text;
		mMessages.put(message);
		// The full array is rewritten on every send.
		prefs().edit().putString(FEEDBACK, mMessages.toString()).commit();
		mAdapter.add(message);
		mInput.setText("");
		showToast(getString(R.string.feedback_sent));
	}

	private SharedPreferences prefs() {
		return getSharedPreferences(FEEDBACK, Context.MODE_PRIVATE);
	}
}
