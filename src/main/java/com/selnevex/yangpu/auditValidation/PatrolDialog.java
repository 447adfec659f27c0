/*
 * Bottom dialog for picking a patrol result. Three image buttons act as exclusive choices through
 * their selected state, and five checkboxes detail the third choice. The constructor's code
 * pre-selects the controls. On submit a new code is built and passed to doneSelect. The format is
 * "p1", "p2", or "p3|" followed by "p3_n," for each checked box, so boxes 1 and 4 give
 * "p3|p3_1,p3_4,".
 */
package com.selnevex.yangpu.auditValidation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.selnevex.yangpu.R;

/**
 * 巡视结果
 */
public class PatrolDialog extends Dialog {

    public PatrolDialog(Context context) {
        super(context);
    }

    /**
     * code must not be null, because onCreate calls contains on it.
     */
    public PatrolDialog(Context context, int theme, String code) {
        super(context, theme);

        this.code = code;

    }

    private String code;

    private ImageButton noButton;
    private ImageButton genButton;
    private ImageButton danButton;

    private CheckBox check1;
    private CheckBox check2;
    private CheckBox check3;
    private CheckBox check4;
    private CheckBox check5;

    public interface DoneSelect {

        void done(String code);
    }

    public DoneSelect doneSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.field_patrol_dialog);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);

        Button cancelButton = (Button) this.findViewById(R.id.topbar_left_btn);
        cancelButton.setOnClickListener(listener);

        Button doneButton = (Button) this.findViewById(R.id.topbar_right_btn);
        doneButton.setOnClickListener(listener);

        noButton = (ImageButton) this.findViewById(R.id.field_patrol_radio1);
        noButton.setOnClickListener(listener);

        genButton = (ImageButton) this.findViewById(R.id.field_patrol_radio2);
        genButton.setOnClickListener(listener);

        danButton = (ImageButton) this.findViewById(R.id.field_patrol_radio3);
        danButton.setOnClickListener(listener);

        check1 = (CheckBox) this.findViewById(R.id.field_patrol_check1);
        check2 = (CheckBox) this.findViewById(R.id.field_patrol_check2);
        check3 = (CheckBox) this.findViewById(R.id.field_patrol_check3);
        check4 = (CheckBox) this.findViewById(R.id.field_patrol_check4);
        check5 = (CheckBox) this.findViewById(R.id.field_patrol_check5);

        // The tests run in the order p1, p2, p3 and the first match wins. The boxes are restored
        // only under p3, by substring, so "p3|p3_2," checks box 2 alone. This path does not call
        // setcheckClickable, so the boxes keep their layout clickability at first.
        if (code.contains("p1")) {//巡视正常
            noButton.setSelected(true);
        } else if (code.contains("p2")) {//存在问题
            genButton.setSelected(true);
        } else if (code.contains("p3")) {//存在隐患
            danButton.setSelected(true);

            if (code.contains("p3_1")) {
                check1.setChecked(true);
            }

            if (code.contains("p3_2")) {
                check2.setChecked(true);
            }

            if (code.contains("p3_3")) {
                check3.setChecked(true);
            }
            if (code.contains("p3_4")) {
                check4.setChecked(true);
            }
            if (code.contains("p3_5")) {
                check5.setChecked(true);
            }

        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.field_patrol_radio1:
                    // Re-tapping the button already selected does nothing, so the checked boxes
                    // are not cleared by setcheckClickable.
                    if (!noButton.isSelected()) {
                        noButton.setSelected(true);
                        genButton.setSelected(false);
                        danButton.setSelected(false);

                        // Picking normal or problem clears all five boxes and locks them.
                        setcheckClickable(false);
                    }
                    break;
                case R.id.field_patrol_radio2:
                    if (!genButton.isSelected()) {
                        noButton.setSelected(false);
                        genButton.setSelected(true);
                        danButton.setSelected(false);

                        setcheckClickable(false);
                    }
                    break;
                case R.id.field_patrol_radio3:
                    if (!danButton.isSelected()) {
                        noButton.setSelected(false);
                        genButton.setSelected(false);
                        danButton.setSelected(true);

                        // Picking hazard clears the boxes and unlocks them for a fresh selection.
                        setcheckClickable(true);
                    }
                    break;
                case R.id.topbar_left_btn:
                    dismiss();
                    break;
                case R.id.topbar_right_btn:
                    doneselect();
                    break;
            }
        }
    };

    /**
     * Always unchecks all five boxes, then sets their clickability to b. Any switch of choice
     * therefore loses earlier checks.
     */
    private void setcheckClickable(boolean b) {

        check1.setChecked(false);
        check1.setClickable(b);

        check2.setChecked(false);
        check2.setClickable(b);

        check3.setChecked(false);
        check3.setClickable(b);

        check4.setChecked(false);
        check4.setClickable(b);

        check5.setChecked(false);
        check5.setClickable(b);
    }

    private void doneselect() {


        // With no choice selected, submit returns quietly and the dialog stays open.
        if (noButton.isSelected() == false && genButton.isSelected() == false && danButton.isSelected() == false) {
            return;
        }

        // A hazard needs at least one box checked, otherwise submit returns with no callback.
        if (danButton.isSelected() && check1.isChecked() == false && check2.isChecked() == false &&
                check3.isChecked() == false && check4.isChecked() == false && check5.isChecked() == false) {
            return;
        }

        String code = "";

        if (noButton.isSelected()) {//巡视正常
            code = "p1";
        } else if (genButton.isSelected()) {//存在问题
            code = "p2";
        } else if (danButton.isSelected()) {//存在隐患
            // The bar separates the category from the items. Each checked item is added with a
            // trailing comma, in box order from 1 to 5.
            code = "p3|";

            if (check1.isChecked()) {
                code = code + "p3_1,";
            }

            if (check2.isChecked()) {
                code = code + "p3_2,";
            }

            if (check3.isChecked()) {
                code = code + "p3_3,";
            }

            if (check4.isChecked()) {
                code = code + "p3_4,";
            }

            if (check5.isChecked()) {
                code = code + "p3_5,";
            }

        }

        // doneSelect must be set by the caller beforehand. Dismiss runs only after a code was
        // built.
        doneSelect.done(code);
        dismiss();
    }
}
