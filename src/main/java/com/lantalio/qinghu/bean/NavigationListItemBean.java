package com.lantalio.qinghu.bean;

/**
 * One cell of the navigation grid. The grid binds no data from it yet, so it has no fields.
 */
public class NavigationListItemBean {
}
