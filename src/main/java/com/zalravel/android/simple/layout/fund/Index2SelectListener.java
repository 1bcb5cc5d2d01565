/*
 * Handles the second spinner on FundTransferPage. It stores the position in m_nSelectIndex2 and
 * copies the fund account and usable amount of that grid row into the page fields and any views
 * that exist.
 */
package com.zalravel.android.simple.layout.fund;

class Index2SelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    Index2SelectListener(FundTransferPage baseInfoPageLayout) {
        page = baseInfoPageLayout;
    }

    public void onItemSelected(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long l) {
        page.m_nSelectIndex2 = position;
        // Rows are copied only when gridData has at least two rows; with a single row the fields
        // keep their values.
        if (page.pageInfo.gridData != null && page.pageInfo.gridData.length > 1) {
            page.fundAccount = page.pageInfo.gridData[page.m_nSelectIndex2][FundTransferPage.fundAccountIndex];
            if (page.fundAccountView != null)
                page.fundAccountView.setText(page.fundAccount);
            page.usableAmount = page.pageInfo.gridData[page.m_nSelectIndex2][FundTransferPage.usableIndex];
            if (page.usableAmountView != null)
                page.usableAmountView.setText(page.usableAmount);
        }
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }

    final FundTransferPage page;
}
