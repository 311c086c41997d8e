/*
 * SAX handler that turns a play-address reply into a list of Stream objects plus one countParams
 * string. Every start tag clears the shared text buffer, and a stream tag opens a new Stream. The
 * closing name, url and isdefault tags fill that open Stream, and the closing stream tag appends
 * it to the list. Read both getters only after parsing has finished.
 */
package com.torvevo.loudi.view.video.bean;

import com.torvevo.loudi.bean.Stream;
import com.torvevo.loudi.utils.BaseXmlDetailHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析直播/点播的播放地址（CISGetLiveBroadcastPlayURL、CISGetVodPlayURL）：
 * &lt;playInfo&gt;&lt;countParams/&gt;&lt;stream&gt;&lt;name/&gt;&lt;url/&gt;&lt;isdefault/&gt;&lt;/stream&gt;...&lt;/playInfo&gt;
 */
public class LiveProgramPlayUrlXmlHandler extends BaseXmlDetailHandler {

	private List<Stream> streamList = new ArrayList<Stream>();

	private String countParams;

	/**
	 * The Stream being filled. It is null between stream tags, so name, url or isdefault tags
	 * outside a stream are ignored.
	 */
	private Stream stream;

	public List<Stream> getStreamList() {
		return streamList;
	}

	public String getCountParams() {
		return countParams;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing on every start tag means a closing tag sees only the text read since the latest
		// start tag.
		buffer.setLength(0);
		if ("stream".equals(qName)) {
			stream = new Stream();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String text = buffer.toString().trim();
		if ("stream".equals(qName)) {
			streamList.add(stream);
			stream = null;
		} else if (stream != null) {
			if ("name".equals(qName)) {
				stream.setBitStreamName(text);
			} else if ("url".equals(qName)) {
				stream.setPlayUrl(text);
			} else if ("isdefault".equals(qName)) {
				stream.setIsdefault(parseInt(text));
			}
		} else if ("countParams".equals(qName)) {
			countParams = text;
		}
		super.endElement(uri, localName, qName);
	}
}
