/*
 * Parses a JSON string into an error number, error text and an optional results array; a parse
 * failure is logged, not thrown.
 */
package com.jalvirex.adf.json;

import com.jalvirex.adf.core.Response;
import com.jalvirex.adf.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse  implements Response{
    
    private JSONArray results = null;
    
    private int resultCount = 0;
    
    private int errorNo;
    
    private String errorInfo;
    
    public JsonResponse(String jsonString){
        
        try
        {
            JSONObject json = new JSONObject(jsonString);
            // getInt and getString throw when a key is missing, so a missing errorNo leaves
            // errorNo at 0, errorInfo null and results unread.
            errorNo = json.getInt("errorNo");
            errorInfo = json.getString("errorInfo");
            
            if (json.has("results")){
                results = json.optJSONArray("results");
            }
        } catch (JSONException exception)
        {
            Logger.logWithThrowable(this.getClass(), "results无法解析为数组", exception);
        }
    }

    public int getErrorNo()
    {
        return errorNo;
    }
}
