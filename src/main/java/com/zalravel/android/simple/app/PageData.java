package com.zalravel.android.simple.app;

import java.util.ArrayList;

public class PageData {

    public String hint;

    public String[][] cells;

    public String[] titles;

    public int[] colors;

    public int selectedRow;

    public int selectedColumn;

    public int sortColumn;

    public String stockCode;

    public String stockName;

    public String market;

    public String extraParam;

    public String name = "";

    public String title = "";

    public int pageType;

    public int startIndex = 0;

    public int endIndex = 0;

    public int totalCount = 0;

    public int pageIndex = 1;

    public int pageCount = 1;

    public int rowCount;

    public int columnCount;

    public String statusText = "";
    public int sortType = 0;
    public short offset = 0;
    public short rowHeight = 56;
    public int fixedColumns = 0;
    public ArrayList<String> codes = new ArrayList();
    public ArrayList<String> names = new ArrayList();
    public ArrayList<String> markets = new ArrayList();

    public int codeIndex = -1;

    public ArrayList<String> keys = new ArrayList();
    public ArrayList<String> values = new ArrayList();

    public int keyIndex = -1;

    public ArrayList<String> extras = new ArrayList();

    public boolean visible = true;

    public boolean featureSwitch;

    public boolean loaded;

    public boolean editable = true;

    private int mode = 0;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public PageData() {


        if (AppConfig.hasFeatureSwitch()) {
            this.featureSwitch = true;
        }


    }
}
