/*
 * Reads or writes a small client_id file through FileStore. A read of an existing file returns its
 * contents. A read with no file creates one from an integer in the app's manifest meta-data,
 * prefixed with "0", and returns that value. A write stores the given client_id as it is.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jalvirex.adf.util.SdCardUtils;
import com.jalvirex.mobile.account.tools.FileStore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读写client_id文件
 */
public class FileWriteReadPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean flag = false;
        FileStore fileStore = new FileStore();
        // getString throws JSONException for a missing key, so client_id, type, fileName and
        // metaName must all be present even for a read; only a write requires client_id to be
        // non-empty.
        String client_id = args.getJSONObject(0).getString("client_id");
        String type = args.getJSONObject(0).getString("type");
        String filePath = args.getJSONObject(0).getString("fileName");
        String metaData = args.getJSONObject(0).getString("metaName");

        if (SdCardUtils.isEmpty(type)){
            callbackContext.error("参数type不能为空");
        }else if (SdCardUtils.isEmpty(filePath)){
            callbackContext.error("参数fileName不能为空");
        }else if (type.equals("write") && SdCardUtils.isEmpty(client_id)){
            callbackContext.error("参数client_id不能为空");
        }else {
//            读取文件内容如果没有文件则为默认值，如果有文件则为文件的值
            if (type.equals("read")){
                if (fileStore.exists(filePath)){
                    String fileValue = fileStore.readValue(filePath);
                    JSONObject jsonObject = new JSONObject().put("client_id", fileValue);
                    callbackContext.success(jsonObject);
                    flag = true;
                }else {
                    try{
                        //        从应用的meta-data中读取默认值
                        ApplicationInfo appInfo = cordova.getActivity().getPackageManager().getApplicationInfo(
                            cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA);
                        // metaName selects the manifest meta-data entry, read as an int; a missing
                        // entry gives 0 from Bundle.getInt.
                        int channelId = appInfo.metaData.getInt(metaData);
                        fileStore.createFile(filePath);
                        // Example: meta-data 5 is stored and returned as "05", and later reads
                        // return "05" from the file.
                        fileStore.writeFile(filePath, new ByteArrayInputStream(("0" + channelId).getBytes()));
                        JSONObject jsonObject  = new JSONObject().put("client_id", "0" + channelId);
                        callbackContext.success(jsonObject);
                        flag = true;
                    }catch (PackageManager.NameNotFoundException namee){
                        namee.printStackTrace();
                    }catch (IOException ioe){
                        ioe.printStackTrace();
                    }
                }
            }else if (type.equals("write")){
                // The client_id is written from its bytes in the platform default charset.
                InputStream clientIdStream = new ByteArrayInputStream(client_id.getBytes());
                fileStore.writeFile(filePath, clientIdStream);
                callbackContext.success();
                flag = true;
            }
            // Every path that passes the three checks above returns true, whether type is read,
            // write or another value.
            flag = true;
        }
        return flag;
    }

}
