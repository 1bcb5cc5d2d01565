package com.zalravel.android.simple.ui;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.Logger;

/**
 * 该页面显示为一个列表，为各类查询请求填写参数。
 */

public class CancelEntrustPage extends ListTableView{
	@Override
	public void setValueFormDialog(int ractionID , String number_result , int selectStatus){ 
		if (ractionID == 929){
			if(23 == selectStatus){
				// More than six characters or a non-numeric value re-prompts through dialog 941
				// and leaves priority unchanged.
				if(number_result.length() > 6 || AppUtil.isNumeric(number_result) == false){
					this.startDialog( 941, "",	"请输入正确的优先级序号" , 1);
				}
				else{
					// needReload is set before createReq(false), so the rebuilt request picks up
					// the new priority.
					priority = number_result;
					needReload = true ;
					createReq(false);
				}
			}
		}
	}
	// 第 0 行为表头，选中的数据行位于 selectedIndex + 1
	protected byte[] addContactParams(LinkRequest linkRequest) throws Exception{
		try{
			linkRequest.resetParams();
			// Data rows start at row 1 of cells because row 0 is the header; selectedIndex is
			// 0-based over data rows only, so selectedIndex 0 reads cells[1].
			linkRequest.addParam("ContactID", tableData.cells[tableData.selectedIndex+1][contactIndex]);
			linkRequest.addParam("ENTRUSTDATE", tableData.cells[tableData.selectedIndex+1][dateIndex]);
		}catch(Exception ex){
		}
		// The params go into linkRequest; the null return is not a payload. Any exception, such as
		// an out-of-range selectedIndex, is swallowed, which leaves the request reset with
		// whatever params were added before the failure.
		return null ;
	}
	protected byte[] addPagingParams(LinkRequest linkRequest) throws Exception{
		try{
			linkRequest.resetParams();
			linkRequest.addParam("StartPos", "0");
			linkRequest.addParam("MaxCount", "100");

		}catch(Exception ex){
		}
		return null ;
	}
	protected byte[] addPagingStockParams(LinkRequest linkRequest) throws Exception{
		try{
			linkRequest.resetParams();
			linkRequest.addParam("StartPos", "0");
			linkRequest.addParam("MaxCount", "100");
			linkRequest.addParam("StockCode", "");

		}catch(Exception ex){
		}
		return null ;
	}
	public byte[] addAccountPagingParams(LinkRequest linkRequest) throws Exception{
		try{ 
			linkRequest.resetParams();
			// StartPos and MaxCount follow the current page. For example, startPos 20 with
			// pageRowCount 20 asks for rows 20 to 39.
			linkRequest.addParam("StartPos", "" + tableData.startPos);
			linkRequest.addParam("MaxCount", "" + pageRowCount);
			linkRequest.addParam("WTACCOUNTTYPE", "sbaccount");
		}catch(Exception ex){
			Logger.log("error", Logger.getStackTrace(ex)); 
		}
		return null ;
	}
	public byte[] addYxmmlbParams(LinkRequest linkRequest) throws Exception{
		try{ 
			linkRequest.resetParams(); 
			linkRequest.addParam("StartPos", "" + tableData.startPos);
			linkRequest.addParam("MaxCount", "" + pageRowCount);
			linkRequest.addParam("WTACCOUNTTYPE", "sbaccount");
			linkRequest.addParam("StockCode",stockCode4);
			if(AppConfig.sendDirectFields){
				linkRequest.addParam("YXMMLB", this.extraInfo); 
			}else{
				// 否则通过 HsString 透传该字段
				linkRequest.addParam("HsString", "\r\nYXMMLB=" + this.extraInfo+ "\r\n");
			}
		}catch(Exception ex){
			Logger.log("error", Logger.getStackTrace(ex)); 
		}
		return null ;
	}
	public byte[] addFundParams(LinkRequest linkRequest) throws Exception{
		try{ 
			linkRequest.resetParams(); 
			linkRequest.addParam("JJDJGSDM", ""); 
			linkRequest.addParam("FUNDCODE", "");
			linkRequest.addParam("StartPos", "" + tableData.startPos);
			linkRequest.addParam("MaxCount", "" + pageRowCount);
		}catch(Exception ex){
			Logger.log("error", Logger.getStackTrace(ex)); 
		}
		return null ;
	}
	public byte[] addTableParams(LinkRequest linkRequest) throws Exception{
		try{
			linkRequest.resetParams();
			// When there is no table, the request goes out with no params, after the reset.
			if(tableData.cells ==null){
				return null;
			}
			if(tableData.cells.length>0){
				// Each column is sent only when its index is non-negative and within the header
				// width. A column left at -1 is simply omitted.
				if(tableData.cells[0].length>sortColumnA && sortColumnA>-1){
					linkRequest.addParam("StockCode", tableData.cells[tableData.selectedIndex+1][sortColumnA]);
				}
				if(tableData.cells[0].length>contactIndex && contactIndex>-1){
					linkRequest.addParam("ContactID", tableData.cells[tableData.selectedIndex+1][contactIndex]);
				}
				if(tableData.cells[0].length>marketIndex && marketIndex>-1){
				    linkRequest.addParam("WTACCOUNTTYPE", tableData.cells[tableData.selectedIndex+1][marketIndex]);
				}
			}
		}catch(Exception ex){
			Logger.log("error", Logger.getStackTrace(ex)); 
		}
		return null ;
	}
	public String stockCode4 = "";
	public int contactIndex = -1;
	public int dateIndex = -1 ;
	public String extraInfo="";
	public int marketIndex=-1;
	public String priority = "" ;
}
