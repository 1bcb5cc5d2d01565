package com.zalravel.android.simple.layout.toolbar;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.ViewGroupBase;

import broker.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Starts the stand-in broker and the app (first page: the main shell); pages are opened by code as the app does. */
public abstract class ShellPageBase {

    protected BrokerServer broker;
    protected MainActivity activity;
    protected ViewGroupBase host;

    @Before
    public void start() throws Exception {
        broker = AppStart.startBroker();
        activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1000);
        host = activity.pageLayoutController.pageView;
    }

    @After
    public void stop() {
        broker.stop();
    }

    /** Opens a page by its code through the page host and returns the page on screen. */
    protected View open(int code) throws Exception {
        host.onPageCode(code);
        AppStart.settle(800);
        return page(host);
    }

    /** Logs in on the trade login page 2050 as a user does: password, the code shown beside its field, 立即登录. */
    protected void tradeLogin(String password) throws Exception {
        View login = open(2050);
        hinted(login, "请输入交易密码").setText(password);
        EditText code = hinted(login, "请输入验证码");
        if (code != null && code.isShown())
            code.setText(((TextView) ((ViewGroup) code.getParent()).getChildAt(1)).getText());
        click(login, "立即登录");
        AppStart.settle(1500);
    }

    /** The texts of the dialog on screen, or "". */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    static boolean clickDialog(String label) {
        return click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    /** Types text into a field one key at a time. */
    static void type(EditText field, String text) {
        for (char c : text.toCharArray())
            field.append(String.valueOf(c));
    }

    /** The page's EditTexts on screen, in layout order. */
    static java.util.List<EditText> edits(View view) {
        java.util.List<EditText> found = new java.util.ArrayList<EditText>();
        if (view instanceof EditText && view.isShown())
            found.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(edits(((ViewGroup) view).getChildAt(i)));
        return found;
    }

    static EditText hinted(View view, String hint) {
        if (view instanceof EditText && ((EditText) view).getHint() != null && hint.contentEquals(((EditText) view).getHint()))
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = hinted(((ViewGroup) view).getChildAt(i), hint);
                if (found != null)
                    return found;
            }
        return null;
    }

    protected int requests(int action) {
        return Integer.parseInt(broker.state("shell.requests." + action, "0"));
    }

    /** The page on screen: the host's current view, or the page inside the scroll view wrapping it. */
    static View page(ViewGroupBase host) {
        return host.currentView instanceof MyScrollView ? ((MyScrollView) host.currentView).contentView : host.currentView;
    }

    /** Clicks the view showing text, or its nearest clickable parent, as a tap does. */
    static boolean click(View root, String text) {
        TextView label = find(root, text);
        View target = label;
        while (target != null && !target.isClickable() && target.getParent() instanceof View)
            target = (View) target.getParent();
        return target != null && target.performClick();
    }

    /** Taps the view showing text with a finger down and up at its centre, through the root's own touch handling. */
    static boolean tap(View root, String text) {
        TextView label = find(root, text);
        if (label == null)
            return false;
        int[] at = new int[2];
        int[] origin = new int[2];
        label.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float x = at[0] - origin[0] + label.getWidth() / 2f;
        float y = at[1] - origin[1] + label.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
