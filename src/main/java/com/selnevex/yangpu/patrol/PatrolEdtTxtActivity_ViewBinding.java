/*
 * Wires each view field of PatrolEdtTxtActivity to the view with the matching id and clears those
 * fields again on unbind. The lookup is done by ButterKnife's findRequiredViewAsType, which fails
 * with an exception naming the field when a view is missing or has the wrong type.
 */
package com.selnevex.yangpu.patrol;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.widget.MyRadioGroup;
import com.selnevex.yangpu.R;

public class PatrolEdtTxtActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind; a null value marks this binding as already
   * released.
   */
  private PatrolEdtTxtActivity target;

  @UiThread
  public PatrolEdtTxtActivity_ViewBinding(PatrolEdtTxtActivity target) {
    // Without an explicit root, the whole window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolEdtTxtActivity_ViewBinding(PatrolEdtTxtActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when an id is not found or is of
    // another type.
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.content_edtTxt = Utils.findRequiredViewAsType(source, R.id.content_edtTxt, "field 'content_edtTxt'", EditText.class);
    target.fieldPatrolRadio1 = Utils.findRequiredViewAsType(source, R.id.field_patrol_radio1, "field 'fieldPatrolRadio1'", RadioButton.class);
    target.fieldPatrolRadio2 = Utils.findRequiredViewAsType(source, R.id.field_patrol_radio2, "field 'fieldPatrolRadio2'", RadioButton.class);
    target.fieldPatrolRadio3 = Utils.findRequiredViewAsType(source, R.id.field_patrol_radio3, "field 'fieldPatrolRadio3'", RadioButton.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", MyRadioGroup.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.fieldPatrolCheck1 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check1, "field 'fieldPatrolCheck1'", CheckBox.class);
    target.fieldPatrolCheck2 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check2, "field 'fieldPatrolCheck2'", CheckBox.class);
    target.fieldPatrolCheck3 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check3, "field 'fieldPatrolCheck3'", CheckBox.class);
    target.fieldPatrolCheck4 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check4, "field 'fieldPatrolCheck4'", CheckBox.class);
    target.fieldPatrolCheck5 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check5, "field 'fieldPatrolCheck5'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolEdtTxtActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is released before the fields are nulled, so the activity no longer has its
    // views after this returns.
    this.target = null;

    // Every field bound in the constructor is nulled here, so a view added there needs a matching
    // line here.
    target.cancel_btn = null;
    target.save_btn = null;
    target.content_edtTxt = null;
    target.fieldPatrolRadio1 = null;
    target.fieldPatrolRadio2 = null;
    target.fieldPatrolRadio3 = null;
    target.group = null;
    target.ll = null;
    target.fieldPatrolCheck1 = null;
    target.fieldPatrolCheck2 = null;
    target.fieldPatrolCheck3 = null;
    target.fieldPatrolCheck4 = null;
    target.fieldPatrolCheck5 = null;
  }
}
