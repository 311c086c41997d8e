/*
 * Turns SAX events for one channel's day schedule into a list of Program objects. startElement
 * clears the inherited text buffer and opens a new Program on each program tag; endElement reads
 * the trimmed text, assigns it to the open program, and appends the program when its own tag
 * closes. All programs point at one shared Channel, whose id is filled only from a channelId tag
 * outside any program.
 */
package com.torvevo.loudi.ui.xml;

import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.utils.BaseDefaultHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析一个频道一天的节目单（getOnedaySchedules）：
 * &lt;schedule&gt;&lt;channelId/&gt;&lt;date/&gt;&lt;program&gt;&lt;programid/&gt;&lt;name/&gt;&lt;startTime/&gt;&lt;duration/&gt;
 * &lt;videoId/&gt;&lt;terminalType/&gt;&lt;countParams/&gt;&lt;/program&gt;...&lt;/schedule&gt;
 */
public class ProgramListXmlHandler extends BaseDefaultHandler {

	private List<Program> programList = new ArrayList<Program>();

	/**
	 * Shared by every Program, so an id set when channelId ends is seen by programs parsed before
	 * and after it.
	 */
	private Channel channel = new Channel();

	private Program program;

	public List<Program> getProgramList() {
		return programList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing at each start tag leaves the buffer holding just a leaf element's own text when
		// its end tag arrives.
		buffer.setLength(0);
		if ("program".equals(qName)) {
			program = new Program();
			program.setChannel(channel);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String text = buffer.toString().trim();
		if ("program".equals(qName)) {
			programList.add(program);
			// Back to null so that tags after this program, such as date, are not written into it.
			program = null;
		} else if (program != null) {
			if ("programid".equals(qName)) {
				program.setProgramid(parseInt(text));
			} else if ("name".equals(qName)) {
				program.setName(text);
			} else if ("startTime".equals(qName)) {
				program.setStartTime(text);
			} else if ("duration".equals(qName)) {
				program.setDuration(text);
			} else if ("videoId".equals(qName)) {
				program.setVideoId(text);
			} else if ("terminalType".equals(qName)) {
				program.setTerminalType(text);
			} else if ("countParams".equals(qName)) {
				program.setCountParams(text);
			}
		} else if ("channelId".equals(qName)) {
			// Reached only outside a program, because a channelId inside one goes to the program
			// branch and matches nothing there.
			channel.setChannel_id(parseInt(text));
		}
		super.endElement(uri, localName, qName);
	}
}
