/*
 * Bottom-anchored dialog for editing a review opinion, prefilled with the text given to the
 * three-argument constructor. Submit reads the field, passes the text to doneSelect, then
 * dismisses. Cancel dismisses without any callback, so the caller sees nothing. doneSelect must be
 * assigned before submit is pressed.
 */
package com.selnevex.yangpu.auditValidation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevex.yangpu.R;

/**
 * 审阅意见
 */
public class OpinionDiallog extends Dialog{

	public OpinionDiallog(Context context) {
		super(context);
	}
	
	public OpinionDiallog(Context context, int theme, String opinion) {
		super(context, theme);
		
		this.opinion=opinion;
		
	}
	
	/**
	 * Starts as the prefill text and, after submit, holds what was typed. The one-argument
	 * constructor leaves it null.
	 */
	private String opinion;
	
	public EditText edittext;

	public interface DoneSelect {

		void doneOpinion(String opinion);
	}

	public DoneSelect doneSelect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.opinion_dialog);

		Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        
        Button cancelButton = (Button) this.findViewById(R.id.topbar_left_btn);
        cancelButton.setOnClickListener(listener);
        
        Button doneButton = (Button) this.findViewById(R.id.topbar_right_btn);
        doneButton.setOnClickListener(listener);
        // The right-hand top-bar button is relabelled as the submit button.
        doneButton.setText("提交");
        
        TextView title_tv = (TextView)this.findViewById(R.id.title_tv);
		title_tv.setText("审阅意见");
		
		edittext=(EditText) this.findViewById(R.id.edittext);
		edittext.setText(opinion);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.topbar_left_btn:
				dismiss();
				break;
			case R.id.topbar_right_btn:
				done();
				break;
			}
		}
	};
	
	/**
	 * The callback runs before dismiss, so the caller gets the text while the dialog is still
	 * showing.
	 */
	private void done(){
		opinion=edittext.getText().toString();
		doneSelect.doneOpinion(opinion);
		dismiss();
	}
}
