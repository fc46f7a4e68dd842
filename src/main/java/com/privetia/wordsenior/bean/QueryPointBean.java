package com.privetia.wordsenior.bean;

/**
 * Holds a balance query response: a result code and message, and the user's study-coin balance.
 */
public class QueryPointBean extends ChangePointBean {
}
