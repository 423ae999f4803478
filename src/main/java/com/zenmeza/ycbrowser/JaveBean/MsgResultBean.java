package com.zenmeza.ycbrowser.JaveBean;

/**
 * Data handed back with an OnIntentResult; no caller reads a member of it yet.
 */
public class MsgResultBean {
}
