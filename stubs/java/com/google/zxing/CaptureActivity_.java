package com.google.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the camera scanner (the app's barcode capture screen): there is no camera here,
 * so the screen shows its "title", takes the code in a field, and its button returns RESULT_OK
 * with the code as the extra "result". Back leaves it with RESULT_CANCELED.
 */
public class CaptureActivity_ extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		title.setTextSize(20);
		final EditText code = new EditText(this);
		code.setHint("条码");
		code.setSingleLine();
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", code.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(title);
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);
	}
}
