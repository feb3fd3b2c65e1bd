// Stand-in for Hyphenate chat (com.hyphenate.chat.EMOptions): the in-process service takes no
// options.
package com.hyphenate.chat;

public class EMOptions {
}
