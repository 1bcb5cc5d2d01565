/*
 * Points an Android WebView at an HTTP proxy by reflecting into platform internals, choosing one
 * of four techniques by SDK level. setProxy rejects a null view and dispatches; the older paths
 * walk private WebView, WebViewCore and BrowserFrame fields to reach a bridge object and call its
 * updateProxy, while the newest path sets JVM proxy properties and replays a proxy-change
 * broadcast to registered listeners. readField is the shared helper for private fields. Most
 * reflection errors are logged and turned into a false result.
 */
package com.zalravel.android.simple.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.WebView;

import com.zalravel.android.simple.tool.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.HttpHost;

public class WebViewHelper {
    static String TAG = "WebKitProxy";

    /**
     * Forces the field accessible for one read, then puts back its earlier flag so later callers
     * see the same access state.
     */
    private static Object readField(Field field, Object obj ) throws IllegalArgumentException, IllegalAccessException {
        boolean wasAccessible = field.isAccessible();
        field.setAccessible( true );
        Object ret = field.get(obj);
        field.setAccessible( wasAccessible );

        return ret;
    }

    public static boolean setProxy(WebView mWebView, String host, int port) {

        // Logged before the null check, so calls with a null view are recorded too.
        Logger.log( TAG, "setProxy," + host +":" + port );
        if (mWebView == null) {
            return false;
        }

        // Boundaries are inclusive: SDK 13 and below go to setProxyLegacy, 14 and 15 to
        // setProxyIcs, 16 to 18 to setProxyJellyBean, and 19 upward to setProxyLoadedApk.
        if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2 ) {
            return setProxyLegacy( mWebView, host, port );
        }
        else if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) {
            return setProxyIcs( mWebView, host, port );
        }
        else if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
            return setProxyJellyBean( mWebView, host, port );
        }
        else return setProxyLoadedApk( mWebView, host, port, "android.app.Application" );
    }

    /**
     * Reached only above JELLY_BEAN_MR2, where android.util.ArrayMap exists, which the NewApi
     * suppression reflects.
     */
    @SuppressLint("NewApi")
    private static boolean setProxyLoadedApk(WebView mWebView, String host, int port, String mApplicationClassName) {
        Log.d( TAG, "Setting proxy with >= 4.4 API." );
        Context appContext = mWebView.getContext().getApplicationContext();
        // The properties are set before any reflection, so they remain in place even when the
        // later steps fail and false is returned.
        System.setProperty("http.proxyHost", host);
        // Concatenation turns the int into text, for example 8080 into "8080".
        System.setProperty("http.proxyPort", port+"");
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port+"");
        try {
            Class applictionClass = Class.forName( mApplicationClassName );//mApplicationClassName 是applicationcontext的类名
            // getField finds only public fields, inherited ones included; otherwise
            // NoSuchFieldException is thrown and caught below.
            Field loadedApkField = applictionClass.getField( "mLoadedApk" );
            loadedApkField.setAccessible( true );
            // appContext must be an instance of the named class, or get throws
            // IllegalArgumentException.
            Object loadedApk = loadedApkField.get( appContext );
            Class loadedApkClass = Class.forName( "android.app.LoadedApk" );
            Field receiversField = loadedApkClass.getDeclaredField( "mReceivers" );
            receiversField.setAccessible( true );
            // Each value of this map is another ArrayMap whose keys are receiver instances, hence
            // the nested loops.
            ArrayMap receivers = (ArrayMap)receiversField.get( loadedApk );
            for (Object receiverMap : receivers.values()) {
                for (Object rec : ((ArrayMap)receiverMap).keySet()) {
                    Class clazz = rec.getClass();
                    // Substring match on the runtime class name, so nested names such as
                    // Outer$ProxyChangeListener also match, and every match is invoked, not only
                    // the first.
                    if (clazz.getName().contains("ProxyChangeListener")) {
                        // getDeclaredMethod searches only the receiver's own class, so an
                        // inherited onReceive throws NoSuchMethodException and ends the whole walk
                        // with false.
                        Method onReceiveMethod = clazz.getDeclaredMethod( "onReceive", Context.class, Intent.class );
                        // The intent carries only the action, no extras.
                        Intent intent = new Intent( Proxy.PROXY_CHANGE_ACTION );
                        onReceiveMethod.invoke( rec, appContext, intent );
                    }
                }
            }
            // Only exceptions lead to false, so true is returned even when no receiver matched.
            Log.d( TAG, "Setting proxy with >= 4.4 API successful!" );
            return true;
        } catch (ClassNotFoundException e) {
            StringWriter s = new StringWriter();
            e.printStackTrace( new PrintWriter( s ) );
            String text = s.toString();
            Log.v( TAG, e.getMessage() );
            Log.v( TAG, text );
        } catch (NoSuchFieldException e) {
            StringWriter s = new StringWriter();
            e.printStackTrace( new PrintWriter( s ) );
            String text = s.toString();
            Log.v( TAG, e.getMessage() );
            Log.v( TAG, text );
        } catch (IllegalAccessException e) {
            StringWriter s = new StringWriter();
            e.printStackTrace( new PrintWriter( s ) );
            String text = s.toString();
            Log.v( TAG, e.getMessage() );
            Log.v( TAG, text );
        } catch (IllegalArgumentException e) {
            StringWriter s = new StringWriter();
            e.printStackTrace( new PrintWriter( s ) );
            String text = s.toString();
            Log.v( TAG, e.getMessage() );
            Log.v( TAG, text );
        } catch (NoSuchMethodException e) {
            StringWriter s = new StringWriter();
            e.printStackTrace( new PrintWriter( s ) );
            String text = s.toString();
            Log.v( TAG, e.getMessage() );
            Log.v( TAG, text );
        } catch (InvocationTargetException e) {
            StringWriter s = new StringWriter();
            e.printStackTrace( new PrintWriter( s ) );
            String text = s.toString();
            // String.valueOf turns a null message into the text "null".
            Log.v( TAG, String.valueOf( e.getMessage() ) );
            Log.v( TAG, text );
        }
        return false;
    }

    /**
     * For Android 3.2 and lower.
     */
    private static boolean setProxyLegacy(WebView mWebView, String host, int port) {
        Log.d( TAG, "Setting proxy with <= 3.2 API." );

        boolean found = false;
        HttpHost proxyServer = new HttpHost( host, port );
        Class networkClass = null;
        Object networkObj;
        // Any exception while loading the class or calling getInstance ends the method with false.
        try {
            networkClass = Class.forName( "android.webkit.Network" );
            if (networkClass == null) {
                Log.e( TAG, "failed to get class for android.webkit.Network" );
                return false;
            }

            Method getInstanceMethod = networkClass.getMethod( "getInstance", Context.class );
            if (getInstanceMethod == null) {
                Log.e( TAG, "failed to get getInstance method" );
            }

            networkObj = getInstanceMethod.invoke( networkClass, mWebView.getContext() );
        } catch (Exception e) {
            Log.e( TAG, "error getting network: " + e );
            return false;
        }
        // A missing Network instance also gives false before any field is touched.
        if (networkObj == null) {
            Log.e( TAG, "error getting network: network is null" );
            return false;
        }

        Object requestQueueObj;
        try {
            // Read through readField, so the field's accessibility is restored afterwards.
            Field mRequestQueueField = networkClass.getDeclaredField( "mRequestQueue" );
            requestQueueObj = readField( mRequestQueueField, networkObj );
        } catch (Exception e) {
            Log.e( TAG, "error getting field value" );
            return false;
        }
        if (requestQueueObj == null) {
            Log.e( TAG, "Request queue is null" );
            return false;
        }

        Field mProxyHostField;
        try {
            mProxyHostField = Class.forName( "android.net.http.RequestQueue" ).getDeclaredField( "mProxyHost" );
        } catch (Exception e) {
            Log.e( TAG, "error getting proxy host field" );
            return false;
        }

        // The finally block restores this flag whether or not the set below throws.
        boolean wasAccessible = mProxyHostField.isAccessible();
        try {
            mProxyHostField.setAccessible( true );
            mProxyHostField.set( requestQueueObj, proxyServer );
        } catch (Exception e) {
            Log.e( TAG, "error setting proxy host" );
        } finally {
            mProxyHostField.setAccessible( wasAccessible );
        }

        // Set after the finally block, so once the field lookup has succeeded this path reports
        // true even if setting the value logged an error.
        found = true;
        Log.d( TAG, "Setting proxy with <= 3.2 API successful!" );
        return found;
    }

    /**
     * 设置WebKit内核的网关
     */
    private static boolean setProxyIcs(WebView mWebView, String proxyHost, int proxyPort) {
        // One catch covers every step, so any missing class, field, method or constructor logs and
        // returns false.
        try {
            Log.d( TAG, "Setting proxy with 4.0 API." );
            Class jwcjbCls = Class.forName( "android.webkit.JWebCoreJavaBridge" );
            Class wvCls = Class.forName( "android.webkit.WebView" );
            Class wvcCls = Class.forName( "android.webkit.WebViewCore" );
            Class bfCls = Class.forName( "android.webkit.BrowserFrame" );
            Class[] updateProxyTypes = new Class[1];
            updateProxyTypes[0] = Class.forName( "android.net.ProxyProperties" );
            // updateProxy is resolved before any field is read.
            Method updateProxyInstance = jwcjbCls.getDeclaredMethod( "updateProxy", updateProxyTypes );

            // Find the mWebViewCore field in the webview instance
            Field mWebViewCoreField = wvCls.getDeclaredField( "mWebViewCore" );

            // then find the mBrowserFrame field in webviewcore
            Object mWebViewCore = readField( mWebViewCoreField, mWebView );
            Field mBrowserFrameField = wvcCls.getDeclaredField( "mBrowserFrame" );
            Object mBrowserFrame = readField( mBrowserFrameField, mWebViewCore );

            // then find the JavaBridge
            Field sJavaBridgeField = bfCls.getDeclaredField( "sJavaBridge" );

            Object sJavaBridge = readField( sJavaBridgeField, mBrowserFrame );

            // Create a new ProxyProperties object
            Class ppClz = Class.forName( "android.net.ProxyProperties" );

            // The constructor is looked up by the exact signature String, int, String.
            Class[] ppTypes = new Class[3];
            ppTypes[0] = String.class;
            ppTypes[1] = int.class;
            ppTypes[2] = String.class;
            Constructor ppCtor = ppClz.getConstructor( ppTypes );

            // proxyPort is boxed for newInstance and unboxed into the int parameter.
            Object proxyProps = ppCtor.newInstance( proxyHost, proxyPort, null );

            // Invoke the updateProxy method
            updateProxyInstance.invoke( sJavaBridge, proxyProps );
            Log.d( TAG, "Setting proxy with 4.0 API successful!" );
            return true;

        } catch (Exception e) {
            Log.e( TAG, "failed to set HTTP proxy: " + e );
            return false;
        }
    }

    /**
     * For Android 4.1+
     * 4.4之前的可以使用
     */
    private static boolean setProxyJellyBean(WebView webview, String host, int port) {
        Log.d( TAG, "Setting proxy with 4.1 - 4.3 API." );

        try {
            // Unlike setProxyIcs, the view is first converted through WebViewClassic.fromWebView,
            // and mWebViewCore is read from that object rather than from the WebView.
            Class wvcClass = Class.forName( "android.webkit.WebViewClassic" );
            Class wvClass = Class.forName( "android.webkit.WebView" );
            Class wvcCoreClass = Class.forName( "android.webkit.WebViewCore" );
            Class browserFrameClass = Class.forName( "android.webkit.BrowserFrame" );

            Method fromWebViewMethod = wvcClass.getDeclaredMethod( "fromWebView", wvClass );
            // A null receiver works only for a static method; otherwise invoke throws
            // NullPointerException, caught below as false.
            Object webViewClassic = fromWebViewMethod.invoke( null, webview );

            Field mWebViewCoreField = wvcClass.getDeclaredField( "mWebViewCore" );
            Object mWebViewCore = readField( mWebViewCoreField, webViewClassic );

            Field mBrowserFrameField = wvcCoreClass.getDeclaredField( "mBrowserFrame" );
            Object mBrowserFrame = readField( mBrowserFrameField, mWebViewCore );

            Field sJavaBridgeField = browserFrameClass.getDeclaredField( "sJavaBridge" );
            Object sJavaBridge = readField( sJavaBridgeField, mBrowserFrame );

            // Create a new ProxyProperties object
            Class proxyPropertiesClass = Class.forName( "android.net.ProxyProperties" );
            Class params[] = new Class[3];
            params[0] = String.class;
            params[1] = int.class;
            params[2] = String.class;

            Constructor proxyPropertiesCtor = proxyPropertiesClass.getConstructor( params );
            Object proxyProperties = proxyPropertiesCtor.newInstance( host, port, null );

            // Update the Proxy
            Class javaBridgeClass = Class.forName( "android.webkit.JWebCoreJavaBridge" );
            // The parameter type is the ProxyProperties class loaded above, so lookup and
            // constructor use the same type.
            Method updateProxyInstance = javaBridgeClass.getDeclaredMethod( "updateProxy", proxyPropertiesClass );
            updateProxyInstance.invoke( sJavaBridge, proxyProperties );
            Log.d( TAG, "Setting proxy with 4.1 - 4.3 API successful!" );
            return true;
        } catch (Exception ex) {
            // Only the exception message is logged, which may read "null".
            Log.e( TAG, "Setting proxy with >= 4.1 API failed with error: " + ex.getMessage() );
            return false;
        }
    }

}
