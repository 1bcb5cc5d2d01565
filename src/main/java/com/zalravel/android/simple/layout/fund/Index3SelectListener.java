/*
 * Records the third spinner's position in FundTransferPage.m_nSelectIndex3 and updates no views.
 */
package com.zalravel.android.simple.layout.fund;

class Index3SelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    Index3SelectListener(FundTransferPage baseInfoPageLayout) {
        page = baseInfoPageLayout;
    }

    public void onItemSelected(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long l) {
        page.m_nSelectIndex3 = position;
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }

    final FundTransferPage page;
}
