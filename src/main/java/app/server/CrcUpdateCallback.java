/*
 * Handles the reply to a file-update request. On a successful reply with a non-empty GRID list, it
 * deletes each listed file inside the web root and drops those names from the CrcMap.dat
 * name=value table. It then rewrites the table and forwards the reply as JSON through the
 * ResponseBuilder. A failed request is answered with a -100 error JSON and, if asked for at
 * construction, stops the server.
 */
package app.server;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.store.DataBundle;
import app.store.HttpRequest;
import app.store.ResponseListener;

class CrcUpdateCallback implements ResponseListener {

    final ResponseBuilder server;
    private final boolean closeOnFailure;

    CrcUpdateCallback(ResponseBuilder server, boolean closeOnFailure) {
        this.server = server;
        this.closeOnFailure = closeOnFailure;
    }

    @Override
    public void onSuccess(Object context, DataBundle request, DataBundle response) {
        Log.i("Ajax3010", "ERRORNO=" + response.getInt("ErrorNo")
                + "; ERRORMESSAGE=" + response.getString("ErrorMessage") + ";GRID=" + response.getString("GRID"));
        // A negative ErrorNo leaves the files, the map and the ready flag untouched; a missing
        // ErrorNo reads as 0 and so counts as success.
        if (response.getInt("ErrorNo") >= 0) {
            String gridS = response.getString("GRID").toLowerCase(Locale.CHINA);
            // With an empty GRID nothing is deleted and no reply is forwarded here, but ready is
            // still set below.
            if (gridS.length() > 0) {
                // GRID is lowercased before splitting, so names are matched against CrcMap.dat
                // keys in lower case; for example "/JS/A.js|/b.css" yields "/js/a.js" and
                // "/b.css".
                String[] gridArr = gridS.split("\\|");
                byte[] crcmapdata = FileUtil.readFile(server.getRootPath() + "/CrcMap.dat");
                gridS = crcmapdata == null ? "" : new String(crcmapdata);
                String[] crcmaparr = gridS.split("\r\n");
                Map<String, String> crcmap = new HashMap<String, String>();

                for (int i = 0; i < crcmaparr.length; i++) {
                    String[] ss = crcmaparr[i].split("=");
                    // Only lines with exactly one "=" and a non-empty value are kept; "a=b=c" and
                    // "a=" are dropped, so they vanish from the rewritten file.
                    if (ss.length == 2) {
                        crcmap.put(ss[0], ss[1]);
                    }
                }
                // Drop the CRC entry of every updated file that could be deleted
                for (int i = 0; i < gridArr.length; i++) {
                    String fileName = gridArr[i].trim();
                    Log.i("Ajax", "file update: " + fileName);
                    // deleteFile also returns true for a file that does not exist, so its entry is
                    // dropped too; a name resolving outside the root keeps its entry.
                    if (isUnderWebRoot(server.getRootPath() + fileName) && FileUtil.deleteFile(server.getRootPath() + fileName)) {
                        if (crcmap.containsKey(fileName)) {
                            crcmap.remove(fileName);
                        }
                    }
                }
                StringBuffer sb = new StringBuffer();
                Set<String> keySet = crcmap.keySet();
                for (String string : keySet) {
                    sb.append(string + "=" + crcmap.get(string) + "\r\n");
                }

                FileUtil.writeBytes(server.getRootPath() + "/CrcMap.dat", sb.toString().getBytes());
                server.onRequestCompleteWithJson((HttpRequest) context, response, ResponseBuilder.resultToJson(response));
            }
            this.server.ready = true;
        }
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first: with root /data/web, "/a.js"
     * gives /data/web/a.js and passes, while "/../x" gives /data/x and fails. The length check
     * rejects the root itself.
     */
    private boolean isUnderWebRoot(String path) {
        try {
            String base = new File(server.getRootPath()).getCanonicalPath();
            String target = new File(path.replace("\\", "/")).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onFailure(Object context, DataBundle request, String errMessage) {
        try {
            Log.i("Ajax3010", "ERRORNO=-100; ERRORMESSAGE=" + errMessage);
            JSONObject responseJson = new JSONObject();
            responseJson.put("ERRORNO", -100);
            responseJson.put("ERRORMESSAGE", errMessage);
            server.onRequestCompleteWithJson((HttpRequest) context, null, responseJson);
            if (closeOnFailure)
                server.stop();
        } catch (Exception e) {
        }
    }
}
