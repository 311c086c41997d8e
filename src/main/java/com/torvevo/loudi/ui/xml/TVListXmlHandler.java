/*
 * Builds a list of Channel objects from a channel list document through SAX events. A channel
 * start tag creates a fresh Channel, the leaf tags inside it fill its fields from the trimmed
 * buffer text, and the closing channel tag appends it. Tags outside any channel are ignored,
 * because channel is null there.
 */
package com.torvevo.loudi.ui.xml;

import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.utils.BaseDefaultHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析频道列表（mobileGetChannels）：
 * &lt;channels&gt;&lt;channel&gt;&lt;id/&gt;&lt;name/&gt;&lt;type/&gt;&lt;imageUrl/&gt;&lt;shareUrl/&gt;&lt;fm/&gt;&lt;/channel&gt;&lt;/channels&gt;
 * type 1 为电视，2 为广播
 */
public class TVListXmlHandler extends BaseDefaultHandler {

	private List<Channel> channelList = new ArrayList<Channel>();

	private Channel channel;

	public List<Channel> getChannelList() {
		return channelList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Reset so the matching end tag sees only this element's own text.
		buffer.setLength(0);
		if ("channel".equals(qName)) {
			channel = new Channel();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String text = buffer.toString().trim();
		if ("channel".equals(qName)) {
			channelList.add(channel);
			// Cleared so that stray leaf tags between channels are not written into the last one.
			channel = null;
		} else if (channel != null) {
			if ("id".equals(qName)) {
				channel.setChannel_id(parseInt(text));
			} else if ("name".equals(qName)) {
				channel.setChannel_name(text);
			} else if ("type".equals(qName)) {
				// The type text goes through the inherited parseInt, like id.
				channel.setChanneType(parseInt(text));
			} else if ("imageUrl".equals(qName)) {
				channel.setChanne_img(text);
			} else if ("shareUrl".equals(qName)) {
				channel.setChannel_share(text);
			} else if ("fm".equals(qName)) {
				channel.setChannelFm(text);
			}
		}
		super.endElement(uri, localName, qName);
	}
}
