/*
 * Holds one table's state: the cursor column and row, cell rows, column widths, headers, a sorted
 * flag, a tag and a link request listener. setData always resets first, so every new data set
 * drops the listener, which must then be set again. reset does not clear the tag, so the tag
 * survives setData.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.LinkRequest;

class TableData 
{
    private int cursorCol;
    private int cursorRow;

    private String data[][];
    private int widths[];
    private String titles[];
    private boolean sorted;
    private String tag;
    private LinkRequest listener;
    
        public TableData()
        {
        }

        public void reset()
        {
            cursorCol = 0;
            cursorRow = 0;
            data = (String[][])null;
            widths = null;
            titles = null;
            sorted = false;
            listener = null;
        }

        /**
         * i and j become the cursor column and row; the arrays are stored by reference, not
         * copied.
         */
        public void setData(int i, int j, String cells[][], int columnWidths[], String headers[], 
                boolean sortedFlag)
        {
            reset();
            cursorCol = i;
            cursorRow = j;
            data = cells;
            widths = columnWidths;
            titles = headers;
            sorted = sortedFlag;
        }

        /**
         * Same as setData, and also replaces the tag.
         */
        public void setDataWithTag(int i, int j, String cells[][], int columnWidths[], 
                String headers[], boolean sortedFlag, String tagValue)
        {
            setData(i, j, cells, columnWidths, headers, sortedFlag);
            tag = tagValue;
        }

        public void setListener(LinkRequest linkRequest)
        {
            listener = linkRequest;
        }

        /**
         * Counts as empty when no cell rows are stored or the outer array has length 0; a row with
         * zero cells still counts as data.
         */
        public boolean isEmpty()
        {
            return data == null || data.length <= 0;
        }

        public int getCursorRow()
        {
            return cursorRow;
        }

        public String getTag()
        {
            return tag;
        }

        public int getCursorCol()
        {
            return cursorCol;
        }

        public String[][] getData()
        {
            return data;
        }

        public int[] getWidths()
        {
            return widths;
        }

        public String[] getTitles()
        {
            return titles;
        }

        public boolean isSorted()
        {
            return sorted;
        }

        public LinkRequest getListener()
        {
            return listener;
        }

    
}
