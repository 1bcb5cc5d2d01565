/*
 * Computes pixel widths for the sort table's columns, reusing existing widths on phones unless
 * they are missing, no longer match the grid's column count, or the page type passes
 * isKnownRequestCode.
 */
package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppConfig;

/**
 * 排序列表页面
 */
public class StockSortColumnsPage extends StockSortPage {

	protected StockSortColumnsPage() {
		super(null, null, 0, null);
	}

	@Override
	public synchronized void computeColumnWidths( String[][] real ) {
		int i = 0;
		if ( real != null && (!AppConfig.config.isPhone
			    || columnWidths == null || columnWidths.length <= 0
			    || pageInfo.grid != null && pageInfo.grid.length > 0
			        && (columnWidths.length != pageInfo.grid[0].length || appContext.isKnownRequestCode(pageInfo.pageType))) ) {
			if( pageInfo.pageType > 2000 ) {
			}

			// For page types below 2000 the last column of real[0] gets no width; at 2000 and
			// above, when isHiddenColumn(-1) holds, only columns before hiddenSegmentIndex are
			// sized.
			int count = isHiddenColumn( -1 )
					? (pageInfo.pageType < 2000 ? real[0].length - 1 : hiddenSegmentIndex)
					: (pageInfo.pageType < 2000 ? real[0].length - 1 : real[0].length);
			columnWidths = null;
			columnWidths = new int[count];
			int minCellWidth = getCellWidth() * 2;
			resetPainter();
			for ( ; i < columnWidths.length; i ++ ) {
				columnWidths[i] = computeColumnWidth( real, i );
				if ( i == 0 ) {
					// The floor for later columns is the larger of twice the cell width and half
					// of what is left after column 0 and 5dp, e.g. available 400, column 0 at 120,
					// 5dp as 10, cell 30 gives max(60, 135) = 135.
					minCellWidth = Math.max( minCellWidth, ( getAvailableWidth() - columnWidths[i] - appContext.scaleDp( 5 ) )/2 );
				}
				if ( i > 0 && minCellWidth > 0 )
					if ( columnWidths[i] < minCellWidth )
						columnWidths[i] = minCellWidth;
			}
		}
	}
}
