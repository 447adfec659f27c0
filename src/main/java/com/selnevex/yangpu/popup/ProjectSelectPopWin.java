/*
 * Full-screen filter popup where the user ticks eight check boxes for project state and colour,
 * then receives the selection as a map keyed by each box's content description. initUI gathers the
 * boxes into checkBoxes, which resetBox, setBox and getBox all walk. onClick routes taps on the
 * backdrop, the confirm button and the reset button. Set the listener, and optionally call setBox,
 * before show; confirm reads the listener only at tap time.
 */
package com.selnevex.yangpu.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.selnevex.yangpu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectSelectPopWin extends PopupWindow  implements View.OnClickListener{

    private Context mContext;
    private View contentView;
    private Button resetBtn;
    private Button confirmBtn;
    private View containerV;

    private CheckBox finishBox;
    private CheckBox underwayBox;
    private CheckBox unstartBox;
    private CheckBox noneBox;
    private CheckBox yellowBox;
    private CheckBox greenBox;
    private CheckBox orangeBox;
    private CheckBox redBox;

    private OnSelectMapListener listener;

    /**
     * Ordered list of all eight boxes. Every bulk operation iterates it, so a box present in the
     * layout but not added here is ignored by reset, restore and the result map.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    public ProjectSelectPopWin(Context context){
        this(context, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public ProjectSelectPopWin(Context context, int width, int height){
        this.mContext = context;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setWidth(width);
        this.setHeight(height);

        initUI();
    }

    private void initUI(){

        contentView = LayoutInflater.from(mContext).inflate(R.layout.project_select_popwin, null);
        resetBtn = (Button) contentView.findViewById(R.id.btn_reset);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        containerV = contentView.findViewById(R.id.container_ll);
        finishBox = (CheckBox) contentView.findViewById(R.id.finish_box);
        checkBoxes.add(finishBox);
        underwayBox = (CheckBox) contentView.findViewById(R.id.underway_box);
        checkBoxes.add(underwayBox);
        unstartBox = (CheckBox) contentView.findViewById(R.id.unstart_box);
        checkBoxes.add(unstartBox);
        noneBox = (CheckBox) contentView.findViewById(R.id.none_box);
        checkBoxes.add(noneBox);
        yellowBox = (CheckBox) contentView.findViewById(R.id.yellow_box);
        checkBoxes.add(yellowBox);
        greenBox = (CheckBox) contentView.findViewById(R.id.green_box);
        checkBoxes.add(greenBox);
        orangeBox = (CheckBox) contentView.findViewById(R.id.orange_box);
        checkBoxes.add(orangeBox);
        redBox = (CheckBox) contentView.findViewById(R.id.red_box);
        checkBoxes.add(redBox);

        resetBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // containerV gets this listener but onClick has no branch for it. Taps inside the panel
        // are therefore consumed there instead of reaching contentView, and only taps on the
        // surrounding area close the window.
        containerV.setOnClickListener(this);
        contentView.setOnClickListener(this);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(contentView);

        setAnimationStyle(R.style.AnimHead);
    }

    public void show(View parent) {
        showAsDropDown(parent);
        update();
    }

    @Override
    public void onClick(View v) {
        // Tapping the backdrop closes without calling the listener, so no selection is reported.
        // Reset only clears the boxes and keeps the window open.
        if(v == contentView) dismiss();
        else if(v == confirmBtn) {
            if(listener != null) listener.onSelectMapCompleted(getBox());
            dismiss();
        } else if(v == resetBtn){
            resetBox();
        }
    }

    /** 重置所有选择 */
    private void resetBox(){
        for(CheckBox box : checkBoxes)
            box.setChecked(false);
    }

    public void setListener(OnSelectMapListener listener) {
        this.listener = listener;
    }

    /** 设置初始选择状态 */
    public void setBox(Map<String, Boolean> map){
        for(CheckBox box : checkBoxes){
            // Keys come from each box's content description, so every box needs one in the layout;
            // a missing description makes toString throw here.
            String txt = box.getContentDescription().toString();
            // Keys absent from the map leave their box unchanged. For example, a map holding only
            // finish_box's description set to true ticks that box and leaves the other seven as
            // they were.
            if(map.get(txt) != null)
                box.setChecked(map.get(txt).booleanValue());
        }
    }

    /** 返回当前选择状态 */
    private HashMap<String, Boolean> getBox(){
        HashMap<String, Boolean> map = new HashMap<>();
        for(CheckBox box : checkBoxes){
            String txt = box.getContentDescription().toString();
            // One entry per box, so the map has eight keys unless two boxes share a description.
            // In that case the later box in list order overwrites the earlier one.
            map.put(txt, box.isChecked());
        }
        return map;
    }

    /** 地图视图选择接口 */
    public interface OnSelectMapListener {
        // 选择完成时调用{项目状态：选择状态}
        void onSelectMapCompleted(HashMap<String, Boolean> map);
    }

}
