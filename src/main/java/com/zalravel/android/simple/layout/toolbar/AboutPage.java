/*
 * Builds a static information page from label/value rows, each a horizontal LinearLayout with a
 * weighted title TextView and a right-aligned value TextView, plus two icon-label-button rows for
 * dialing and a web link. The constructor fixes the two text colours from
 * AppConfig.config.brokerId, and createReq then runs onInit. onInit clears the page, rebuilds
 * every row from scratch and attaches only a broker-dependent subset, so rows left out are still
 * created on each call and stay detached. The back key, handled on key-up, calls BackPage, which
 * clears the views before passing control to the superclass.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;

/**
 * About page whose row set, row order and dial number depend on AppConfig.config.brokerId.
 */
public class AboutPage extends PageLayout {
    private TextView compTxt;
    private TextView titleTxt;
    private TextView phoneTxtTitle1;
    private TextView phoneTxtTitle;
    private TextView phoneTxtTitle2;
    private TextView emailTxt;
    private TextView emailTxtTitle;
    private TextView emailTxtTitle1;
    private TextView emailTxtTitle2;
    private TextView qqTxt;
    private TextView serviceTxtTitle;
    private TextView serviceTxtTitle1;
    private TextView serviceTxtTitle2;
    private TextView copyrightTxt;
    private TextView supportTxtTitle;
    private TextView supportTxt;
    /**
     * Its text is the shown number; case 1002 replaces the resource text with a literal after the
     * button is built.
     */
    private Button dialTxt;
    private Button netButton;
    private ImageView dialImg;
    private ImageView compImg;
    private LinearLayout topLayout10;
    private LinearLayout topLayout11;
    private LinearLayout topLayout12;
    private LinearLayout topLayout13;
    private LinearLayout topLayout1;
    private LinearLayout topLayout2;
    private LinearLayout headLayout;
    private LinearLayout topLayout3;
    private LinearLayout topLayout4;
    private LinearLayout topLayout5;
    private LinearLayout topLayout6;
    private LinearLayout topLayout7;
    private LinearLayout topLayout8;
    private LinearLayout topLayout9;
    private ImageView topImg;
    private ImageView bTextImg;
    private TextView aTextTitle;
    private TextView userTxt;
    private TextView addTextTitle;
    private TextView calTxtTitle;
    private TextView nameNumTxtTitle;
    private TextView calTxtTitle1;
    private TextView addressTxtTitle;
    private TextView calTxtTitle2;
    private TextView hotLineTxt;
    /**
     * onInit assigns it only in the 1002, 1600/1602 and default branches; the other branches leave
     * it untouched, so it stays empty if only they ever run.
     */
    String dialNumber = "";
    /**
     * Acts only as a switch: every use in onInit tests aTextColor != -1 and then applies
     * AppUtil.highlightColor, never this field's own value, so -1 leaves titles and the dial and
     * web labels at their default colour.
     */
    private int aTextColor;
    /**
     * Applied directly to every right-hand value TextView; both constructor branches assign
     * AppUtil.highlightColor, so values are highlighted for every broker.
     */
    private int bTextColor;

    /**
     * Both colour fields are set here and only read later by onInit; setTitle running first does
     * not depend on them, as it only writes pageInfo.title and refreshes the title bar.
     */
    public AboutPage(Activity activity, View view, int t, Rect2 r) {
        super(activity, view, r, t, true);
        setTitle();
        // Example: brokerId 2500 or 3300 sets aTextColor to highlightColor, so titles and the dial
        // and web labels are highlighted; any other id, e.g. 1600, gives -1, and those labels keep
        // their default colour while values are still highlighted.
        switch (AppConfig.config.brokerId) {
            case 2500:
            case 3300:
                this.aTextColor = AppUtil.highlightColor;
                this.bTextColor = AppUtil.highlightColor;
                return;
            default:
                this.aTextColor = -1;
                this.bTextColor = AppUtil.highlightColor;
                return;
        }
    }

    /**
     * Removes the rows before the superclass handles the navigation; if createReq runs again
     * later, onInit builds them anew.
     */
    @Override
    public void BackPage() {
        removeAllViews();
        super.BackPage();
    }

    /**
     * Pushes pageInfo.title to the title bar with both extra slots empty; setTitle writes the
     * title first and then calls this, so that order must be kept.
     */
    public void setVersionTitle() {
        setTitle(pageInfo.title, "", "");
    }

