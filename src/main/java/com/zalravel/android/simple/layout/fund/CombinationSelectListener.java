/*
 * Spinner listener for FundPortfolioPage that loads the chosen portfolio row into the page. It
 * stores the selected index. When the page has more than one row, it copies that row's columns
 * into the owner: stock list, name, code and amount. It then stores the code as a shared parameter
 * and requests the portfolio's parameters. fillFields runs last in every case.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.app.AppUtil;

class CombinationSelectListener implements AdapterView.OnItemSelectedListener {
    final FundPortfolioPage owner;

    CombinationSelectListener(FundPortfolioPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int m_nSelectIndex1, long id) {
        // Stored before the row check, so fillFields sees the new index even when the rows block
        // is skipped.
        this.owner.m_nSelectIndex1 = m_nSelectIndex1;
        // With zero or one row the whole block is skipped, e.g. rows.length 1 only refreshes the
        // fields.
        if (this.owner.pageInfo.rows != null && this.owner.pageInfo.rows.length > 1) {
            // A null or empty stock column leaves the previous portfolioItems list in place rather
            // than clearing it.
            if (this.owner.pageInfo.rows[this.owner.m_nSelectIndex1][FundPortfolioPage.groupStockIndex] != null && !AppUtil.isEmpty(this.owner.pageInfo.rows[this.owner.m_nSelectIndex1][FundPortfolioPage.groupStockIndex])) {
                this.owner.portfolioItems = AppUtil.split(this.owner.pageInfo.rows[this.owner.m_nSelectIndex1][FundPortfolioPage.groupStockIndex], ',');
            }

            if (this.owner.amountInput != null) {
                this.owner.amountInput.setText(this.owner.pageInfo.rows[this.owner.m_nSelectIndex1][FundPortfolioPage.groupNameIndex]);
            }

            this.owner.portfolioCode = this.owner.pageInfo.rows[this.owner.m_nSelectIndex1][FundPortfolioPage.groupCodeIndex];
            this.owner.chaseAmount = this.owner.pageInfo.rows[this.owner.m_nSelectIndex1][FundPortfolioPage.amountIndex];
            // The code is set before requestPortfolioParams is called.
            AppUtil.setParam("PARAM_YIJIAN_ZHUHEDAIMA", this.owner.portfolioCode);
            this.owner.requestPortfolioParams();
        }

        this.owner.fillFields();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
