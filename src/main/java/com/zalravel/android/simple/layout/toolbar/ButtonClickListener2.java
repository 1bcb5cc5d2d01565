/*
 * Dials the owning page's dialNumber through the view group that the shared record finds for the
 * page's view, and does nothing when no group is found.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

class ButtonClickListener2 implements View.OnClickListener {
    final AboutPage owner;

    ButtonClickListener2(AboutPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.record.getViewGroup(owner.m_pView) != null) {
            owner.record.getViewGroup(owner.m_pView).handlePhoneLink(owner.dialNumber);
        }
    }
}
