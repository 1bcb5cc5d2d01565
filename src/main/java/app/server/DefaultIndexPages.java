/*
 * Holds two index page names, index.htm before index.html, in insertion order.
 */
package app.server;

import java.util.ArrayList;

@SuppressWarnings("serial")
class DefaultIndexPages extends ArrayList<String> {
    DefaultIndexPages() {
        super();
        add("index.htm");
        add("index.html");
    }
}
