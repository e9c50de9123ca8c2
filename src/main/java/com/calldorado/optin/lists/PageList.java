package com.calldorado.optin.lists;

import com.calldorado.optin.pages.BasePage;

import java.util.ArrayList;

/**
 * The pages of one optin run, in the order they are shown.
 */
public class PageList extends ArrayList<BasePage> {
}
