/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.evvenix.tracksecurity.bean;

public class ChatGroupBean {

}
