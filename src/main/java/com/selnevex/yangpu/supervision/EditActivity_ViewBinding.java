/*
 * Assigns all fifteen of EditActivity's view fields from views found by id in a source view.
 * Nothing here installs listeners; EditActivity attaches its own in initView. unbind() nulls the
 * target and every field, and a second call throws because the target is already gone.
 */
package com.selnevex.yangpu.supervision;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.widget.MyRadioGroup;
import com.selnevex.yangpu.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    // Searching from the window's decor view resolves ids anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the requested class, so the activity never
    // sees a null bound field.
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.save_btn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save_btn'", Button.class);
    target.llCommTopbar = Utils.findRequiredViewAsType(source, R.id.ll_comm_topbar, "field 'llCommTopbar'", RelativeLayout.class);
    target.fieldPatrolRadio1 = Utils.findRequiredViewAsType(source, R.id.field_patrol_radio1, "field 'fieldPatrolRadio1'", RadioButton.class);
    target.fieldPatrolRadio2 = Utils.findRequiredViewAsType(source, R.id.field_patrol_radio2, "field 'fieldPatrolRadio2'", RadioButton.class);
    target.fieldPatrolRadio3 = Utils.findRequiredViewAsType(source, R.id.field_patrol_radio3, "field 'fieldPatrolRadio3'", RadioButton.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", MyRadioGroup.class);
    target.fieldPatrolCheck1 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check1, "field 'fieldPatrolCheck1'", CheckBox.class);
    target.fieldPatrolCheck2 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check2, "field 'fieldPatrolCheck2'", CheckBox.class);
    target.fieldPatrolCheck3 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check3, "field 'fieldPatrolCheck3'", CheckBox.class);
    target.fieldPatrolCheck4 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check4, "field 'fieldPatrolCheck4'", CheckBox.class);
    target.fieldPatrolCheck5 = Utils.findRequiredViewAsType(source, R.id.field_patrol_check5, "field 'fieldPatrolCheck5'", CheckBox.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.content_edtTxt = Utils.findRequiredViewAsType(source, R.id.content_edtTxt, "field 'content_edtTxt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    // Guards against unbinding twice; the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once they are no longer in
    // use.
    target.cancel_btn = null;
    target.titleTv = null;
    target.save_btn = null;
    target.llCommTopbar = null;
    target.fieldPatrolRadio1 = null;
    target.fieldPatrolRadio2 = null;
    target.fieldPatrolRadio3 = null;
    target.group = null;
    target.fieldPatrolCheck1 = null;
    target.fieldPatrolCheck2 = null;
    target.fieldPatrolCheck3 = null;
    target.fieldPatrolCheck4 = null;
    target.fieldPatrolCheck5 = null;
    target.ll = null;
    target.content_edtTxt = null;
  }
}
