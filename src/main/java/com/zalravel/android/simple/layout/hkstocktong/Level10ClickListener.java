/*
 * Handles the tagged buttons on the owning HkStockTrendLayout. A "to10dang" click checks the
 * user's ten-level right, then either switches to page 16013 or shows one of two message dialogs.
 * A "weituolist" click sends request 20184. If no popup is open, it also builds and shows a popup
 * with a two-title header over two side-by-side ExpandableListViews. The popup, the lists and
 * their adapters are stored on the owner. PopupDismissListener clears owner.popup, so the next
 * click builds a fresh popup. Views with no tag or any other tag do nothing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;

class Level10ClickListener implements View.OnClickListener {
  final HkStockTrendLayout owner;

  Level10ClickListener(HkStockTrendLayout owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    String strTag;
    // A missing tag becomes the empty string, which matches neither branch.
    if (v.getTag() == null) {
      strTag = ""; //$NON-NLS-1$
    } else {
      strTag = v.getTag().toString();
    }
    if (strTag.equals("to10dang")) { //$NON-NLS-1$
      String sUserName0;
      // When no session is active, the name comes from the account session, else from the config
      // store, else is empty. When a session is active the name is always empty.
      if (!AppConfig.getInstance().isSessionActive()) {
        if (AppConfig.accountSession != null) {
          sUserName0 = AppConfig.accountSession.userCode;
        } else {
          if (AppConfig.configStore != null) {
            sUserName0 = AppConfig.configStore.userCode;
          } else {
            sUserName0 = ""; //$NON-NLS-1$
          }
        }
      } else {
        sUserName0 = ""; //$NON-NLS-1$
      }

      // Users with the right go straight to page 16013. Otherwise loggedInElsewhere chooses which
      // message dialog, 2050 or 16013, explains the refusal.
      if (AppUtil.hasTenLevelRight(sUserName0)) {
        owner.ChangePage(16013, true);

      } else {
        if (owner.record.loggedInElsewhere) {
          owner.startDialog(2050, "",
                  "\u60a8\u7684\u8d26\u53f7\u6709\u53ef\u80fd\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u5982\u9700\u7ee7\u7eed\u67e5\u770b\u5341\u6863\u884c\u60c5\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002\u5982\u975e\u672c\u4eba\u64cd\u4f5c\uff0c\u5efa\u8bae\u4fee\u6539\u5bc6\u7801\u6216\u8054\u7cfb00000\u3002",
                  1);
        } else {
          owner.startDialog(16013, "",
                  "\u60a8\u5c1a\u65e0\u67e5\u770b\u6e2f\u80a1\u5341\u6863\u884c\u60c5\u6743\u9650\uff0c\u5982\u9700\u8d2d\u4e70\uff0c\u8bf7\u8054\u7cfb\u5ba2\u6237\u7ecf\u7406\u621600000\u3002",
                  1);
        }
      }
    } else if (strTag.equals("weituolist")) {
      // The request is sent on every weituolist click, even while the popup is already showing.
      LinkRequest mLinkRequest = new LinkRequest(20184, 0, owner);

      if (mLinkRequest != null) {
        mLinkRequest.silent = false;
        mLinkRequest.finishRequest();
      }

      // Only one popup exists at a time. While owner.popup is set, a click only re-sends the
      // request.
      if (owner.popup == null) {
        // The top offset is three rows, each the scaled text size plus two border paddings, plus
        // the top and bar heights. For example, a scaled size of 30, padding 4, topHeight 50 and
        // barHeight 40 give (30+8)*3+90 = 204.
        int l0 = (owner.record.scaleDp(owner.record.textSize) + owner.m_nBorderPadding * 2) * 3
                + owner.record.topHeight + owner.record.barHeight;
        // rectA's getWidth and getHeight size every layout, list and the popup below. Its last two
        // arguments are built from AppConfig margins, the owner's left rect and the paddings.
        Rect2 rectA = new Rect2(0, l0, AppConfig.getMarginA(),
                AppConfig.getMarginB() - AppConfig.getWidth() - owner.leftRect.getHeight() -
                        2 * owner.m_nBorderPadding + owner.record.scaleDp(1));

        // The outer layout is painted in the border color. The inner layout is 2 scaled dp shorter
        // and centered vertically, leaving a thin border strip above and below it.
        LinearLayout allLayout = new LinearLayout(owner.getContext());
        allLayout.setLayoutParams(new LinearLayout.LayoutParams(rectA.getWidth(), rectA.getHeight()));
        allLayout.setOrientation(LinearLayout.VERTICAL);
        allLayout.setGravity(Gravity.CENTER_VERTICAL);
        allLayout.setBackgroundColor(AppUtil.getColor(owner.getContext(), "tzt_trend_pksd_boder_color")); //$NON-NLS-1$
        {
          LinearLayout temp1 = new LinearLayout(owner.getContext());
          temp1.setLayoutParams(new LinearLayout.LayoutParams(rectA.getWidth(), rectA.getHeight() - owner.record.scaleDp(2)));
          temp1.setOrientation(LinearLayout.VERTICAL);
          temp1.setBackgroundColor(AppUtil.getColor(owner.getContext(), "tzt_trend_pksd_boder_bgcolor")); //$NON-NLS-1$
          {
            // header row with the buy and sell broker titles
            LinearLayout linelayout = new LinearLayout(owner.getContext());
            LinearLayout.LayoutParams lpa = new LinearLayout.LayoutParams(rectA.getWidth(), owner.record.scaleDp(20));
            lpa.setMargins(0, owner.m_nBorderPadding, 0, owner.m_nBorderPadding);

            linelayout.setLayoutParams(lpa);
            linelayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView view1 = new TextView(owner.getContext());
            {

              view1.setText("买盘经纪"); //$NON-NLS-1$
              view1.setTextSize(owner.record.textSize);

              view1.setTextColor(AppUtil.getColor(owner.getContext(),
                      "tzt_trend_pksd_mmjjbtn_color")); //$NON-NLS-1$
              view1.setGravity(Gravity.CENTER);

              // Each title takes half the popup width, so each one sits over one of the two lists.
              view1.setLayoutParams(new LinearLayout.LayoutParams(rectA.getWidth() / 2, LinearLayout.LayoutParams.MATCH_PARENT));

            }

            TextView view2 = new TextView(owner.getContext());
            {

              view2.setText("卖盘经纪"); //$NON-NLS-1$
              view2.setTextSize(owner.record.textSize);

              view2.setTextColor(AppUtil.getColor(owner.getContext(),
                      "tzt_trend_pksd_mmjjbtn_color")); //$NON-NLS-1$
              view2.setGravity(Gravity.CENTER);
              view2.setLayoutParams(new LinearLayout.LayoutParams(rectA.getWidth() / 2, LinearLayout.LayoutParams.MATCH_PARENT));

            }

            linelayout.addView(view1);
            linelayout.addView(view2);


            LinearLayout linelayout2 = new LinearLayout(owner.getContext());
            {
              // The list row gets the height left after the 20 dp header and its top and bottom
              // margins.
              linelayout2.setLayoutParams(new LinearLayout.LayoutParams(rectA.getWidth(),
                      rectA.getHeight() - owner.record.scaleDp(20) - 2 * owner.m_nBorderPadding));

              linelayout2.setOrientation(LinearLayout.HORIZONTAL);
              owner.groupList = new ExpandableListView(owner.getContext());
              {
                // Each list is half the width less three paddings. Its margins, two outer and one
                // inner, add those paddings back.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        rectA.getWidth() / 2 - 3 * owner.m_nBorderPadding, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(2 * owner.m_nBorderPadding, 0, owner.m_nBorderPadding, 0);
                owner.groupList.setLayoutParams(lp);
                // OrderExpandAdapter is an inner class of the owner, so it is created through
                // owner.new. Each list gets its own instance, stored as gridAdapter or binAdapter.
                owner.gridAdapter = owner.new OrderExpandAdapter();
                owner.groupList.setGroupIndicator(null);
                owner.groupList.setVerticalFadingEdgeEnabled(false);
                owner.groupList.setHorizontalFadingEdgeEnabled(false);
                owner.groupList.setVerticalScrollBarEnabled(false);
                owner.groupList.setHorizontalScrollBarEnabled(false);
                // Indicator, fading edges, scroll bars and dividers are all turned off, so each
                // list renders as a plain column.
                owner.groupList.setDividerHeight(0);

                // The listener returns true, so tapping a group in this list never expands it.
                owner.groupList.setOnGroupClickListener(new BuyGroupClickListener(Level10ClickListener.this));


              }

              LinearLayout divlayout = new LinearLayout(owner.getContext());
              {
                divlayout.setBackgroundColor(
                        AppUtil.getColor(owner.getContext(), "tzt_trend_pksd_boder_color")); //$NON-NLS-1$

                // The divider is one scaled dp wide. It is shorter than the popup by two header
                // heights and two paddings.
                divlayout.setLayoutParams(new LinearLayout.LayoutParams(owner.record.scaleDp(1),
                        rectA.getHeight() - owner.record.scaleDp(20) * 2 - owner.m_nBorderPadding * 2));

              }

              owner.binList = new ExpandableListView(owner.getContext());
              {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        rectA.getWidth() / 2 - 3 * owner.m_nBorderPadding, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(owner.m_nBorderPadding, 0, 2 * owner.m_nBorderPadding, 0);
                owner.binList.setLayoutParams(lp);
                owner.binAdapter = owner.new OrderExpandAdapter();
                owner.binList.setGroupIndicator(null);
                owner.binList.setVerticalFadingEdgeEnabled(false);
                owner.binList.setHorizontalFadingEdgeEnabled(false);
                owner.binList.setVerticalScrollBarEnabled(false);
                owner.binList.setHorizontalScrollBarEnabled(false);
                owner.binList.setDividerHeight(0);


                owner.binList.setOnGroupClickListener(new SellGroupClickListener(Level10ClickListener.this));
              }

              linelayout2.addView(owner.groupList);
              linelayout2.addView(divlayout);
              linelayout2.addView(owner.binList);

            }

            temp1.addView(linelayout);
            temp1.addView(linelayout2);
            allLayout.addView(temp1);
          }
          // The popup is focusable and sized to rectA. It is shown at rectA.left and rectA.top,
          // measured from the window's top-left corner.
          owner.popup = new PopupWindow(allLayout, rectA.getWidth(), rectA.getHeight(), true);
          {
            owner.popup.setBackgroundDrawable(
                    owner.getResources().getDrawable(AppUtil.getDrawableId(owner.getContext(), "tzt_jjslist_popwindowbg")));
            owner.popup.showAtLocation(allLayout, Gravity.LEFT | Gravity.TOP, rectA.left, rectA.top); // 启动窗口
            owner.popup.setOutsideTouchable(true);
            // The toggle label changes while the popup is open; PopupDismissListener restores it.
            owner.btnToggle.setText("收起队列"); //$NON-NLS-1$
            owner.popup.setOnDismissListener(new PopupDismissListener(this));
          }
        }
      }
    }
  }
}
