/*
 * Runs one over-the-counter fund trade form whose mode comes from the page type given to the
 * constructor: 20010 (申购), 20011 (认购) or 20012 (赎回). applyFieldAction acts on tagged views in
 * three ways: it sets their text, attaches click listeners, or starts a request, with m_sDealType
 * telling createReq which action to send. setData fills each outgoing request, and getData parses
 * each reply into m_tabData, the column indexes and m_ableVal. doDealAfterGetData then opens the
 * product picker or fills fields. A picker choice reaches DealDialogAction and doEvent, and
 * doSubmit stores code and amount and asks for confirmation before sendSubscribeRequest sends the
 * trade.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;

import java.util.LinkedList;

public class FundOtcTradePage extends PageLayout implements TradeCallback
{
    /**
     * Product code sent as StockCode by the product query and as FUNDCODE by submits. onConnected
     * sets it from a stored parameter, doSubmit sets it from the code field, and doEvent sets it
     * in redemption mode.
     */
    String              m_sStockCode   = "";
    /**
     * Amount captured by doSubmit from the mode's count field. It is sent as MONEY for both
     * subscription modes and as VOLUME for redemption.
     */
    private String      m_InputStr     = "";
    /**
     * Row of m_tabData chosen in the picker. showProductDialog resets it to 0 and DealDialogAction
     * sets it to the chosen position, so doEvent reads that row.
     */
    private int         m_iItemIndex   = 0;
    private TextView    m_TitleText;
    /**
     * Tag of the field whose request createReq should send. applyFieldAction sets it just before
     * createReq and clears it right after, so it is empty between those calls.
     */
    private String      m_sDealType    = "";
    /**
     * Rows of the latest product reply, one String[] of columns per row. Both the list reply and
     * the query reply replace its content. While it holds rows, a type-1 action on a code field
     * reopens the picker instead of sending a request.
     */
    private LinkedList<String[]> m_tabData = new LinkedList<String[]>();
    private String              m_ableVal  = "";
    
    /**
     * Column positions within each row, read from each product reply, with -1 when the reply does
     * not name the column. Indexing a row with -1 throws, so doEvent relies on the reply naming
     * every column it reads. m_iAbleIndex comes only from list replies; end date, yield and price
     * come only from query replies.
     */
    private int         m_iJJDMIndex   = 0;
    private int         m_iJJMCIndex   = 0;
    private int         m_iEndDateIndex= 0;
    private int         m_iYieldIndex  = 0;
    private int         m_iPriceIndex  = 0;
    private int         m_iAbleIndex   = 0;
    
    public AdapterView.OnItemSelectedListener m_adapterView = new EmptySelectListener( this );

    /**
     * Attached to each mode's code field by a type-3 action in setFieldsOnClick.
     */
    private View.OnClickListener CurrencyClickListener = new ActionClickListener( this );

    /**
     * Attached to the tzttradefund_otc_shuhui_quanbu field by setFieldsOnClick in redemption mode.
     */
    private View.OnClickListener QuanBuClickListener = new RedeemClickListener( this );
    
    /**
     * pageInfo.type must be set before setTitle and onInit, since both switch on it. setTitle runs
     * before onInit because onInit builds the top text view from pageInfo.title.
     */
    public FundOtcTradePage(Activity context, View view, int Style, Rect2 rect)
    {
        super(context, view, rect, Style, false);
        pageInfo.type = Style;
        setTitle();
        onInit();
    }
    
    /**
     * Reacts to an already parsed reply by action and page mode. After a product query (5216),
     * both subscription modes open the picker and, if rows came back, request the available
     * amount. In redemption mode the same reply instead supplies the price of the selected row. An
     * available-amount reply (116) fills the available field, and a product list reply (5214)
     * opens the redemption picker.
     */
    @Override
    public void doDealAfterGetData( LinkRequest req )
    {
        switch ( req.action )
        {
            case 5216:
            {
                switch ( pageInfo.type )
                {
                    case 20010:
                        showProductDialog("OTC产品代码", m_tabData);
                        if ( m_tabData != null && m_tabData.size() > 0 )
                        {
                            applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_kequjine"), 1, "" );
                        }                    
                        break;
                    case 20011:
                        showProductDialog("OTC产品代码", m_tabData);
                        if ( m_tabData != null && m_tabData.size() > 0 )
                        {
                            applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_kequjine"), 1, "" );
                        }
                        break;
                    case 20012:
                        if ( m_tabData != null && m_tabData.size() > 0 )
                        {
                            // m_iItemIndex is still the row picked earlier, or 0 right after the
                            // picker resets it; a reply with fewer rows falls back to its first row.
                            if ( m_iItemIndex >= m_tabData.size() ) { m_iItemIndex = 0; }
                            // By now the query reply has replaced m_tabData, so the price comes
                            // from that reply's row, using the price column that parseProductGrid
                            // set.
                            applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_price"), 2, m_tabData.get(m_iItemIndex)[m_iPriceIndex].toString() );
                        }
                        break;
                }
                break;
            }

            case 116:
            {
                switch ( pageInfo.type )
                {
                    case 20010:
                        applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_kequjine"), 2, m_ableVal );
                        break;
                    case 20011:
                        applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_kequjine"), 2, m_ableVal );
                        break;
                }
                break;
            }
            case 5214:
            {
                switch ( pageInfo.type )
                {
                    case 20012:
                        showProductDialog("OTC产品代码", m_tabData);
                        break;
                }
                break;
            }
        }
    }

    /**
     * Opens picker dialog 936, listing each row as its code and name joined by two spaces. For
     * example, a row with code column A1 and name column Fund X shows as "A1  Fund X". With null
     * or empty data nothing opens and m_iItemIndex keeps its value.
     */
    private void showProductDialog( String sTitle, LinkedList<String[]> data )
    {
        if ( sTitle == null )
        {
            sTitle = "";
        }

        if (data != null && data.size() > 0)
        {
            // Reset before the dialog opens, so the index refers to the row list being shown.
            m_iItemIndex = 0;
            String[] selectString = new String[data.size()];
            for ( int i = 0; i < data.size(); i++ )
            {
                selectString[i] = data.get(i)[m_iJJDMIndex] + "  " + data.get(i)[m_iJJMCIndex];
            }
            new StockDialog(AppConfig.activity, this, 936, "选择" + sTitle, selectString);
            resetDialog();
        }

    }
    
    /**
     * Dialog 936 is the product picker: iId is the chosen row, and doEvent fills the form from it.
     * Any other dialog whose id is one of the three page types sends the trade only when iId is
     * 23. doSubmit opens its confirmation under the id pageInfo.type.
     */
    @Override
    public void DealDialogAction( int iDialog, int iId, String sInputName )
    {
        if ( iDialog == 936 )
        {
            m_iItemIndex = iId;
            doEvent();
        }
        else if ( iId == 23 )
        {
            switch ( iDialog )
            {
                case 20010:
                case 20011:
                case 20012:
                    sendSubscribeRequest();
                    break;
            }
        }
    }
    
    /**
     * Prefills the mode's fields from stored parameters, with the code taken from
     * PARAM_JIJIN_CHAXUNDAIMA. It then starts one request: the available amount (116) in both
     * subscription modes, or the product query (5216) for the redemption price.
     */
    @Override
    public void onConnected()
    {
        m_sStockCode = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", true );
        switch ( pageInfo.type )
        {
            case 20010://申购
                applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_currencytype"), 2, m_sStockCode );
                applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_name"), 2, AppUtil.getParam("PARAM_JIJIN_GONGSIMINGCHEN", true) );
                applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_price"), 2, AppUtil.getParam("PARAM_JIJIN_JINZHI", true) );
                applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_kequjine"), 1, "" );
                break;
            case 20011://认购
                applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_currencytype"), 2, m_sStockCode );
                applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_name"), 2, AppUtil.getParam("PARAM_JIJIN_GONGSIMINGCHEN", true) );
                applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_riqi"), 2, AppUtil.getParam("PARAM_DATE", true) );
                applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_shouyilv"), 2, AppUtil.getParam("PARAM_JIJIN_SOUYILU", true) );
                applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_price"), 2, AppUtil.getParam("PARAM_JIJIN_JINZHI", true) );
                applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_kequjine"), 1, "" );
                break;
            case 20012://赎回
                applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_currencytype"), 2, m_sStockCode );
                applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_name"), 2, AppUtil.getParam("PARAM_JIJIN_GONGSIMINGCHEN", true) );
                applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_kequjine"), 2, AppUtil.getParam("PARAM_JIJIN_COUNT", true) );
                applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_price"), 1, "" );
                break;
        }
    }
    
    /** 提交委托请求 **/
    private void sendSubscribeRequest()
    {
        // Maps the page type to the submit action: 20010 to 5211, 20011 to 5210 and 20012 to 5212.
        // setData then fills it from m_sStockCode and m_InputStr as doSubmit stored them. Any
        // other page type sends nothing.
        LinkRequest req = null;
        m_bHaveSending = true;
        switch ( pageInfo.type )
        {
            case 20010:
                req = new LinkRequest(5211, 1, this);
                break;
            case 20011:
                req = new LinkRequest(5210, 1, this);
                break;
            case 20012:
                req = new LinkRequest(5212, 1, this);
                break;
        }
        if ( req != null )
        {
            req.silent = false;
            req.finishRequest();
        }

    }
    
    /**
     * Dispatches on the view's tag. Type 1 starts the field's request, or reopens the picker for a
     * code field when m_tabData already holds rows. Type 2 writes sValue into the view through
     * UiConfigBuilder, and type 3 attaches a click listener. A null view, an empty or unknown tag,
     * or a type the tag does not handle does nothing, so callers can pass any tag lookup without
     * checking it.
     */
    public void applyFieldAction( View view, int type, String sValue )
    {
        if ( view == null ) { return; }
        // Tags are expected to be Strings; the cast fails on any other tag type.
        String sTag = (String)view.getTag();
        if ( AppUtil.isEmpty( sTag) ) { return; }
        
        if ( sTag.equals("tzttradefund_otc_rengou_currencytype") )
        {
            if ( type == 1 )
            {
                if ( m_tabData != null && m_tabData.size() >= 1 )
                {
                    showProductDialog("OTC产品代码", m_tabData);
                }
                else
                {
                    // m_sDealType holds this tag only while createReq runs, and createReq reads it
                    // to choose action 5216.
                    m_sDealType = sTag;
                    createReq(false);
                    m_sDealType = "";
                }
            }
            else if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
            else if ( type == 3 )
            {
                view.setOnClickListener(CurrencyClickListener);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_rengou_name") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_rengou_riqi") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_rengou_shouyilv") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_rengou_price") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_rengou_kequjine") )
        {
            if ( type == 1 )
            {
                // With this tag set, createReq sends the available-amount request 116.
                m_sDealType = sTag;
                createReq(false);
                m_sDealType = "";
            }
            else if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_rengou_count") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shengou_currencytype") )
        {
            if ( type == 1 )
            {
                if ( m_tabData != null && m_tabData.size() >= 1 )
                {
                    showProductDialog("OTC产品代码", m_tabData);
                }
                else
                {
                    m_sDealType = sTag;
                    createReq(false);
                    m_sDealType = "";
                }
            }
            else if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
            else if ( type == 3 )
            {
                view.setOnClickListener(CurrencyClickListener);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shengou_name") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shengou_price") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shengou_kequjine") )
        {
            if ( type == 1 )
            {
                m_sDealType = sTag;
                createReq(false);
                m_sDealType = "";
            }
            else if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shengou_count") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shuhui_currencytype") )
        {
            if ( type == 1 )
            {
                if ( m_tabData != null && m_tabData.size() >= 1 )
                {
                    showProductDialog("OTC产品代码", m_tabData);
                }
                else
                {
                    // The redemption code field differs from the other two code fields: with no
                    // cached rows it asks for the product list (5214), not the product query.
                    m_sDealType = sTag;
                    createReq(false);
                    m_sDealType = "";
                }
            }
            else if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
            else if ( type == 3 )
            {
                view.setOnClickListener(CurrencyClickListener);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shuhui_name") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shuhui_price") )
        {
            if ( type == 1 )
            {
                // The redemption price comes from a product query (5216) for m_sStockCode, whose
                // reply is applied in doDealAfterGetData.
                m_sDealType = sTag;
                createReq(false);
                m_sDealType = "";
            }
            else if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shuhui_kequjine") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shuhui_count") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
        }
        else if ( sTag.equals("tzttradefund_otc_shuhui_quanbu") )
        {
            if ( type == 2 )
            {
                UiConfigBuilder.setViewText(this, sTag, sValue);
            }
            else if ( type == 3 )
            {
                view.setOnClickListener(QuanBuClickListener);
            }
        }
    }

    /**
     * Forgets the product code and entered amount and blanks the shown fields. m_tabData and the
     * column indexes are kept, so a later code-field tap still reopens the picker from the cached
     * rows.
     */
    @Override
    public void ClearCodeInfo()
    {
        m_sStockCode = "";
        m_InputStr = "";
        clearFormFields(false);
    }

    /**
     * 清空界面上的文本框
     */
    private void clearFormFields( boolean clearCodeFlag )
    {
        // Blanks the code, name and detail fields of all three modes. The count inputs and the two
        // subscription available fields are left as they are.
        applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_currencytype"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_name"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_riqi"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_shouyilv"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_price"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_currencytype"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_name"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_price"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_currencytype"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_name"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_price"), 2, "" );
        applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_kequjine"), 2, "" );
    }

    @Override
    public void onStateChanged( boolean reinitFlag )
    {
    }

    /**
     * Fills the outgoing request for its action by putting parameters on req. Every builder
     * returns null, so this returns null for each action, including any action not listed.
     */
    @Override
    public byte[] setData( LinkRequest req ) throws Exception
    {
        byte[] packet = null;
        switch ( req.action )
        {
            case 116://可取金额
                packet = buildAvailableParams(req);
                break;
            case 5210:
            case 5211://认购/申购提交
                packet = buildSubscribeParams(req);
                break;
            case 5212://赎回提交
                packet = buildRedemptionParams(req);
                break;
            case 5214://OTC产品列表
                packet = buildProductListParams(req);
                break;
            case 5216://OTC产品查询
                packet = buildProductCodeParams(req);
                break;
        }
        return packet;
    }

    /**
     * Asks for up to 100 records from position 1 for m_sStockCode. An exception while filling is
     * logged, not rethrown.
     */
    protected byte[] buildProductCodeParams( LinkRequest req ) throws Exception
    {
        try
        {
            req.startRequest();
            req.putParam("StartPos", "1"); // 请求记录的开始位置
            req.putParam("MaxCount", "100"); // 请求记录的最大个数
            req.putParam("StockCode", m_sStockCode);// 产品代码
        }
        catch ( Exception e )
        {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Same paging as the product query, but with no product code.
     */
    private byte[] buildProductListParams( LinkRequest req ) throws Exception
    {
        try
        {
            req.startRequest();
            req.putParam("StartPos", "1"); // 请求记录的开始位置
            req.putParam("MaxCount", "100"); // 请求记录的最大个数
        }
        catch ( Exception e )
        {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }
    
    /**
     * Sends the code and the count from doSubmit as FUNDCODE and VOLUME.
     */
    private byte[] buildRedemptionParams( LinkRequest req ) throws Exception
    {
        try
        {
            req.startRequest();
            req.putParam("FUNDCODE", m_sStockCode);//产品代码
            req.putParam("VOLUME", m_InputStr);//赎回数量
        }
        catch ( Exception e )
        {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Shared by 5210 and 5211; the amount goes as MONEY.
     */
    private byte[] buildSubscribeParams( LinkRequest req ) throws Exception
    {
        try
        {
            req.startRequest();
            req.putParam("FUNDCODE", m_sStockCode);//产品代码
            req.putParam("MONEY", m_InputStr);//认购/申购数量
        }
        catch ( Exception e )
        {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }
    
    /**
     * Paging only. The value is picked out of the reply by the availableindex column, in
     * parseAvailableAmount.
     */
    private byte[] buildAvailableParams( LinkRequest req ) throws Exception
    {
        try
        {
            req.startRequest();
            req.putParam("StartPos", "1"); // 请求记录的开始位置
            req.putParam("MaxCount", "100"); // 请求记录的最大个数
        }
        catch ( Exception e )
        {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }
    
    /**
     * Picks the title by page type; any other type keeps the existing pageInfo.title. The
     * constructor calls this before onInit.
     */
    @Override
    public void setTitle()
    {
        switch ( pageInfo.type )
        {
            case 20010:
                pageInfo.title = "otc产品申购";
                break;
            case 20011:
                pageInfo.title = "otc产品认购";
                break;
            case 20012:
                pageInfo.title = "otc产品赎回";
                break;
        }
        refreshTitle();
    }
    
    /**
     * Passes pageInfo.title to the three-string setTitle, with empty extra parts.
     */
    public void refreshTitle()
    {
        setTitle(pageInfo.title, "", "" );
    }

    
    /**
     * Parses a product list reply; getData also sends each submit reply here. Indexes for code,
     * name and available value are read first, even when no rows follow. Rows replace m_tabData
     * only when MaxCount is above 0: with MaxCount 0 the previous rows stay, and with a null Grid
     * the table ends empty.
     */
    public boolean parseProductRecords( LinkRequest req ) throws Exception
    {
        m_iJJDMIndex = req.responseData.getIntOrDefault("JJDMIndex", -1);
        m_iJJMCIndex = req.responseData.getIntOrDefault("JJMCIndex", -1);
        m_iAbleIndex = req.responseData.getIntOrDefault("JJKYIndex", -1);

        int nMaxCount = req.responseData.getInt("MaxCount");
        if (nMaxCount > 0)
        {
            m_tabData.clear();
            String sData = req.responseData.getString("Grid");
            if (sData != null)
            {
                String[][] data = LinkRequest.splitGrid(sData, LinkRequest.countLines(sData, 13));
                // A reply with no rows, or whose first row has fewer than two columns, counts as
                // no products. The table stays empty after the clear above, and dialog 941 shows
                // the notice.
                if ( data == null || data.length < 1 || data[0].length < 2 )
                {
                    startDialog(941, record.companyName, "查无产品记录!", 3);
                }
                else
                {
                    for (int i = 0; i < data.length; i++)
                    {
                        m_tabData.add(data[i]);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Parses a product query reply the same way, but reads the code, name, end date, yield and
     * price columns. m_iAbleIndex keeps its value from the last list reply.
     */
    private boolean parseProductGrid( LinkRequest req ) throws Exception
    {
        m_iJJDMIndex = req.responseData.getIntOrDefault("JJDMIndex", -1);
        m_iJJMCIndex = req.responseData.getIntOrDefault("JJMCIndex", -1);
        m_iEndDateIndex = req.responseData.getIntOrDefault("EndDateIndex", -1);
        m_iYieldIndex = req.responseData.getIntOrDefault("YieldIndex", -1);
        m_iPriceIndex = req.responseData.getIntOrDefault("PriceIndex", -1);

        int nMaxCount = req.responseData.getInt("MaxCount");
        if (nMaxCount > 0)
        {
            m_tabData.clear();
            String sData = req.responseData.getString("Grid");

            if (sData != null)
            {
                String[][] data = LinkRequest.splitGrid(sData, LinkRequest.countLines(sData, 13));

                if ( data == null || data.length < 1 || data[0].length < 2 )
                {
                    String sTitle = "查无产品记录!";
                    // The empty-result notice names the subscription mode; redemption keeps the
                    // generic text.
                    switch ( pageInfo.type )
                    {
                        case 20011:
                            sTitle = "查无可认购产品";
                            break;
                        case 20010:
                            sTitle = "查无可申购产品";
                            break;
                    }
                    startDialog(941, record.companyName, sTitle, 3);
                }
                else
                {
                    for (int i = 0; i < data.length; i++)
                    {
                        m_tabData.add(data[i]);
                    }
                }
            }
        }
        return true;
    }

    /** 用选中的产品填充界面 **/
    public void doEvent()
    {
        // Reads row m_iItemIndex using the column indexes of the reply that filled m_tabData. In
        // redemption the available field uses m_iAbleIndex from the list reply.
        if ( m_tabData != null && m_tabData.size() >= 1 )
        {
            switch ( pageInfo.type )
            {
                case 20010:
                    applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_currencytype"), 2, m_tabData.get(m_iItemIndex)[m_iJJDMIndex].toString() );
                    applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_name"), 2, m_tabData.get(m_iItemIndex)[m_iJJMCIndex].toString() );
                    applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_price"), 2, m_tabData.get(m_iItemIndex)[m_iPriceIndex].toString() );
                    break;
                case 20011:
                    applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_currencytype"), 2, m_tabData.get(m_iItemIndex)[m_iJJDMIndex].toString() );
                    applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_name"), 2, m_tabData.get(m_iItemIndex)[m_iJJMCIndex].toString() );
                    applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_riqi"), 2, m_tabData.get(m_iItemIndex)[m_iEndDateIndex].toString() );
                    applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_shouyilv"), 2, m_tabData.get(m_iItemIndex)[m_iYieldIndex].toString() );
                    applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_price"), 2, m_tabData.get(m_iItemIndex)[m_iPriceIndex].toString() );
                    break;
                case 20012:
                    applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_currencytype"), 2, m_tabData.get(m_iItemIndex)[m_iJJDMIndex].toString() );
                    applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_name"), 2, m_tabData.get(m_iItemIndex)[m_iJJMCIndex].toString() );
                    applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_kequjine"), 2, m_tabData.get(m_iItemIndex)[m_iAbleIndex].toString() );
                    // The code is read back from the field just written, so the 5216 query started
                    // by the next line asks about the chosen product.
                    m_sStockCode = UiConfigBuilder.getViewText(this, "tzttradefund_otc_shuhui_currencytype");
                    applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_price"), 1, "" );
                    break;
            }
        }
    }

    /**
     * Drops the first grid row when there are at least two, then reads column availableindex of
     * the first remaining row into m_ableVal. For example, three rows give dataStr as rows 1 and
     * 2, and the value comes from row 1; a single row is read as is. m_ableVal keeps its old value
     * when the index is missing or out of range.
     */
    public boolean parseAvailableAmount( LinkRequest req ) throws Exception
    {
        int nMaxCount = req.responseData.getInt("MaxCount");
        if (nMaxCount > 0)
        {
            String sData = req.responseData.getString("Grid");
            if (sData != null)
            {
                int rowCount = LinkRequest.countLines(sData, 13);
                String[][] data = LinkRequest.splitGrid(sData, rowCount);

                // 去掉首行后取数据
                String[][] dataStr;
                if ( data.length >= 2 )
                {
                    // arraycopy copies row references from data, replacing the inner arrays
                    // allocated here. The copy relies on rowCount not exceeding data.length.
                    dataStr = new String[rowCount-1][data[0].length];
                    System.arraycopy(data, 1, dataStr, 0, rowCount-1);
                }
                else
                {
                    dataStr = data;
                }

                int nAbleIndex = req.responseData.getIntOrDefault("availableindex", -1);
                if (dataStr != null && dataStr.length > 0 && nAbleIndex >= 0 && dataStr[0].length > nAbleIndex )
                {
                    m_ableVal = dataStr[0][nAbleIndex];
                }
            }
        }
        return true;
    }
    
    /**
     * Clears trade data with the reply's error number and shows the server message in dialog 937,
     * whatever that number is.
     */
    protected boolean onSubmitDone( LinkRequest req ) throws Exception
    {
        ClearTradeData( 2, req.errorNo, req.action );
        startDialog(937, "", req.errorMessage, 1);
        return true;
    }

    /**
     * Parses a reply by action, then passes it to dealAfterGetData and reinitialises the page. The
     * method is synchronized, so replies delivered through it are parsed one at a time into the
     * shared fields.
     */
    @Override
    public synchronized void getData( LinkRequest req ) throws Exception
    {
        switch (req.action)
        {
            case 116://可取金额
                parseAvailableAmount(req);
                break;
            case 5210:
            case 5211:
            case 5212:
            {
                onSubmitDone(req);
                // 继续执行下面的产品列表解析
            }
            // Submit replies fall through to here, so their grid is read as a product list and can
            // replace m_tabData.
            case 5214:
                parseProductRecords(req);
                break;
            case 5216:
                parseProductGrid(req);
                break;
        }

        dealAfterGetData(req);
        try
        {
            // An exception from initData is printed and dropped, so it does not escape getData
            // after the reply has been applied.
            initData();
        }
        catch ( Exception ex )
        {
            System.out.println("initData Error");
            ex.printStackTrace();
        }
    }
    
    /**
     * Maps m_sDealType to an action. The two subscription code fields and the redemption price
     * field ask 5216, the redemption code field asks 5214, and the two subscription available
     * fields ask 116. m_bHaveSending is set even when no tag matches and nothing is sent, and
     * forceFlag becomes the request's silent flag.
     */
    @Override
    public void createReq( boolean forceFlag )
    {
        LinkRequest netRequest = null;
        m_bHaveSending = true;
        if ( m_sDealType.equals("tzttradefund_otc_rengou_currencytype") )
        {
            netRequest = new LinkRequest(5216, 1, this);
        }
        else if ( m_sDealType.equals("tzttradefund_otc_shengou_currencytype") )
        {
            netRequest = new LinkRequest(5216, 1, this);
        }
        else if (m_sDealType.equals("tzttradefund_otc_shuhui_currencytype"))
        {
            netRequest = new LinkRequest(5214, 1, this);
        }
        else if ( m_sDealType.equals("tzttradefund_otc_rengou_kequjine") )
        {
            netRequest = new LinkRequest(116, 1, this);
        }
        else if ( m_sDealType.equals("tzttradefund_otc_shengou_kequjine") )
        {
            netRequest = new LinkRequest(116, 1, this);
        }
        else if ( m_sDealType.equals("tzttradefund_otc_shuhui_price") )
        {
            netRequest = new LinkRequest(5216, 1, this);
        }
        
        if ( netRequest != null )
        {
            netRequest.silent = forceFlag;
            netRequest.finishRequest();
        }
    }

    /**
     * On a failed request, sendData is called first whenever m_bHaveSending is set. An empty
     * message stops there. Negative error numbers clear trade data and open dialog 938, while zero
     * or positive numbers go to showErrorMessage.
     */
    @Override
    public void SetReqErrorMsg( String sError, int action, LinkRequest req )
    {
        if ( m_bHaveSending )
        {
            sendData(false, true, 100);
        }
        if ( AppUtil.isEmpty(sError) ) { return; }
        
        int type = req.errorNo;
        
        if ( type < 0 )
        {
            ClearTradeData(2, type, req.action);
            startDialog( 938, "", sError, 3);
        }
        else 
        {
            showErrorMessage(sError, action);
        }

    }

    @Override
    public void SetTextChanged( tztEditText editText )
    {
        // Each edit text gets its own LengthWatcher bound to this page.
        TextWatcher textWatcher = new LengthWatcher(this, editText);
        editText.addTextChangedListener(textWatcher);
    }
    
    /**
     * Looks fields up by tag, so it must run after the table rows exist; onInit calls it last.
     */
    public void setFieldsOnClick()
    {
        switch ( pageInfo.type )
        {
            case 20010:
                applyFieldAction( findViewWithTag("tzttradefund_otc_shengou_currencytype"), 3, "" );
                break;
            case 20011:
                applyFieldAction( findViewWithTag("tzttradefund_otc_rengou_currencytype"), 3, "" );
                break;
            case 20012:
                applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_currencytype"), 3, "" );
                applyFieldAction( findViewWithTag("tzttradefund_otc_shuhui_quanbu"), 3, "" );
                break;
        }
    }

    @Override
    public void onInit()
    {
        // Existing views are removed first, so repeated calls rebuild the page rather than append
        // to it.
        removeAllViews();
        m_TitleText = newTopTextView(pageInfo.title);
        if ( !AppConfig.config.hideTopTitle )
        {
            addView(m_TitleText);
        }
        UiConfigBuilder.addTableRows(this, "", pageInfo.type, record);
        setToolBar();
        setFieldsOnClick();
    }

    @Override
    public void setToolBar()
    {
        String sToolBar = "";
        switch ( pageInfo.type )
        {
            case 20010:
            case 20011:
            case 20012:
                sToolBar = "fundotcrengoubar";
                break;
        }
        UiConfigBuilder.addButtonBar(this, sToolBar, 5);
    }
    
    @Override
    public void onbtnClicked(ButtonEvent buttonEvent)
    {
        // Button 1104 starts the submit, and every other button goes to PageLayout.
        switch ( buttonEvent.buttonId )
        {
            case 1104:
                doSubmit();
                break;
            default:
                super.onbtnClicked(buttonEvent);
                break;
        }
    }

    /**
     * Reads code, name and count for the current mode. It checks the code with isValidCode and the
     * count with isFloatFormat, showing dialog 941 on failure. On success it stores code and count
     * for the submit builders and opens a confirmation dialog whose id is the page type, so
     * DealDialogAction can route the answer to sendSubscribeRequest.
     */
    public void doSubmit()
    {        
        String sTitle = "", sHintValue = "", sTagValue = "", sParamValue = "", sName = "";
        switch ( pageInfo.type )
        {
            case 20010://申购
                sParamValue = UiConfigBuilder.getViewText(this, "tzttradefund_otc_shengou_currencytype");//代码
                sName = UiConfigBuilder.getViewText(this, "tzttradefund_otc_shengou_name");//名称
                sTagValue = UiConfigBuilder.getViewText(this, "tzttradefund_otc_shengou_count");//申购数量
                sTitle = "申购数量";
                break;
            case 20011://认购
                sParamValue = UiConfigBuilder.getViewText(this, "tzttradefund_otc_rengou_currencytype");//代码
                sName = UiConfigBuilder.getViewText(this, "tzttradefund_otc_rengou_name");//名称
                sTagValue = UiConfigBuilder.getViewText(this, "tzttradefund_otc_rengou_count");//认购份额
                sTitle = "认购份额";
                break;
            case 20012://赎回
                sParamValue = UiConfigBuilder.getViewText(this, "tzttradefund_otc_shuhui_currencytype");//代码
                sName = UiConfigBuilder.getViewText(this, "tzttradefund_otc_shuhui_name");//名称
                sTagValue = UiConfigBuilder.getViewText(this, "tzttradefund_otc_shuhui_count");//赎回数量
                sTitle = "赎回数量";
                break;
        }

        if ( !AppUtil.isValidCode(sParamValue) )
        {
            startDialog(941, record.companyName, "请输入产品代码", 3);
        }
        else if ( !AppUtil.isFloatFormat( sTagValue, true) )
        {
            startDialog(941, record.companyName, "请输入产品数量", 3);
        }
        else
        {
            // For code A1, name Fund X and count 1000 in mode 20010, the text is 产品代码：A1,
            // 产品名称：Fund X, 申购数量：1000 and the question, each on its own line.
            sHintValue = "产品代码：" + sParamValue + "\r\n产品名称：" + sName + "\r\n" + sTitle + "：" + sTagValue + "\r\n是否同意发出该笔委托?";

            m_sStockCode = sParamValue;
            m_InputStr = sTagValue;
            if ( !AppUtil.isEmpty( sHintValue) )
            {
                startDialog(pageInfo.type, record.companyName, sHintValue, 0);
            }
        }
    }
    

}
