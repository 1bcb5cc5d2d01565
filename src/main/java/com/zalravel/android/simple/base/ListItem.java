package com.zalravel.android.simple.base;

import java.util.LinkedList;

/*
 * 列表的一行: 由页面填写, 由 StockListAdapter 按各列的文本, 颜色与宽度绘制.
 * firstText..fifthText 为各列文本, firstColor..fifthColor 与 firstWidth..fifthWidth 为其颜色与宽度.
 */
public class ListItem {
	// 股票代码, 名称与类型
	public String code;
	public String name;
	public String type;
	public String stockType;
	public String marketNo;
	public String marketType;
	public String marketName;
	public String marketTag;
	public String stockName;
	public String firstText;
	public String secondText;
	public String thirdText;
	public String fourthText;
	public String fifthText;
	public String text;
	public String mainText;
	public String subText;
	public String extraText;
	public String subtitle;
	public String typeText;
	public String info;
	public String id;
	public String parentId;
	public String pageTag;
	public String clickTag;
	public String childTag;
	public String value;
	public String title;
	public String label;
	public String tag;
	public String key;
	public String subGridKey;
	public String targetPage;
	public String actionCode;
	public String action;
	public String rowType;
	public String symbol;
	public String extra;
	public String extraInfo;
	public int textSize;
	public int smallTextSize;
	public int fontSize;
	public int mainFontSize;
	public int subFontSize;
	public int height;
	public int rowHeight;
	public int itemHeight;
	public int width;
	public int itemWidth;
	public int subItemWidth;
	public int nameWidth;
	public int lastWidth;
	public int labelWidth;
	public int valueWidth;
	public int mainWidth;
	public int extraWidth;
	public int imageWidth;
	public int firstWidth;
	public int secondWidth;
	public int thirdWidth;
	public int fourthWidth;
	public int fifthWidth;
	public int firstColor;
	public int secondColor;
	public int thirdColor;
	public int fourthColor;
	public int fifthColor;
	public int textColor;
	public int subTextColor;
	public int subColor;
	public int itemColor;
	public int valueColor;
	public int labelColor;
	public int backgroundColor;
	public int itemBackground;
	public int backgroundRes;
	public int backgroundId;
	public int iconResId;
	public int arrowResId;
	public int index;
	public int position;
	public int parentIndex;
	public int paddingLeft;
	public int statusBarHeight;
	public int rowStyle;
	public int style;
	public int flag;
	public int typeCode;
	public int pageType;
	public boolean expanded;
	public boolean expandable;
	public boolean hasChildren;
	public boolean selected;
	public boolean checked;
	public boolean marked;
	// 展开后显示的子行
	public LinkedList<ListItem> children;
}
