package com.zalravel.android.simple.app;

/**
 * The type of ListTableView.listExtension, a field that nothing in the tree sets or reads; no
 * class of the tree stands for it, so it holds nothing.
 */
public class ListExtension {
}
