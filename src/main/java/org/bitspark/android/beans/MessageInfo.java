/*
 * Message model whose content reuses ChannelBean.NameBean, so its text sits in content.init.
 */
package org.bitspark.android.beans;

public class MessageInfo {
    public ChannelBean.NameBean content;
}
