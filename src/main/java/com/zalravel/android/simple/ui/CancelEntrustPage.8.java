package com.zalravel.android.simple.ui;
import com.zalravel.android.simple.app.ActionUtil;
import com.zalravel.android.simple.app.AppGlobals;
import com.zalravel.android.simple.app.BasePage;
import com.zalravel.android.simple.base.RequestData;

/**
 * Fills the outgoing request for this page from the current request type and PageState.actionId;
 * the index fields below start at -1 and the extra text starts empty until set.
 */
public class CancelEntrustPage extends BasePage {

    public int fundCodeIndex = -1;
    public int accountIndex = -1;
    public int accountTypeIndex = -1;
    public int blockIndex = -1;
    public int bankNameIndex = -1;
    public int currencyCodeIndex = -1;
    public int currentSet = -1;
    public int categoryIndex = -1;
    public String extraInfo = "";
    public int fundCodeIndex2 = -1;
    public int fundNameIndex = -1;
    public int interPriceIndex = -1;

    @Override
    public byte[] setData(RequestData state) throws Exception {
        // For full-list actions the page size is raised to 1000 rows so one request can cover the
        // whole list; this runs before any builder reads pageRowCount.
        if (ActionUtil.isFullListAction(PageState.actionId)) {
            pageRowCount = 1000;
        }
        // Defaults to 1 and is passed to fillActionRequest; only action 3001 sets it to 0 before
        // leaving the actionQuery block.
        int actionFlag = 1;
        // The request type is checked first, so types 611 and 20271 always use their own builders
        // whatever the action id is.
        switch (state.requestType) {
            case 611:
                return buildFundPfParams(state);
            case 20271:
                return fillMobileRequest(state);
            default:
                // Cases that do not return directly fall through to one of the shared request builders below.
                fallbackQuery: {
                    actionQuery: {
                        stockQuery: {
                            // Most branches follow one pattern: while initialized is true, they
                            // clear it and send a first-time request, and every later call sends
                            // the regular request. Clearing the flag before returning is what
                            // makes the first-time request go out only once per initialized cycle.
                            switch (PageState.actionId) {
                                case 541:
                                    return addFundCodeParams(state);
                                case 1071:
                                case 2105:
                                case 2107:
                                case 2108:
                                case 2109:
                                case 2126:
                                case 2146:
                                case 2515:
                                case 2524:
                                case 2533:
                                case 4078:
                                case 4125:
                                case 4131:
                                case 4132:
                                case 4159:
                                case 4160:
                                case 4361:
                                case 4363:
                                case 4383:
                                case 4384:
                                case 4617:
                                case 12367:
                                case 13665:
                                    // On the first call after initialization this group sends the
                                    // batch info request once; every later call uses the default
                                    // request.
                                    if (initialized) {
                                        initialized = false;
                                        return buildBatchInfoParams(state);
                                    }
                                    return buildDefaultRequest(state);
                                case 2106:
                                    return buildPagedStartPosParams(state);
                                case 2120:
                                    return buildDefaultRequest(state);
                                case 2121:
                                case 2123:
                                case 2124:
                                case 2125:
                                case 2154:
                                case 2155:
                                case 2520:
                                case 2521:
                                case 2655:
                                case 4034:
                                case 4079:
                                case 4080:
                                case 4081:
                                case 4094:
                                case 4157:
                                case 4158:
                                case 4620:
                                case 4621:
                                case 12384:
                                case 12385:
                                case 12850:
                                case 12851:
                                    return buildListRequest(state);
                                case 2132:
                                    // Skips both inner tails and goes straight to
                                    // buildFallbackRequest.
                                    break fallbackQuery;
                                case 2137:
                                    return buildDateRequest(state);
                                case 2139:
                                case 2142:
                                    // Both 2139 and 2142 share this one-shot cash-out request.
                                    // They differ from 2141 only in the request used after the
                                    // first call.
                                    if (initialized) {
                                        initialized = false;
                                        return buildCashOutParams(state);
                                    }
                                    return buildMoneyTypeParams2(state);
                                case 2141:
                                    if (initialized) {
                                        initialized = false;
                                        return buildCashOutParams(state);
                                    }
                                    return buildDateRequest(state);
                                case 2153:
                                    return buildSimpleRequest(state);
                                case 2519:
                                case 2522:
                                case 4124:
                                case 4126:
                                case 4155:
                                case 4156:
                                case 4358:
                                case 4362:
                                case 4616:
                                case 4619:
                                    if (initialized) {
                                        initialized = false;
                                        return buildCancelRequest(state);
                                    }
                                    return buildDefaultRequest(state);
                                case 2523:
                                case 4255:
                                case 4260:
                                case 4262:
                                case 4264:
                                    return buildDefaultRequest(state);
                                case 2525:
                                case 2526:
                                case 2530:
                                case 2602:
                                case 4161:
                                    return buildFundQueryParams(state);
                                case 2528:
                                    return buildDefaultRequest(state);
                                case 2529:
                                    return buildEmptyRequest(state);
                                case 2534:
                                case 2535:
                                case 4352:
                                case 4353:
                                    return buildSbAccountParams(state);
                                case 2603:
                                    return addFundParams(state);
                                case 2607:
                                    if (initialized) {
                                        initialized = false;
                                        return buildPagedAccountRequest(state);
                                    }
                                    return buildFundAccountRequest(state);
                                case 2612:
                                case 2613:
                                case 2614:
                                    return buildBatchEntrustParams(state);
                                case 2622:
                                case 2624:
                                case 2625:
                                case 3504:
                                case 4654:
                                case 4655:
                                case 4656:
                                    // Unlike the other one-shot branches, this ternary does not
                                    // clear initialized, so the contact paged request is sent on
                                    // every call for as long as the flag stays true.
                                    return initialized ? buildContactPagedRequest(state) : buildPagedInfoRequest(state);
                                case 2623:
                                    return buildDateRangeRequest(state);
                                case 2626:
                                    return buildDateRangeRequest(state);
                                case 2654:
                                    // Two broker types, 1600 and 1602, take a different path. For
                                    // them initialized is left set, and buildContactRequest is
                                    // sent on every call while it stays true. All other brokers
                                    // send setupStockQueryRequest once and then the history
                                    // request.
                                    if (AppGlobals.config.brokerType != 1600 && AppGlobals.config.brokerType != 1602) {
                                        if (initialized) {
                                            initialized = false;
                                            return setupStockQueryRequest(state);
                                        }
                                        return buildEntrustHistoryRequest(state);
                                    }
                                    return !initialized ? buildEntrustHistoryRequest(state) : buildContactRequest(state);
                                case 2656:
                                    if (initialized) {
                                        initialized = false;
                                        return setupStockQueryRequest(state);
                                    }
                                    return buildEntrustQueryRequest(state);
                                case 2670:
                                    return buildDefaultRequest(state);
                                case 3001:
                                    // 3001 and 3002 share the actionQuery tail and differ only in
                                    // the flag, which is 0 here and stays 1 for 3002.
                                    actionFlag = 0;
                                    break actionQuery;
                                case 3002:
                                    break actionQuery;
                                case 3004:
                                    return addYxmmlbParams(state);
                                case 3013:
                                    return addAccountPagingParams(state);
                                case 3502:
                                    // The action id check always holds inside this case, so only
                                    // initialized decides the branch. initialized is cleared on
                                    // both paths, so it is false once this case has run.
                                    if (PageState.actionId == 3502 && initialized) {
                                        initialized = false;
                                        return buildOrderQueryParams(state);
                                    }
                                    initialized = false;
                                    return buildOrderRequest(state, PageState.actionId);
                                case 3503:
                                case 3509:
                                case 3516:
                                    // Same one-shot pattern written the other way round: the order
                                    // request goes out while not initialized, and the order query
                                    // is sent once.
                                    if (!initialized) {
                                        return buildOrderRequest(state, PageState.actionId);
                                    }
                                    initialized = false;
                                    return buildOrderQueryParams(state);
                                case 3505:
                                    return buildDateRangeParams2(state);
                                case 3507:
                                    return buildOrderRequest(state, PageState.actionId);
                                case 3508:
                                    return buildStockRequest(state, PageState.actionId);
                                case 3510:
                                    if (!initialized) {
                                        return buildStockRequest(state, PageState.actionId);
                                    }
                                    initialized = false;
                                    // When initialized, the request type picks the one-shot
                                    // request. Types 383 and 386 have their own builders, and any
                                    // other type falls to the stockQuery tail. initialized has
                                    // already been cleared at that point, so the tail sends
                                    // buildStockRequest rather than the order query.
                                    switch (state.requestType) {
                                        case 383:
                                            return buildOrderQueryParams(state);
                                        case 386:
                                            return buildContactDateRangeParams(state);
                                        default:
                                            break stockQuery;
                                    }
                                case 3511:
                                case 3512:
                                    // These go to the stockQuery tail with initialized untouched,
                                    // so that tail can still send its one-shot order query.
                                    break stockQuery;
                                case 3517:
                                case 3518:
                                case 3519:
                                case 3522:
                                case 3523:
                                    return buildPagedStartPosParams(state);
                                case 3521:
                                    if (initialized) {
                                        initialized = false;
                                        return buildDateAndContactParams(state);
                                    }
                                    return buildStockQueryParams(state);
                                case 4007:
                                case 4010:
                                    if (initialized) {
                                        initialized = false;
                                        return buildBatchEntrustRequest(state);
                                    }
                                    // After the one-shot batch request, 4007 and 4010 part ways:
                                    // 4007 uses the buy-direction request and 4010 the paged
                                    // request.
                                    return PageState.actionId == 4007 ? buildBuyDirectionRequest(state) : buildPagedRequest(state);
                                case 4008:
                                case 4009:
                                case 4011:
                                case 4013:
                                case 4014:
                                case 4033:
                                case 4035:
                                case 4036:
                                case 4037:
                                case 4038:
                                case 4051:
                                case 4052:
                                case 4053:
                                case 4054:
                                case 4087:
                                case 4088:
                                case 12365:
                                    // Clears initialized without any first-time request, so a flag
                                    // left over from an earlier action cannot trigger a one-shot
                                    // branch later.
                                    initialized = false;
                                    return buildPagedRequest(state);
                                case 4012:
                                case 4059:
                                    return buildAccountPageRequest(state);
                                case 4018:
                                    // The flag is cleared before the transfer mode is checked, so
                                    // it is false on both the transfer path and the fallback path.
                                    initialized = false;
                                    if (AppGlobals.config.transferMode == 0) {
                                        return buildBankTransferParams(state);
                                    }
                                    break fallbackQuery;
                                case 4028:
                                    if (initialized) {
                                        initialized = false;
                                        // On the first call the request type decides the builder:
                                        // type 431 sends the account password request, and any
                                        // other type sends the batch entrust request.
                                        return state.requestType == 431 ? buildAccountPasswordRequest(state) : buildBatchEntrustRequest(state);
                                    }
                                    return buildPagedAccountRequest2(state);
                                case 4029:
                                case 4030:
                                case 4031:
                                case 4032:
                                case 4039:
                                case 4040:
                                case 4055:
                                case 4057:
                                case 4093:
                                    return buildDatedPageRequest(state);
                                case 4050:
                                case 4056:
                                    if (initialized) {
                                        initialized = false;
                                        return buildAccountPasswordRequest(state);
                                    }
                                    return buildPagedRequest(state);
                                case 4061:
                                case 4062:
                                case 4063:
                                    return buildHistoryRequest(state);
                                case 4070:
                                case 4071:
                                    return buildDefaultRequest(state);
                                case 4084:
                                    return buildStockCodeRequest(state);
                                case 4085:
                                    if (initialized) {
                                        initialized = false;
                                        return buildContactRequest2(state);
                                    }
                                    return buildBalanceRequest(state);
                                case 4090:
                                    return setupQueryRequest(state);
                                case 4092:
                                case 4096:
                                    return buildPagedRequest(state);
                                case 4095:
                                    if (initialized) {
                                        initialized = false;
                                        return buildFundCodeRequest(state);
                                    }
                                    return addSortParams(state);
                                case 4102:
                                    return buildCodeQueryRequest(state);
                                case 4106:
                                    return buildDefaultRequest(state);
                                case 4113:
                                    return buildDefaultRequest(state);
                                case 4117:
                                    return buildVolumeQueryParams(state);
                                case 4127:
                                    return fillPagingRequest(state);
                                case 4162:
                                    return buildDefaultRequest(state);
                                case 4254:
                                    if (initialized) {
                                        initialized = false;
                                        return buildSellOrderParams(state);
                                    }
                                    return buildDefaultRequest(state);
                                case 4267:
                                case 4268:
                                case 4269:
                                    return buildSerialQueryParams(state);
                                case 4270:
                                    if (initialized) {
                                        initialized = false;
                                        return buildEntrustDateParams(state);
                                    }
                                    return buildDefaultRequest(state);
                                case 4375:
                                    if (initialized) {
                                        initialized = false;
                                        return buildSerialConfirmParams(state);
                                    }
                                    return buildVolumeQueryParams(state);
                                case 4618:
                                case 4638:
                                case 4674:
                                case 4677:
                                case 4678:
                                case 4679:
                                    return buildPagedQueryParams(state);
                                case 4622:
                                case 4623:
                                case 4624:
                                case 4625:
                                    return setupOperationRequest(state);
                                case 4694:
                                    if (initialized) {
                                        initialized = false;
                                        return buildContactParams(state);
                                    }
                                    return buildInfoRequest(state);
                                case 4695:
                                case 4697:
                                case 4698:
                                    return buildQueryRequest(state);
                                case 4696:
                                    return buildInfoRequest(state);
                                case 4699:
                                    return buildDetailRequest(state);
                                case 4704:
                                    return buildExtendedRequest(state);
                                case 12335:
                                case 12336:
                                case 12366:
                                    return buildDefaultRequest(state);
                                case 13450:
                                case 13451:
                                    return setupCycleRequest(state);
                                case 13452:
                                    if (initialized) {
                                        initialized = false;
                                        return buildCancelRequest(state);
                                    }
                                    return setupCycleRequest(state);
                                case 17620:
                                case 17621:
                                case 17622:
                                case 17623:
                                case 17624:
                                case 17653:
                                case 17654:
                                case 17658:
                                case 17659:
                                case 17661:
                                case 17662:
                                case 17663:
                                case 17664:
                                    // For this group and the next two, the builder's return value
                                    // is dropped. applyExtraParams runs after it, and control then
                                    // breaks out of the inner switch to the "return null" below,
                                    // so the caller gets null.
                                    buildDefaultRequest(state);
                                    applyExtraParams(state);
                                    break;
                                case 17625:
                                case 17626:
                                case 17627:
                                case 17655:
                                case 17660:
                                    buildListRequest(state);
                                    applyExtraParams(state);
                                    break;
                                case 17650:
                                case 17652:
                                    if (initialized) {
                                        initialized = false;
                                        return buildFirstPageParams(state);
                                    }
                                    // Runs only once the one-shot first-page request has already
                                    // been sent. It then follows the same build, extra-params and
                                    // null-return path as the 17620 group.
                                    buildDefaultRequest(state);
                                    applyExtraParams(state);
                                    break;
                                case 20013:
                                    return addFirstPageParams(state);
                                case 20050:
                                    return addPagingStockParams(state);
                                case 20051:
                                case 20052:
                                    if (initialized) {
                                        initialized = false;
                                        return addContactParams(state);
                                    }
                                    return addPagingParams(state);
                                case 20053:
                                    return buildStartPageParams(state);
                                default:
                                    // Action ids not listed here also reach the "return null"
                                    // below. None of the three tails runs for them.
                                    break;
                            }
                            // Reached only by the default case and by the cases that end in a
                            // plain break. Every labeled break jumps past this line.
                            return null;
                        }
                        // stockQuery tail, reached by 3510, 3511 and 3512. The first call sends
                        // the order query once, and later calls send the stock request for the
                        // current action id.
                        if (initialized) {
                            initialized = false;
                            return buildOrderQueryParams(state);
                        }
                        return buildStockRequest(state, PageState.actionId);
                    }
                    // actionQuery tail, reached by 3001 and 3002. The first call sends the detail
                    // request once, and later calls pass actionFlag to fillActionRequest.
                    if (initialized) {
                        initialized = false;
                        return buildActionDetailRequest(state);
                    }
                    return fillActionRequest(state, actionFlag);
                }
                // fallbackQuery tail, reached by 2132 and by 4018 when the transfer mode is not 0.
                return buildFallbackRequest(state);
        }
    }

}
