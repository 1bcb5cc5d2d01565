/*
 * Fills a panel of quote detail fields for one stock from a QuoteData object. onInit inflates one
 * layout resource once, makes one of three sections visible depending on the quote's market type
 * (record.isFormCode or type 0, record.isMenuCode, record.isHighRangeCode), and binds that
 * section's TextViews to fields. createReq builds the panel on its first call, takes the latest
 * quote from the holder's trendPanel.quoteView and passes an empty LinkRequest to the inherited
 * dealAfterGetData. doDealAfterGetData repeats onInit's market-type branching and writes quote
 * values into whichever views onInit bound. Because the section is picked only once, the views of
 * the sections not picked stay null and their null checks skip them.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;

public class QuotePankouPanel extends PageLayout{

    /**
     * Null until onInit inflates the layout. createReq and onInit both treat a non-null value as
     * already built, and doDealAfterGetData writes nothing while it is null.
     */
    LinearLayout panelLayout;
    /**
     * Bound in both the isFormCode and the isHighRangeCode sections, each time to a different view
     * id, so it holds whichever of the two onInit picked.
     */
    TextView hkOpenPriceView;
    /**
     * Bound in all three sections, each to its own view id, so it points at the view of the
     * section onInit chose; volumeRatioView is shared across the three sections the same way.
     */
    TextView prevClosePriceView;
    TextView currentSharesView;
    TextView totalSharesView;
    TextView differenceView;
    TextView ratioDiffView;
    TextView volumeView;
    TextView volumeRatioView;
    TextView turnoverRateView;
    TextView upLimitCountView;
    TextView downLimitCountView;
    TextView flatCountView;
    TextView totalStockView;
    TextView floatSharesView;
    TextView totalMarketCapView;
    TextView floatMarketCapView;
    TextView outerBuyView;
    TextView outerSellView;
    TextView limitUpPriceView;
    TextView turnoverAmountView;
    TextView limitDownPriceView;
    TextView outsideVolumeView;
    TextView dynamicPeView;
    TextView insideVolumeView;
    TextView staticPeView;
    TextView netAssetView;
    TextView pbRatioView;
    TextView profitLabelView;
    TextView profitValueView;
    /**
     * Set only by the constructor that takes an HqTrendView. With the other constructor it stays
     * null, and createReq then never replaces quoteData.
     */
    HqTrendView holder;
    /**
     * The quote being shown: copied from holder's trendPanel.quoteView.quote whenever that is
     * non-null, otherwise a placeholder built in onInit with only its symbol set.
     */
    QuoteData quoteData;

    @Override
    public void createReq(boolean refresh) {
        // onInit runs only while panelLayout is null, so the layout and the section choice happen
        // once. Later calls run only the refresh below.
        if (panelLayout == null) {
            // The host's quote is taken first, so that onInit binds the section of its market.
            if(holder!=null&&holder.trendPanel.quoteView.quote!=null){
                quoteData= holder.trendPanel.quoteView.quote;
            }
            onInit();
        }

        // Any exception raised during the refresh is printed and swallowed, so it does not
        // propagate out of createReq.
        try {
            // The quote is re-read on every call, not only the first, so each refresh shows the
            // holder's current quote object.
            if(holder!=null&&holder.trendPanel.quoteView.quote!=null){
                quoteData= holder.trendPanel.quoteView.quote;
            }
            // The request carries no data of its own; every value shown comes from quoteData.
            dealAfterGetData(new LinkRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest reqInfo) {
        // Returns when onInit has not built the panel yet or when there is no quote to show.
        if (quoteData == null||panelLayout==null)
            return;
        // Must use the same test as onInit's section choice, so the fields written here are the
        // ones onInit bound for this market type.
        if (record.isFormCode(quoteData.getMarketType())||quoteData.getMarketType()==0) {
            if (hkOpenPriceView != null) {
                // The open price takes the quote's own price colour, while the limit prices below
                // always use AppUtil.upColor and AppUtil.downColor.
                hkOpenPriceView.setTextColor(quoteData.getPriceColor());

                hkOpenPriceView.setText(quoteData.getOpenPrice());
            }
            if (prevClosePriceView != null) {
                prevClosePriceView.setText(quoteData.getPrevClose());
            }
            if (limitUpPriceView != null) {
                limitUpPriceView.setTextColor(AppUtil.upColor);

                limitUpPriceView.setText(quoteData.getLimitUpPrice());
            }
            if (turnoverAmountView != null) {
                turnoverAmountView.setText(quoteData.getTotalAmount());
            }
            if (limitDownPriceView != null) {
                limitDownPriceView.setTextColor(AppUtil.downColor);

                limitDownPriceView.setText(quoteData.getLimitDownPrice());
            }
            if (outsideVolumeView != null) {
                outsideVolumeView.setText(quoteData.getOutsideVolume());
            }
            if (dynamicPeView != null) {
                dynamicPeView.setText(quoteData.getDynamicPe());
            }
            if (insideVolumeView != null) {
                insideVolumeView.setText(quoteData.getInsideVolume());
            }
            if (staticPeView != null) {
                staticPeView.setText(quoteData.getStaticPe());
            }
            if (volumeRatioView != null) {
                volumeRatioView.setText(quoteData.getVolumeRatio());
            }
            if (netAssetView != null) {
                netAssetView.setText(quoteData.getNetAsset());
            }
            // Maps the profit period 3, 6, 9 or 12 to the numerals 一 to 四 for the label. For
            // example, a period that converts to 9 gives value "三" and the label "收益(三):". Any
            // other number leaves value empty, so the label reads "收益():".
            int re = AppUtil.toInt(quoteData.getProfitPeriod());
            String value = "";
            if (re == 3) {
                value = "一";
            } else if (re == 6) {
                value = "二";
            } else if (re == 9) {
                value = "三";
            } else if (re == 12) {
                value = "四";
            }
            if (profitLabelView != null) {
                profitLabelView.setText("收益(" + value + "):");
            }
            if (profitValueView != null) {

                profitValueView.setText(quoteData.getProfitValue());
            }
            if (pbRatioView != null) {
                pbRatioView.setText(quoteData.getPbRatio());
            }
            if (totalStockView != null) {
                totalStockView.setText(quoteData.getTotalStock());
            }
            if (floatSharesView != null) {
                floatSharesView.setText(quoteData.getFloatShares());
            }
            if (totalMarketCapView != null) {
                totalMarketCapView.setText(quoteData.getTotalMarketCap());
            }
            if (floatMarketCapView != null) {
                floatMarketCapView.setText(quoteData.getFloatMarketCap());
            }
        } else {


            // isMenuCode section: only the nine views bound in that branch of onInit are written.
            // Views from the other sections keep their earlier text.
            if (record.isMenuCode(quoteData.getMarketType())) {
                if (volumeView != null) {
                    volumeView.setText(quoteData.getVolume());
                }
                if (prevClosePriceView != null) {
                    prevClosePriceView.setText(quoteData.getPrevClose());
                }
                if (outerBuyView != null) {
                    outerBuyView.setText(quoteData.getOuterBuy());
                }
                if (outerSellView != null) {
                    outerSellView.setText(quoteData.getOuterSell());
                }
                if (volumeRatioView != null) {
                    volumeRatioView.setText(quoteData.getVolumeRatio());
                }
                if (turnoverRateView != null) {
                    turnoverRateView.setText(quoteData.getTurnoverRate());
                }
                if (upLimitCountView != null) {
                    upLimitCountView.setText(quoteData.getUpLimitCount());
                }
                if (downLimitCountView != null) {
                    downLimitCountView.setText(quoteData.getDownLimitCount());
                }
                if (flatCountView != null) {
                    flatCountView.setText(quoteData.getFlatCount());
                }
            } else if (record.isHighRangeCode(quoteData.getMarketType())) {

                if (hkOpenPriceView != null) {
                    hkOpenPriceView.setTextColor(quoteData.getPriceColor());

                    hkOpenPriceView.setText(quoteData.getOpenPrice());
                }
                if (prevClosePriceView != null) {
                    prevClosePriceView.setText(quoteData.getPrevClose());
                }
                if (currentSharesView != null) {
                    // currentSharesView shows getCurrentVolume, while totalSharesView shows
                    // getVolume.
                    currentSharesView.setText(quoteData.getCurrentVolume());
                }
                if (totalSharesView != null) {
                    totalSharesView.setText(quoteData.getVolume());
                }
                if (volumeRatioView != null) {
                    volumeRatioView.setText(quoteData.getVolumeRatio());
                }
                if (differenceView != null) {
                    differenceView.setText(quoteData.getDifference());
                }
                if (ratioDiffView != null) {
                    ratioDiffView.setText(quoteData.getRatioDiff());
                }
            }

        }

    }

    /**
     * Leaves holder null. It passes rc before pageId, plus a fixed true, on to PageLayout.
     */
    public QuotePankouPanel(Context ctx, View parent,
                            int pageId, Rect2 rc) {
        super(ctx, parent, rc, pageId, true);
    }

    /**
     * holder is assigned only after the delegated constructor returns, so it is still null while
     * the PageLayout constructor runs.
     */
    public QuotePankouPanel(Context ctx, View parent,HqTrendView holder1,
                            int pageId, Rect2 rc) {
        this(ctx,parent,pageId,rc);
        holder=holder1;
    }

    @Override
    public void onInit() {
        // Clears every child view before the one-time build below.
        this.removeAllViews();
        if (panelLayout == null) {
            panelLayout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(AppUtil.getLayoutId(getContext(), "tzt_gjsc_quote5pankou"), null);
            // Width is the body rectangle's width plus four border paddings, height is the body
            // height. For example, a body 300 wide with m_nBorderPadding 5 gives a panel 320 wide.
            panelLayout.setLayoutParams(new LinearLayout.LayoutParams(m_pBodyRect.width() + m_nBorderPadding * 4, m_pBodyRect.height()));
            // No quote came from the holder, so a fresh QuoteData whose symbol is the holder's
            // trendPanel.stockCode decides the section. This step needs holder to be non-null.
            if(quoteData==null){
                quoteData=new QuoteData();
                quoteData.setSymbol(holder.trendPanel.stockCode);
            }
            // The section is chosen here and never again. A later quote from a different market
            // type reuses these bindings, and doDealAfterGetData then fills only the views that
            // happen to be bound.
            if (record.isFormCode(quoteData.getMarketType())||quoteData.getMarketType()==0) {
                // Only this section is made visible. The other two keep whatever visibility the
                // layout resource gives them.
                panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankoulayout_quote5")).setVisibility(View.VISIBLE);

                hkOpenPriceView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_todayopenjia"));
                prevClosePriceView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_yestodayprice"));
                limitUpPriceView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_zhangtingjia"));

                turnoverAmountView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_chengjiaoe"));
                limitDownPriceView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_dietingjia"));
                outsideVolumeView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_waipan"));
                dynamicPeView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_dongtaishiyinglv"));
                insideVolumeView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_neipan"));
                staticPeView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_jingtaishiyinglv"));
                volumeRatioView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_liangbi"));
                netAssetView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_jingzhiben"));
                profitLabelView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_shouyilable"));

                profitValueView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_shouyivalue"));
                pbRatioView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_shijinglv"));
                totalStockView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_zongguben"));
                floatSharesView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_liutongguben"));
                totalMarketCapView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_zongshizhi"));
                floatMarketCapView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_liutongshizhi"));
            } else {
                if (record.isMenuCode(quoteData.getMarketType())) {
                    panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankoulayout_index")).setVisibility(View.VISIBLE);

                    volumeView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_chengjiaoliang"));
                    prevClosePriceView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_dapanzuoshoujia"));
                    outerBuyView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_weimaibuy"));
                    outerSellView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_weimaisell"));
                    volumeRatioView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_dapanliangbi"));
                    turnoverRateView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_huanshoulv"));

                    upLimitCountView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_shangzhagnjiashu"));
                    downLimitCountView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_xiadiejiashu"));
                    flatCountView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_pingpanjiashu"));

                } else if (record.isHighRangeCode(quoteData.getMarketType())) {
                    panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankoulayout_hk")).setVisibility(View.VISIBLE);

                    hkOpenPriceView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_hkJinKaiPrice"));
                    prevClosePriceView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_hkzuoshoujia"));

                    currentSharesView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_xianliang"));
                    totalSharesView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_zongliang"));

                    volumeRatioView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_hkliangbi"));


                    differenceView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_weicha"));
                    ratioDiffView = (TextView) panelLayout.findViewById(AppUtil.getResourceId(getContext(), "tzt_pankouvalue_weibi"));
                }
            }
            // Added only on the first build, together with the inflate above.
            addView(panelLayout);
        }
    }
}