    /**
     * bNavigate is not used: the page is always built locally by onInit and then finished through
     * createReqWithoutLink.
     */
    @Override
    public void createReq(boolean bNavigate) {
        onInit();
        createReqWithoutLink();
    }

    /**
     * Every row follows one pattern: width GetBodyWidth(), height WRAP_CONTENT, centred content, a
     * table-cell background picked by its position (header, center or footer), and padding set
     * after the background. The final switch decides which of the built rows are attached and in
     * which order.
     */
    @Override
    public void onInit() {
        // Needed because onInit runs on each createReq; without it a second call would append a
        // second copy of every row.
        removeAllViews();
        this.headLayout = new LinearLayout(getContext());
        // -2 is WRAP_CONTENT, so each row is body-wide and only as tall as its text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(GetBodyWidth(), -2);
        this.headLayout.setLayoutParams(layoutParams);
        // 17 is Gravity.CENTER, centring the two texts vertically within the row.
        this.headLayout.setGravity(17);
        // The background is set before the padding on every row because setting a drawable
        // background can replace the view's padding with the drawable's own; swapping the two
        // calls could lose the padding.
        this.headLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"));
        // Padding is 3 units left and right, 2 on top and 1 at the bottom; with m_nBorderPadding =
        // 4 that gives 12, 8, 12 and 4 pixels.
        this.headLayout.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.titleTxt = new TextView(getContext());
        // Titles carry weight 2 and values weight 3, so the space left over after both texts' own
        // widths is split 2:3; e.g. 100 px spare gives the title 40 px and the value 60 px.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.titleTxt.setLayoutParams(layoutParams1);
        // Every text on the page uses record.textSize, so the whole page follows one shared size
        // setting.
        this.titleTxt.setTextSize(this.record.textSize);
        this.titleTxt.setText("感谢您使用示例android软件！");
        this.headLayout.addView(this.titleTxt);
        // Rows topLayout3 to topLayout8 use the center cell background because, in the only order
        // that shows them (case 1002), they sit between other table rows and the footer row
        // topLayout9.
        this.topLayout3 = new LinearLayout(getContext());
        this.topLayout3.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout3.setGravity(17);
        this.topLayout3.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
        this.topLayout3.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.phoneTxtTitle = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.phoneTxtTitle.setLayoutParams(layoutParams2);
        this.phoneTxtTitle.setTextSize(this.record.textSize);
        this.phoneTxtTitle.setText("手机号码");
        this.phoneTxtTitle1 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.phoneTxtTitle1.setLayoutParams(layoutParams3);
        this.phoneTxtTitle1.setTextSize(this.record.textSize);
        this.phoneTxtTitle1.setTextColor(this.bTextColor);
        // 5 is Gravity.RIGHT, keeping the value flush with the right edge of its weighted share.
        this.phoneTxtTitle1.setGravity(5);
        this.phoneTxtTitle1.setText("13900000000");
        this.topLayout3.addView(this.phoneTxtTitle);
        this.topLayout3.addView(this.phoneTxtTitle1);
        this.topLayout4 = new LinearLayout(getContext());
        this.topLayout4.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout4.setGravity(17);
        this.topLayout4.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
        this.topLayout4.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.phoneTxtTitle2 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.phoneTxtTitle2.setLayoutParams(layoutParams4);
        this.phoneTxtTitle2.setTextSize(this.record.textSize);
        this.phoneTxtTitle2.setText("E-mail");
        this.emailTxt = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.emailTxt.setLayoutParams(layoutParams5);
        this.emailTxt.setTextSize(this.record.textSize);
        this.emailTxt.setTextColor(this.bTextColor);
        this.emailTxt.setGravity(5);
        this.emailTxt.setText("contact@company.example");
        this.topLayout4.addView(this.phoneTxtTitle2);
        this.topLayout4.addView(this.emailTxt);
        this.topLayout5 = new LinearLayout(getContext());
        this.topLayout5.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout5.setGravity(17);
        this.topLayout5.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
        this.topLayout5.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.emailTxtTitle = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.emailTxtTitle.setLayoutParams(layoutParams6);
        this.emailTxtTitle.setTextSize(this.record.textSize);
        this.emailTxtTitle.setText("MSN");
        this.emailTxtTitle1 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.emailTxtTitle1.setLayoutParams(layoutParams7);
        this.emailTxtTitle1.setTextSize(this.record.textSize);
        this.emailTxtTitle1.setTextColor(this.bTextColor);
        this.emailTxtTitle1.setGravity(5);
        this.emailTxtTitle1.setText("contact@msn.example");
        this.topLayout5.addView(this.emailTxtTitle);
        this.topLayout5.addView(this.emailTxtTitle1);
        this.topLayout6 = new LinearLayout(getContext());
        this.topLayout6.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout6.setGravity(17);
        this.topLayout6.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
        this.topLayout6.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.emailTxtTitle2 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.emailTxtTitle2.setLayoutParams(layoutParams8);
        this.emailTxtTitle2.setTextSize(this.record.textSize);
        this.emailTxtTitle2.setText("QQ");
        this.qqTxt = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.qqTxt.setLayoutParams(layoutParams9);
        this.qqTxt.setTextSize(this.record.textSize);
        this.qqTxt.setTextColor(this.bTextColor);
        this.qqTxt.setGravity(5);
        this.qqTxt.setText("10000000");
        this.topLayout6.addView(this.emailTxtTitle2);
        this.topLayout6.addView(this.qqTxt);
        this.topLayout7 = new LinearLayout(getContext());
        this.topLayout7.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout7.setGravity(17);
        this.topLayout7.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
        this.topLayout7.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.serviceTxtTitle = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.serviceTxtTitle.setLayoutParams(layoutParams10);
        this.serviceTxtTitle.setTextSize(this.record.textSize);
        this.serviceTxtTitle.setText("地址");
        this.serviceTxtTitle1 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.serviceTxtTitle1.setLayoutParams(layoutParams11);
        this.serviceTxtTitle1.setTextSize(this.record.textSize);
        this.serviceTxtTitle1.setTextColor(this.bTextColor);
        this.serviceTxtTitle1.setGravity(5);
        this.serviceTxtTitle1.setText("示例市示例路1号 邮编：000000");
        this.topLayout7.addView(this.serviceTxtTitle);
        this.topLayout7.addView(this.serviceTxtTitle1);
        this.topLayout8 = new LinearLayout(getContext());
        this.topLayout8.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout8.setGravity(17);
        this.topLayout8.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
        this.topLayout8.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.serviceTxtTitle2 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.serviceTxtTitle2.setLayoutParams(layoutParams12);
        this.serviceTxtTitle2.setTextSize(this.record.textSize);
        this.serviceTxtTitle2.setText("版权所有");
        this.copyrightTxt = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.copyrightTxt.setLayoutParams(layoutParams13);
        this.copyrightTxt.setTextSize(this.record.textSize);
        this.copyrightTxt.setTextColor(this.bTextColor);
        this.copyrightTxt.setGravity(5);
        this.copyrightTxt.setText("示例公司");
        this.topLayout8.addView(this.serviceTxtTitle2);
        this.topLayout8.addView(this.copyrightTxt);
        this.topLayout9 = new LinearLayout(getContext());
        this.topLayout9.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout9.setGravity(17);
        // Footer background, because topLayout9 is the last cell of the contact table in the 1002
        // order.
        this.topLayout9.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellfooter"));
        this.topLayout9.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.supportTxtTitle = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.supportTxtTitle.setLayoutParams(layoutParams14);
        this.supportTxtTitle.setTextSize(this.record.textSize);
        this.supportTxtTitle.setText("技术支持");
        this.supportTxt = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams15 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.supportTxt.setLayoutParams(layoutParams15);
        this.supportTxt.setTextSize(this.record.textSize);
        this.supportTxt.setTextColor(this.bTextColor);
        this.supportTxt.setGravity(5);
        this.supportTxt.setText("样例公司 0000-00000000");
        this.topLayout9.addView(this.supportTxtTitle);
        this.topLayout9.addView(this.supportTxt);
        // -1 is MATCH_PARENT; topImg and bTextImg are attached only in the 1600/1602 branch and
        // are otherwise built but left detached.
        this.topImg = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams30 = new LinearLayout.LayoutParams(-1, -2);
        this.topImg.setLayoutParams(layoutParams30);
        this.topImg.setImageResource(AppUtil.getDrawableId(getContext(), "tztinfoaboutup"));
        this.bTextImg = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams31 = new LinearLayout.LayoutParams(-1, -2);
        this.bTextImg.setLayoutParams(layoutParams31);
        this.bTextImg.setImageResource(AppUtil.getDrawableId(getContext(), "tztinfoaboutdown"));
        // Dial row made of a phone icon, a fixed-width label and a button; it has no cell
        // background, so it stands apart from the tables above it.
        this.topLayout1 = new LinearLayout(getContext());
        this.topLayout1.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout1.setGravity(17);
        // The top gap is record.scaleDp(20) rather than a multiple of m_nBorderPadding, giving a
        // larger separation from the table.
        this.topLayout1.setPadding(this.m_nBorderPadding * 2, this.record.scaleDp(20), this.m_nBorderPadding * 2, this.m_nBorderPadding);
        this.dialImg = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams16 = new LinearLayout.LayoutParams(-2, -2);
        this.dialImg.setLayoutParams(layoutParams16);
        this.dialImg.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_infoaboutphone"));
        this.hotLineTxt = new TextView(getContext());
        // The label is fixed at scaleDp(90) and the button at scaleDp(150) in both the dial and
        // the web rows, so the two rows line up column by column.
        LinearLayout.LayoutParams layoutParams17 = new LinearLayout.LayoutParams(this.record.scaleDp(90), -2);
        this.hotLineTxt.setLayoutParams(layoutParams17);
        this.hotLineTxt.setTextSize(this.record.textSize);
        this.hotLineTxt.setGravity(17);
        // The label is highlighted only when the constructor left aTextColor at something other
        // than -1, which happens only for brokerId 2500 or 3300.
        if (this.aTextColor != -1) {
            this.hotLineTxt.setTextColor(AppUtil.highlightColor);
        }
        // The text is looked up by resource name through AppUtil.getStringId; case 1002 overwrites
        // it before the row is attached.
        this.hotLineTxt.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_KeFu")));
        this.dialTxt = new Button(getContext());
        LinearLayout.LayoutParams layoutParams18 = new LinearLayout.LayoutParams(this.record.scaleDp(150), -2);
        this.dialTxt.setLayoutParams(layoutParams18);
        this.dialTxt.setTextSize(this.record.textSize);
        this.dialTxt.setGravity(17);
        this.dialTxt.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_Phone")));
        // Only brokers 1600 and 1602 get the tztloginbg background; all others keep the platform
        // Button default, and the web button below repeats the same test.
        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
            this.dialTxt.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztloginbg"));
        }
        // The listener receives this page, so any page field it reads, such as dialNumber, holds
        // the value the final switch assigns after this line.
        this.dialTxt.setOnClickListener(new ButtonClickListener2(this));
        this.topLayout1.addView(this.dialImg);
        this.topLayout1.addView(this.hotLineTxt);
        this.topLayout1.addView(this.dialTxt);
        // The web row repeats the dial row's layout and sizes, with CompanyLinkListener on its
        // button, and it is attached only in the 1600/1602 and default branches.
        this.topLayout2 = new LinearLayout(getContext());
        this.topLayout2.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout2.setGravity(17);
        this.topLayout2.setPadding(this.m_nBorderPadding * 2, this.record.scaleDp(20), this.m_nBorderPadding * 2, this.m_nBorderPadding);
        this.compImg = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams19 = new LinearLayout.LayoutParams(-2, -2);
        this.compImg.setLayoutParams(layoutParams19);
        this.compImg.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_infoaboutnet"));
        this.compTxt = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams20 = new LinearLayout.LayoutParams(this.record.scaleDp(90), -2);
        this.compTxt.setLayoutParams(layoutParams20);
        this.compTxt.setTextSize(this.record.textSize);
        this.compTxt.setGravity(17);
        if (this.aTextColor != -1) {
            this.compTxt.setTextColor(AppUtil.highlightColor);
        }
        this.compTxt.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_PhoneNet")));
        this.netButton = new Button(getContext());
        LinearLayout.LayoutParams layoutParams21 = new LinearLayout.LayoutParams(this.record.scaleDp(150), -2);
        this.netButton.setLayoutParams(layoutParams21);
        this.netButton.setTextSize(this.record.textSize);
        this.netButton.setGravity(17);
        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
            this.netButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztloginbg"));
        }
        this.netButton.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_Href")));
        this.netButton.setOnClickListener(new CompanyLinkListener(this));
        this.topLayout2.addView(this.compImg);
        this.topLayout2.addView(this.compTxt);
        this.topLayout2.addView(this.netButton);
        // Rows topLayout10 to topLayout13 form a header, two center cells and a footer; together
        // they make up the table attached by every branch except 1002, which attaches only
        // topLayout12 and topLayout13.
        this.topLayout10 = new LinearLayout(getContext());
        this.topLayout10.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout10.setGravity(17);
        this.topLayout10.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"));
        this.topLayout10.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.aTextTitle = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams22 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.aTextTitle.setLayoutParams(layoutParams22);
        this.aTextTitle.setTextSize(this.record.textSize);
        if (this.aTextColor != -1) {
            this.aTextTitle.setTextColor(AppUtil.highlightColor);
        }
        this.aTextTitle.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_UserTitle")));
        this.userTxt = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams23 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.userTxt.setLayoutParams(layoutParams23);
        this.userTxt.setTextSize(this.record.textSize);
        this.userTxt.setTextColor(this.bTextColor);
        this.userTxt.setGravity(5);
        // Values in this table come from named string resources, unlike rows 3 to 9, whose values
        // are literals set in code.
        this.userTxt.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_User")));
        this.topLayout10.addView(this.aTextTitle);
        this.topLayout10.addView(this.userTxt);
        this.topLayout11 = new LinearLayout(getContext());
        this.topLayout11.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout11.setGravity(17);
        this.topLayout11.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
        this.topLayout11.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.addTextTitle = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams24 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.addTextTitle.setLayoutParams(layoutParams24);
        this.addTextTitle.setTextSize(this.record.textSize);
        if (this.aTextColor != -1) {
            this.addTextTitle.setTextColor(AppUtil.highlightColor);
        }
        this.addTextTitle.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_NameTitle")));
        this.calTxtTitle = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams25 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.calTxtTitle.setLayoutParams(layoutParams25);
        this.calTxtTitle.setTextSize(this.record.textSize);
        this.calTxtTitle.setTextColor(this.bTextColor);
        this.calTxtTitle.setGravity(5);
        this.calTxtTitle.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_Name")));
        this.topLayout11.addView(this.addTextTitle);
        this.topLayout11.addView(this.calTxtTitle);
        this.topLayout12 = new LinearLayout(getContext());
        this.topLayout12.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout12.setGravity(17);
        this.topLayout12.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
        this.topLayout12.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.nameNumTxtTitle = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams26 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.nameNumTxtTitle.setLayoutParams(layoutParams26);
        this.nameNumTxtTitle.setTextSize(this.record.textSize);
        if (this.aTextColor != -1) {
            this.nameNumTxtTitle.setTextColor(AppUtil.highlightColor);
        }
        this.nameNumTxtTitle.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_NameNumTitle")));
        this.calTxtTitle1 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams27 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.calTxtTitle1.setLayoutParams(layoutParams27);
        this.calTxtTitle1.setTextSize(this.record.textSize);
        this.calTxtTitle1.setTextColor(this.bTextColor);
        this.calTxtTitle1.setGravity(5);
        // Example: brokerId 1500 is one of the six listed ids and shows record.valueOrFallback for
        // key sysver of the local tzt_Tztfrom.ini, with an empty fallback; brokerId 1600 is not
        // listed and shows record.accountName2.
        if (!(AppConfig.config.brokerId == 2000 || AppConfig.config.brokerId == 1400 || AppConfig.config.brokerId == 2001 || AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502 || AppConfig.config.brokerId == 3100)) {
            this.calTxtTitle1.setText(this.record.accountName2);
        } else {
            this.calTxtTitle1.setText(this.record.valueOrFallback(AppConfig.getLocalPath("tzt_Tztfrom.ini"), "sysver", ""));
        }
        this.topLayout12.addView(this.nameNumTxtTitle);
        this.topLayout12.addView(this.calTxtTitle1);
        this.topLayout13 = new LinearLayout(getContext());
        this.topLayout13.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
        this.topLayout13.setGravity(17);
        this.topLayout13.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellfooter"));
        this.topLayout13.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
        this.addressTxtTitle = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams28 = new LinearLayout.LayoutParams(-2, -2, 2.0f);
        this.addressTxtTitle.setLayoutParams(layoutParams28);
        this.addressTxtTitle.setTextSize(this.record.textSize);
        // 48 is Gravity.TOP, so the title stays at the top of the row when the value beside it
        // wraps onto several lines.
        this.addressTxtTitle.setGravity(48);
        if (this.aTextColor != -1) {
            this.addressTxtTitle.setTextColor(AppUtil.highlightColor);
        }
        this.addressTxtTitle.setText(getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_InNameNumTitle")));
        this.calTxtTitle2 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams29 = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        this.calTxtTitle2.setLayoutParams(layoutParams29);
        this.calTxtTitle2.setTextSize(this.record.textSize);
        this.calTxtTitle2.setTextColor(this.bTextColor);
        // 53 is Gravity.TOP | Gravity.RIGHT (48 + 5), keeping the value top-aligned like its title
        // while still right-aligned.
        this.calTxtTitle2.setGravity(53);
        // Appends only the bracketed build date of the version tag
        this.calTxtTitle2.setText(this.record.accountType2 + "[20161101]001".substring(0, "[20161101]001".indexOf("]") + 1));
        this.topLayout13.addView(this.addressTxtTitle);
        this.topLayout13.addView(this.calTxtTitle2);
        // Each case returns, so nothing runs after the switch; rows a case leaves out stay built
        // but detached until the next onInit.
        switch (AppConfig.config.brokerId) {
            // 1002 shows the longest layout: the header, two table rows, contact rows 3 to 9, and
            // then the dial row; it leaves out topLayout10, topLayout11 and the web row.
            case 1002:
                addView(this.headLayout);
                addView(this.topLayout12);
                // topLayout13 switches from footer to center style because rows 3 to 9 follow it,
                // and its padding is set again since changing the background can reset it.
                this.topLayout13.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"));
                this.topLayout13.setPadding(this.m_nBorderPadding * 3, this.m_nBorderPadding * 2, this.m_nBorderPadding * 3, this.m_nBorderPadding);
                addView(this.topLayout13);
                addView(this.topLayout3);
                addView(this.topLayout4);
                addView(this.topLayout5);
                addView(this.topLayout6);
                addView(this.topLayout7);
                addView(this.topLayout8);
                addView(this.topLayout9);
                // Replaces the resource texts set earlier on the button and its label, and keeps
                // dialNumber equal to the shown button text.
                this.dialTxt.setText("021-00000000");
                this.hotLineTxt.setText("电话号码");
                this.dialNumber = "021-00000000";
                addView(this.topLayout1);
                return;
            // 1502 and 3800 show only the four-row table with no dial or web row, so dialNumber is
            // not assigned.
            case 1502:
            case 3800:
                addView(this.topLayout10);
                addView(this.topLayout11);
                addView(this.topLayout12);
                addView(this.topLayout13);
                return;
            // 1600/1602 place the table and both button rows between topImg and bTextImg;
            // dialNumber takes the same tzt_CompanyInfo_Phone string the dial button shows.
            case 1600:
            case 1602:
                addView(this.topImg);
                addView(this.topLayout10);
                addView(this.topLayout11);
                addView(this.topLayout12);
                addView(this.topLayout13);
                this.dialNumber = getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_Phone"));
                addView(this.topLayout1);
                addView(this.topLayout2);
                addView(this.bTextImg);
                return;
            // 3200 attaches the same four rows as 1502 and 3800, without the dial and web rows.
            case 3200:
                addView(this.topLayout10);
                addView(this.topLayout11);
                addView(this.topLayout12);
                addView(this.topLayout13);
                return;
            // Any other broker gets the four-row table followed by the dial and web rows, with
            // dialNumber matching the dial button's resource text.
            default:
                addView(this.topLayout10);
                addView(this.topLayout11);
                addView(this.topLayout12);
                addView(this.topLayout13);
                this.dialNumber = getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_Phone"));
                addView(this.topLayout1);
                addView(this.topLayout2);
                return;
        }
    }

    /**
     * Returns true for every key, reporting each press as handled; the only action happens on
     * key-up.
     */
    @Override
    public boolean onKeyDown(int nCode) {
        return true;
    }

    @Override
    public boolean onKeyUp(int nCode) {
        // 4 is KeyEvent.KEYCODE_BACK; any other code does nothing but is still reported as
        // handled.
        switch (nCode) {
            case 4:
                BackPage();
                break;
        }
        return true;
    }

    /**
     * Sets the fixed title and then pushes it through setVersionTitle; the constructor calls this,
     * so the title is set before the first onInit.
     */
    @Override
    public void setTitle() {
        pageInfo.title = "版本信息";
        setVersionTitle();
    }
}
