/*
 * Reacts to edits in the StockSearchPage search field. Text starting with a dot is matched
 * case-insensitively against a fixed set of commands, and any other text starts a stock search.
 * Only onTextChanged acts. It reads the field's full text rather than the changed range, and it
 * ignores empty text and text equal to the page's current searchKeyword.
 */
package com.zalravel.android.simple.layout.detail;

import app.server.ResponseBuilder;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.tztRestartActivity;

class SearchTextWatcher implements TextWatcher {
    final StockSearchPage page;

    SearchTextWatcher(StockSearchPage pageInstance) {
        this.page = pageInstance;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = this.page.searchEdit.getText().toString();
        if (!(AppUtil.isEmpty(text)|| text.equals(this.page.searchKeyword))) {
            if (text.startsWith(".")) {
                // Both sides are lowercased, so '.SKIN0' matches as well; dot text that matches no
                // command does nothing and sends no search.
                if (text.toLowerCase().equals("..Ajax".toLowerCase())) {
                    this.page.ChangePage(1625, true);
                }else if(text.toLowerCase().equals(".zalravel".toLowerCase())){
                    this.page.ChangePage(1626, true);
                }else if(text.toLowerCase().equals(".logcat".toLowerCase())){
                    AppConfig.setEnabled(false);
                }else if(text.toLowerCase().equals(".sys".toLowerCase())){
                    // Shows dialog 941 with record.accountType2, record.accountNo and the
                    // configured TFrom joined into one ';' separated text.
                    this.page.startDialog(941, "", "upversion=" + this.page.record.accountType2 + ";CFrom=" + this.page.record.accountNo + ";TFrom=" + AppConfig.config.getTFrom(), 3);
                }else if(text.toLowerCase().equals(".skin0".toLowerCase())){
                    // Stores skin index 0 and saves the config, then starts tztRestartActivity and
                    // ends the process with code 10, so nothing after this runs.
                    ResponseBuilder.setSkinIndexFromString("0");
                    this.page.record.saveConfig();
                    Intent i = new Intent(AppConfig.activity, tztRestartActivity.class);
                    i.putExtra("restarttype", "uncaughtexception");
                    AppConfig.activity.startActivity(i);
                    System.exit(10);
                }else if(text.toLowerCase().equals(".skin1".toLowerCase())){
                    // Same restart path as the previous command, with skin index 1.
                    ResponseBuilder.setSkinIndexFromString("1");
                    this.page.record.saveConfig();
                    Intent i = new Intent(AppConfig.activity, tztRestartActivity.class);
                    i.putExtra("restarttype", "uncaughtexception");
                    AppConfig.activity.startActivity(i);
                    System.exit(10);
                }
            } else {
                // searchStock decides from the text length whether a request is sent.
                this.page.searchStock(this.page.searchEdit, false);
            }
        }
    }
}
