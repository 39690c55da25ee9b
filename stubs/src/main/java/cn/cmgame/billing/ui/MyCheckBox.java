// Stand-in for cn.cmgame.billing.ui.MyCheckBox, the carrier billing SDK's check box. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it is a plain CheckBox.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class MyCheckBox extends CheckBox {
	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyCheckBox box, boolean checked);
	}

	public MyCheckBox(Context context) {
		super(context);
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				listener.onCheckedChanged(MyCheckBox.this, checked);
			}
		});
	}
}
