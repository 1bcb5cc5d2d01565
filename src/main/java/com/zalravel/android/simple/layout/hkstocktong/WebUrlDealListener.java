/*
 * Answers the web view's URL callbacks for the layout. Only page-type actions are handled. Each
 * one is passed, together with the owner, to handleUrlAction on the owner's view group, and the
 * callback returns true. When there is no view group, it returns false instead. Every other
 * callback returns false without doing anything.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlDealListener implements TztWebViewClientUrlDealListener {
   final UserStockLayout owner;

   WebUrlDealListener(UserStockLayout owner) {
      this.owner = owner;
   }

   @Override
   public boolean OnActionCall(String action, Map<String, String> params) {
      return false;
   }

   @Override
   public boolean OnActionPageType(int pageType, String value, Map<String, String> params) {
      if (this.owner.record.getViewGroup(this.owner.m_pView) != null) {
         this.owner.record.getViewGroup(this.owner.m_pView).handleUrlAction(this.owner, pageType, value);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean OnActionStock(String code, String type) {
      return false;
   }

   @Override
   public boolean OnFinishCurrentView() {
      return false;
   }

   @Override
   public boolean OnLoadingUrl(String url, Map<String, String> params) {
      return false;
   }

   @Override
   public boolean OnReturenBack() {
      return false;
   }
}
