package com.zalravel.android.simple.app;

/**
 * The type of ListTableView.listExtension, a field that nothing sets or reads; it holds nothing.
 */
public class ListExtension {
}
