package com.brivonix.ibible.adapters;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for TextViews whose HTML links were made by the XREF and STRONG replacements of
 * Utils or by the dictionary-word links. A tap on a link hands its href to onLinkClick instead of
 * opening it.
 */
public abstract class XRefLinkHandler extends LinkMovementMethod {
    /**
     * The verse row whose text holds the links, when the handler serves a TScriptureAdapter row.
     */
    protected TScriptureAdapter.ViewHolder holder;

    public XRefLinkHandler() {
    }

    public XRefLinkHandler(TScriptureAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    public XRefLinkHandler(TMessianicProphecyAdapter.ViewHolder holder) {
    }

    public abstract void onLinkClick(String url);

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                onLinkClick(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
