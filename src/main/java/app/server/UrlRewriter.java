/*
 * Maps one URL string to another; implementations define the rule.
 */
package app.server;

public interface UrlRewriter {
    public String rewrite(String url);
}
