/*
 * Builds a page with one six-character code field, where button 1104 saves the entry to the shared
 * parameter PARAM_JIJIN_CHAXUNDAIMA, saves the page title in PARAM_TITLE and switches to page
 * 2525. The constructor runs onInit before setTitle, and setTitle reads the title back from
 * PARAM_TITLE, falling back to a default. Going back through createBackReq clears the saved code
 * so no stale value is left for the next query.
 */
package com.zalravel.android.simple.layout.fund;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;

/** 基金代码参数录入界面 */
public class FundCodeQueryPage extends PageLayout{
    
    /**
     * Created in onInit and null until then, which queryFundCode checks.
     */
    public tztEditText fundCodeEdit;

    public FundCodeQueryPage(Context context,View parent,int pageId,Rect2 rect) {
        super(context,parent,rect,pageId,true);
        onInit();
        setTitle();
    }
    
    public void queryFundCode(){
        if(fundCodeEdit!=null && fundCodeEdit.getText()!=null){
            String fundCode=fundCodeEdit.getText().toString();
            // The length filter caps input at six characters, so only a full entry is stored; for
            // example "000001" is saved, while "0001" or an empty field stores an empty string.
            if(fundCode.length()==6)
                AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA",fundCode);
            else
                AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA","");
        }
        AppUtil.setParam("PARAM_TITLE",pageInfo.title);
        this.ChangePage(2525, true);
    }
    
    public void resetTitle() {
        setTitle(pageInfo.title, "", "");
    }
    
    @Override
    public void createBackReq(boolean isPop) {
        super.createBackReq(isPop);
        AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA","");
    }
    
    @Override
    public void onInit() {
        // Clearing first keeps repeated onInit calls from stacking duplicate rows.
        this.removeAllViews();
        LinearLayout linearpara = new LinearLayout(getContext());
        linearpara.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity,"tzt_tablegroupcellcenter"));
        linearpara.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, record.scaleDp(40));
        layoutPara.setMargins(0,0,0,0);
        layoutPara.weight=1;
        linearpara.setLayoutParams(layoutPara);
        TextView text1=newTextView("基金代码",LinearLayout.LayoutParams.FILL_PARENT,record.textSize,record.scaleDp(80),Gravity.NO_GRAVITY);
        text1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        fundCodeEdit = newEditText("",-1,-1);
        fundCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // layoutPara is shared, but its 40dp height and weight 1 end up only on the edit box,
        // because the row's own params are replaced below with the body width and a 65dp height.
        fundCodeEdit.setLayoutParams(layoutPara);
        fundCodeEdit.setTextColor(AppUtil.normalColor);
        linearpara.addView(text1);
        linearpara.addView(fundCodeEdit);
        linearpara.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), record.scaleDp(65)));
        this.addView(linearpara);
        setToolBar();
    }
    
    @Override
    public void onbtnClicked(ButtonEvent e) {
        switch(e.buttonId) {
        case 1104:
            queryFundCode();
            break;
        default:
            super.onbtnClicked(e);
        }
    }
    
    @Override
    public void setTitle() {
        pageInfo.title = AppUtil.getParam("PARAM_TITLE",true);
        if(AppUtil.isEmpty(pageInfo.title)){
            pageInfo.title = "基金代码";
        }
        resetTitle();
    }
}
